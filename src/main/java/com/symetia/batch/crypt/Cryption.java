package com.symetia.batch.crypt;

import com.symetia.foundation.exception.CFCCException;

/**
 * 报文文件的加密和解密.
 * keyType 为 Constants.ENCRYPT_WITH_PUBLIC_KEY(1, 使用证书中的公钥)
 * 或 Constants.ENCRYPT_WITH_PRIVATE_KEY(2, 使用密钥库中的私钥).
 * 用公钥加密的文件须用私钥解密, 用私钥加密的文件须用公钥解密.
 */
public interface Cryption {

    /**
     * 对报文文件加密
     *
     * @param sourceFileName 源文件名
     * @param destFileName   目标文件名
     * @param keyType        密钥类型
     * @exception CFCCException
     */
    public void encryptMsg(String sourceFileName, String destFileName, int keyType)
            throws CFCCException;

    /**
     * 对报文文件解密
     *
     * @param sourceFileName 源文件名
     * @param destFileName   目标文件名
     * @param keyType        密钥类型
     * @exception CFCCException
     */
    public void decryptMsg(String sourceFileName, String destFileName, int keyType)
            throws CFCCException;
}
