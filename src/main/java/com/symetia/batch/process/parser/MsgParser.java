package com.symetia.batch.process.parser;

import com.symetia.batch.core.Record;
import com.symetia.batch.core.Segment;

/**
 * Turns raw record and header bytes into Record and Segment objects.
 */
public interface MsgParser {
  	
	/**
	 * 解析一条记录数据
	 * 
	   @param srcData
	 *            byte[]
	 * @return Record
	 * 
	 * @exception ParsingException
	 */
	public abstract  Record parseRec(byte[] srcData) throws ParsingException;
	
	public Segment parseHeader( byte[] srcData) throws ParsingException;
}
