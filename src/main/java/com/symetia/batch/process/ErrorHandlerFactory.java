/*
 * Creates an error handler whose class name comes from the batch configuration, through one lazily
 * created factory instance.
 */
package com.symetia.batch.process;

import com.symetia.batch.config.BatchConfig;
import com.symetia.batch.util.LogWriter;

/**
 * <p>Description: 此类根据配置文件中给出的配置，生成可以进行错误处理的错误处理器类，</p>
 *
 */
public class ErrorHandlerFactory {

  private static ErrorHandlerFactory _instance = null;

  private ErrorHandlerFactory() {
  }

  public static ErrorHandlerFactory getInstance(){
    if(_instance==null){
      _instance=new ErrorHandlerFactory();
    }
    return _instance;
  }

  /**
   * 生成错误处理类
   * @return ErrorHandler        返回错误处理类，出现异常时返回NULL
   */
  public ErrorHandler getErrorHandler(){
    String handler=BatchConfig.getInstance().getErrorhandler();
    if(handler==null)return null;
    ErrorHandler errorhandler=null;
    try {
      // Each call makes a new instance through the public no-arg constructor; a missing class,
      // failed construction or non-ErrorHandler class is logged, and null is returned, as for an
      // unset name.
      errorhandler=(ErrorHandler)Class.forName(handler).newInstance();
    }catch (Exception ex) {
      LogWriter.getInstance().writeSystemErrorLog("创建错误处理器出错！",ex);
      System.out.println("创建错误处理器出错！");
      errorhandler=null;
    }
    return errorhandler;
  }
}
