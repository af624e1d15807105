package com.symetia.batch.threadpool;

/**
 * </p>
 * TaskSource接口（任务接口类）
 * 执行和操作任务队列所需的方法的接口类
 * @see			TaskQueue
 *
 **/
public interface TaskSource 
{
	/**
	 *  获得任务队列中的一个Runnable对象
	 */	 		
	public Runnable getTask() throws InterruptedException;
    
	/**
	 *  判断任务队列中是否保持一定数量的Runnable对象
	 */	 		
	public boolean isWorkLeft();
    
	/**
	 *  判断任务队列是否已经启动
	 */	 		
	public boolean isStarted();
    
	/**
	 *  等待任务队列开始运行
	 */	 		
	public void waitStart() throws InterruptedException;	
	
	/**
	 *  查询任务队列中的任务数
	 *  @return 任务队列中的任务数
	 */
	public int getTaskLeft();
	
	/**
	 *  添加一个Runnable对象到队列中
	 */
	public void addTask(Runnable r) throws InterruptedException;
	
	/**
	 *  设置等待Task标志。如果为真，说明需要等待。
	 */
	public void setWorkExpected(boolean value);

	/**
	 *  获得队列最大长度
	 * 
	 * @return 队列最大长度
	 */
	public int getMaxQueueSize();
	
	/**
	 *  设置队列最大长度
	 */
	public void setMaxQueueSize(int maxQueueSize); 
}
