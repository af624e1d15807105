/*
 * Wraps the raw bytes of one record and the Segments parsed from it. The segments are kept in two
 * views: an insertion-ordered list and a map from segment identifier to the segments with that
 * identifier. addSegment keeps both views in step. getSegment reads by position, while getSegments
 * and getFirstSegment read by identifier. Start and end positions and the header segment are set
 * separately through their setters.
 */
package com.symetia.batch.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Description: 报文记录</p>
 *
 */
public class Record {
	
	//ms_每个record的字节数据
	private byte[] initialBytes;
	//ms_每个record的segment,一个segment的名字为一个key
	private Map<String,List> segments = new HashMap<String, List>();
	//ms_每个record的segment
	private List segmentColl = new ArrayList();

	//ms_开始行数
	private long startPosition;
	//ms_结束行数
	private long endPosition;

	//ms_报文描述结构体
	private MessageDescriptor msgDesc;
	
    //报文头
    private Segment headSegment;


	/**
	 * Requires a non-empty byte array and a descriptor; otherwise it throws
	 * IllegalArgumentException.
	 */
	public Record(MessageDescriptor msgDesc,byte[] initialBytes) {
		if (initialBytes == null || initialBytes.length == 0 || msgDesc == null) {
			throw new IllegalArgumentException("构造record时字节参数或者报文描述参数错误");
		}
		this.initialBytes = initialBytes;
		this.msgDesc=msgDesc;
	}
	
	/**
	 * Records built this way have no descriptor, so getMsgDesc returns null.
	 */
	public Record(byte[] initialBytes) {
		if (initialBytes == null || initialBytes.length == 0) {
			throw new IllegalArgumentException("构造record时字节参数错误");
		}
		this.initialBytes = initialBytes;
	}



	/**
	 * 往记录中加入段
	 * @param segment
	 */
	public void addSegment(Segment segment) {
		if (segment == null) {
			throw new IllegalArgumentException("往记录中加入段时段为Null");
		}
		// The same segment object is stored in both the ordered list and its identifier's list.
		segmentColl.add(segment);
		String type = segment.getIdentifier();
		List list = segments.get(type);
		// The first segment with a given identifier creates that identifier's list. For example,
		// adding A1, B1, A2 gives the map A→[A1, A2], B→[B1] and the ordered list [A1, B1, A2].
		if (list == null) {
			ArrayList newlist = new ArrayList();
			newlist.add(segment);
			segments.put(type, newlist);
		} else {
			list.add(segment);
		}
	}

	/**
	 * 得到记录中的段
	 * @param type
	 * @return
	 */
	public List getSegments(String type) {
		// Returns null, not an empty list, for an identifier that was never added.
		return this.segments.get(type);
	}

	/**
	 * @return Returns the segmentColl.
	 */
	public List getAllSegment() {
		return segmentColl;
	}
	/**
	 * @return Returns the initialBytes.
	 */
	public byte[] getInitialBytes() {
		return initialBytes;
	}
	
	public long getStartPosition() {
		return startPosition;
	}
	public void setStartPosition(long startPosition) {
		this.startPosition = startPosition;
	}
	public long getEndPosition() {
		return endPosition;
	}
	public void setEndPosition(long endPosition) {
		this.endPosition = endPosition;
	}

	/**
	 * @return  msgDesc.
	 */
	public MessageDescriptor getMsgDesc() {
		return msgDesc;
	}
	
	/**
	 * <p>返回第i个segment
	 * @param i 位置从0开始
	 * @return Segment
	 */
	public Segment getSegment(int i) {
		// Only indices at or past the end return null; a negative index makes the list throw
		// IndexOutOfBoundsException.
		if (i >= this.segmentColl.size()) {
			return null;
		}
		return (Segment) segmentColl.get(i);
	}

	/**
	 * 返回指定名称的第一个Segment,没有则返回null
	 * @param segmentName
	 * @return
	 */
	public Segment getFirstSegment(String segmentName ){
		Segment seg = null;
		List segmentList = this.segments.get(segmentName);
		// Returns the earliest added segment with this identifier.
		if( segmentList != null && segmentList.size()>0 ){
			seg = (Segment) segmentList.get(0);
		}
		return seg;
	}

	public Segment getHeadSegment() {
		return headSegment;
	}

	public void setHeadSegment(Segment headSegment) {
		this.headSegment = headSegment;
	}
}
