/*
 * Carries an error code and message for failures while reading message files.
 */
package com.symetia.batch.process.reader;

import com.symetia.batch.BatchException;

public class ReadingException extends BatchException{


	/**
	 * @param errorCode
	 * @param errMsg
	 */
	public ReadingException(int errorCode, String errMsg) {
		super(errorCode, errMsg);
	}

}
