/*
 * Runs batch processing on a background thread and steers it through a shared working-status
 * property. The private constructor, reached through getInstance, creates the WORKING_STATUS
 * property with THREAD_MODEL set to normal. startHandler launches TaskHandleThread on its first
 * call; softStop and forceStop write a stop value into the same property and notify its observers.
 * TaskHandleThread loads the home directory, configuration and message descriptors, then runs a
 * producer thread, which observes the status property, and a consumer thread, and waits for both
 * to finish.
 */
package com.symetia.batch.process;

import com.symetia.batch.BatchContext;
import com.symetia.batch.Constants;
import com.symetia.batch.config.BatchConfig;
import com.symetia.batch.config.ConfigProperity;
import com.symetia.batch.core.MessageDescriptor;
import com.symetia.batch.process.reader.ReadingException;
import com.symetia.batch.util.LogWriter;

import java.util.Observer;

public class TaskHandler    {
	private Thread m_taskhandlerthread;
	/**
	 * Created lazily on the first getInstance call and reused after that.
	 */
	private static TaskHandler _instance=null;
	
	public static TaskHandler getInstance(){
		if(_instance==null)
			_instance = new TaskHandler();
		return _instance;
	}
	private TaskHandler(){
		init();
		}
	/**
	 * Only the first call starts the worker thread. Later calls start nothing new; they set
	 * THREAD_MODEL back to normal and notify observers, for example to resume after softStop.
	 */
	public void startHandler(Observer observer){
		if(m_taskhandlerthread==null){	
			m_taskhandlerthread = new Thread(new TaskHandleThread(observer));
			m_taskhandlerthread.start();
		}else{
			// If the status property is missing, a fatal log is written and the method returns
			// without changing anything.
			ConfigProperity cp = ConfigProperity.getConfigProperity(Constants.WORKING_STATUS);
			if(cp==null){
				LogWriter.getInstance().writeSystemFatalLog("没有取得线程池工作状态",null);				
				System.out.println("没有取得线程池工作状态");
				return;
			}
			cp.updatePropetiry(Constants.THREAD_MODEL,Constants.THREAD_WORKING_STATUS_NORMAL);
			cp.notifyUpdate();						
		}
	}
	/**
	 * Must run before startHandler and the stop methods, because they and run() only look up this
	 * property and never create it.
	 */
	private void init(){
		ConfigProperity cp=ConfigProperity.createConfigProperity(Constants.WORKING_STATUS);
		cp.addPropetiry(Constants.THREAD_MODEL,Constants.THREAD_WORKING_STATUS_NORMAL);
	}
	/**
	 * Updating the value alone is not enough; notifyUpdate is what tells observers such as the
	 * producer that the status changed.
	 */
	public void softStop(){
		ConfigProperity cp = ConfigProperity.getConfigProperity(Constants.WORKING_STATUS);
		if(cp==null){
			LogWriter.getInstance().writeSystemFatalLog("没有取得线程池工作状态",null);				
			System.out.println("没有取得线程池工作状态");
			return;
		}	
		System.out.println("线程工作状态名称："+cp.get_name()+"\tkey："+Constants.THREAD_MODEL+
		"\t值："+cp.getProperity(Constants.THREAD_MODEL));
		cp.updatePropetiry(Constants.THREAD_MODEL,Constants.THREAD_WORKING_STATUS_SOFT_STOP);
		cp.notifyUpdate();			
	}
	public void forceStop(){
		ConfigProperity cp = ConfigProperity.getConfigProperity(Constants.WORKING_STATUS);
		if(cp==null){
			LogWriter.getInstance().writeSystemFatalLog("没有取得线程池工作状态",null);				
			System.out.println("没有取得线程池工作状态");
			return;
		}
		System.out.println("线程工作状态名称："+cp.get_name()+"\tkey："+Constants.THREAD_MODEL+
		"\t值："+cp.getProperity(Constants.THREAD_MODEL));		
		cp.updatePropetiry(Constants.THREAD_MODEL,Constants.THREAD_WORKING_STATUS_FORCE_STOP);
		cp.notifyUpdate();			
	}
	/**
	 * Builds an instance directly and passes a null observer, so the producer and consumer get no
	 * outside listener.
	 */
	static public void main(String args[]) {
		System.out.println("启动");
		
		new TaskHandler().startHandler(null);
		System.out.println("启动完毕");
	}  
	
	class TaskHandleThread implements Runnable
	{
		Observer observer =null;
		public TaskHandleThread(Observer observer){
			this.observer=observer;
		}
		public void run()   {
			// The "Home" system property is optional; when it is absent the context keeps its
			// existing base home.
			String homeDir = System.getProperty("Home");
			if (homeDir != null) {
				BatchContext.getInstance().setBaseHome(homeDir); // 初始化主目录
			}			
			BatchConfig.getInstance();  //取得配置信息
			// A ReadingException from descriptor setup is printed, and the run still goes on to
			// start the threads.
			try {
				MessageDescriptor.init(); // 初始化报文描述信息MessageDescriptor
			} catch (ReadingException ex ) {
				ex.printStackTrace();
			}			
			try {				
				PackProducer producer = new PackProducer(); //批量交易打包的线程
				producer.addObserver(observer);
				//打包线程监听线程池工作状态
				ConfigProperity cp = ConfigProperity.getConfigProperity(Constants.WORKING_STATUS);
				
				// Only the producer observes the working status; the consumer is not registered on
				// this property.
				cp.addObserver(producer);
				Thread producerThread = new Thread(producer);
				producerThread.start();

				PackConsumer consumer = new PackConsumer(); //批量交易解包的线程
				consumer.addObserver(observer);
				Thread consumerThread = new Thread(consumer);
				consumerThread.start();
						
				// The joins keep this thread alive until both workers end; an interruption is
				// logged and the run ends.
				producerThread.join();
				consumerThread.join();
			} catch (InterruptedException ex1) {
				LogWriter.getInstance().writeSystemErrorLog("线程被中断",ex1);				
			}		
		
			
		}
	}
}
