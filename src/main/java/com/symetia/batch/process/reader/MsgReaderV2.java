/*
 * Reads a message file made of a header followed by records. The header ends at a blank line,
 * "\n\n" or "\r\n\r\n", and each record ends at "\n" or "\r\n". m_BrokenPoint holds the byte
 * offset of the next unread byte. getHeaderBytes closes its stream when it finishes, so
 * getNextRecord reopens the file and skips forward to that offset. Callers set the path,
 * optionally read the header, then call getNextRecord until it returns null.
 */
package com.symetia.batch.process.reader;

import com.symetia.batch.Constants;
import com.symetia.batch.core.MessageDescriptor;
import com.symetia.batch.util.ByteBuffer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

public class MsgReaderV2 implements MsgReader {

	private String fileName="";
	/**
	 * Replaced by the descriptor's header length when one is set.
	 */
	private int headLength = 9; //头长度
	/**
	 * hasRecord compares this offset with the file length to decide whether more data is left.
	 */
	private long m_BrokenPoint = 0; //读取断点
	private long recordStartPosition = 0; //当前正在读取的记录开始位置
	private static final String CHARSET="GB18030"; //文本格式
	//文件长度
	private long m_FileLength = 0;
	private FileInputStream m_FileInputStrteam=null;
	private BufferedInputStream m_BufferedInputStream=null;
	private LinkedList m_recordDonePoint;
	private byte[] record;
	
	MessageDescriptor msgDescriptor=null;
	/**
	 * 分隔符号
	 */
	private String lineSeparator="\r\n";
	
	private boolean hasReadHead=false;
	
	/**
	 * 函数功能 设置文件路径 @param msgPath 返回值类型void 
	 */
	public void setMsgPath(String msgPath) throws ReadingException{
		fileName=msgPath;
		File file=null;
		try{
			file = new File(fileName);
		}catch(Exception ex){
			throw new ReadingException(Constants.ERROR_CODE_SOURCE_FILE_NOT_EXIST_ERROR,"\u6307\u5b9a\u6587\u4ef6\u4e0d\u5b58\u5728");
		}
		// File.length returns 0 for a path that does not exist, so hasRecord then reports no
		// records.
		m_FileLength=file.length();
		//重置文件输入流，新文件从报文头开始读取
		closeFile();
		m_BufferedInputStream=null;
		m_FileInputStrteam=null;
		hasReadHead=false;
		// A provisional start for records, used until getHeaderBytes measures the real header end.
		m_BrokenPoint=headLength;
	}

	/**
	 * @param msgDescriptor
	 */
	public MsgReaderV2(MessageDescriptor msgDescriptor) {
		super();
		this.setMsgDescriptor(msgDescriptor);
	}

	/**
	 * 函数功能 设置文件断点 @param brokenPointList 返回值类型void
	 */
	public void setMsgBrokenPoints(LinkedList brokenPointList) {
		m_recordDonePoint = brokenPointList;
	}

