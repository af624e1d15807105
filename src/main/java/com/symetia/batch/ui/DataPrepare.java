/*
 * Builds the Swing window that lists message files, checks each file's name and header as it is
 * added, queues waiting files for the processing engine and shows the engine's progress. main
 * computes the home directory. On the event thread it then stores that directory in the shared
 * context, starts the configuration listener and shows the frame. The engine reports back through
 * update, called on its own thread with text notices. update reads what it needs there and posts
 * table and progress changes to the event thread, where startedFileNum and finishedFiles drive the
 * progress bar.
 */
package com.symetia.batch.ui;

import com.symetia.batch.BatchContext;
import com.symetia.batch.ConfigFileListener;
import com.symetia.batch.Constants;
import com.symetia.batch.core.LoadingStatus;
import com.symetia.batch.core.TaskRequest;
import com.symetia.batch.process.TaskHandler;
import com.symetia.batch.util.LogConfiger;
import com.symetia.batch.validator.PrepareConfig;
import com.symetia.batch.validator.PrepareFileStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * <p>Title: 征信系统异步批处理</p>
 * <p>Description: 报文预处理主窗口：选择报文文件、检查文件名和报文头、交给批处理引擎检查记录并显示结果</p>
 *
 */
public class DataPrepare
      extends JFrame implements Observer
{
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT);
  JPanel commandPanel = new JPanel();
  JPanel statusPanel = new JPanel();
  JButton openFileCmd = new JButton();
  JButton openDirCmd = new JButton();
  JButton setDestDir = new JButton();
  JButton startCmd = new JButton();
  JButton stopCmd = new JButton();
  JScrollPane tableScrollPane = new JScrollPane();
  /**
   * Rows have six columns: path, size in bytes, status, records read, records loaded and records
   * failed. The path is the key update uses to find a row.
   */
  FileDataModel fileModel = new FileDataModel();
  JTable fileTable = new JTable();
  DealProgressBar progressBar = new DealProgressBar();

  //ms_文件名和报文头检查
  PreConditionCheck preCheck = null;

  //ms_本次开始处理的文件数和已处理完的文件（只在界面线程中使用）
  int startedFileNum = 0;
  /**
   * A set, so a file reported finished more than once moves the progress bar only once.
   */
  Set finishedFiles = new HashSet();

  //ms_引擎线程中正在处理的文件
  String currentFile = null;

  /**
   * DataPrepare
   */
  public DataPrepare()
  {
    try
    {
      // PreConditionCheck takes the home directory, so the context must already hold it, as
      // createMainFrame arranges. A failure here is only printed, and the frame is still returned.
      preCheck = new PreConditionCheck(BatchContext.getInstance().getBaseHome());
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * jbInit
   *
   * @throws Exception
   */
  private void jbInit() throws Exception
  {
    this.getContentPane().setLayout(borderLayout1);
    this.setTitle("征信系统异步批处理 - 报文预处理");
    this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    commandPanel.setLayout(flowLayout1);
    statusPanel.setLayout(borderLayout2);
    statusPanel.setBorder(BorderFactory.createEmptyBorder(4, 6, 6, 6));
    borderLayout2.setVgap(4);
    openFileCmd.setFont(new Font("Dialog", Font.PLAIN, 12));
    openFileCmd.setText("打开文件");
    openFileCmd.addActionListener(new DataPrepare_openFileCmd_actionAdapter(this));
    openDirCmd.setFont(new Font("Dialog", Font.PLAIN, 12));
    openDirCmd.setText("打开目录");
    openDirCmd.addActionListener(new DataPrepare_openDirCmd_actionAdapter(this));
    setDestDir.setFont(new Font("Dialog", Font.PLAIN, 12));
    setDestDir.setText("输出目录");
    setDestDir.addActionListener(new DataPrepare_setDestDir_actionAdapter(this));
    startCmd.setFont(new Font("Dialog", Font.PLAIN, 12));
    startCmd.setText("开始处理");
    startCmd.addActionListener(new DataPrepare_startCmd_actionAdapter(this));
    stopCmd.setFont(new Font("Dialog", Font.PLAIN, 12));
    stopCmd.setText("停止处理");
    stopCmd.setEnabled(false);
    stopCmd.addActionListener(new DataPrepare_stopCmd_actionAdapter(this));
    // The model is set before the column widths because the columns come from the model.
    fileTable.setModel(fileModel);
    fileTable.setFont(new Font("Dialog", Font.PLAIN, 12));
    fileTable.getTableHeader().setFont(new Font("Dialog", Font.PLAIN, 12));
    fileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    fileTable.addMouseListener(new DataPrepare_fileTable_mouseAdapter(this));
    // The first column holds the full path, so it gets most of the width.
    fileTable.getColumnModel().getColumn(0).setPreferredWidth(360);
    // Column 2 holds the status text, which may include a whole error message.
    fileTable.getColumnModel().getColumn(2).setPreferredWidth(160);
    progressBar.setMinimum(0);
    progressBar.setMaximum(100);
    progressBar.setValue(0);
    progressBar.setStringPainted(true);
    progressBar.addChangeListener(new process_data_progress_event(this));
    commandPanel.add(openFileCmd, null);
    commandPanel.add(openDirCmd, null);
    commandPanel.add(setDestDir, null);
    commandPanel.add(startCmd, null);
    commandPanel.add(stopCmd, null);
    tableScrollPane.getViewport().add(fileTable, null);
    statusPanel.add(progressBar, BorderLayout.CENTER);
    this.getContentPane().add(commandPanel, BorderLayout.NORTH);
    this.getContentPane().add(tableScrollPane, BorderLayout.CENTER);
    this.getContentPane().add(statusPanel, BorderLayout.SOUTH);
    this.setSize(800, 500);
    // Centering uses the frame size, so it runs after setSize.
    this.setToCenter();
  }

  /**
   * setToCenter
   */
  public void setToCenter()
  {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = this.getSize();
    this.setLocation( (screenSize.width - frameSize.width) / 2,
                     (screenSize.height - frameSize.height) / 2);
  }

  /**
   * 主目录：系统属性Home，否则为当前工作目录，以“/”结尾
   *
   * @return String
   */
  static String getHomeDir()
  {
    String home = System.getProperty("Home");
    // Example: a Home property of D:\batch becomes D:/batch/. With no property, the absolute
    // working directory is normalized the same way.
    if (home == null || home.trim().equals(""))
    {
      home = new File("").getAbsolutePath();
    }
    home = home.replace('\\', '/');
    if (!home.endsWith("/"))
    {
      home = new StringBuffer().append(home).append("/").toString();
    }
    return home;
  }

  /**
   * 在单独的线程中启动配置文件监听
   *
   * @return Thread
   */
  static Thread startConfigFileListener()
  {
    Thread listener = new Thread(new ConfigFileListener(), "ConfigFileListener");
    // Daemon thread, so the listener never keeps the JVM alive after the window closes.
    listener.setDaemon(true);
    listener.start();
    return listener;
  }

  /**
   * 程序启动：设置主目录、启动配置文件监听、创建主窗口（不显示）
   *
   * @param home String 以“/”结尾的主目录
   * @return DataPrepare
   */
  static DataPrepare createMainFrame(String home)
  {
    // The home must be set before any class that reads configuration is loaded.
    BatchContext.getInstance().setBaseHome(home);
    startConfigFileListener();
    // Results go to the default location until the user picks an output directory.
    BatchContext.getInstance().addPropetiry(Constants.PREPARE_OUTPUT_DIR,
                                            Constants.NON_USER_DEFINED_DIR);
    return new DataPrepare();
  }

  /**
   * main
   *
   * @param args String[]
   */
  public static void main(String[] args)
  {
    final String home = getHomeDir();
    // The frame is built and shown on the event thread, as Swing requires.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        DataPrepare frame = createMainFrame(home);
        frame.setVisible(true);
      }
    });
  }

  /**
   * 加入一个文件（目录则加入其中的每个普通文件），每个文件一行
   *
   * @param file File
   */
  public void addFile(File file)
  {
    if (file == null)
    {
      return;
    }
    // Only one level deep: regular files inside the directory are added and subdirectories are
    // skipped.
    if (file.isDirectory())
    {
      File[] files = file.listFiles();
      // listFiles returns null when the directory cannot be read, and then nothing is added.
      if (files == null)
      {
        return;
      }
      // Sorting by path gives rows a stable order regardless of the file system's listing order.
      Arrays.sort(files);
      for (int i = 0; i < files.length; i++)
      {
        if (files[i].isFile())
        {
          addFile(files[i]);
        }
      }
      return;
    }
    // The formatted path is both the first column and the key later matched against engine
    // notices.
    String path = LogConfiger.formatFilePath(file.getAbsolutePath());
    String status = null;
    CheckFileFilter filter = new CheckFileFilter();
    // The name is checked first. The header is read only when the name passes and format checking
    // is switched on.
    if (!filter.accept(file))
    {
      status = PrepareFileStatus.INVALID_NAME.getDesc();
      // The filter's message is appended only when it differs from the generic description.
      if (!status.equals(filter.getErrmsg()))
      {
        status = new StringBuffer().append(status).append("：").append(filter.getErrmsg()).toString();
      }
    }
    else if (PrepareConfig.getInstance().isCheckFormat())
    {
      String result = null;
      try
      {
        result = preCheck.checkHead(path);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        result = ex.toString();
      }
      // A null or empty result means the header passed; a thrown exception is shown as its text.
      if (result != null && result.length() > 0)
      {
        status = new StringBuffer().append(PrepareFileStatus.INVALID_HEADER.getDesc()).append("：").append(result).toString();
      }
    }
    if (status == null)
    {
      status = PrepareFileStatus.WAIT.getDesc();
    }
    // Every file gets a row, even a rejected one, and the three count columns start empty.
    fileModel.addDataRow(new String[]
                         {path, String.valueOf(file.length()), status, "", "", ""});
    fileModel.fireTableDataChanged();
  }

  /**
   * 设置结果文件的输出目录
   *
   * @param dir File
   */
  public void setOutputDir(File dir)
  {
    String path = LogConfiger.formatFilePath(dir.getAbsolutePath());
    BatchContext.getInstance().addPropetiry(Constants.PREPARE_OUTPUT_DIR, path);
  }

  /**
   * 处理中关闭添加和开始按钮，打开停止按钮
   *
   * @param running boolean
   */
  void setRunning(boolean running)
  {
    // The output directory button stays enabled while running.
    openFileCmd.setEnabled(!running);
    openDirCmd.setEnabled(!running);
    startCmd.setEnabled(!running);
    stopCmd.setEnabled(running);
  }

  void openFileCmd_actionPerformed(ActionEvent e)
  {
    JFileChooser chooser = new JFileChooser();
    chooser.setDialogTitle("打开报文文件");
    chooser.setMultiSelectionEnabled(true);
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    chooser.setFileFilter(new CheckFileFilter());
    if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
    {
      return;
    }
    // The list is cleared only after the dialog is approved, so cancelling keeps the current rows.
    fileModel.removeAllRow();
    fileModel.fireTableDataChanged();
    File[] files = chooser.getSelectedFiles();
    for (int i = 0; i < files.length; i++)
    {
      addFile(files[i]);
    }
  }

  void openDirCmd_actionPerformed(ActionEvent e)
  {
    JFileChooser chooser = new JFileChooser();
    chooser.setDialogTitle("打开报文目录");
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
    {
      return;
    }
    fileModel.removeAllRow();
    fileModel.fireTableDataChanged();
    addFile(chooser.getSelectedFile());
  }

  void setDestDir_actionPerformed(ActionEvent e)
  {
    JFileChooser chooser = new JFileChooser();
    chooser.setDialogTitle("选择输出目录");
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    if (chooser.showDialog(this, "确定") != JFileChooser.APPROVE_OPTION)
    {
      return;
    }
    setOutputDir(chooser.getSelectedFile());
  }

  void startCmd_actionPerformed(ActionEvent e)
  {
    List tasks = fileModel.getAllTaskData();
    // An empty task list stops here with a notice, and the engine is not started.
    if (tasks.size() == 0)
    {
      JOptionPane.showMessageDialog(this, "没有等待处理的文件", "提示",
                                    JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    for (int i = 0; i < tasks.size(); i++)
    {
      TaskRequest.getInstance().addTask( (String) tasks.get(i));
    }
    // Used by fileFinished as the denominator of its percentage, reset on each start.
    startedFileNum = tasks.size();
    finishedFiles.clear();
    progressBar.update(null, "0");
    setRunning(true);
    // The window itself is passed to the engine as its observer, so notices arrive in update.
    TaskHandler.getInstance().startHandler(this);
  }

  void stopCmd_actionPerformed(ActionEvent e)
  {
    // Soft stop: the file in work finishes, and the buttons come back with all_task_have_done.
    stopCmd.setEnabled(false);
    TaskHandler.getInstance().softStop();
  }

  void fileTable_mouseClicked(MouseEvent e)
  {
    // Only double-clicks open details. A click that yields no row data does nothing.
    if (e.getClickCount() != 2)
    {
      return;
    }
    int row = fileTable.rowAtPoint(e.getPoint());
    String[] rowData = fileModel.getRowData(row);
    if (rowData == null)
    {
      return;
    }
    DetailInformation detail = new DetailInformation(this, "文件详细信息", true);
    detail.setDisplayText(rowData);
    detail.setVisible(true);
  }

  /**
   * 引擎的通知，在引擎线程中调用
   *
   * @param o Observable
   * @param arg Object
   */
  public void update(Observable o, Object arg)
  {
    if (arg == null)
    {
      return;
    }
    String notice = arg.toString();
    // Notices are plain strings: a known prefix followed by the file path, the all-done text, or
    // any other text as an error for the current file.
    if (notice.startsWith(Constants.CURRENT_TASK_DOING))
    {
      // The engine fills LoadingStatus in after this notice returns, so it is cleared here.
      LoadingStatus.getInstance().reset();
      final String path = notice.substring(Constants.CURRENT_TASK_DOING.length());
      // Remembered on the engine thread so a later error notice, which carries no path, can be
      // matched to this file.
      currentFile = path;
      // Table changes are posted to the event thread because this method runs on the engine
      // thread.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          int row = fileModel.getFileInfoRowNumber(path);
          if (row >= 0)
          {
            fileModel.setValueAt(PrepareFileStatus.DOING.getDesc(), row, 2);
            fileModel.fireTableRowsUpdated(row, row);
          }
        }
      });
    }
    else if (notice.startsWith(Constants.CURRENT_TASK_DONE) ||
             notice.startsWith(Constants.CURRENT_TASK_WAIT))
    {
      final String path = notice.startsWith(Constants.CURRENT_TASK_DONE)
          ? notice.substring(Constants.CURRENT_TASK_DONE.length())
          : notice.substring(Constants.CURRENT_TASK_WAIT.length());
      LoadingStatus status = LoadingStatus.getInstance();
      // Counts are read here on the engine thread, before the next file's start notice resets
      // them. They are passed to the event thread as fixed strings.
      final String total = String.valueOf(status.getHadReadRecordNum());
      final String passed = String.valueOf(status.getHadLoadRecordNum());
      final String failed = String.valueOf(status.getLoadFailRecordNum());
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          int row = fileModel.getFileInfoRowNumber(path);
          if (row >= 0)
          {
            String old = (String) fileModel.getValueAt(row, 2);
            // A row already marked aborted keeps that status; only the counts are filled in.
            if (old == null || !old.startsWith(PrepareFileStatus.ABORT.getDesc()))
            {
              fileModel.setValueAt(PrepareFileStatus.DONE.getDesc(), row, 2);
            }
            fileModel.setValueAt(total, row, 3);
            fileModel.setValueAt(passed, row, 4);
            fileModel.setValueAt(failed, row, 5);
            fileModel.fireTableRowsUpdated(row, row);
          }
          // Runs even when no row matches, so the progress count still advances.
          fileFinished(path);
        }
      });
    }
    else if (notice.equals(Constants.All_TASK_DONE))
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          // Buttons come back only with the all-done notice, whether processing ended normally or
          // after a soft stop.
          setRunning(false);
        }
      });
    }
    else
    {
      // Any other text is an error message for the file in work.
      final String path = currentFile;
      final String message = notice;
      // The path was taken from currentFile before posting, so a following start notice cannot
      // redirect this message to another row.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          int row = fileModel.getFileInfoRowNumber(path);
          if (row >= 0)
          {
            // The status column shows the abort description followed by the engine's message.
            fileModel.setValueAt(new StringBuffer().append(PrepareFileStatus.ABORT.getDesc()).append("：").append(message).toString(), row, 2);
            fileModel.fireTableRowsUpdated(row, row);
          }
          fileFinished(path);
        }
      });
    }
  }

  /**
   * 记下处理完的文件并移动进度条（在界面线程中调用）
   *
   * @param path String
   */
  void fileFinished(String path)
  {
    // The startedFileNum guard avoids dividing by zero when no run has been started.
    if (path == null || startedFileNum <= 0)
    {
      return;
    }
    finishedFiles.add(path);
    // Example: with 3 files started, finishing 1, 2 and 3 shows 33, 66 and 100. The cap holds the
    // bar at 100 if more paths are reported than were started.
    int percent = Math.min(100, finishedFiles.size() * 100 / startedFileNum);
    progressBar.update(null, String.valueOf(percent));
  }
}

/**
 * Forwards mouse clicks on the file table to the owning DataPrepare.
 */
class DataPrepare_fileTable_mouseAdapter
    extends MouseAdapter
{
  DataPrepare adaptee;

  DataPrepare_fileTable_mouseAdapter(DataPrepare adaptee)
  {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e)
  {
    // Only forwards the event; the double-click test lives in fileTable_mouseClicked.
    adaptee.fileTable_mouseClicked(e);
  }
}
