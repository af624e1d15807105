/*
 * Holds one shared, bounded task queue per node name, with producers calling addTask and consumers
 * calling getTask. A producer blocks on m_cLock while m_packnumber, a single count shared by every
 * node, is at or above m_maxQueueSize. A consumer waits on its node's list until a task arrives,
 * or until setWorkExpected(node, false) has been called and the list is empty, in which case it
 * gets null. Each add and each take sets the handled-pack count in LoadingStatus to the read count
 * minus the packs still in the pipeline.
 */
package com.symetia.batch.process.pipeline;

import com.symetia.batch.config.BatchConfig;
import com.symetia.batch.core.LoadingStatus;
import com.symetia.batch.util.LogWriter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class TaskPipeLineImpl implements TaskPipeLine,Observer{

	//保存节点以及其对应的任务集合
	protected Map m_taskNode;
	/**
	 * Maps each node to the string "true" or "false"; isWorkLeft treats any value other than
	 * "false" as more work expected.
	 */
	protected Map m_workExpected;
	protected Object m_cLock=new Object();
	protected int m_maxQueueSize;
	protected LinkedList m_tasks;
	private boolean m_started=false;
	/**
	 * Lazily created by getInstance; the constructor is private, so every caller shares this
	 * queue.
	 */
	private static TaskPipeLine m_pipeline=null;
	private static String NODE_NAME="PackLoader";
	//管道中的包数
	private int m_packnumber=0;
	
	private TaskPipeLineImpl(){
		m_taskNode=new HashMap();
		m_workExpected=new HashMap();
		m_maxQueueSize=BatchConfig.getInstance().getPackqueueCcapacity();
		m_tasks=new LinkedList();
		// The default node is registered up front with work expected, so consumers of it can wait
		// before any task is added.
		m_taskNode.put(NODE_NAME, m_tasks);
		m_workExpected.put(NODE_NAME,"true");
	}
	
	/**
	 * Synchronized so that two threads making the first call cannot create two pipelines.
	 */
	public static synchronized TaskPipeLine getInstance(){
		if(m_pipeline==null){
			m_pipeline=new TaskPipeLineImpl();
		}
		return m_pipeline;
	}
	
	/**
	 * 从管道中获取任务
	 */
	public Object getTask(String node) throws InterruptedException {
		// A local list, so a concurrent call for another node cannot change what later lines see.
		LinkedList nodeTasks=(LinkedList)m_taskNode.get(node);
		// An unregistered node gives null at once, the same result a finished node gives, so a
		// caller cannot tell the two apart.
		if(nodeTasks==null){
			System.out.println("\u4ece\u7ba1\u9053\u4e2d\u83b7\u53d6\u4efb\u52a1\u5931\u8d25");
			return null;
		}
		synchronized(nodeTasks){
			// A loop rather than a single test: after waking, another consumer may already have
			// taken the task, or work may have been ended, so the state is checked again.
			while(nodeTasks.isEmpty()){
				//如果有完成标志了，并且队列为空，则返回空
				if(!isWorkLeft(node)){
					return null;
				}else{
					//仍有任务预期到来，则工作线程等待
					nodeTasks.wait();
				}
			}

			Object r=nodeTasks.removeFirst();
			// Passes the wake-up on to other waiting consumers while tasks remain.
			if(!nodeTasks.isEmpty()){
				nodeTasks.notifyAll();
			}
			synchronized (m_cLock){
				//当前任务执行了后，把包数递减
				m_packnumber--;
				// Releases a producer blocked in addTask because the queue was full, after the
				// count has dropped.
				m_cLock.notify();
			}
			// For example, with 10 packs read and 3 still queued, the handled count becomes 7.
			LoadingStatus.getInstance().setHadHandledPackNum(LoadingStatus.getInstance().getHadReadPackNum()-m_packnumber);
			return r;
		}
	}

	/**
	 * 向管道中添加任务
	 */
	public void addTask(String node, Object task)
			throws InterruptedException {
		LinkedList nodeTasks;
		synchronized (m_cLock){
			nodeTasks = (LinkedList) m_taskNode.get(node);
			if (nodeTasks == null) {
				nodeTasks = new LinkedList();
				m_taskNode.put(node, nodeTasks);
			}
			// The capacity test and the increment share one lock, so two producers cannot both
			// pass when only one slot is free. With a maximum of 5 and a count of 5, a producer
			// waits here until getTask drops the count to 4 and notifies.
			while (m_packnumber>=m_maxQueueSize) {
				LogWriter.getInstance().writeSystemInfoLog("\u7ba1\u9053\u4e2d\u7684\u4efb\u52a1\u6570\u91cf\u5df2\u8fbe\u6700\u5927\u503c\uff0c\u6682\u65f6\u4e0d\u80fd\u52a0\u5165\u4efb\u52a1\u961f\u5217");
				m_cLock.wait();
			}
			//当前任务加入了后，把包数递增；与容量检查在同一个锁中
			m_packnumber++;
		}
		synchronized (nodeTasks) {
			// An iterator positioned at size() adds to the tail, so together with removeFirst the
			// queue is FIFO.
			ListIterator it=nodeTasks.listIterator(nodeTasks.size());
			it.add(task);
			// Wakes consumers waiting in getTask, and also any thread waiting in waitStart on the
			// same list.
			nodeTasks.notifyAll();
			LoadingStatus.getInstance().setHadHandledPackNum(LoadingStatus.getInstance().getHadReadPackNum()-m_packnumber);
		}
	}

	public boolean isWorkLeft(String node) {
		LinkedList nodeTasks=(LinkedList)m_taskNode.get(node);
		synchronized(nodeTasks){
			// True while work is still expected or tasks remain, so consumers drain the queue
			// after the end signal before they get null.
			return ((!m_workExpected.get(node).toString().equals("false"))||(!nodeTasks.isEmpty()));
		}
	}
	
	/**
	 * 管道尚未启动时，在该节点的任务集合上等待
	 */
	public void waitStart(String node) throws InterruptedException {
		LinkedList nodeTasks=(LinkedList)m_taskNode.get(node);
		if(nodeTasks==null){
			nodeTasks=new LinkedList();
			m_taskNode.put(node, nodeTasks);
		}
		synchronized (nodeTasks) {
			if(!m_started){
				// The wait is not in a loop, so any notify on this node's list, such as one from
				// addTask or setWorkExpected(false), lets the caller continue.
				nodeTasks.wait();
			}
		}
	}

	public synchronized void update(Observable ob, Object arg) {
	}

	public int getTaskLeft(String node) {
		LinkedList nodeTasks=(LinkedList)m_taskNode.get(node);
		// An unknown node reports 0 rather than failing.
		if(nodeTasks==null) return 0;
		return nodeTasks.size();
	}

	public int getMaxQueueSize() {
		return m_maxQueueSize;
	}
	
	public void setMaxQueueSize(int maxQueueSize) {
		this.m_maxQueueSize = maxQueueSize;
	}

	/**
	 * The node must already have a list, created by the constructor, addTask or waitStart, because
	 * this method synchronizes on it.
	 */
	public void setWorkExpected(String node, boolean expectWork) {
		LinkedList nodeTasks=(LinkedList)m_taskNode.get(node);
		synchronized(nodeTasks){
			if(expectWork){
				m_workExpected.put(node, "true");
			}else{
				m_workExpected.put(node, "false");
			}
			if(!expectWork){
				// Only the end signal wakes consumers, so that those blocked on an empty list
				// recheck isWorkLeft and return null.
				nodeTasks.notifyAll();
			}
		}
	}
	
	public boolean getWorkExpected(String node) {
		synchronized(m_workExpected){
			String expected=(String)m_workExpected.get(node);
			// A node with no entry counts as expecting work.
			if(expected!=null&&expected.equals("false")){
				return false;
			}else{
				return true;
			}
		}
	}
	
}
