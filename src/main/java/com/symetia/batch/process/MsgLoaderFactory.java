/*
 * Creates the message loader named in the batch configuration, through one lazily created factory
 * instance.
 */
package com.symetia.batch.process;

import com.symetia.batch.config.BatchConfig;
import com.symetia.batch.util.LogWriter;

public class MsgLoaderFactory {

  private static MsgLoaderFactory _instance = null;

  private MsgLoaderFactory() {
  }

  public static MsgLoaderFactory getInstance(){
    if (_instance==null){
      _instance=new MsgLoaderFactory();
    }
    return _instance;
  }

  /**
   * 生成处理器类，出现异常时返回NULL
   */
  public MsgLoader getMsgLoader(){
    String loader=BatchConfig.getInstance().getMsgLoader();
    if(loader==null)return null;
    MsgLoader msgloader=null;
    try{
      // Each call builds a new loader; on any failure the stack trace is printed and logged, and
      // null is returned, as for an unset name.
      msgloader=(MsgLoader)Class.forName(loader).newInstance();
    }catch(Exception ex){
      ex.printStackTrace();
      LogWriter.getInstance().writeSystemErrorLog("创建报文处理器出错！",ex);
      System.out.println("创建报文处理器出错！");
      msgloader=null;
    }
    return msgloader;
  }
}
