/*
 * Reads the message descriptor configuration under the batch home directory once. Each
 * "messageList.msg_mapping.rec" entry becomes a RecordDesc holding a task type, a version position
 * and a version length. getInstance builds the object on first use, and the two lookups scan the
 * resulting list in load order, returning the first entry whose task type matches or -1 when none
 * does.
 */
package com.symetia.batch.core;

import com.symetia.batch.BatchContext;
import com.symetia.batch.Constants;
import com.symetia.batch.util.LogWriter;
import com.symetia.foundation.configuration.XMLConfiguration;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * <p>Description: 各报文类型中报文版本的位置和长度</p>
 *
 */
public class MsgMappingObject {
	//ms_存放msgmapping标签集合,每一个节点为一个RecordDesc
	private LinkedList m_maplist = new LinkedList();
	
	//ms_单例模式保留的惟一对象
	private static MsgMappingObject _instance = null;

	/**
	 * <br>描述:
	 * <br>	因为单例才返回本对象的实例
	 * 
	 * @return MsgMappingObject
	 */
	public static MsgMappingObject getInstance() {
		// The object is built, and the configuration read, only on the first call; later calls
		// reuse it.
		if (_instance == null) {
			_instance = new MsgMappingObject();
		}
		return _instance;
	}

	/**
	 * <p>构造函数,</p>
	 */
	private MsgMappingObject() {
		XMLConfiguration config = new XMLConfiguration();
		String homeDir = BatchContext.getInstance().getBaseHome();
		String configurationFile = homeDir + Constants.SYSTEM_MESSAGE_DESCRIPTOR_CONFIG_NAME;
		StringBuffer baseMessage = null;
		int count = 0;
		try {
			//装载配置文件
			config.loadConfiguration(configurationFile);
			//message.xml文件中根节点头
			baseMessage = new StringBuffer("messageList.msg_mapping.rec");
			StringBuffer messageKey = new StringBuffer(baseMessage.toString());
			messageKey.append("[@tasktype]");
			//得到遍历集合所需要的长度
			count = config.getKeyCount(messageKey.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("无法读取message.xml配置文件，无法解析文件");
			LogWriter.getInstance().writeSystemFatalLog("无法读取message.xml配置文件，无法解析文件", ex);
			// On a load or count failure the list stays empty, so every later lookup returns -1.
			return;
		}
		//第一层遍历
		for (int i = 0; i < count; i++) {
			// Each entry is read in its own try block, so a bad entry is logged and skipped while
			// the entries after it still load. It is added only after all three values are read.
			try {
				//message.xml根节点信息
				StringBuffer msgBaseString = new StringBuffer(baseMessage.toString());
				//message.xml根节点键
				msgBaseString.append("(");
				msgBaseString.append(i);
				msgBaseString.append(")");
				//msgBaseString这个格式是"messageList.msg_mapping.rec(确定的下标)"
				//拼装每个标签中tasktype的信息
				StringBuffer strTasktype = new StringBuffer(msgBaseString.toString());
				strTasktype.append("[@tasktype]");
				//拼装message.xml根节点标签中msgverpos的信息
				StringBuffer msgverpos = new StringBuffer(msgBaseString.toString());
				msgverpos.append("[@msgverpos]");
				//拼装message.xml根节点标签中msgverlength的信息
				StringBuffer msgverlength = new StringBuffer(msgBaseString.toString());
				msgverlength.append("[@msgverlength]");
				//得到RecordDesc对象
				RecordDesc rd = new RecordDesc();
				rd.setTasktype(config.getInt(strTasktype.toString()));
				rd.setMsgverlength(config.getInt(msgverlength.toString()));
				rd.setMsgverpos(config.getInt(msgverpos.toString()));
				//根节点中有多少个标签就加入list中多少节点，每一个标签代表一个rd对象
				m_maplist.add(rd);
			} catch (Exception ex) {
				System.out
						.println("读取配置文件message.xml时出错:" + ex.getMessage());
				LogWriter.getInstance().writeSystemFatalLog(
						"读取配置文件message.xml时出错", ex);
			}
		}
	}
	
	
	/**
	 * <br>描述:
	 * <br>	根据报文类型tasktype来得到文件中该标签属性
	 * 
	 * @param tasktype
	 * @return 成功返回得到该类型的版本号所在文件中的位置，没有找到返回-1
	 */
	public int getMsgVersionPosition(int tasktype) {
		Iterator it = m_maplist.iterator();
		//遍历节点
		while (it.hasNext()) {
			RecordDesc rd = (RecordDesc) it.next();
			// When several entries share a task type, the earliest loaded one wins.
			if (rd.getTasktype() == tasktype) {
				return rd.getMsgverpos();
			}
		}
		return -1;
	}
	
	/**
	 * <br>描述:
	 * <br>	根据报文类型来得到文件中该标签属性
	 * 
	 * @param tasktype
	 * @return 成功返回得到该类型的版本号所在文件中的长度，没有找到返回-1
	 */
	public int getMsgVersionLength(int tasktype) {
		// Uses the same first-match scan as getMsgVersionPosition, with -1 meaning no entry has
		// this task type.
		Iterator it = m_maplist.iterator();
		while (it.hasNext()) {
			RecordDesc rd = (RecordDesc) it.next();
			if (rd.getTasktype() == tasktype) {
				return rd.getMsgverlength();
			}
		}
		return -1;
	}
}
