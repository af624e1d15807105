/*
 * Backs a JTable of batch files, with one String[] per row. Each row holds file name, size and
 * status. In crypt mode 1 with format checking on, three more columns show total, valid and error
 * counts. Rows are added through addDataRow and edited in place through setValueAt. They are
 * looked up by file name, or collected as pending tasks when their status contains the waiting
 * description. None of the mutating methods call a fire method of AbstractTableModel themselves.
 */
package com.symetia.batch.ui;

import com.symetia.batch.util.LogConfiger;
import com.symetia.batch.validator.PrepareConfig;
import com.symetia.batch.validator.PrepareFileStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * <p>Title: 征信系统异步批处理</p>
 * <p>Description: 报文处理结果</p>
 *
 */
public class FileDataModel
      extends AbstractTableModel
{
  String[] columns =
      new String[]
      {
      "文件名",
      "文件大小",
      "处理状态",
      "记录总数",
      "合格记录数",
			"错误记录数"
  };
  List list = new ArrayList();

  /**
   * getValueAt
   *
   * @param r int
   * @param c int
   * @return Object
   */
  public Object getValueAt(int r, int c)
  {
    // r indexes the list directly, and c indexes the stored array, which may be longer than the
    // visible columns.
    String[] data = (String[]) list.get(r);
    return data[c];

  }

  /**
   * getColumnName
   *
   * @param c int
   * @return String
   */
  public String getColumnName(int c)
  {
    return columns[c];
  }

  /**
   * setValueAt
   *
   * @param newValue Object
   * @param row int
   * @param column int
   */
  public void setValueAt(Object newValue, int row, int column)
  {
    // Walks every row to reach the row-th and writes into that array in place, so arrays earlier
    // returned by getRowData see the change.
    int i = 0;
    Iterator it = list.iterator();

    while (it.hasNext())
    {
      String[] fileInfo = (String[]) it.next();
      if (i == row)
      {
        fileInfo[column] = (String) newValue;
      }
      ++i;
    }
  }

  /**
   * getRowCount
   *
   * @return int
   */
  public int getRowCount()
  {
    return list.size();
  }

  /**
   * getColumnCount
   *
   * @return int
   */
  public int getColumnCount()
  {
    return columns.length;
  }

  /**
   * FileDataModel
   */
  public FileDataModel()
  {
    PrepareConfig config=PrepareConfig.getInstance();
    int cryptMode = config.getCryptMode();
    boolean isCheckFormat=config.isCheckFormat();
    // Unless both crypt mode 1 and format checking hold, the table drops the three count columns.
    if(!(cryptMode == 1&&isCheckFormat ))
    {
      columns =
          new String[]
          {
          "文件名",
          "文件大小",
          "处理状态"
      };

    }
  }

  /**
   * addDataRow
   *
   * @param filedata String[]
   */
  public void addDataRow(String[] filedata)
  {
    // Rows shorter than the column count are dropped without notice, so getValueAt never indexes
    // past the end of a stored row.
    if (filedata == null || filedata.length < columns.length)
    {
      return;

    }

    list.add(filedata);
  }

  /**
   * removeAllRow
   */
  public void removeAllRow()
  {
    // Replaces the list rather than clearing it, so arrays already handed out remain valid for
    // their holders.
    list = new ArrayList();
  }

  /**
   * getAllTaskData
   *
   * @return List
   */
  public List getAllTaskData()
  {
    List tasks = new ArrayList();

    Iterator it = list.iterator();
    while (it.hasNext())
    {
      String[] fileInfo = (String[]) it.next();
      // Column 2 is matched by substring against the WAIT description; the file name in column 0
      // is collected.
      if (fileInfo[2].indexOf(PrepareFileStatus.WAIT.getDesc()) != -1)
      {
        tasks.add(fileInfo[0]);
      }
    }
    return tasks;
  }

  /**
   * getRowData
   *
   * @param row int
   * @return String[]
   */
  public String[] getRowData(int row)
  {
    // With 3 rows, both row 3 and row -1 return null.
    if (row < 0 || row > list.size() - 1)
    {
      return null;
    }

    return (String[]) list.get(row);
  }

  /**
   * getFileInfoRowNumber
   *
   * @param fileName String
   * @return int
   */
  public int getFileInfoRowNumber(String fileName)
  {
    if (fileName == null)
    {
      return -1;
    }
    int i = 0;
    Iterator it = list.iterator();
    while (it.hasNext())
    {
      String[] fileInfo = (String[]) it.next();
      // Matching is by substring on the path formatted by LogConfiger, and the first hit wins. For
      // example, "a.txt" also matches a row for "data.txt". Rows whose formatted path is null are
      // skipped.
      String tmp = LogConfiger.formatFilePath(fileInfo[0]);
      if (tmp != null)
      {
        if (tmp.indexOf(fileName) != -1)
        {
          return i;
        }
      }
      i++;
    }
    return -1;
  }
}
