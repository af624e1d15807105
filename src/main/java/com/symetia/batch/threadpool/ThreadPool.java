/*
 * Runs Runnables from a TaskSource on worker threads that belong to this thread group, and counts
 * them so that waitDone can block until the pool is idle. m_runningTasks starts at the thread
 * count, drops by one each time a worker enters getTask, and rises again once the worker holds a
 * task, so it tracks the workers that are busy. The thread count changes through addThread: growth
 * starts workers at once, while shrinking only lowers the expected count, and surplus workers
 * leave at their next getTask. update applies the working mode and the thread count from
 * configuration notifications.
 */
package com.symetia.batch.threadpool;

import com.symetia.batch.Constants;
import com.symetia.batch.config.ConfigProperity;
import com.symetia.batch.util.LogWriter;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * </p>
 * 线程池对象类
 * </p>
 * ThreadPool创建一个线程池，并在线程池中创建工作线程(WorkerThread),共有size个。
 *
 **/
public class ThreadPool extends ThreadGroup implements Observer { 
	// 正在运行的任务数
	protected int m_runningTasks; 
	// 处于获取任务过程中的线程数
	protected int m_critical = 0;  
	// 异常处理器
	protected Map m_eHandlers;
	// 用于统计运行任务数的同步体
	private Object m_cLock = new Object();
	// 存放任务的组
	protected TaskSource m_tSource;
	
	// 当前线程池状态：是否为force stop
	private volatile String m_threadMode = Constants.THREAD_WORKING_STATUS_NORMAL;
	
	// 当前线程池（ThreadGroup）中的线程（Thread）数
	private int m_currentThreadNumber = 0;
	// 期望的线程池（ThreadGroup）中的线程（Thread）数
	private int m_expectedThreadNumber = 0;
	/**
	 * Worker count used by the single-argument constructor.
	 */
	private static int DEFAULT_THREAD_NUMBER = 5;
	
	/**
	 * A static counter, so worker name suffixes keep increasing across all pools.
	 */
	private static int THREAD_NUMBER_ID = 0;
	
	/**
	 * Guards comparisons between the current and the expected thread counts.
	 */
	private Object m_threadLock = new Object();
	

	
	
    String m_nameBase;
	
	/**
	 * 创建一个默认大小的线程组对象
	 */
	public ThreadPool(TaskSource tSource) 
    {
        this(DEFAULT_THREAD_NUMBER,tSource);
	}
	
	/**
	 * 创建一个含有size个工作线程的线程池对象
     * @param size 线程池大小
	 */
	public ThreadPool(int size,TaskSource tSource) 
    {
		super("ThreadPool"); 
        
        m_tSource = tSource;
        m_nameBase = toString() + ".";
        // Starts at size because every new worker's first getTask decrements it; five workers
        // reaching an empty queue bring it to 0.
        m_runningTasks = size;
        for (int i = 0; i < size; i++) 
        {
            // Workers join this group, so their uncaught throwables reach uncaughtException below.
            final Thread th = new WorkerThread(this, this, m_nameBase + Integer.toString(THREAD_NUMBER_ID++));
            th.start();    
            LogWriter.getInstance().writeSystemInfoLog("\u542f\u52a8\u7ebf\u7a0b"+th.getName());         
        }
        System.out.println("\u542f\u52a8\u7ebf\u7a0b");
		
		m_currentThreadNumber = size;
		m_expectedThreadNumber = size;			
	}

