package com.symetia.batch.process.decrypt;

import com.symetia.foundation.exception.CFCCException;

/**
 * Encrypts and decrypts message files from a source path into a destination path.
 */
public interface MsgDecrypt {
  	/**
	 * 对报文文件解密
	 * 
	 * 
	 * @param sourceFileName
	 *            源文件名
	 * @param destFileName
	 *            目标文件名
	 * 
	 * @exception CFCCException
	 */
	public void decryptMsg(String sourceFileName,String destFileName) throws CFCCException;
	
	
	/**
	 * 对报文文件加密
	 * 
	 * 
	 * @param sourceFileName
	 *            源文件名
	 * @param destFileName
	 *            目标文件名
	 * 
	 * @exception CFCCException
	 */
	public void cryptMsg(String sourceFileName,String destFileName) throws CFCCException;

}
