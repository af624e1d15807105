/*
 * Implements MsgDezip as thin wrappers over CompressUtil. dezipMsg decompresses the source file
 * into the destination file and zipMsg compresses it, and any CFCCException propagates to the
 * caller.
 */
package com.symetia.batch.process.dezip;

import com.symetia.batch.compress.CompressUtil;
import com.symetia.foundation.exception.CFCCException;

public class MsgDeZipImpl implements MsgDezip {
	public void dezipMsg(String sourceFileName ,String destFileName )
	throws CFCCException{
		CompressUtil.deCompress(sourceFileName,destFileName);
		}
	
	public void zipMsg(String sourceFileName ,String destFileName )
	throws CFCCException{
		CompressUtil.compress(sourceFileName,destFileName);
	}
}