	/**
	 * 获得线程池中的一个任务(Runnable)。
     * 用于线程（Thread）从线程池（ThreadGroup）中得到任务。
	 */	
	protected Runnable getTask() 
    {
		try 
        {
           synchronized (m_cLock) 
			{

LogWriter.getInstance().writeSystemInfoLog(Thread.currentThread().getName()+"\u7ed3\u675f\u4e0a\u4e00\u6b21\u4efb\u52a1\uff0c\u8bd5\u56fe\u83b7\u53d6\u4e0b\u4e00\u4e2a\u4efb\u52a1");				
    			// 假定任务执行完了，递减线程池中的任务总数
		        --m_runningTasks;
				System.out.println("\u6b63\u5728\u8fd0\u884c\u7684\u4efb\u52a1:"+m_runningTasks+"\n\u5f53\u524d\u961f\u5217\u4e2d\u4efb\u52a1\u60c5\u51b5"+m_tSource.isWorkLeft());
		        
		        // 如果任务队列中无任务且线程池中无运行任务时，通知同步体
		        if (!m_tSource.isWorkLeft() && m_runningTasks == 0) 
                {
	            	m_cLock.notifyAll();
		        }
				
				// Counts threads between finishing one task and receiving the next; waitDone reads
				// it.
				++m_critical;
			}
            
            synchronized (m_threadLock)
			{
				// With five current and three expected threads, the first two workers to arrive
				// here lower the count to 4 and then 3 and end by returning null.
				if(m_expectedThreadNumber < m_currentThreadNumber)
				{
					LogWriter.getInstance().writeSystemInfoLog("\u51c6\u5907\u7ed3\u675f\u7ebf\u7a0b");
					// 从线程池移除当前线程
					--m_currentThreadNumber;
					
					return null;
				}				
			}
            
            Thread.yield();
            
            // 调用TaskSource的getTask方法，得到队列中的一个任务
			Runnable r = m_tSource.getTask();
LogWriter.getInstance().writeSystemInfoLog(Thread.currentThread().getName()+"\u83b7\u53d6\u5230\u4efb\u52a1");			
            
            // 递增线程池中的任务总数
			synchronized (m_cLock) 
			{
            	--m_critical;
            	
            	// The count rises only when a task was actually received, keeping it equal to the
            	// number of busy workers.
            	if(r != null)
					++m_runningTasks;
				System.out.println("\u6b63\u5728\u8fd0\u884c\u7684\u4efb\u52a1:"+m_runningTasks+"\n\u5f53\u524d\u961f\u5217\u4e2d\u4efb\u52a1\u60c5\u51b5"+m_tSource.isWorkLeft());
            }
			
            return r;
		} 
        catch (final InterruptedException e) 
        {
            // A null return makes the calling worker end its loop.
            return null; 
		}
	}
    
	/**
	 * 按异常类型e登记异常处理器handler
	 * Add an ExceptionHandler for a particular subclass of Throwable. Somewhat
	 * analogous to catch(), except at thread granularity.
	 *
	 * Multiple ExceptionHandlers for a single exception type are not supported.
	 * The last one added is used.
	 */
	public synchronized void addExceptionHandler(
		final Class e,
		final ExceptionHandler handler) 
	{
		// The map is created on the first registration and keyed by exact exception class, so a
		// later handler replaces an earlier one.
		if (m_eHandlers == null) 
        {
			m_eHandlers = new HashMap();
		}
		
		m_eHandlers.put(e, handler);
	}

    /**
     *  等待任务队列开始运行
     */	     
	public void waitStart() throws InterruptedException 
    {
		m_tSource.waitStart();
	}

    /**
     *  等待线程池中的所有任务结束
     */	      
	public void waitDone() throws InterruptedException 
    {
		// 首先等待处于获取任务过程中的线程
		for (int i = 0; i < m_critical; ++i) 
        { 
			// Yields as many times as m_critical held at loop start; this gives in-flight workers
			// a chance to run but does not wait for them.
			Thread.yield();
		}
		
		try 
        {
			// A fixed five-second pause before the counters are checked.
			Thread.currentThread().sleep(5000);
		} 
        catch (InterruptedException ex) 
        {
			// The interrupt status is kept, so the wait below is interrupted too.
			Thread.currentThread().interrupt();
		}
        
		
		// 再等待所有任务执行完毕
		synchronized (m_cLock) 
		{
			System.out.println("runnertasks:"+m_runningTasks);
			System.out.println("isWorkLeft:"+m_tSource.isWorkLeft());
		    // Rechecks both conditions after every wakeup, because getTask notifies only when both
		    // are false at once.
		    while (m_runningTasks > 0 || m_tSource.isWorkLeft()) 
            {
			    m_cLock.wait();
		    }
		}
	}

