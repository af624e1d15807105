/*
 * Hands out a new MsgDecryptImpl on every call, never a shared one.
 */
package com.symetia.batch.process.decrypt;

public class MsgDecryptFactory {
	
	public static MsgDecrypt getInstance(){
		return new MsgDecryptImpl();
	}
	
}
