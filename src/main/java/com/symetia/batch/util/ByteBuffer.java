/*
 * Collects bytes one at a time into a list of 1024-byte chunks, up to 9999 bytes, and copies out
 * the bytes from any position to the end. add fills the current chunk and starts a new one when it
 * is full. getBytes walks the chunks, starting from the one that holds the start position.
 */
package com.symetia.batch.util;

import java.util.ArrayList;

/**
 * 用于查找分隔符的byte缓存
 *
 */
public class ByteBuffer {
	
	private static int BUFFER_SIZE = 1024;
	private ArrayList list = new ArrayList();
	/**
	 * This is always the last chunk in the list; location counts the bytes used in it and size
	 * counts every byte added.
	 */
	byte[] array = new byte[BUFFER_SIZE];
	private int location = 0;
	private int size = 0;
	private static int MAX = 9999;
	

	/**
	 * constructor
	 */
	public ByteBuffer() {
		
		list.add(array);
	}
	
	public void add(byte in){
		// The check comes before the store, so the 9999th byte is accepted and the next one
		// throws.
		if(size >= MAX)
			throw new RuntimeException("超过了"+MAX+"个字节还没有找到分隔符");
		if(location<array.length)
			array[location++] = in;
		else {
			array = new byte[BUFFER_SIZE];
			location = 0;
			array[location++] = in;
			list.add(array);
		}
		size++;
	}
	/**
	 * 得到缓存中指定位置以后的所有字节数组
	 * @param startPos 开始位置，从0开始
	 * @return byte[]
	 */
	public byte[] getBytes(int startPos){
		int cnt = 0;//一个集合内拷贝的byte个数
		int copied = 0;//已经拷贝的byte个数
		int copylength = startPos;
		// A startPos greater than size makes this negative, and creating the array then throws.
		int rtnLength = size-startPos;
		byte[] rtnBytes = new byte[rtnLength];//用于返回的byte数组
		// The copy starts in the chunk that holds startPos, at startPos's offset in that chunk.
		int first = startPos / BUFFER_SIZE;
		startPos = startPos % BUFFER_SIZE;
		
		// With size 2500 and startPos 500, 524 bytes come from chunk 0, 1024 from chunk 1 and the
		// last 452 from chunk 2, giving 2000 in all.
		for(int j=first;j<list.size();j++){
			byte[] bb = (byte[])list.get(j);
			if(j == first){
				if(rtnLength <= bb.length-startPos){
					System.arraycopy(bb,startPos, rtnBytes,0,rtnLength);
					break;
				}
				else {
					System.arraycopy(bb,startPos,rtnBytes,0, bb.length-startPos);
					copied +=(bb.length-startPos);
				}
			}
			else {
				if((rtnLength-copied) > BUFFER_SIZE){
					cnt = BUFFER_SIZE;
					System.arraycopy(bb,0, rtnBytes,copied,cnt);
					copied += cnt;
				}
				else {
					System.arraycopy(bb,0, rtnBytes,copied,(rtnLength-copied));
				}		
			}

		}
		return rtnBytes;
	}
}
