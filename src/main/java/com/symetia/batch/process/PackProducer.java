/*
 * Runs as a producer thread that takes batch tasks one at a time, checks that the message files
 * exist, and reads the message version, descriptor, reader and parser. It then parses the header,
 * runs an optional pre-handler, and groups parsed records into RecPacks of the configured
 * capacity, handing each pack to the pipeline under the node key "PackLoader". After a task it
 * clears that node's work flag and blocks on the pipeline monitor until the flag is set again,
 * then tells its observers whether the task is done or waiting. As an Observer it takes
 * thread-mode changes from the WORKING_STATUS property and forwards every other notification to
 * its own observers. The flags isInProcess and threadModel are shared between the run loop and
 * other threads, which is why both are volatile.
 */
package com.symetia.batch.process;

import com.symetia.batch.BatchContext;
import com.symetia.batch.BatchException;
import com.symetia.batch.Constants;
import com.symetia.batch.config.BatchConfig;
import com.symetia.batch.config.ConfigProperity;
import com.symetia.batch.core.BatchTask;
import com.symetia.batch.core.LoadingStatus;
import com.symetia.batch.core.Message;
import com.symetia.batch.core.MessageDescriptor;
import com.symetia.batch.core.RecPack;
import com.symetia.batch.core.Record;
import com.symetia.batch.core.Segment;
import com.symetia.batch.core.TaskRequest;
import com.symetia.batch.process.parser.MsgParser;
import com.symetia.batch.process.parser.MsgParserFactory;
import com.symetia.batch.process.parser.ParsingException;
import com.symetia.batch.process.pipeline.TaskPipeLine;
import com.symetia.batch.process.pipeline.TaskPipeLineImpl;
import com.symetia.batch.process.reader.MsgReader;
import com.symetia.batch.process.reader.MsgReaderFactory;
import com.symetia.batch.process.reader.ReadingException;
import com.symetia.batch.util.BatchSystemUtil;
import com.symetia.batch.util.LogConfiger;
import com.symetia.batch.util.LogWriter;
import com.symetia.batch.validator.PrepareConfig;
import com.symetia.foundation.exception.CFCCException;

import java.io.File;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Category;

/**
 * 生产者,读取记录,分析后放入果篮中
 * 
 */
public class PackProducer extends Observable implements Runnable,Observer{
    //标识当前是否正在处理
	//true 正在处理，  false 没有处理
    private volatile boolean isInProcess=false;

    //当前获取的报文版本
    private String msgVersion;
    // 读取器
    private MsgReader  _reader;

    // 分析器
    private MsgParser _parser;
    //每个批量的记录数
    private int batchRecordNumber;

    //当前执行的批量
    private BatchTask task;

    /**
     * 线程锁
     */
    private Object lock = new Object();
	

	//任务requester管道
	private TaskPipeLine pipeline=TaskPipeLineImpl.getInstance();
	/**
	 * Written by update() on the notifying thread and read by the run loop before each task and
	 * after each record, so volatile makes a change visible there; it is compared against NORMAL
	 * (take new tasks) and FORCE_STOP (stop reading records).
	 */
	private volatile String threadModel=Constants.THREAD_WORKING_STATUS_NORMAL;
    
    // 日志输出
    Category _log = LogConfiger.getLoger();

    /**
     * Setting true also wakes one thread waiting on lock; setting false from any thread makes the
     * record loop return from run() at its next check, which ends the producer thread, not just
     * the current task.
     */
    public void setInProgress(boolean inProgress) {
    	isInProcess=inProgress;
    	if(isInProcess){
    		synchronized(lock){
    			lock.notify();
    		}
    	}	
    }
	
    /**
     * 是否正在处理
     * @return boolean  返回当前是否正在执行
     */
    public boolean getInProgress(){
    	return isInProcess;
    }
    
	/**
	 * 删除文件
	 * @param filename 文件名
	 * @return 是否删除成功
	 */
	private boolean removeFile(String filename) {
		// Returns false both when File.delete reports failure and when it throws, so callers
		// cannot tell the two apart.
		boolean bresult = true;
		try{
			File file = new File(filename);
			bresult = file.delete();
		}
		catch(Exception e){
			bresult = false;
		}
		return bresult;
	}
    
    /**
     * Capacity is read once here; later packs use whatever setBatchRecordNumber has set by the
     * time they are created.
     */
    public PackProducer() {
	super();
	//每个记录包的数量取自配置
	batchRecordNumber = BatchConfig.getInstance().getRecPackCapacity();

    }
    
