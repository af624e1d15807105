/*
 * Builds the key "tasktype.msgversion", for example 3 and "2.0" giving "3.2.0", and looks up the
 * message descriptor for it. A missing descriptor raises BatchException. A MsgReaderV2 is returned
 * only when the descriptor's reader version is "1.1"; otherwise the result is null.
 */
package com.symetia.batch.process.reader;

import com.symetia.batch.BatchException;
import com.symetia.batch.Constants;
import com.symetia.batch.core.MessageDescriptor;

/**
 *	
 *@功能描述	:报文读取器的工厂方法
 */
public class MsgReaderFactory {

	/**
	 * 创建报文读取器，同时已经设置了setMsgDescriptor
	 * @param tasktype
	 * @param msgversion
	 * @return
	 */
	public static MsgReader getInstance(int tasktype ,String msgversion) throws BatchException{
		//基于作业和版本建立相应的报文描述文件
		String key=new StringBuffer().append(String.valueOf(tasktype)).append(".").append(msgversion).toString();
		MessageDescriptor message=MessageDescriptor.getInstance(key);
		if(message==null){
			throw new BatchException(Constants.ERROR_CODE_INIT_MESSAGE_VERSION_ERROR,"\u62a5\u6587\u7248\u672c\u53f7\u9519\u8bef");
		}
		MsgReader reader=null;
		if(message.getReaderVersion().equals("1.1")){
			reader=new MsgReaderV2(message);
		}
		return reader;
	}
}
