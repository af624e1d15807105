package com.symetia.batch.core;

/**
 * Process-wide progress and configuration state for a single load. Because there is one instance,
 * two loads running at once would overwrite each other's values.
 */
public class LoadingStatus {
    //ms_单例模式保留的惟一对象
    private static LoadingStatus _loadStatus;

    //ms_报文文件：状态，ID,路径，解码后路径,解压后路径
    private String msgStatus = "";
    private long msgID = 0;
    private String msgPath = "";
    private String msgDecryptPath = "";
    private String msgDecompressPath = "";
    private String badrecodPath = "";
    //ms_报文文件 ：记录数，已读入，已导入，导入失败
    private int msgRecordNum = 0;
    private int hadReadRecordNum = 0;
    private int hadLoadRecordNum = 0;
    private int loadFailRecordNum = 0;
    //ms_导入配置 ：导入线程数，队列长度，包大小
    private int loadHandlerCnt = 0;
    private int loadQueueCapacity = 0;
    private int loadPackCapacity = 0;

    private String msgtype;
    private String tasktype;
    private String msgversion;
    private int hadReadPackNum;
    private int hadHandledPackNum;
    
    /**
     * <br>说明:<br>
     *   私有构造方法，是本对象为单实例
     */
    private LoadingStatus() {
    }

    /**
     * <br>描述:
     * <br>	获取对象的惟一实例
     * 
     * @return LoadingStatus
     */
    public static synchronized LoadingStatus getInstance() {
        // The check and the creation happen together under the class lock, so concurrent callers
        // always get the same instance.
        if (_loadStatus == null) {
            _loadStatus = new LoadingStatus();
        }
        return _loadStatus;
    }

    /**
     * <br>描述:
     * <br>	重置对象参数
     * 
     */
    public void reset() {
        // Clears every field back to its start value, including the three type strings, which
        // begin as null but are reset to empty strings here.
        msgStatus = "";
        msgID = 0;
        msgPath = "";
        msgDecryptPath = "";
        msgDecompressPath = "";
        badrecodPath = "";
        msgRecordNum = 0;
        hadReadRecordNum = 0;
        hadLoadRecordNum = 0;
        loadFailRecordNum = 0;
        loadHandlerCnt = 0;
        loadQueueCapacity = 0;
        loadPackCapacity = 0;
        msgtype = "";
        tasktype = "";
        msgversion = "";
        hadReadPackNum = 0;
        hadHandledPackNum = 0;
    }

    /**
     * @param forMsgStatus The msgStatus to set.
     */
    public void setMsgStatus(String forMsgStatus) {
        this.msgStatus = forMsgStatus;
    }

    /**
     * @return Returns the msgStatus.
     */
    public String getMsgStatus() {
        return msgStatus;
    }

    /**
     * @param forMsgID The msgID to set.
     */
    public void setMsgID(long forMsgID) {
        this.msgID = forMsgID;
    }

    /**
     * @return Returns the msgID.
     */
    public long getMsgID() {
        return msgID;
    }

    /**
     * @param forMsgPath The msgPath to set.
     */
    public void setMsgPath(String forMsgPath) {
        this.msgPath = forMsgPath;
    }

    /**
     * @return Returns the msgPath.
     */
    public String getMsgPath() {
        return msgPath;
    }

    /**
     * @param forMsgDecryptPath The msgDecryptPath to set.
     */
    public void setMsgDecryptPath(String forMsgDecryptPath) {
        this.msgDecryptPath = forMsgDecryptPath;
    }

    /**
     * @return Returns the msgDecryptPath.
     */
    public String getMsgDecryptPath() {
        return msgDecryptPath;
    }

    /**
     * @param forMsgDecompressPath The msgDecompressPath to set.
     */
    public void setMsgDecompressPath(String forMsgDecompressPath) {
        this.msgDecompressPath = forMsgDecompressPath;
    }

    /**
     * @return Returns the msgDecompressPath.
     */
    public String getMsgDecompressPath() {
        return msgDecompressPath;
    }

    /**
     * @param forBadRecordPath The badrecodPath to set.
     */
    public void setBadRecordPath(String forBadRecordPath) {
        this.badrecodPath = forBadRecordPath;
    }

    /**
     * @return Returns the badrecodPath.
     */
    public String getBadRecordPath() {
        return badrecodPath;
    }

    /**
     * @param forMsgRecordNum The msgRecordNum to set.
     */
    public void setMsgRecordNum(int forMsgRecordNum) {
        this.msgRecordNum = forMsgRecordNum;
    }

    /**
     * @return Returns the msgRecordNum.
     */
    public int getMsgRecordNum() {
        return msgRecordNum;
    }

    /**
     * <br>描述:
     * <br>	设置已读记录数量
     * 
     * @param forHadReadRecordNum
     */
    public void setHadReadRecordNum(int forHadReadRecordNum) {
        // This is a plain assignment, not an accumulation, so the caller must pass the running
        // total.
        this.hadReadRecordNum = forHadReadRecordNum;
    }

    /**
     * <br>描述:
     * <br>	获取已读记录数量
     * 
     * @return int
     */
    public int getHadReadRecordNum() {
        return hadReadRecordNum;
    }