    public void run(){
    	// Marks the loader node as wanting work before the first task, so the end-of-task wait
    	// does not block on the first pass.
    	pipeline.setWorkExpected(getNextNodeFlag(),true);
    	// Remembers whether the previous pass had a task, so ALL_TASK_DONE is sent once when work
    	// runs out rather than on every ten-second idle poll.
    	boolean bpreTask=false;
    	while(true){	
    		task=getNextTask();
    		if(task==null){
			if(bpreTask){
				setChanged();
    	            	notifyObservers(Constants.All_TASK_DONE);//所有任务都处理完毕了
			}
    		try {
				// sleep is static and always pauses the current thread; an interrupt only shortens
				// the idle poll.
				Thread.currentThread().sleep(10000);
			} catch (InterruptedException e) {
			}
    		bpreTask=false;
			continue;
    		}else{
    			bpreTask=true;
    		}
    		
		MessageDescriptor.refresh();
    		_log.info(">>>开始读取报文："+task.getMsgPath());
			
    		BatchContext.getInstance().addPropetiry(Constants.CURRENT_TASK,task);
    		setInProgress(true);
    		setChanged();
    		notifyObservers(Constants.CURRENT_TASK_DOING+task.getMsgPath());
    		//获取报文加载的类型
    		int msgtype=BatchConfig.getInstance().getMsgtype();
    		// The task-type and message-type labels only feed status display; an unknown type does
    		// not stop the task here.
    		int tt=BatchConfig.getInstance().getTasktype();
    		if(tt==0)
    			LoadingStatus.getInstance().setTasktype("加载类型的任务");
    		else if(tt==2)
    			LoadingStatus.getInstance().setTasktype("批量查询任务");
    		else if(tt==3)
    			LoadingStatus.getInstance().setTasktype("公安接口任务");
    		else
    			LoadingStatus.getInstance().setTasktype("未知类型的任务");
    		if(msgtype ==Constants.MESSAGE_TYPE_ORINGINAL)
    			LoadingStatus.getInstance().setMsgtype("明文报文");
    		else if(msgtype ==Constants.MESSAGE_TYPE_ENCRYPT_COMPRESS)
    			LoadingStatus.getInstance().setMsgtype("加密压缩报文");
    		else
    			LoadingStatus.getInstance().setMsgtype("未知类型的报文");
    		LoadingStatus.getInstance().setMsgID(task.getMsgID());
    		LoadingStatus.getInstance().setMsgPath(task.getMsgPath());
    		LoadingStatus.getInstance().setMsgDecryptPath(task.getDeCryptFilePath());
    		LoadingStatus.getInstance().setMsgDecompressPath(task.getDeCompressFilePath());
    		LoadingStatus.getInstance().setBadRecordPath(task.getBadRecFilePath());
    		
    		Message msg=null;
    		String msgfile="";
    		// Plain messages are read directly, so the original path also serves as the
    		// decompressed path and as the file to read.
    		if(msgtype ==Constants.MESSAGE_TYPE_ORINGINAL){
    			boolean bFileExist=checkFileExist(task.getMsgPath());//原始报文是否存在
        		if(!bFileExist){
        			handlerError("原始报文不存在",new BatchException(Constants.ERROR_CODE_SOURCE_FILE_NOT_EXIST_ERROR,"原始报文不存在"));
        			continue;
        		}
    			msgfile=task.getMsgPath();
    			task.setDeCompressFilePath(msgfile);
    			msg=new Message(null,msgfile,null,task.getMsgID());
    			BatchContext.getInstance().addPropetiry(Message.class.getName(),msg);
    			LoadingStatus.getInstance().setMsgPath(msgfile);
    		}else if(msgtype ==Constants.MESSAGE_TYPE_ENCRYPT_COMPRESS){
    			String deCompressFilePath= task.getDeCompressFilePath();
    			msg=new Message(null,task.getMsgPath(),null,task.getMsgID());
    			BatchContext.getInstance().addPropetiry(Message.class.getName(),msg);
	        	String deCryptFilePath= task.getDeCryptFilePath();
	        	
        		boolean bFileExist=checkFileExist(deCompressFilePath);
        		//解压后的报文不存在，则退出处理
        		if(!bFileExist){
        			handlerError("解压后的报文不存在",new BatchException(Constants.ERROR_CODE_SOURCE_FILE_NOT_EXIST_ERROR,"解压后的报文不存在"));
        			continue;
        		}
        		bFileExist=checkFileExist(task.getMsgPath());//原始报文是否存在
        		//如果原始报文不存在，则退出处理
        		if(!bFileExist){
        			handlerError("原始报文不存在",new BatchException(Constants.ERROR_CODE_SOURCE_FILE_NOT_EXIST_ERROR,"原始报文不存在"));
        			continue;
        		}
        		LogWriter.getInstance().writeSystemInfoLog("开始解密报文"+task.getMsgPath()+"...");

              if (BatchConfig.getInstance().isDebug())
                LogWriter.getInstance().writeSystemDebugLog("解密后的报文路径是"+deCryptFilePath);

              LogWriter.getInstance().writeSystemInfoLog("报文解压完成，分析报文...");
              msgfile=deCompressFilePath;
          }
        	          	
          // From here the task's message path names the file actually read, so the reader and the
          // observer messages at the end of the task both use it.
          task.setMsgPath(msgfile);
           
          //-----------获得配置文件的配置情况------------
          PrepareConfig config=PrepareConfig.getInstance();
          // When format checking is off, no reading or packing happens and the task goes straight
          // to the end-of-task wait and notification.
          if (config.isCheckFormat()){     	  
              //获得报文的版本号
              try {
            	  // Every handlerError followed by continue abandons the task and skips the
            	  // end-of-task block; handlerError has already cleared the in-progress flag and
            	  // told the observers.
            	  msgVersion=BatchSystemUtil.getMsgFileVersion(msgfile);
              }catch(ReadingException versionEx) {
                 _log.error(versionEx);
                 handlerError("报文版本号错误",new BatchException(Constants.ERROR_CODE_INIT_MESSAGE_VERSION_ERROR,"报文版本号错误"));
                 continue;
              }
              
              //记录报文版本号
              LoadingStatus.getInstance().setMsgversion(msgVersion);
              msg.setVersion(msgVersion);
              msg.setBadRecFilePath(task.getBadRecFilePath());
              BatchContext.getInstance().addPropetiry(Message.class.getName(),msg);
              
              //根据报文类型和任务类型得到相应的msgDescriptor
              int tasktype=BatchConfig.getInstance().getTasktype();
             // The descriptor key joins task type and version with a dot, e.g. task type 2 and
             // version v give "2.v"; an unknown key ends the task.
             String key=String.valueOf(tasktype)+"."+msgVersion;  
             MessageDescriptor	 msgDescriptor= MessageDescriptor.getInstance(key);
             if(msgDescriptor==null){
            	 handlerError("报文版本号错误",new BatchException(Constants.ERROR_CODE_MESSAGE_VERSION_ERROR,"报文版本号错误"));
            	 continue;
             }
              //将报文描述信息放入context，以备类实例查找
              BatchContext.getInstance().addPropetiry(Constants.SYSTEM_CONTEXT_CURRENT_MESSAGE_DESCRIPTOR,msgDescriptor);
              
              //根据配置文件和报文版本号初始化读取器和分析器
              try {
                  //获得Reader
                  _reader=MsgReaderFactory.getInstance(tasktype,msgVersion);
              }catch(BatchException readerEx){

                 _log.error(readerEx);
                 handlerError("无法初始化Reader对象，本次任务处理结束",new BatchException(Constants.ERROR_CODE_INIT_READER_ERROR, "无法初始化Reader对象"));
                 continue;
              }
              if (null==_reader){
                 handlerError("无法初始化Reader对象，本次任务处理结束",new BatchException(Constants.ERROR_CODE_INIT_READER_ERROR, "无法初始化Reader对象"));
                 continue;
              }

              // The reader opens task.getMsgPath(), which now names the file chosen above.
              try {
                 _reader.setMsgPath(task.getMsgPath());
              }catch(ReadingException setPathEx){
                _log.error(setPathEx);
                handlerError("无法读文件，本次任务处理结束",new BatchException(Constants.ERROR_CODE_FILE_IO_ERROR, "无法读取解密解压后文件"));
                continue;
              }
              
              
              //根据配置文件和报文版本号初始化读取器和分析器
              try {
                _parser=MsgParserFactory.getInstance(tasktype,msgVersion);
              }catch(BatchException parserEx) {
                 _log.error(parserEx);
                 handlerError("无法初始化parser对象，本次任务处理结束",new BatchException(Constants.ERROR_CODE_INIT_PARSER_ERROR, "无法初始化Parser对象"));
                 continue;
              }
              if (null==_parser){
                  handlerError("无法初始化parser对象，本次任务处理结束",new BatchException(Constants.ERROR_CODE_INIT_PARSER_ERROR, "无法初始化parser对象"));
                  continue;
              }

              //----------------分析报文------------------------------------
              Segment segment=null;
              // A header that parses wrongly and one that cannot be read both end the task with
              // the same header error code, differing only in the log text.
              try {
                //解析报文头
                segment=_parser.parseHeader(_reader.getHeaderBytes());
              }catch(ParsingException headerParseEx){
                 _log.error("报文头长度错误", headerParseEx);
                 handlerError("报文头长度错误",new BatchException(Constants.ERROR_CODE_PARSE_MSG_HEADER_ERROR,"文件头长度不对"));
                 continue;
              }catch(ReadingException headerReadEx) {
                  _log.error("读取报文头错误", headerReadEx);

                  handlerError("读文件头错误",new BatchException(Constants.ERROR_CODE_PARSE_MSG_HEADER_ERROR,"读取报文头错误，可能分隔符错误"));
                  continue;
              }

              //存入context中
              msg.setHeadSegment(segment);
              BatchContext.getInstance().addPropetiry(Message.class.getName(),msg);

              //将报文的总记录数赋值给loadStatus对象  
              try{  
            	  // Any failure, such as a missing RecordCount field or a non-numeric value, is
            	  // swallowed and leaves the expected total unset.
            	  LoadingStatus.getInstance().setMsgRecordNum(Integer.parseInt(msg.getHeadSegment().getFieldValue("RecordCount")));
              }catch(Exception ex ){}
              //-----------------报文预备处理（可能涉及到对报文的访问）--------------    
              MsgHandler handler = MsgHandlerFactory.getInstance().getPreMsgHandler();
              // Registering this producer as observer lets the handler's notifications reach
              // update(), which passes non-Map arguments on to this producer's observers.
              if(handler != null) {
            	  try{
                  //添加观察者
                   handler.addObserver(this);
            	   handler.handlerMsg();
            	  }catch(BatchException preHandleEx) {
            	     _log.error(preHandleEx);
            	     handlerError(preHandleEx.getMessage(),new BatchException(Constants.ERROR_CODE_PRE_DEALING_RECORD_EXCEPTION,"报文预备处理异常"));
            	     continue;
            	  }
              }
              //-----------------预备处理结束-----------------------

              //循环读取报文记录，Parse并创建RECPACK。
              int i=0,packNumber=0;
              try {

              //获得第一个空包对象
              RecPack recPack=new RecPack(batchRecordNumber);

              //为1时不解析记录，直接使用原始数据
              int parseRecord=BatchConfig.getInstance().getParseRecord();
              
              while (_reader.hasRecord()){
                //如果读取任务没有处于进入状态
                //则退出读取线程
                if(!isInProcess){
                	LogWriter.getInstance().writeSystemInfoLog("读取线程被中断，退出读取线程");
                	return;
                }
              //读取一条记录（原始记录，不含换行符）
                byte[] msgReaded= _reader.getNextRecord(true);
                //如果没有读取到记录，并且没有记录了，则认为
                //已经读完毕，退出
                if (msgReaded==null && (! _reader.hasRecord())) {
                    LogWriter.getInstance().writeSystemInfoLog("所有的记录已经被处理完毕，没有获取相关数据");
                    //未满的最后一个包也要被处理
                    if (recPack.hasRecord()){
                        packNumber++;
                        pipeline.addTask(getNextNodeFlag(),recPack);
                    }
                    break;
                }
                // An empty read with records remaining is skipped; if it was the last read, the
                // current pack is sent without checking that it holds any records.
                if (msgReaded==null ||msgReaded.length==0){
                   _log.error("没有获取数据,本次处理失败");
                   if(!_reader.hasRecord()){
                	   packNumber++;
                	   //就剩最后一个包被处理了
                	   pipeline.addTask(getNextNodeFlag(),recPack);
                   }	
                    continue;
                }

              Record rec=null;
              if(parseRecord==1)
                  rec=new Record(msgReaded);
              else{
                //读文件可能是耗时操作，所以，主循环开始之前就对reader初始化
                //并且，在主循环中，该引用不变。
                //按照定长或分割符分析记录
                try{

                    // A record parse failure stops reading with break, not continue, so unlike the
                    // other errors the flow still reaches the completion log and the end-of-task
                    // block; packs already sent stay in the pipeline and the current one is
                    // dropped.
                    rec=_parser.parseRec(msgReaded);
                }catch(ParsingException recParseEx) {

                   _log.error("解析记录失败",recParseEx);

                   handlerError("解析记录失败",new BatchException(Constants.ERROR_CODE_PARSE_FIELD_VALUE_ERROR,"解析记录失败，不再继续处理"));
                    break;
                }
              }
              //设置该记录在原始报文中的位置，便于上级系统定位
              rec.setStartPosition(_reader.getRecordStartPosition() );
              rec.setEndPosition(_reader.getCurrentReadPositon());
              //放入记录包
              recPack.addRecord(rec);
              i++;
              //如果果篮满了，则传递给pipeline,并重新创建一个篮子
              if ((i% recPack.getCapacity()==0) ||  (! _reader.hasRecord()) ){
                 packNumber++;

                 //放入果篮池
                 pipeline.addTask(getNextNodeFlag(),recPack);
                 //创建新的篮子，为下一次存储记录当然要新建一个空包 
                 if  (_reader.hasRecord()){
                	 recPack=new RecPack(batchRecordNumber);
                 }
              }
              // Status is refreshed after every record, so readers of LoadingStatus see progress
              // during a long file.
              LoadingStatus.getInstance().setHadReadPackNum(packNumber);
              LoadingStatus.getInstance().setHadReadRecordNum(i);
              //如果当前线程队列处于强制停止的状态，则退出循环
              if(this.threadModel.equals(Constants.THREAD_WORKING_STATUS_FORCE_STOP)){
            	  break;
              }


              }//end while
              _log.info("报文读取完毕,总共产生包:"+packNumber+",记录数目:"+i);

                 }catch(Exception e) {
                     _log.error(e);

                     handlerError("读文件和解析过程中出现错误",new BatchException(Constants.ERROR_CODE_DEALING_RECORD_ABORT, "读文件和解析过程中出现错误"));
                     continue;
                 }finally{
                     // The reader is cleared whatever the outcome, so each task gets a new one
                     // from the factory.
                     _reader=null;
                 }

              }

        //每次返回就要修改isInProcess的值，置为false等结束。
         setInProgress(false);
        	// Clearing the loader's work flag and then waiting keeps this producer from taking
        	// another task until some other thread sets the flag back and notifies the pipeline.
        	pipeline.setWorkExpected(getNextNodeFlag(),false);

          //自己的工作已经结束，等待下一节点重新需要工作
          synchronized(pipeline){
        	  // Waiting on the pipeline monitor relies on the pipeline notifying it when the flag
        	  // changes. The flag is checked while holding the monitor, so a notification cannot
        	  // come between the check and the wait; the loop handles spurious wakeups.
        	  while(! pipeline.getWorkExpected(getNextNodeFlag())){
        		  // An interrupt only causes the flag to be checked again; it does not end the
        		  // wait.
        		  try {
        			  pipeline.wait();
        		  } catch (InterruptedException e) {
        		  }
        	  }
          
           }
          //状态改变，通知观察者
          setChanged();
          
      	   // Any mode other than NORMAL reports the task as waiting; getNextTask then returns
      	   // null, so the loop idles instead of taking new tasks.
      	   if(!this.threadModel.equals(Constants.THREAD_WORKING_STATUS_NORMAL)){
        		notifyObservers(Constants.CURRENT_TASK_WAIT+task.getMsgPath());//本次任务处理完毕
      	   }else{
        		notifyObservers(Constants.CURRENT_TASK_DONE+task.getMsgPath());//本次任务处理完毕
      	   }
    	
    	}
    }
    
    
    /**
     * 错误处理
     * @param errorMsg   错误信息
     * @param ex         错误对象，包含了处理错误的类和错误文件
     */
    private void handlerError(String errorMsg,CFCCException ex) {
    	//错误发生，就停止处理
    	setInProgress(false);
    	// Observers receive the plain error text, and the error handler, if one is configured,
    	// receives the exception carrying the error code.
    	setChanged();
    	notifyObservers(errorMsg);
    	ErrorHandler handler = ErrorHandlerFactory.getInstance().getErrorHandler();
    	if(handler != null) {
    		handler.handError(ex);
    	}
    }
    
