/*
 * Contract for turning a source file into a destination file, either by decompressing or by
 * compressing it.
 */
package com.symetia.batch.process.dezip;

import com.symetia.foundation.exception.CFCCException;

public  interface MsgDezip {
	public void dezipMsg(String sourceFileName,String destFileName) throws CFCCException;
	public void zipMsg(String sourceFileName,String destFileName) throws CFCCException;
	
}