	public int getRunningTasks() {
		synchronized (m_cLock)
		{
			return m_runningTasks;
		}
	}
	
	/**
	 * 处理未捕获的异常，优先交给按异常类型登记的异常处理器
	 */	 	
	public void uncaughtException(final Thread t, final Throwable e) 
    {
        ExceptionHandler eh = null;
        if (m_eHandlers != null) 
        {
            // The lookup uses the exact runtime class, so a subclass of a registered type falls
            // through to the ThreadGroup default.
            eh = (ExceptionHandler) m_eHandlers.get(e.getClass());
        }

       if (eh != null)             
        {
            eh.uncaughtException(t, e);
        } 
        else 
        {
            super.uncaughtException(t, e);
        }
	}

	
	/**
	 * 结束所有线程，并销毁线程池
	 */
	protected void finalize() throws Throwable {	
		interrupt();
		destroy();
		LogWriter.getInstance().writeSystemInfoLog("\u7ebf\u7a0b\u6c60\u6267\u884c\u9000\u51fa\u64cd\u4f5c\uff0c\u6e05\u7406\u6570\u636e");
		super.finalize();
	}
	
	public String getThreadMode()
	{
		return m_threadMode;
	}
	
	/**
	 * Observer重写的方法
	 */
	public synchronized void update(Observable ob, Object arg)
	{
		// 属性变化时，调用这个方法
		
		Map properityMap = (Map)arg;
		// The notifier must be a ConfigProperity; any other Observable causes a
		// ClassCastException.
		ConfigProperity cp = (ConfigProperity)ob;
		String properityname = cp.get_name();
		
		// 只处理workingstatus属性
		if(!properityname.equals(Constants.WORKING_STATUS))
		{
			return;
		}
		
		if(properityMap != null)
		{
			String tm = (String)properityMap.get(Constants.THREAD_MODEL);
			
			if(tm != null)
			{
				// m_threadMode is volatile, so workers see the new mode on their next loop
				// iteration.
				m_threadMode = tm;
			}
			
System.out.println("\u3010ThreadPool\u3011\u6536\u5230update\u6d88\u606f\uff0cname:"+properityname);
System.out.println("\u3010ThreadPool\u3011\u4fee\u6539\u7ebf\u7a0b\u6c60\u72b6\u6001\u4e3a\uff1a"+tm);						
			
			String threadNum = (String)properityMap.get(Constants.PACKHANDER_CONTEXT_ATTRIBUTE_NAME);
			
			if(threadNum != null)
			{
				LogWriter.getInstance().writeSystemInfoLog("\u66f4\u6539\u5904\u7406\u7ebf\u7a0b\u53c2\u6570");
				
				updateThreadNumber(Integer.parseInt(threadNum));
			}
			else
			{
				LogWriter.getInstance().writeSystemInfoLog("\u6ca1\u6709\u53d1\u73b0\u5904\u7406\u7ebf\u7a0b\u4e2a\u6570\u53c2\u6570,\u4f7f\u7528\u7f3a\u7701\u53c2\u65701");
				
				// A missing thread-count entry sets the target to one thread.
				updateThreadNumber(1);
			}
		}
	}


	
	/**
	 * 根据参数设置运行的线程数
	 * 参数小于0时不更新线程数
	 * @param threadNumber	期望的线程总数
	 */
	public synchronized void updateThreadNumber(int threadNumber)
	{
		if(threadNumber < 0)
		{
			LogWriter.getInstance().writeSystemInfoLog("\u7ebf\u7a0b\u6570\u76ee\u5c0f\u4e8e0,\u4e0d\u66f4\u65b0\u7ebf\u7a0b\u6570\u76ee");			
			return;
		}
	
		LogWriter.getInstance().writeSystemInfoLog("\u51c6\u5907\u66f4\u65b0\u7ebf\u7a0b\u6570\u76ee");				
	
		
		// The change is relative to the current count; for example, a target of 2 with 5 current
		// gives -3.
		int threadNum = threadNumber - m_currentThreadNumber;
	
		addThread(threadNum);	
	}
	
