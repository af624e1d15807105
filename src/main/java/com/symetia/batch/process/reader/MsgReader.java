package com.symetia.batch.process.reader;

import com.symetia.batch.core.MessageDescriptor;

import java.util.LinkedList;

/**
 * 
 * @功能描述  :读取报文接口，根据报文类型提供不同实现
 *
 */
public interface MsgReader {

	/**
	 * 函数功能	设置文件路径
	 * @param msgPath
	 * 返回值类型void
	 */
	public void setMsgPath(String msgPath) throws ReadingException;
	
	/**
	 * 函数功能	设置文件断点
	 * @param brokenPointList
	 * 返回值类型void
	 */
	public void setMsgBrokenPoints(LinkedList brokenPointList);
	
	/**
	 * 函数功能	获取报文的文件头部分
	 * @return byte[]
	 * 返回值类型byte[]
	 */
	public byte[] getHeaderBytes() throws ReadingException;
	
	/**
	 * 函数功能	是否有数据记录
	 * @return
	 * 返回值类型boolean
	 */
	public boolean hasRecord();
	
	/**
	 * 函数功能	获取下一条记录
	 * @return byte[]
	 * 返回值类型byte[]
	 */
	public byte[] getNextRecord(boolean skipDealedRecord) throws ReadingException;
	
	/**
	 * 函数功能	获取header的长度
	 * @return
	 * 返回值类型int
	 */
	public int getHeaderByteLength();
	
	/**
	 * 函数功能	设置Header的长度
	 * 返回值类型void
	 */
	public void setHeaderByteLength(int headerByteLength);
	/**
	 * 函数功能	获取当前的读取位置
	 * @return
	 * 返回值类型long
	 */
	public long getCurrentReadPositon();
	
	/**
	 * 设置报文描述对象
	 * @param msgDescriptor
	 */
	public void setMsgDescriptor(MessageDescriptor msgDescriptor);
	
	/**
	 * 获取报文描述对象
	 * @return
	 */
	public MessageDescriptor getMsgDescriptor();
	
	/**
	 * 
	 *@功能描述	:获取当前正在读取的报文记录的,该报文文件中的开始位置
	 * @return
	 */
	public long getRecordStartPosition();
	
}
