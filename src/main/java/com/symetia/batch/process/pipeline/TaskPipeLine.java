package com.symetia.batch.process.pipeline;

public interface TaskPipeLine {

	/**
	 * 获取任务
	 * @param node
	 * @return
	 * @throws InterruptedException
	 */
	public Object getTask(String node) throws InterruptedException;
	
	/**
	 * 添加任务
	 * @param node
	 * @param task
	 * @throws InterruptedException
	 */
	public void addTask(String node,Object task) throws InterruptedException;
	
	/**
	 * 获取队列最大长度
	 * @return
	 */
	public int getMaxQueueSize();
	
	/**
	 * Bounds how many tasks addTask lets into the pipeline; addTask blocks the producer while the
	 * count is at or above this value.
	 */
	public void setMaxQueueSize(int maxQueueSize);
	
	public int getTaskLeft(String node);
	
	/**
	 * 等待管道
	 * @param node
	 * @throws InterruptedException
	 */
	public void waitStart(String node) throws InterruptedException;
	
	/**
	 * 是否还有任务
	 * @param node
	 * @return
	 */
	public boolean isWorkLeft(String node);
	
	/**
	 * Passing false marks that no more tasks will arrive for the node, so getTask returns null
	 * once its queue drains.
	 */
	public void setWorkExpected(String node,boolean expectWork);
	
	public boolean getWorkExpected(String node);
	
}
