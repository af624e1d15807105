/*
 * Holds one named statistic: a code, a message, a count and a type flag. Increments go through the
 * synchronized increaseNumber methods, so concurrent increments on one instance are serialized;
 * the getters and setters are not synchronized.
 */
package com.symetia.batch.validator;

public class CheckStatistic {

  private String statisCode;  
  
  private String statisMsg;  
  
  private int staticNumber; // statistic number 
  
  /**
   * Defaults to 0, the value of STATISTIC_TYPE_ERROR, until setStatisType is called.
   */
  private int statisType =0; // statistic error type 0:error 1:info 
  
  public static int STATISTIC_TYPE_ERROR = 0; 
  public static int STATISTIC_TYPE_INFO = 1;
  
  public CheckStatistic(String code, String msg, int number){
    statisCode = code;
    statisMsg = msg;
    staticNumber = number;
  }
    
  public String getStatisCode() {
    return statisCode;
  }

  public int getStaticNumber() {
    return staticNumber;
  }

  public void setStatisCode(String statisCode) {
    this.statisCode = statisCode;
  }

  public void setStatisMsg(String statisMsg) {
    this.statisMsg = statisMsg;
  }

  public void setStaticNumber(int staticNumber) {
    this.staticNumber = staticNumber;
  }
  
  public synchronized void increaseNumber(){
    this.staticNumber++;
  }
  
  public synchronized void increaseNumber(int number){
    // Zero and negative amounts are ignored, so this never lowers the count.
    if(number>0){
      this.staticNumber += number;  
    }    
  }

  public int getStatisType() {
    return statisType;
  }

  public void setStatisType(int statisType) {
    this.statisType = statisType;
  }
  public String getStatisMsg() {
    return statisMsg;
  }

}
