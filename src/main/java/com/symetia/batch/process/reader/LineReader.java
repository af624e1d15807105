/*
 * Counts the lines of a file by reading it byte by byte, counting both "\n" and "\r\n" as line
 * breaks, but not a break that is the file's last byte. For example, both "a\nb\n" and "a\nb" give
 * 2, and an empty file gives 0.
 */
package com.symetia.batch.process.reader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 
 * 行读取，用来统计有多少行
 *
 */
public class LineReader {

	private String fileName="";
	/**
	 * Bytes consumed so far; each call counts from the start of the file again.
	 */
	private long m_BrokenPoint = 0;
	private long m_FileLength = 0;
	private BufferedInputStream reader;
	
	public LineReader(String file){
		this.fileName=file;
	}
	
	public int getLineNumber() throws FileNotFoundException,IOException{
		File input = new File(fileName);
		int lineNumber=1;
		m_BrokenPoint=0;
		m_FileLength=input.length();
		if(m_FileLength==0)
			return 0;
		try{
			reader = new BufferedInputStream(new FileInputStream(input));
			int readed=0;
			if(reader!=null){
				while((readed=reader.read())!=-1){
					m_BrokenPoint++;
					if(readed=='\n'){
						// This test stops a trailing break from adding a line: in "a\nb\n", the
						// final newline is at position 4, which equals the length.
						if(m_BrokenPoint<m_FileLength){
							lineNumber++;
						}
					}else if(readed=='\r'){
						if(m_BrokenPoint<m_FileLength){
							// The byte after a carriage return is consumed here; if it is not a
							// newline, it is not examined as a possible break.
							readed=reader.read();
							m_BrokenPoint++;
							if(readed=='\n'){
								if(m_BrokenPoint<m_FileLength){
									lineNumber++;
								}
							}
						}
					}
				}
			}
		}finally{
			if(reader!=null){
				try{
					reader.close();
					reader=null;
				}catch(Exception e2) {}
			}
		}
		return lineNumber;
	}
}
