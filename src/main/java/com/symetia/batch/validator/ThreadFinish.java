package com.symetia.batch.validator;

/**
 * Process-wide flag shared through static state.
 */
public class ThreadFinish {
	
	private static volatile boolean threadFinish = false ;
	
	/**
	 * The flag is volatile, so a reader sees the latest write.
	 */
	public static boolean isThreadFinish()
	{
		return threadFinish ;
	}
	
	public synchronized static void setThreadFinish(boolean forThreadFinishFlag )
	{
		threadFinish = forThreadFinishFlag ;
	}
}
