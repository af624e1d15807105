/*
 * Error handler that reports each CFCCException by printing a fixed notice to standard output and
 * logging the exception at error level through the log4j Category obtained from LogConfiger.
 */
package com.symetia.batch.validator;

import com.symetia.batch.process.ErrorHandler;
import com.symetia.batch.util.LogConfiger;
import com.symetia.foundation.exception.CFCCException;

import org.apache.log4j.Category;

public class MsgErrorHandler implements ErrorHandler {
    
    Category _log=LogConfiger.getLoger();
    
    CFCCException ex=null;

    public MsgErrorHandler() {
    }
    
    /*
     * @see com.symetia.batch.process.ErrorHandler#handError(com.symetia.foundation.exception.CFCCException)
     */
    public void handError(CFCCException e) {      
        System.out.println("error found");
        _log.error(e);
    }
    
}