	/**
	 * 函数功能 获取报文的文件头部分 @return byte[] 返回值类型byte[]
	 */
	public byte[] getHeaderBytes() throws ReadingException{
		try {
			if(msgDescriptor==null) throw new ReadingException(Constants.ERROR_CODE_NO_MESSAGE_VERSION_INFO_ERROR,"\u6ca1\u6709\u62a5\u6587\u7248\u672c\u63cf\u8ff0\u4fe1\u606f");
			ByteBuffer headBuffer = new ByteBuffer();
			File msgFile=new File(fileName);
			m_FileLength = msgFile.length();
			if(m_BufferedInputStream==null){
				m_FileInputStrteam = new FileInputStream(msgFile);
				m_BufferedInputStream = new BufferedInputStream(
						m_FileInputStrteam);
			}
			byte b[] = new byte[1];
			// Counting starts again at the start of the file, and the offset ends just past the
			// separator; for example, header "ABC" followed by "\r\n\r\n" leaves it at 7.
			m_BrokenPoint=0;
			while (m_BufferedInputStream.read(b) != -1) {
				if (b[0] == '\n') {
					//检查一下下一个是否是'\n'
					int bb = m_BufferedInputStream.read();
					if (bb == '\n') {
						lineSeparator="\n";
						m_BrokenPoint=m_BrokenPoint+2;//跳过\n\n分隔符
						hasReadHead=true;
						return headBuffer.getBytes(0);
					} else
					{
						throw new ReadingException(Constants.ERROR_CODE_INIT_READER_ERROR,"\u6587\u4ef6\u5206\u9694\u7b26\u4e0d\u5bf9");
					}
				} else if (b[0] == '\r') {
					byte bb[] = new byte[3];
					//检查一下次三位是不是'\n\r\n'
					m_BufferedInputStream.read(bb);
					if(new String(bb).equals("\n\r\n")) {
						lineSeparator="\r\n";
						m_BrokenPoint=m_BrokenPoint+4;//跳过\r\n\r\n分隔符
						hasReadHead=true;
						return headBuffer.getBytes(0);
					} else
					{
						throw new ReadingException(Constants.ERROR_CODE_INIT_READER_ERROR,"\u6587\u4ef6\u5206\u9694\u7b26\u4e0d\u5bf9");
					}					
				}
				
				
				headBuffer.add(b[0]);
				m_BrokenPoint++;
			}
			//如果都没有找到分割符的话，则抛出异常
			throw new ReadingException(Constants.ERROR_CODE_INIT_READER_ERROR,"\u627e\u4e0d\u5230\u5206\u9694\u7b26");
		} catch (FileNotFoundException ex) {
			throw new ReadingException(Constants.ERROR_CODE_SOURCE_FILE_NOT_EXIST_ERROR,"\u6307\u5b9a\u6587\u4ef6\u4e0d\u5b58\u5728");
		} catch (IOException ex2) {
			throw new ReadingException(Constants.ERROR_CODE_FILE_IO_ERROR,"\u6587\u4ef6IO\u9519\u8bef");
		}finally{
			// Runs on success as well, so the stream is always closed here and getNextRecord must
			// reopen the file.
			closeFile();
		}
		
		
	}

	/**
	 * 函数功能 是否有数据记录 @return 返回值类型boolean
	 */
	public boolean hasRecord() {
		//判断是否到达了文件尾
		if (m_FileLength > m_BrokenPoint)
			return true;
		else
			return false;
	}

	public byte[] getNextRecord(boolean skipDealedRecord) throws ReadingException{
		if(msgDescriptor==null) throw new ReadingException(Constants.ERROR_CODE_NO_MESSAGE_VERSION_INFO_ERROR,"\u6ca1\u6709\u62a5\u6587\u7248\u672c\u63cf\u8ff0\u4fe1\u606f");
		try {
			if(m_BufferedInputStream==null){
				// Reading the header first puts m_BrokenPoint at the first record instead of at
				// the provisional header length.
				if(!hasReadHead) {//没有读取过HEAD就尝试去读取一下
					//读取报文头后流已关闭，下面重新打开后跳到报文头之后
					this.getHeaderBytes();
				}
				m_FileInputStrteam = new FileInputStream(fileName);
				m_BufferedInputStream = new BufferedInputStream(m_FileInputStrteam);
				//采用跳过的方案
				long n = m_BrokenPoint;
	        	while(n>0){//不断跳过、直至跳过已读取的位置
	        		// skip may skip fewer bytes than asked, so this repeats with what is left
	        		// until the saved position is reached.
	        		long skiped = m_BufferedInputStream.skip(n);
	        		n=n-skiped;
	        	}
			}
			
		} catch (FileNotFoundException ex) {
			throw new ReadingException(Constants.ERROR_CODE_SOURCE_FILE_NOT_EXIST_ERROR,"\u6307\u5b9a\u6587\u4ef6\u4e0d\u5b58\u5728");
		} catch (IOException ex2) {
			closeFile();
			throw new ReadingException(Constants.ERROR_CODE_FILE_IO_ERROR,"\u6587\u4ef6IO\u9519\u8bef");
		}
		
		//首先判断是否存在新数据，如果没有，则直接返回空
		if(this.hasRecord()){
			
			//如果存在新数据，读取一个Record
			return this.readRecord();
		}else
		{
			//关闭流
			closeFile();
			return null;
		}
		
		
	}
	
