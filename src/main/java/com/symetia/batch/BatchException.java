/*
 * Carries an integer error code and message, with an optional causing exception, straight to the
 * CFCCException constructors.
 */
package com.symetia.batch;

import com.symetia.foundation.exception.CFCCException;

public class BatchException extends CFCCException {
    public BatchException(int errorCode,String msg)
    {
        super(errorCode,msg);
    }
    public BatchException(int errorCode,String msg,Exception ex)
    {
        super(errorCode,msg,ex);
    }

}
