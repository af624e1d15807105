/*
 * Keeps a bounded first-in, first-out queue of Runnables that producers fill with addTask and
 * workers drain with getTask. The tasks list is both the storage and the monitor that consumers
 * wait on, while cLock is a separate monitor on which producers wait once the size reaches
 * maxQueueSize. Each removal notifies cLock so that one blocked producer can check again. The
 * started flag turns true on the first add, which also wakes threads blocked in waitStart.
 * isWorkLeft reports pending work as either queued tasks or the workExpected flag.
 */
package com.symetia.batch.threadpool;

import com.symetia.batch.Constants;
import com.symetia.batch.util.LogWriter;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * </p>
 * 任务队列类
 * </p>
 * ThreadPool使用的任务队列。
 * 任务队列中存放Runnable类。
 *
 **/
public class TaskQueue implements TaskSource,Observer {
	// 存放Runnable对象的队列，同时作为队列操作的同步体
	protected LinkedList tasks;
	// 队列启动状态
	protected boolean started = false;
	// 判断队列中是否保持一定数量的Runnable对象，以便运行。
	protected boolean workExpected = false;
	
	// 判断队列是否已满的同步体
	protected Object cLock = new Object();
	/**
	 * Cap used by the no-argument constructor.
	 */
	protected int DEFAULT_MAX_SIZE = 100;
	protected int maxQueueSize;


	public TaskQueue() {
		tasks = new LinkedList();
		
		maxQueueSize = DEFAULT_MAX_SIZE;
	}
	
	public TaskQueue(int maxSize) {
		tasks = new LinkedList();
		
		maxQueueSize = maxSize;
	}

	/**
	 * 获得任务队列中的一个Runnable对象
	 */	 	
	public Runnable getTask() throws InterruptedException 
	{
		Runnable r;
        
		synchronized (tasks) 
		{
			// A while loop rather than an if, because another consumer may take the item between
			// the notify and this thread waking.
			while (tasks.isEmpty())
			{
				tasks.wait();
			}
            
			r = (Runnable) tasks.removeFirst();
			
			// addTask wakes only one consumer, so a consumer that leaves items behind passes the
			// wakeup on to the next waiting consumer.
			if (!tasks.isEmpty())
			{
				tasks.notify();
			}
			
			// 取出任务后唤醒因队列已满而阻塞在addTask中的线程
			synchronized(cLock)
			{
				cLock.notify();
			}			
		}
		
		return r;
	}
	
	/**
	 * 添加一个Runnable对象到队列中
	 */
	public void addTask(Runnable r) throws InterruptedException 
    {
		synchronized(cLock)
		{
			// With a limit of 100 and 100 queued tasks, the producer waits here until a getTask
			// removes one.
			while(tasks.size()>=maxQueueSize)
			{
				LogWriter.getInstance().writeSystemInfoLog("\u961f\u5217\u5df2\u6ee1\uff0c\u6682\u65f6\u4e0d\u80fd\u52a0\u5165\u7b49\u5f85\u961f\u5217");
				cLock.wait();
			}
		}
		
		synchronized (tasks)
		{
			// Appending at the end keeps FIFO order together with removeFirst in getTask.
			ListIterator it = tasks.listIterator(tasks.size());
			it.add(r);

			// The first add uses notifyAll so that both waitStart callers and waiting consumers
			// wake.
			if(!started)
			{
				
				started = true;
				tasks.notifyAll();
			}
			else
			{	
				tasks.notify();
			}
		}
	}

	/**
	 * 设置等待Task标志。如果为真，说明需要等待。
	 */	
	public void setWorkExpected(boolean workExpected)
	{
		synchronized (tasks) {
			this.workExpected = workExpected;
		}
	}

    
	public boolean isStarted() 
	{
		synchronized (tasks) 
        {
			return started;
		}
	}
	
	public boolean isWorkLeft() 
	{
		synchronized (tasks) 
        {
			return (workExpected || (!tasks.isEmpty()));
		}
	}


	public void waitStart() throws InterruptedException 
    {
        synchronized (tasks) 
        {
		    if (!started)
            {
			    tasks.wait();
		    }
		}
	}
	
	/**
	 * Observer重写的方法
	 * 根据属性参数更新队列最大长度
	 */
	public synchronized void update(Observable ob, Object arg) 
	{
		// 属性变化时，调用这个方法
		
		Map properityMap = (Map)arg;
	
		if(properityMap != null)
		{
			String queueLength = (String)properityMap.get(Constants.PACKQUEUE_CONTEXT_ATTRIBUTE_NAME);
			
			if(queueLength != null)
			{
				LogWriter.getInstance().writeSystemInfoLog("\u66f4\u6539\u961f\u5217\u957f\u5ea6");
				
				// A non-numeric value makes parseInt throw NumberFormatException; a new limit is
				// applied at the next size check in addTask.
				setMaxQueueSize(Integer.parseInt(queueLength));
			}
			else
			{
				LogWriter.getInstance().writeSystemInfoLog("\u6ca1\u6709\u53d1\u73b0\u961f\u5217\u957f\u5ea6\u53c2\u6570");
			}
		}		
	}
	
	public int getTaskLeft()
	{
		return tasks.size();
	}

	public int getMaxQueueSize() {
		return maxQueueSize;
	}

	public void setMaxQueueSize(int maxQueueSize) {
		this.maxQueueSize = maxQueueSize;
	}
}
