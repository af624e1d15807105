package com.symetia.batch.core;

/**
 * Holds one msg_mapping entry: the tasktype and the position and length of the version field
 * within the file for that type.
 */
class RecordDesc {
//  ms_交易类型
  private int tasktype;
  
  /**
   * Stays 0 if it is never set. Only the loader sets it, from the msgverpos attribute.
   */
  private int msgverpos;
  
  private int msgverlength;
  
  /**
   * <br>说明:<br>
   *   默认构造方法
   */
  public RecordDesc() {
  }
  
  /**
   * @return Returns the tasktype.
   */
  public int getTasktype() {
    return tasktype;
  }
  
  /**
   * @param tasktype The tasktype to set.
   */
  public void setTasktype(int tasktype) {
    this.tasktype = tasktype;
  }
  
  /**
   * @return  msgverpos
   */
  public int getMsgverpos() {
    return msgverpos;
  }
  
  /**
   * @param forMsgverpos  The msgverpos to set
   */
  public void setMsgverpos(int forMsgverpos) {
    this.msgverpos = forMsgverpos;
  }
  
  /**
   * @return  msgverlength
   */
  public int getMsgverlength() {
    return msgverlength;
  }
  
  /**
   * @param forMsgverlength  The msgverlength to set
   */
  public void setMsgverlength(int forMsgverlength) {
    this.msgverlength = forMsgverlength;
  }
}
