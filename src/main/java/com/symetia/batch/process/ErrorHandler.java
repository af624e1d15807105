package com.symetia.batch.process;

import com.symetia.foundation.exception.CFCCException;

/**
 * <p>Title: 错误处理接口</p>
 * <p>Description: 此接口定义了报文装入过程中的错误处理接口</p>
 *
 */
public interface ErrorHandler {
  /**
   * 错误处理方法
   * @param errorData        处理过程中的异常
   */
  public void handError(CFCCException errorData);
}
