/*
 * Holds the batch server's global settings in one shared instance that is built on first use from
 * an XML configuration file under the base home directory. getInstance creates the instance, and
 * its private constructor runs loadSystemConfiguration. That method resolves the home directory
 * through BatchContext, loads the file and copies each key into a field. It also passes the record
 * pack capacity, thread pool size and pack queue capacity to LoadingStatus as it reads them.
 * reloadConfiguration runs the same load into the same object, public setters can override any
 * value later, and equality and hashing use only the four numeric handler and capacity fields.
 */
package com.symetia.batch.config;

import com.symetia.batch.BatchContext;
import com.symetia.batch.Constants;
import com.symetia.batch.core.LoadingStatus;
import com.symetia.foundation.configuration.XMLConfiguration;

/**
 * <p>
 * Description: 本类主要负责处理配置文件中的配置信息。
 * </p>
 * <p>
 * 单例模式实现服务器应用中的全局参数。
 * </p>
 *
 */
public class BatchConfig implements Cloneable {

	/**
	 * The configuration file never supplies this value, so it stays 0 until setHandlerCount is
	 * called, yet equals and hashCode both use it.
	 */
	private int handlerCount;

	/**
	 * Like handlerCount, this is set only through its setter and is 0 until then.
	 */
	private int handlerInterval;

	/**
	 * Read from the capacity attribute of the Packqueue element, and also passed to LoadingStatus
	 * as the queue capacity.
	 */
	private int packqueueCcapacity;

	/**
	 * Read from the capacity attribute of the RecPack element, and also passed to LoadingStatus as
	 * the load pack capacity.
	 */
	private int recPackCapacity;

	/**
	 * Read from the threadpoolsize key and passed to LoadingStatus as the handler count, so both
	 * start from the same number.
	 */
	private int threadPoolsize;

	/**
	 * getInstance is synchronized, so two threads making the first call at the same moment cannot
	 * build two instances.
	 */
	private static BatchConfig _instance = null;

	private String prehandler;
	
	private String offhandler;
	
	private String msgLoader;
	
	private String sysname;
	
	private String errorhandler;
	
	private int tasktype;
	
	private int msgtype;
	
	private String syscode;
	
	private boolean debug;
	
	private String threadhandler;
	
	/**
	 * Read from the tasksource attribute of the tasks element.
	 */
	private int tasksource;
	
	private int parseRecord;
	
	private int checkMode;
	
	private String userRight;
	
	private String authUrl;
	
	private String omitAuth;
	
	/**
	 * True when the file was found and loaded, even if some individual keys failed to read; false
	 * only when resolving the home directory or loading the file threw.
	 */
	private boolean bInitialized;

	/**
	 * The first call builds the instance and loads the configuration file.
	 */
	public static synchronized BatchConfig getInstance() {
		// Building the instance runs the file load, so the first caller waits for it; a failed
		// load still returns an instance, which callers can check with isBInitialized.
		if (_instance == null) {
			_instance = new BatchConfig();
		}
		return _instance;
	}

	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private BatchConfig() {

		/**
		 * 读取系统配置文件
		 * 
		 */
		loadSystemConfiguration();

	}

	

	public int getThreadPoolSize() {
		
		return threadPoolsize;
	}

	public void setThreadPoolSize(int size) {
		this.threadPoolsize = size;
	}

	public int getHandlerCount() {
		return handlerCount;
	}

	public void setHandlerCount(int handlerCount) {
		this.handlerCount = handlerCount;
	}

	public int getHandlerInterval() {
		return handlerInterval;
	}

	public void setHandlerInterval(int handlerInterval) {
		this.handlerInterval = handlerInterval;
	}

	public int getPackqueueCcapacity() {
		return packqueueCcapacity;
	}

	public void setPackqueueCcapacity(int packqueueCcapacity) {
		this.packqueueCcapacity = packqueueCcapacity;
	}

	public int getRecPackCapacity() {
		return recPackCapacity;
	}

	public void setRecPackCapacity(int recPackCapacity) {
		this.recPackCapacity = recPackCapacity;
	}

