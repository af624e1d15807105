/*
 * Reports compression or decompression failures as a BatchException, passing the error code,
 * message and optional cause to its constructors.
 */
package com.symetia.batch.compress;

import com.symetia.batch.BatchException;

public class CompressException extends BatchException {

    public CompressException(int errorCode, String errMsg)
    {
        super(errorCode,errMsg);
    }
    public CompressException(int errorCode, String msg, Exception ex)
    {
        super(errorCode,msg,ex);
    }

}