	/**
	 * 新增或减少线程数
	 * 减少线程时只修改期望线程数，多余的线程在获取下一个任务时结束
	 * 
	 * @param threadNumber 修改的线程数目(负数为减少线程)
	 */
	public synchronized void addThread(int threadNumber)
	{
		if(threadNumber == 0)
			return;
		
		// A reduction larger than the current count sets the target to zero rather than a negative
		// number.
		if((threadNumber + m_currentThreadNumber) < 0)
		{
			m_expectedThreadNumber = 0;		
		}
		else
		{
			m_expectedThreadNumber = (m_currentThreadNumber + threadNumber);
		}
		if (threadNumber > 0) {

			for (int i = 0; i < threadNumber; ++i) {
				final Thread th = new WorkerThread(this, this, m_nameBase + Integer.toString(THREAD_NUMBER_ID++));
				th.start();
				LogWriter.getInstance().writeSystemInfoLog("\u542f\u52a8\u7ebf\u7a0b"+th.getName());				
			}
			
			// 添加线程成功后
			// 增加线程池大小为成功添加的线程个数
			synchronized (m_threadLock) {
				m_currentThreadNumber = m_currentThreadNumber + threadNumber;
			}
			synchronized(m_cLock)
			{
				// New workers will each decrement this on their first getTask, so it is raised by
				// the same amount first.
				m_runningTasks = m_runningTasks+ threadNumber;
			}
		}
		
	}
	
	public int getCurrentThreadNumber()
	{
		return m_currentThreadNumber;
	}
	
	public int getExpectedThreadNumber()
	{
		return m_expectedThreadNumber;
	}
	
	/**
	 * 内部类-工作线程
	 */
	protected static class WorkerThread extends Thread 
    {
		private final ThreadPool pool;

		public WorkerThread(final ThreadPool pool, final ThreadGroup tg, final String name) 
        {
            super(tg, name);
			this.pool = pool;
		}

		/**
		 * 内部类-实现run方法
		 */
		public void run() 
		{
			try {
				while (true) 
				{
					final Runnable task = pool.getTask();

					// A null task comes from a shrink or an interrupted wait; the worker marks
					// itself interrupted, logs, and ends.
					if (task == null)
						{
						interrupt();
						finalize();
						return;
					}
					
					// Under force stop the task is dropped without running, yet the next getTask
					// still counts it as finished.
					if(pool.m_threadMode.equals(Constants.THREAD_WORKING_STATUS_FORCE_STOP))
					{
System.out.println("\u3010WorkerThread\u3011\u6536\u5230forcestop\u547d\u4ee4\uff0c\u505c\u6b62\u65b0\u4efb\u52a1\u5904\u7406\u3002");
					}
					else
					{
						// A task that throws ends only itself; the worker goes on to its next
						// getTask, which counts the task as done.
						try
						{
							task.run();
						}
						catch(RuntimeException e)
						{
							LogWriter.getInstance().writeSystemErrorLog("任务执行出错", e);
						}
					}
				}
			}
			catch(Throwable e)
			{
				// Any other throwable ends this worker loop for good, and the pool's thread counts
				// are not reduced for it.
				LogWriter.getInstance().writeSystemErrorLog("\u5de5\u4f5c\u7ebf\u7a0b\u5f02\u5e38\u5904\u7406", new Exception(e));	
			}
		}
		
		protected void finalize() throws Throwable
		{
// Logs the name of the thread that calls this method.
LogWriter.getInstance().writeSystemInfoLog("\u7ed3\u675f\u7ebf\u7a0b"+this.currentThread().getName());
			super.finalize();
		}
	}
}
