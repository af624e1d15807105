/*
 * Builds the pre-, post- and thread-done message handlers from class names in the batch
 * configuration, through one lazily created factory instance; each getter returns a new handler or
 * null.
 */
package com.symetia.batch.process;

import com.symetia.batch.config.BatchConfig;
import com.symetia.batch.util.LogWriter;

/**
 * <p>Description: 生成处理报文接口的工厂类</p>
 * 
 */
public class MsgHandlerFactory {

  private static MsgHandlerFactory _instance = null;

  public static MsgHandlerFactory getInstance(){
    if (_instance == null){
      _instance = new MsgHandlerFactory();
    }
    return _instance;
  }

  private MsgHandlerFactory() {
  }

  /**
   * 生成报文的预处理器
   * @return MsgHandler 返回生成的预处理器，如果出现异常返回NULL
   */
  public MsgHandler getPreMsgHandler(){
    String handler=BatchConfig.getInstance().getPrehandler();
    if(handler==null)return null;
    MsgHandler msghandler=null;
    try{
      // Reflective creation through the public no-arg constructor; any exception, including a
      // class that does not implement MsgHandler, is logged to the system log and console, and
      // null is returned.
      msghandler=(MsgHandler)Class.forName(handler).newInstance();
    }catch(Exception ex){
      LogWriter.getInstance().writeSystemErrorLog("创建报文预处理器出错！",ex);
      System.out.println("创建报文预处理器出错！");
      msghandler=null;
    }
    return msghandler;
  }

  /**
   * 生成报文的后处理器
   * @return MsgHandler 返回生成的后处理器，如果出现异常返回NULL
   */
  public MsgHandler getOffMsgHandler(){
    // Same steps, keyed by the off-handler setting; PackConsumer calls this once a message
    // finishes.
    String handler=BatchConfig.getInstance().getOffhandler();
    if(handler==null)return null;
    MsgHandler msghandler=null;
    try{
      msghandler=(MsgHandler)Class.forName(handler).newInstance();
    }catch(Exception ex){
      LogWriter.getInstance().writeSystemErrorLog("创建报文后处理器出错！",ex);
      System.out.println("创建报文后处理器出错！");
      msghandler=null;
    }
    return msghandler;
  }

  /**
   * 生成线程处理完毕后的处理器
   * @return MsgHandler 返回生成的处理器，如果出现异常返回NULL
   */
  public MsgHandler getThreadDoneHandler(){
    // Keyed by the thread-handler setting; PackConsumer runs it after each message, even when the
    // post-handler is skipped.
    String handler=BatchConfig.getInstance().getThreadhandler();
    if(handler==null)return null;
    MsgHandler msghandler=null;
    try{
      msghandler=(MsgHandler)Class.forName(handler).newInstance();
    }catch(Exception ex){
      LogWriter.getInstance().writeSystemErrorLog("创建线程处理完毕处理器出错！",ex);
      System.out.println("创建线程处理完毕处理器出错！");
      msghandler=null;
    }
    return msghandler;
  }
}
