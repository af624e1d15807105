/*
 * Decides which files a Swing file chooser accepts as batch message files. Directories are
 * accepted once the null check passes. Other files must carry the suffix that the configured crypt
 * mode expects. In crypt mode 1 with name checking on, the name before the last dot must also
 * follow a fixed 27-character layout. Each failed name check stores a reason in errmsg, which
 * callers can read through getErrmsg after accept returns false.
 */
package com.symetia.batch.ui;

import com.symetia.batch.validator.PrepareConfig;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * <p>Title: 征信系统异步批处理</p>
 * <p>Description: 文件过滤器</p>
 *
 */
public class CheckFileFilter extends FileFilter
{
  String errmsg="报文名出错";
    public String getErrmsg()
    {
      return errmsg;
    }

    public void setErrmsg(String errmsg)
    {
      this.errmsg = errmsg;
    }

  /**
   *
   * @param pathname File
   * @return boolean
   */
  public boolean accept(File pathname)
  {
    if (pathname == null)
    {
      return false;
    }

    if (pathname.isDirectory())
    {
      return true;
    }
    // With no dot, lastIndexOf returns -1, so suffix becomes the whole name: "report" yields
    // suffix "report" and fails either suffix test.
    String suffix = pathname.getName().substring(pathname.getName().lastIndexOf(
        ".") + 1);
    String prefix="";
    if(pathname.getName().lastIndexOf(".")==-1)
    {
    	prefix = pathname.getName().trim();
    }
    else
    {
    	prefix = pathname.getName().substring(0,
          pathname.getName().lastIndexOf("."));
    }
    PrepareConfig config=PrepareConfig.getInstance();
    int cryptMode = config.getCryptMode();
    // Crypt modes other than 1 and 2 skip the suffix test entirely, and only mode 1 reaches the
    // name-layout checks.
    if (cryptMode == 1)
    {
      if (!suffix.equalsIgnoreCase("txt"))
      {
        return false;
      }
    }
    else if (cryptMode == 2)
    {
      if (!suffix.equalsIgnoreCase("enc"))
      {
        return false;
      }
    }
    boolean isCheckFileName = config.isCheckFileName();
    //检查文件名格式
    if (isCheckFileName && cryptMode == 1)
    {
      if (prefix.length() != 27)
      {
        setErrmsg("报文文件名长度必须为27位");
        return false;
      }
      int year = 0;
      int month = 0;
      try
      {
        // Indexes 14–17 hold the year and 18–19 the month: "202403" starting at index 14 gives
        // year 2024 and month 3.
        year = Integer.parseInt(prefix.substring(14, 18));
        month = Integer.parseInt(prefix.substring(18, 20));
      }
      catch (NumberFormatException ex)
      {
        setErrmsg("报文文件名第15～20位必须为有效年月，且年份大于1990，格式为YYYYMM");
        return false;
      }
      if (year <= 1990 || month < 1 || month > 12)
      {
        setErrmsg("报文文件名第15～20位必须为有效年月，且年份大于1990，格式为YYYYMM");
        return false;
      }
      byte[] checks;
      // Indexes 20–22 are the 21st to 23rd characters; index 23 is tested separately below.
      for (int i = 20; i < 23; i++) //21-23位只能为数字或大写字母
      {
        checks = prefix.getBytes();
        byte c = checks[i];
        if ( (c < '0' || c > '9') && (c < 'A' || c > 'Z'))
        {
          setErrmsg("报文文件名第21～23位只能填写0～9的数字和大写英文字母");
          return false;
        }
      }
      for (int i = 24; i < 27; i++) //25-27位只能为数字或大写字母
      {
        checks = prefix.getBytes();
        byte c = checks[i];
        if ( (c < '0' || c > '9') && (c < 'A' || c > 'Z'))
        {
           setErrmsg("报文文件名第25～27位只能填写0～9的数字和大写英文字母");
          return false;
        }
      }


      // Index 23, the 24th character, must be exactly "1".
      if (!prefix.substring(23, 24).equals("1"))
      {
        setErrmsg("报文文件名第24位只能填写1");
        return false;
      }
    }

    return true;
  }

  /**
   *
   * @return String
   */
  public String getDescription()
  {
    return "credit information filter";
  }
}