    /**
     * Unlike the two-argument version, this logs the error and does not notify observers, and it
     * always reports OBJECT_NULL_ERROR.
     */
    private void handlerError(String errorMsg) {
		LogWriter.getInstance().writeSystemErrorLog(errorMsg,null);
		//当发生错误时，将当前处理状态置为false，并交给错误处理器
    	setInProgress(false);
    	ErrorHandler handler = ErrorHandlerFactory.getInstance().getErrorHandler();
    	if(handler != null) {
    		handler.handError(new BatchException(Constants.ERROR_CODE_OBJECT_NULL_ERROR,errorMsg));
    	}
    }
    
    //获取报文版本号   
    private void getMsgVersion(String msgpath){
        // On failure the error is logged and msgVersion keeps its previous value.
        try{
        	msgVersion = BatchSystemUtil.getMsgFileVersion(msgpath);
        }catch(Exception e){
    		LogWriter.getInstance().writeSystemErrorLog("取报文版本错误",e);
        }
    }

    /**
     * 获取每个包中记录的数目
     * @return 每个包中记录的数量
     */
    public int getBatchRecordNumber() {
	return batchRecordNumber;
    }

    /**
     * 设置每个包中的记录的数目
     * @param batchRecordNumber 设置每个包中记录的数目
     */
    public void setBatchRecordNumber(int batchRecordNumber) {
	this.batchRecordNumber = batchRecordNumber;
    }

