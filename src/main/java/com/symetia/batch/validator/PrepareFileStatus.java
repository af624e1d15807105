/*
 * Fixed status instances, each pairing a numeric code with a description, with getStatus mapping a
 * code back to its shared instance by array position.
 */
package com.symetia.batch.validator;

/**
 * Processing states of a prepared file:
 * 0 - waiting
 * 1 - processing
 * 2 - completed
 * 3 - aborted
 * 4 - invalid file name
 * 5 - invalid header
 */
public class PrepareFileStatus {
  /**
   * These constants must stay declared above _values, since static fields initialize in textual
   * order and the array would otherwise hold nulls.
   */
  public static final PrepareFileStatus WAIT = new PrepareFileStatus(0, "等待处理");
  public static final PrepareFileStatus DOING = new PrepareFileStatus(1, "正在处理");
  public static final PrepareFileStatus DONE = new PrepareFileStatus(2, "处理完毕");
  public static final PrepareFileStatus ABORT = new PrepareFileStatus(3, "处理异常");
  public static final PrepareFileStatus INVALID_NAME = new PrepareFileStatus(4, "报文名出错");
  public static final PrepareFileStatus INVALID_HEADER = new PrepareFileStatus(5, "报文头不符合检查规则");

  private final int _code;
  private final String _desc;

  // indexed by status code
  private static final PrepareFileStatus[] _values = { WAIT, DOING, DONE, ABORT, INVALID_NAME, INVALID_HEADER };

  public PrepareFileStatus(int code, String desc) {
    this._code = code;
    this._desc = desc;
  }

  /**
   * The code doubles as the array index, so getStatus(3) returns ABORT; values outside 0 to 5
   * throw ArrayIndexOutOfBoundsException.
   */
  public static PrepareFileStatus getStatus(int index) {
    return _values[index];
  }

  public int getCode() {
    return _code;
  }

  public String getDesc() {
    return _desc;
  }

}