    /**
     * <br>描述:
     * <br>	获取已读记录百分比
     *
     * @return int 返回百分比数，如20，35
     */
    public int getHadReadRecordPercent() {
        // Gives a truncated whole percentage, for example 35 of 100 records gives 35. When
        // msgRecordNum is 0 the double division yields NaN or Infinity, so the int cast returns 0
        // or Integer.MAX_VALUE, never an exception.
        return (int) ((double) hadReadRecordNum / msgRecordNum * 100.0);
    }

    /**
     * <br>描述:
     * <br>	累加已导入记录
     * 
     * @param offset
     */
    public synchronized void addHadLoadRecordNum(int offset) {
    	// Synchronized because several import threads add to this counter. Reads through the
    	// getter are not synchronized, so a reader may see a slightly older value.
    	this.hadLoadRecordNum = this.hadLoadRecordNum + offset;
    }

    /**
     * <br>描述:
     * <br>	获取已导入记录
     * 
     * @return int
     */
    public int getHadLoadRecordNum() {
        return hadLoadRecordNum;
    }

    /**
     * <br>描述:
     * <br>获取已导入记录百分比
     * 
     * @return int返回百分比数，如20，35
     */
    public int getHadLoadRecordPercent() {
        // Has the same truncation and msgRecordNum-zero behaviour as the read percentage.
        return (int) ((double) hadLoadRecordNum / msgRecordNum * 100.0);
    }

    /**
     * <br>描述:
     * <br>	加上导入失败的记录数
     * 
     * @param offset
     */
    public synchronized void addLoadFailRecordNum(int offset) {
        // Synchronized for the same reason as the loaded-record counter, since import threads add
        // failures concurrently.
        this.loadFailRecordNum = this.loadFailRecordNum + offset;
    }

    /**
     * <br>描述:
     * <br>	获取导入失败的记录数
     * 
     * @return int
     */
    public int getLoadFailRecordNum() {
        return loadFailRecordNum;
    }

    /**
     * <br>描述:
     * <br>	获得导入失败记录的百分比
     * 
     * @return int
     */
    public int getLoadFailRecordPercent() {
        // Has the same truncation and msgRecordNum-zero behaviour as the other percentages.
        return (int) ((double) loadFailRecordNum / msgRecordNum * 100.0);
    }

    /**
     * <br>描述:
     * <br>	设置导入线程数量
     * 
     * @param forLoadHandlerCnt
     */
    public void setLoadHandlerCnt(int forLoadHandlerCnt) {
        this.loadHandlerCnt = forLoadHandlerCnt;
    }

    /**
     * <br>描述:
     * <br>	获取导入线程数
     * 
     * @return int 
     */
    public int getLoadHandlerCnt() {
        return loadHandlerCnt;
    }

    /**
     * <br>描述:
     * <br>	设置导入队列长度
     * 
     * @param forLoadQueueCapacity
     */
    public void setLoadQueueCapacity(int forLoadQueueCapacity) {
        this.loadQueueCapacity = forLoadQueueCapacity;
    }

    /**
     * <br>描述:
     * <br>	获取导入队列长度
     * 
     * @return int
     */
    public int getLoadQueueCapacity() {
        return loadQueueCapacity;
    }

    /**
     * <br>描述:
     * <br>	设置导入包的记录数量
     * 
     * @param forLoadPackCapacity
     */
    public void setLoadPackCapacity(int forLoadPackCapacity) {
        this.loadPackCapacity = forLoadPackCapacity;
    }

    /**
     * <br>描述:
     * <br>	获取导入包的记录数量
     * 
     * @return int 
     */
    public int getLoadPackCapacity() {
        return loadPackCapacity;
    }

	/**
	 * @return Returns the msgtype.
	 */
	public String getMsgtype() {
		return msgtype;
	}
	
	/**
	 * @param msgtype The msgtype to set.
	 */
	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}
	/**
	 * @return Returns the tasktype.
	 */
	public String getTasktype() {
		return tasktype;
	}
	/**
	 * @param tasktype The tasktype to set.
	 */
	public void setTasktype(String tasktype) {
		this.tasktype = tasktype;
	}
	

	public String getMsgversion(){
		return msgversion;
	}
	public void setMsgversion(String msgversion){
		this.msgversion=msgversion;
	}

	/**
	 * @return Returns the hadReadPackNum.
	 */
	public int getHadReadPackNum() {
		return hadReadPackNum;
	}
	/**
	 * @param hadReadPackNum The hadReadPackNum to set.
	 */
	public void setHadReadPackNum(int hadReadPackNum) {
		// Plain unsynchronized assignment, so the caller supplies the running total.
		this.hadReadPackNum = hadReadPackNum;
	}
	/**
	 * @return Returns the hadHandledPackNum.
	 */
	public int getHadHandledPackNum() {
		return hadHandledPackNum;
	}
	/**
	 * @param hadHandledPackNum The hadHandledPackNum to set.
	 */
	public void setHadHandledPackNum(int hadHandledPackNum) {
		this.hadHandledPackNum = hadHandledPackNum;
	}
}