    /**
     * 获取当前的任务
     * @return 当前的任务
     */
    public BatchTask getTask() {
	return task;
    }

    /**
     * 设置当前的任务
     * @param task The task to set.
     */
    public void setTask(BatchTask task) {
	this.task = task;
	// Reads the version at once, so task must not be null; run() replaces task from getNextTask on
	// every pass.
	getMsgVersion(task.getMsgPath());
    }

  /**
   * 获取下一个任务
   * @return 下一个任务，未处于正常状态或没有任务时为null
   */
  private BatchTask getNextTask() {
	  //如果未处于正常状态，则放弃提取任务
	  if(!this.threadModel.equals(Constants.THREAD_WORKING_STATUS_NORMAL)){
		  // Returning null in any non-NORMAL mode makes run() treat the queue as empty.
		  this._log.info("【PackProducer】"+"当前任务处理状态是："+threadModel+"\t"+ "不获取新的报文任务。");
		  return null;
	  }
	  //提取任务
	  BatchTask task=TaskRequest.getInstance().getNextTask();
	  return task;
  }

	/**
	 * Every pipeline call in this class uses this fixed node key, so the flag cleared after a task
	 * is the same one the wait checks.
	 */
	private String getNextNodeFlag(){
		return "PackLoader";
	}

	/**
	 * Synchronized so concurrent notifications are handled one at a time. A Map argument is taken
	 * to come from a ConfigProperity; only the WORKING_STATUS property is acted on, and a null
	 * THREAD_MODEL entry leaves the mode unchanged.
	 */
	public synchronized void update(Observable ob, Object arg) {
		//属性更改时修改线程模式，其他消息转发给观察者
		if(arg instanceof Map){//更新属性文件中的内容
			Map properityMap=(Map)arg;
			ConfigProperity  cp=(ConfigProperity)ob;
			String properityname=cp.get_name();		
			if(!properityname.equals(Constants.WORKING_STATUS))
				return;
			if(properityMap!=null){
				//修改当前线程模式
				
				String tm=(String)properityMap.get(Constants.THREAD_MODEL);
				if(tm!=null){
					this.threadModel=tm;
				}
				_log.info("【PackProducer】"+"修改任务处理状态："+tm);
			}
			return;
		}
				
		// Non-Map arguments, such as messages from the pre-handler, are passed to this producer's
		// observers unchanged.
		setChanged();
		notifyObservers(arg);
	}
 
	public String getThreadModel() {
		return threadModel;
	}

	/**
	 * 判断文件是否存在
	 * @param fileName 文件名
	 * @return 文件是否存在
	 */
	private boolean checkFileExist(String fileName){
		// Existence only: a directory with this name also passes, and readability is not checked
		// here.
		File file=new File(fileName);
		return file.exists();
	}
}
