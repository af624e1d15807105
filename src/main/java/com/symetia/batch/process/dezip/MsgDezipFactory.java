/*
 * Returns a fresh MsgDeZipImpl on each call, so no instance is shared.
 */
package com.symetia.batch.process.dezip;

public class MsgDezipFactory {
	public static MsgDezip getInstance(){
		return new MsgDeZipImpl();
	}
}
