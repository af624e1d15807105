/*
 * A BatchException subtype with a numeric error code and a message, thrown by MsgParserV1 when
 * data does not match its descriptors.
 */
package com.symetia.batch.process.parser;

import com.symetia.batch.BatchException;

public class ParsingException extends BatchException {
	public ParsingException(int errorCode, String errMsg) {
		super(errorCode, errMsg);
	}
}