	/**
	 * 读取一个字节数组，即一条记录
	 * @return
	 * @throws ReadingException
	 */
	private byte[] readRecord() throws ReadingException{
		try {
			//更新记录开始位置
			this.recordStartPosition=this.m_BrokenPoint;
			ByteBuffer recordBuffer = new ByteBuffer();
			byte[] b = new byte[1];
			
			//开始读取Record的过程
			while (m_BufferedInputStream.read(b) != -1) {
				if (b[0] == '\n') {
					//是结束符
					m_BrokenPoint=m_BrokenPoint+1;
					// The terminator is counted in the offset but left out of the returned bytes.
					return recordBuffer.getBytes(0);
	
				} else if (b[0] == '\r'&&(m_BrokenPoint<this.m_FileLength)) {
					//先读一个字节
					byte[] bb =  new byte[1];
					m_BufferedInputStream.read(bb);
					if(bb[0]=='\n'){
						//\r\n结束符
						m_BrokenPoint=m_BrokenPoint+2;
						return recordBuffer.getBytes(0);
					}else{
						//如果向后看了一位，但不是\n，则表示当前\r只不过是数据中包含的回车符
						//但真的结束符还在后面，把两个字节都存到Buffer里面
						recordBuffer.add(b[0]);
						// Both bytes are kept, so "A\r\r\n" yields "A\r\r", because the final "\n"
						// ends the record on the next pass.
						recordBuffer.add(bb[0]);
						m_BrokenPoint=m_BrokenPoint+2;
					}
				}else{
					//不是结束符，先把数据存起来，然后继续循环
					recordBuffer.add(b[0]);
					m_BrokenPoint++;
				}
			}
			
			//执行到这里就表示文件尾了
			return recordBuffer.getBytes(0);
		} catch (IOException ex2) {
			closeFile();
			throw new ReadingException(Constants.ERROR_CODE_FILE_IO_ERROR,"\u6587\u4ef6IO\u9519\u8bef");
		}
		
	}

	/**
	 * 关闭文件
	 */
	private void closeFile(){
		if(m_BufferedInputStream!=null){
			try {
				m_BufferedInputStream.close();
				// Clearing the field makes getNextRecord reopen and re-skip on its next call.
				m_BufferedInputStream=null;
			} catch (IOException e) {
			}
		}
		if(m_FileInputStrteam!=null){
			try {
				m_FileInputStrteam.close();
				m_FileInputStrteam=null;
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * 函数功能 获取header的长度 @return 返回值类型int
	 */
	public int getHeaderByteLength() {
		return headLength;
	}

	/**
	 * 函数功能 设置Header的长度 返回值类型void
	 */
	public void setHeaderByteLength(int forHeaderByteLength) {
		this.headLength = forHeaderByteLength;

	}

	/**
	 * 函数功能 获取当前的读取位置 @return 返回值类型long
	 */
	public long getCurrentReadPositon() {
		return m_BrokenPoint;
	}

	/**
	 * @return the msgDescriptor
	 */
	public MessageDescriptor getMsgDescriptor() {
		return msgDescriptor;
	}

	/**
	 * @param msgDescriptor the msgDescriptor to set
	 */
	public void setMsgDescriptor(MessageDescriptor msgDescriptor) {
		this.msgDescriptor = msgDescriptor;
		//将HEAD起始位置设为HEAD的长度
		if(msgDescriptor!=null){
			this.headLength =msgDescriptor.getHeaderLength();
			// Setting a descriptor resets the read offset to its header length, as if the file
			// were being read from the start again.
			m_BrokenPoint=this.headLength;
		}
	}

	public long getRecordStartPosition() {
		return this.recordStartPosition;
	}
	
	private byte[] getBytesFormArray(ArrayList headBuffer,int startPos){
		int length=headBuffer.size()-startPos;
		byte[] headBytes=new byte[length];
		int j=0;
		for (int i=startPos;i<headBuffer.size();i++){
			Byte headByte=(Byte)headBuffer.get(i);
			headBytes[j++]=headByte.byteValue();
		}
		return headBytes;
	}
}
