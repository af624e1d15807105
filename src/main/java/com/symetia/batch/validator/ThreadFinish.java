package com.symetia.batch.validator;

/**
 * Process-wide flag shared through static state.
 */
public class ThreadFinish {
	
	private static boolean threadFinish = false ;
	
	/**
	 * Reads without synchronization, so a reader may not see the latest write.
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
