/*
 * Loading exception that can carry a textual error code besides the numeric id.
 */
package com.symetia.batch.process;

import com.symetia.foundation.exception.CFCCException;

/**
 * <p>Title: 装载异常类</p>
 * <p>Description: 在报文装入，分析的过程中产生的异常类</p>
 *
 */
public class LoadingException extends CFCCException {

  private String errorCode=null;

  /**
   * 构造函数
   */
  public LoadingException() {
  }


  public LoadingException(String forMsg) {
    super(forMsg);
  }

  public LoadingException(int forErrID, String forMsg) {
    super(forErrID, forMsg);
  }

  public LoadingException(String forErrID, String forMsg) {
    // The code must be numeric because it is parsed as the id; for "0012" the id is 12, while
    // getErrorCode still returns "0012".
    super(Integer.parseInt(forErrID), forMsg);
    errorCode = forErrID;

  }

  /**
   * 获取错误的编码
   * @return String        反馈报文的错误编码
   */
  public String getErrorCode() {
    return errorCode;
  }


}