	/**
	 * 本方法主要用来判断两个BatchConfig是否相等
	 * 
	 * @param o
	 *            Object
	 * @return boolean
	 */
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof BatchConfig)) {
			return false;
		}
		BatchConfig config = (BatchConfig) o;
		// Only these four numeric fields are compared, so two instances that differ in handler
		// names or system code still count as equal, which matches hashCode.
		return (config.getHandlerCount() == this.handlerCount
				&& config.getHandlerInterval() == this.handlerInterval
				&& config.getPackqueueCcapacity() == this.packqueueCcapacity
				&& config.getRecPackCapacity() == this.recPackCapacity)

		;
	}

	/**
	 * 根据处理器数量、间隔及容量参数生成hashcode
	 * 
	 * @return int
	 */
	public int hashCode() {
		// Combines the same four fields as equals using the 17/37 scheme; with all four at 0 the
		// steps give 629, 23273, 861101 and finally 31860737.
		int hashCode = 17;
		hashCode = 37 * hashCode + handlerCount;
		hashCode = 37 * hashCode + handlerInterval;
		hashCode = 37 * hashCode + packqueueCcapacity;
		hashCode = 37 * hashCode + recPackCapacity;
		return hashCode;
	}

	/**
	 * 复制一个clone实例
	 * 
	 * @return Object
	 */
	public Object Clone() {
		try {
			// The class implements Cloneable, so super.clone returns a field-by-field copy that
			// shares the same String references; the copy is not the shared instance, and reloads
			// do not change it.
			return super.clone();
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * 从系统配置文件中装载系统配置信息
	 *
	 */
	private void loadSystemConfiguration() {

		try {
			// Falls back to the Home system property only when BatchContext has no base home yet,
			// and stores it there so later callers see the same value.
			String homeDir = BatchContext.getInstance().getBaseHome();
			if (homeDir == null) {
				BatchContext.getInstance().setBaseHome(System.getProperty("Home"));
				homeDir = BatchContext.getInstance().getBaseHome();
			}
			// The home directory and file name are joined with no separator; setBaseHome makes the
			// home end with a path separator. A null home yields a path starting with "null".
			String configurationFile = new StringBuffer().append(homeDir)
					.append(Constants.SYSTEM_CONFIG_FILE_NAME).toString();
			XMLConfiguration config = new XMLConfiguration();
			// If this or any earlier step throws, no key is read and control goes to the outer
			// catch, so every field keeps its current value.
			config.loadConfiguration(configurationFile);
			// Each key is read in its own try, so a missing or malformed entry only prints a
			// message and leaves that field unchanged (its default on the first load, the previous
			// value on a reload), and the remaining keys still load.
			try {
				recPackCapacity = config.getInt("RecPack[@capacity]");
				// Runs only after the read succeeded, so LoadingStatus never receives a value that
				// failed to parse.
				LoadingStatus.getInstance().setLoadPackCapacity(recPackCapacity);
			} catch (Exception ex) {
				System.out.println("【BatchConfig】读取recPackCapacity错误");
			}
			try {
				threadPoolsize = config.getInt("threadpoolsize");
				LoadingStatus.getInstance().setLoadHandlerCnt(threadPoolsize);
			} catch (Exception ex) {
				System.out.println("【BatchConfig】读取threadPoolsize错误");
			}
			try {
				prehandler = config.getString("prehandler");
			} catch (Exception ex) {
				System.out.println("【BatchConfig】读取prehandler错误");
			}
			try {
				offhandler = config.getString("offhandler");
			} catch (Exception ex) {
				System.out.println("【BatchConfig】读取offhandler错误");
			}
			try {
				msgLoader = config.getString("msgloader");
			} catch (Exception ex) {
				System.out.println("【BatchConfig】读取msgLoader错误");
			}
			try {
				sysname = config.getString("sysname");
			} catch (Exception ex) {
				System.out.println("【BatchConfig】读取sysname错误");
			}
			try {
				errorhandler = config.getString("errorhandler");
			} catch (Exception ex) {
				System.out.println("【BatchConfig】读取errorhandler错误");
			}
			try {
				tasktype = config.getInt("tasktype");
			} catch (Exception ex) {
				System.out.println("【BatchConfig】读取tasktype错误");
			}
			try {
				msgtype = config.getInt("msgtype");
			} catch (Exception ex) {
				System.out.println("【BatchConfig】读取msgtype错误");
			}
			try {
				syscode = config.getString("syscode");
			} catch (Exception ex) {
				System.out.println("【BatchConfig】读取syscode错误");
			}
			try {
				debug = config.getBoolean("debug");
			} catch (Exception ex) {
				System.out.println("【BatchConfig】读取debug错误");
			}
			try {
				threadhandler = config.getString("threadhandler");
			} catch (Exception ex) {
				System.out.println("【BatchConfig】读取threadhandler错误");
			}
			try {
				packqueueCcapacity = config.getInt("Packqueue[@capacity]");
				LoadingStatus.getInstance().setLoadQueueCapacity(packqueueCcapacity);
			} catch (Exception ex) {
				System.out.println("【BatchConfig】读取packqueueCcapacity错误");
			}
			try {
				tasksource = config.getInt("tasks[@tasksource]");
			} catch (Exception ex) {
				System.out.println("【BatchConfig】读取tasksource错误");
			}
			try {
				parseRecord = config.getInt("parseRecord");
			} catch (Exception ex) {
				System.out.println("【BatchConfig】读取parseRecord错误");
			}
			try {
				checkMode = config.getInt("checkMode");
			} catch (Exception ex) {
				System.out.println("【BatchConfig】读取checkMode错误");
			}
			try {
				userRight = config.getString("userright");
			} catch (Exception ex) {
				System.out.println("【BatchConfig】读取userright错误");
			}
			try {
				authUrl = config.getString("authUrl");
			} catch (Exception ex) {
				System.out.println("【BatchConfig】读取authUrl错误");
			}
			try {
				omitAuth = config.getString("omitauth");
			} catch (Exception ex) {
				System.out.println("【BatchConfig】读取omitauth错误");
			}
		} catch (Exception ex) {
			System.out.println("【BatchConfig】配置文件装载出错！");
			ex.printStackTrace();
			// Marks the load as failed; all fields keep what they held before.
			bInitialized = false;
			return;
		}

		// Set even when some individual keys failed above.
		bInitialized = true;
	}

	public String getPrehandler() {
		return prehandler;
	}

	public void setPrehandler(String prehandler) {
		this.prehandler = prehandler;
	}

	public String getOffhandler() {
		return offhandler;
	}

	public void setOffhandler(String offhandler) {
		this.offhandler = offhandler;
	}

	public String getMsgLoader() {
		return msgLoader;
	}

	public void setMsgLoader(String msgLoader) {
		this.msgLoader = msgLoader;
	}

	public String getSysname() {
		return sysname;
	}

	public void setSysname(String sysname) {
		this.sysname = sysname;
	}

	public String getErrorhandler() {
		return errorhandler;
	}

	public void setErrorhandler(String errorhandler) {
		this.errorhandler = errorhandler;
	}

	/**
	 * This reloads into the same singleton. Reloads do not overlap, but the getters are not
	 * locked, so readers may see a mix of old and new values while it runs.
	 */
	public synchronized void reloadConfiguration() {
		loadSystemConfiguration();
	}

	public int getTasktype() {
		return tasktype;
	}

	public void setTasktype(int tasktype) {
		this.tasktype = tasktype;
	}

	public int getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(int msgtype) {
		this.msgtype = msgtype;
	}

	public String getSyscode() {
		return syscode;
	}

	public void setSyscode(String syscode) {
		this.syscode = syscode;
	}
	
	

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public String getThreadhandler() {
		return threadhandler;
	}

	public void setThreadhandler(String threadhandler) {
		this.threadhandler = threadhandler;
	}

	public int getTasksource() {
		return tasksource;
	}

	public void setTasksource(int tasksource) {
		this.tasksource = tasksource;
	}

	public int getParseRecord() {
		return parseRecord;
	}

	public void setParseRecord(int parseRecord) {
		this.parseRecord = parseRecord;
	}

	public int getCheckMode() {
		return checkMode;
	}

	public void setCheckMode(int checkMode) {
		this.checkMode = checkMode;
	}

	public String getUserRight() {
		return userRight;
	}

	public void setUserRight(String userRight) {
		this.userRight = userRight;
	}

	public String getAuthUrl() {
		return authUrl;
	}

	public void setAuthUrl(String authUrl) {
		this.authUrl = authUrl;
	}

	public String getOmitAuth() {
		return omitAuth;
	}

	public void setOmitAuth(String omitAuth) {
		this.omitAuth = omitAuth;
	}

	/**
	 * Reports the outcome of the most recent load or reload, not whether every key was present.
	 */
	public boolean isBInitialized() {
		return bInitialized;
	}

	
	

}
