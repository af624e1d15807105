/*
 * Builds a MsgParserV1 for a task type and message version by looking up the matching
 * MessageDescriptor.
 */
package com.symetia.batch.process.parser;

import com.symetia.batch.BatchException;
import com.symetia.batch.Constants;
import com.symetia.batch.core.MessageDescriptor;

public class MsgParserFactory {
	
  /**
   * 根据任务类型和报文版本号，取得报文解析器
   * @param tasktype
   * @param msgversion
   * @return MsgParser
   * @throws BatchException
   */
	public static MsgParser getInstance(int tasktype,String msgversion) throws BatchException{
		// The key is the type, a dot, then the version; for example, task type 3 with version
		// "1.0" gives the key "3.1.0".
		StringBuffer key=new StringBuffer();
		key.append(String.valueOf(tasktype)).append(".").append(msgversion);
		
		MessageDescriptor message = MessageDescriptor.getInstance(key.toString()); 
		// An unknown key ends in a BatchException with the message-version error code instead of
		// returning a parser.
		if(message==null){  		
			throw new BatchException(Constants.ERROR_CODE_INIT_MESSAGE_VERSION_ERROR,"报文版本号错误"); 			
		}
		MsgParserV1 parser=new MsgParserV1(message);
		return parser;
	}
	
}
