/*
 * Loads a record pack by taking the next sequence number under a shared lock, printing a start
 * line, sleeping ten seconds, then printing completion for that number.
 */
package com.symetia.batch.process;

import com.symetia.batch.core.RecPack;

public class SimulateLoader implements MsgLoader{
	public static int taskNumber=0;
	
	private static Object _lock=new Object();
	
	public void load(RecPack pack) {
		pack.getRecords();
		
		int number;
		synchronized(_lock){
			number=taskNumber;
			System.out.println("Pack编号："+taskNumber+"开始处理");
			taskNumber++;
		}
		
		
		try{
			Thread.sleep(10000);
		}catch(Exception e){
			
		}
		System.out.println("Pack编号："+number+"处理完毕********************");
	}

}
