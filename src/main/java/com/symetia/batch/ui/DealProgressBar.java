package com.symetia.batch.ui;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JProgressBar;

/**
 * <p>Title: 征信系统异步批处理</p>
 * <p>Description: 批处理处理日志文件结果进度条</p>
 *
 */
public class DealProgressBar
      extends JProgressBar implements Observer
{

  /**
   * update
   *
   * @param o Observable
   * @param arg Object
   */
  public synchronized void update(Observable o, Object arg)
  {
    // The observable must send the percentage as a String of digits; any other type or text
    // throws.
    String percent = (String) arg;
    this.setValue(Integer.parseInt(percent));
  }
}
