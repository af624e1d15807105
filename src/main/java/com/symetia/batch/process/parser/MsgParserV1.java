/*
 * Splits raw record bytes into Segment objects laid out by a MessageDescriptor. The constructor
 * looks up the optional record-header descriptor once. parseRec copies that header off the front
 * when it exists, then repeatedly reads a one-byte segment ID, finds its descriptor and copies a
 * fixed-length slice, with each step returning the next offset. parseHeader instead checks a whole
 * message header against the length in the head descriptor.
 */
package com.symetia.batch.process.parser;

import com.symetia.batch.Constants;
import com.symetia.batch.core.MessageDescriptor;
import com.symetia.batch.core.Record;
import com.symetia.batch.core.Segment;
import com.symetia.batch.core.SegmentDescriptor;
import com.symetia.batch.util.MessageDecodingUtil;

public class MsgParserV1 implements MsgParser {
	
  MessageDescriptor msgDescriptor;
  SegmentDescriptor recordHeaderDesc = null; 
  
	public MsgParserV1(MessageDescriptor descriptor) {
		msgDescriptor = descriptor;
		// recordHeaderDesc stays null when no record-header segment is described, and parseRec
		// then starts at offset 0.
		if (descriptor != null)
	      recordHeaderDesc = descriptor.getSegmentDesc(Constants.RECORD_HEADER_IDENTIFIER);
	}
	
  public Segment parseHeader( byte[] srcData) throws
      ParsingException {
		// Null or empty input throws NullPointerException, not ParsingException, so a caller that
		// catches only ParsingException will not catch it.
		if(srcData == null || srcData.length == 0){
			throw new NullPointerException("没有数据");
		}
    SegmentDescriptor segmentDesc = msgDescriptor.getHeadDesc();
		
    // 描述长度为-1时不校验报文头长度
    if(srcData.length!=segmentDesc.getSegmentLength()&&segmentDesc.getSegmentLength()!=-1){
			throw new ParsingException(Constants.ERROR_CODE_SEGMENT_LENGTH_PARSER_ERROR,"报文头长度不符合描述信息");
		}
		Segment segment = new Segment(msgDescriptor,segmentDesc.getSegmentType(),srcData); 
		return segment;
  }
  
  public Record parseRec(byte[] srcData) throws
      ParsingException {
		if(srcData == null || srcData.length == 0){
			throw new NullPointerException("没有数据");
		}
		Record record = new Record(srcData);  
		/* 内层处理函数，通过循环处理，解析记录 */
		
		// currentPosition用于记录当前的处理位置，第一次从报文中0位置开始解析
		int curPosition = 0;
  	// Each segment ID is a single byte, decoded at the current position.
  	int segmentIDLength = 1;
		
		if(recordHeaderDesc != null){
			curPosition = parseRecordHeader(srcData,record);
		}
		
		// Worked example: with a 5-byte record header and 10-byte segments, a 25-byte record is
		// read at offsets 5 and 15, reaching 25, where the loop stops.
		while (curPosition < srcData.length-1) {
			curPosition = parseSegment(segmentIDLength,srcData, curPosition,record);
		}
		return record;
  }
  
	private int parseRecordHeader(byte[] srcData,Record record) throws ParsingException{
		byte[] segmentData = new byte[recordHeaderDesc.getSegmentLength()];
		// The returned header length becomes the offset where the first segment starts.
		if(recordHeaderDesc.getSegmentLength() > srcData.length){
			throw new ParsingException(Constants.ERROR_CODE_RECORD_LENGTH_NOT_MUCH_INFO_ERROR,"记录头部长度大于记录长度");
		}
		System.arraycopy(srcData,0,segmentData,0,recordHeaderDesc.getSegmentLength());		
		Segment segment = new Segment(msgDescriptor,
				Constants.RECORD_HEADER_IDENTIFIER,segmentData);
		record.setHeadSegment(segment);
		return recordHeaderDesc.getSegmentLength(); 
	}

	private int parseSegment(int segmentIDLength,byte[] srcData, int curPosition,Record record)
			throws ParsingException {
		SegmentDescriptor segmentDesc = null;
		String segmentID = MessageDecodingUtil.decording(srcData,curPosition,segmentIDLength);
		
		segmentDesc = msgDescriptor.getSegmentDesc(segmentID);
		if (segmentDesc == null) {
			throw new ParsingException(Constants.ERROR_CODE_NO_SUCH_SEGMENT_INFO_ERROR, "发现未知的段信息");
		}

		byte[] segmentData = new byte[segmentDesc.getSegmentLength()];
		// A segment that would run past the end of the record throws instead of yielding a short
		// copy.
		if (curPosition + segmentDesc.getSegmentLength() > srcData.length) {
			throw new ParsingException(Constants.ERROR_CODE_RECORD_LENGTH_NOT_MUCH_INFO_ERROR,"记录长度与段长度总和不一致");
		}

		System.arraycopy(srcData,curPosition,segmentData,0,segmentDesc.getSegmentLength());
		Segment segment = new Segment(msgDescriptor,segmentDesc.getSegmentType(),segmentData); 
		// Each segment is given the whole record's bytes and its start offset within them.
		segment.setInitalBytes(record.getInitialBytes());
		segment.setSegmentStartPos(curPosition);
		record.addSegment(segment);
		curPosition += segmentDesc.getSegmentLength();
		return curPosition;
	}
}
