/*
 * Runs an endless loop that moves record packs from the task pipeline into a thread pool. It then
 * finishes each message by waiting for the workers, running the post-processing handlers and
 * re-arming the pipeline. Packs are loaded only when format checking is on; otherwise the loop
 * only watches whether work remains.
 */
package com.symetia.batch.process;

import com.symetia.batch.BatchContext;
import com.symetia.batch.BatchException;
import com.symetia.batch.Constants;
import com.symetia.batch.config.BatchConfig;
import com.symetia.batch.config.ConfigProperity;
import com.symetia.batch.core.RecPack;
import com.symetia.batch.process.pipeline.TaskPipeLine;
import com.symetia.batch.process.pipeline.TaskPipeLineImpl;
import com.symetia.batch.threadpool.TaskQueue;
import com.symetia.batch.threadpool.ThreadPool;
import com.symetia.batch.util.LogWriter;
import com.symetia.batch.validator.PrepareConfig;

import java.util.Observable;
import java.util.Observer;

public class PackConsumer extends Observable implements Runnable,Observer
{
    private boolean isInProcess = false;
    private Object _lock = new Object();

    private TaskPipeLine _pipeline = TaskPipeLineImpl.getInstance();

    //任务队列
    private TaskQueue _queue = new TaskQueue();
    //线程池
    private ThreadPool threads = null;
    //任务号
    int taskNumber = 0;
    //下一个任务是否已经准备
    boolean nextTaskReady = true;

    //初始化线程池
    private void init()
    {
        // Must run before the loop: the pool takes its size from the batch configuration and
        // shares _queue, so the threads execute every queued PackLoader; the pool also observes
        // the working-status property.
        ConfigProperity cp = ConfigProperity.getConfigProperity(Constants.WORKING_STATUS);
        threads = new ThreadPool(BatchConfig.getInstance().getThreadPoolSize(),_queue);
        //在控制类中添加状态监视
        cp.addObserver(threads);
    }


    public void run()
    {

        init();
        boolean messageDone = false;
        PrepareConfig config = PrepareConfig.getInstance();
        PackLoader loader = null;
        RecPack recPack = null;
        while (true)
        {
            LogWriter.getInstance().writeSystemErrorLog("进入消费者线程，从管道中获取报文记录Pack",null);
            try
            {
              if(config.isCheckFormat()){
                //从管道中取出报文包并加入任务队列，取不到时结束
                while (_pipeline.isWorkLeft(getDoneFlag())||nextTaskReady){
                  if (nextTaskReady)nextTaskReady=false;
                  messageDone = true;
                  recPack = (RecPack)_pipeline.getTask(getDoneFlag());
                  if(recPack==null)break;
                  // taskNumber counts packs over the consumer's lifetime and is never reset here.
                  taskNumber++;
                  loader = new PackLoader(recPack);
                  _queue.addTask(loader);
                }
              }else{
                if(!_pipeline.isWorkLeft(getDoneFlag())){
                  messageDone=true;
                }
              }
              //当前报文处理完毕后的收尾工作
              if (messageDone){
                //如果需要加载,等所有的工作线程完毕
                if (config.isCheckFormat()){
                  threads.waitDone();
                }
                //读取当前工作状态并记入上下文
                ConfigProperity cp = ConfigProperity.getConfigProperity(Constants.WORKING_STATUS);
                // The thread model is copied into the batch context; a force-stop value skips the
                // post-handler but not the thread-done handler.
                String threadModel = (String)cp.getProperity(Constants.THREAD_MODEL);
                BatchContext.getInstance().addPropetiry(Constants.THREAD_MODEL,threadModel);
                //如果不是强制退出，才进行报文后处理
                if(!threadModel.equals(Constants.THREAD_WORKING_STATUS_FORCE_STOP)){
                    MsgHandler msghandler = MsgHandlerFactory.getInstance().getOffMsgHandler();
                    if(msghandler!=null){
			try{
                        	// Registering this consumer forwards the handler's notifications
                        	// through update; a BatchException is only printed.
                        	msghandler.addObserver(this);
                        	msghandler.handlerMsg();
			}catch (BatchException ex1) {
				System.out.println("报文后续处理出错:"+ex1.getMessage());
			}	
                    
                    }
                }
				//线程处理完毕后的后续处理
								MsgHandler threadhandler=MsgHandlerFactory.getInstance().getThreadDoneHandler();
								if(threadhandler!=null){
									try {
										threadhandler.handlerMsg();	
									}catch (BatchException ex2) {
										System.out.println("工作线程后续处理出错："+ex2.getMessage());
									}
								}
				
					System.out.println("当前报文处理结束,准备处理下一报文");
                    // Resets the flags and marks work expected under the "PackLoader" key, then
                    // wakes threads waiting on the pipeline.
                    nextTaskReady = true;
                    messageDone = false;
                    _pipeline.setWorkExpected(getDoneFlag(),true);
                    synchronized(_pipeline){
                        _pipeline.notifyAll();
                    }
            }
            //等待后再次检查管道
            Thread.currentThread().sleep(5000);
        }catch (InterruptedException ex) {
             // An interruption is printed and logged, and the loop continues polling.
             ex.printStackTrace();
             LogWriter.getInstance().writeSystemErrorLog(ex.getMessage(),ex);
        }
      }
    }

    private String getDoneFlag(){
        return "PackLoader";
    }

    public boolean isNextTaskReady() {
        return nextTaskReady;
    }

  /**
   * setChanged must precede notifyObservers, or Observable sends nothing to the consumer's
   * observers.
   */
  public synchronized void  update(Observable ob,Object arg){
    setChanged();
    notifyObservers(arg);
  }
}
