package com.symetia.batch.core;

/**
 * Holds the file paths, finance code and numeric id for one message file. Every field starts null
 * or zero, so callers must set each one before reading it.
 */
public class BatchTask{
    
    public String getFinanceCode() {
    	return this.financeCode;
    }
    
    public void setFinanceCode(String financeCode) {
    	this.financeCode=financeCode;
    }
        
    /**
     * Stays null until setMsgPath is called, and getMsgPath returns null until then.
     */
    private String msgPath=null;
    
    /**
     * Package-private, not private, so code in this package can set it directly without going
     * through setMsgID.
     */
    long msgID;
    
    private String badRecFilePath;
    
    private String deCompressFilePath;
    
    private String deCryptFilePath;
    
    private String financeCode;
        
    public String getMsgPath(){
        return msgPath;
    }
    
    public long getMsgID(){
        return msgID;
    }
    /**
     * @return Returns the badRecFilePath.
     */
    public String getBadRecFilePath() {
        return badRecFilePath;
    }
    /**
     * @param badRecFilePath The badRecFilePath to set.
     */
    public void setBadRecFilePath(String badRecFilePath) {
        this.badRecFilePath = badRecFilePath;
    }
    /**
     * @param msgID The msgID to set.
     */
    public void setMsgID(long msgID) {
        this.msgID = msgID;
    }
    /**
     * @param msgPath The msgPath to set.
     */
    public void setMsgPath(String msgPath) {
        this.msgPath = msgPath;
    }
    /**
     * @return Returns the deCompressFilePath.
     */
    public String getDeCompressFilePath() {
        return deCompressFilePath;
    }
    /**
     * @param deCompressFilePath The deCompressFilePath to set.
     */
    public void setDeCompressFilePath(String deCompressFilePath) {
        this.deCompressFilePath = deCompressFilePath;
    }
    /**
     * @return Returns the deCryptFilePath.
     */
    public String getDeCryptFilePath() {
        return deCryptFilePath;
    }
    /**
     * @param deCryptFilePath The deCryptFilePath to set.
     */
    public void setDeCryptFilePath(String deCryptFilePath) {
        this.deCryptFilePath = deCryptFilePath;
    }
}
