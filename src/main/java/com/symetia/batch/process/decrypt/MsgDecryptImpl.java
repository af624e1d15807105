/*
 * Implements MsgDecrypt by delegating both directions to a Cryption that CryptionFactory creates
 * once per instance. Decryption and encryption work from a source file to a destination file, and
 * both pass the same ENCRYPT_WITH_PRIVATE_KEY mode constant.
 */
package com.symetia.batch.process.decrypt;

import com.symetia.batch.Constants;
import com.symetia.batch.crypt.Cryption;
import com.symetia.batch.crypt.CryptionFactory;
import com.symetia.foundation.exception.CFCCException;

public class MsgDecryptImpl implements MsgDecrypt {

	Cryption _cryption=null;
	
	public MsgDecryptImpl() {
		_cryption = CryptionFactory.createCryption();
	}

	public void decryptMsg(String sourceFileName,String destFileName) throws CFCCException {
		_cryption.decryptMsg(sourceFileName,destFileName,Constants.ENCRYPT_WITH_PRIVATE_KEY);
	}

	public void cryptMsg(String sourceFileName, String destFileName) throws CFCCException {
		_cryption.encryptMsg(sourceFileName,destFileName,Constants.ENCRYPT_WITH_PRIVATE_KEY);
		
	}

}
