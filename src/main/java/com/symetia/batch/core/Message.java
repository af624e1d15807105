/*
 * Holds one message file's version, path, header segment and ID, along with an optional bad-record
 * path and an optional first-message ID. The constructor sets the first four values. The
 * bad-record path and first-message ID are set afterwards, and until then they stay null and zero.
 */
package com.symetia.batch.core;

public class Message {
	private String version;
	private String filePath;
	private Segment headSegment;
	private long msgID;
	private String badRecFilePath;
	private long firstMsgId;

	public Message(String version, String filePath, Segment headSegment, long msgID) {
		this.version = version;
		this.filePath = filePath;
		this.headSegment = headSegment;
		this.msgID = msgID;
	}
	/**
	 * @param version
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	/**
	 * @return @see filePath
	 */
	public String getFilePath() {
		return filePath;
	}
	/**
	 * @return @see version
	 */
	public String getVersion() {
		return version;
	}
	
	/**
	 * @return @see msgID
	 */
	public long getMsgID() {
		return msgID;
	}
	
	/**
	 * @return @see badRecFilePath
	 */
	public String getBadRecFilePath() {
		return badRecFilePath;
	}
	/**
	 * @param badRecFilePath See badRecFilePath.
	 */
	public void setBadRecFilePath(String badRecFilePath) {
		this.badRecFilePath = badRecFilePath;
	}
	/**
	 * The output starts with a leading ", " separator. The header segment goes on its own line and
	 * is rendered by the segment's own toString, or as "null" when no header is set.
	 */
	public String toString(){
		StringBuffer buf=new StringBuffer(1024);
		buf.append(", version = ").append(this.version);
		buf.append(", filePath=").append(this.filePath);
		buf.append(", msgID = ").append(this.msgID);
		buf.append("\n");
		buf.append(", msgHeader=").append(this.headSegment);
		return buf.toString();		
	}
	/**
	 * @return Returns the headSegment.
	 */
	public Segment getHeadSegment() {
		return headSegment;
	}
	
	/**
	 * @param headSegment The headSegment to set.
	 */
	public void setHeadSegment(Segment headSegment) {
		this.headSegment = headSegment;
	}
	/**
	 * 未设置firstMsgId(<=0)时返回msgID
	 */
	public long getFirstMsgId() {
		// A zero value (the constructor's default) or a negative one falls back to msgID. For
		// example, msgID 42 with firstMsgId 0 returns 42, while with firstMsgId 7 it returns 7.
		if(firstMsgId <= 0) return this.msgID;
		return firstMsgId;
	}
	public void setFirstMsgId(long firstMsgId) {
		this.firstMsgId = firstMsgId;
	}
}
