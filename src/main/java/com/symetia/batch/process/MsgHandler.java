/*
 * Contract for handlers run around message processing; handlerMsg does the work, and addObserver
 * registers listeners.
 */
package com.symetia.batch.process;

import com.symetia.batch.BatchException;

import java.util.Observer;

/**
 * <p>Description: 此接口定义了批量模块将发送出来的报文进行预处理及后处理类的接口方法</p>
 * 
 */
public interface MsgHandler {

  /**
   * 批量对生成的文件进行处理
   * @exception BatchException 如果用户需要返回提示信息，可以抛出此异常
   */
  public void handlerMsg() throws BatchException;

  public void addObserver(Observer o);

}
