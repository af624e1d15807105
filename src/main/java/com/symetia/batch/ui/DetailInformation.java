/*
 * Shows a dialog with one file's details: name, size, processing status, and total, successful and
 * failed record counts. These appear in six read-only text areas, laid out as a two-column grid of
 * labels and values above an OK button. Both constructors build the layout once through jbInit.
 * setToCenter then positions the dialog and attaches the two panels to the content pane. Callers
 * fill the values through setDisplayText. The OK button, through
 * DetailInformation_cmdOk_actionAdapter, disposes the dialog.
 */
package com.symetia.batch.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * <p>Title: 征信系统异步批处理</p>
 * <p>Description: 显示文件详细信息</p>
 *
 */
public class DetailInformation
      extends JDialog
{
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Holds the label/value grid under gridBagLayout1 and ends up in the CENTER region of the
   * content pane.
   */
  JPanel jPanel2 = new JPanel();
  /**
   * Holds only the OK button and ends up in the SOUTH region.
   */
  JPanel jPanel3 = new JPanel();
  JButton cmdOk = new JButton();
  JLabel jLabel1 = new JLabel();
  /**
   * The six text areas are filled by setDisplayText in array order: file name, length, status,
   * total, OK count, bad count.
   */
  JTextArea textAreaFileName = new JTextArea();
  JLabel jLabel2 = new JLabel();
  JTextArea textAreaLength = new JTextArea();
  JLabel jLabel3 = new JLabel();
  JTextArea textAreaStatus = new JTextArea();
  JLabel jLabel4 = new JLabel();
  JTextArea textAreaTotalNumber = new JTextArea();
  JLabel jLabel5 = new JLabel();
  JTextArea textAreaOkNumber = new JTextArea();
  JLabel jLabel6 = new JLabel();
  JTextArea textAreaBadNumber = new JTextArea();
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  /**
   *
   * @param frame Frame
   * @param title String
   * @param modal boolean
   */
  public DetailInformation(Frame frame, String title, boolean modal)
  {
    // Passing the owner frame ties the dialog to it; with modal true, input to other windows of
    // the owner is blocked while the dialog is shown.
    super(frame, title, modal);
    // A failure in jbInit is printed rather than thrown, so the caller still gets a dialog,
    // possibly only partly built.
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * DetailInformation
   */
  public DetailInformation()
  {
    // Without arguments the dialog has no owner or title and is non-modal by JDialog defaults.
    try
    {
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
    jPanel2.setOpaque(true);
    jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel1.setRequestFocusEnabled(true);
    jLabel1.setText("文件名：");
    // BorderLayout lets setToCenter place the button panel at SOUTH and the grid at CENTER.
    this.getContentPane().setLayout(borderLayout1);
    cmdOk.setFont(new Font("Dialog", Font.PLAIN, 14));
    cmdOk.setText("确定");
    // The adapter calls cmdOk_actionPerformed below, which closes this dialog.
    cmdOk.addActionListener(new
                            DetailInformation_cmdOk_actionAdapter(this));
    jPanel2.setLayout(gridBagLayout1);
    textAreaFileName.setText("");
    jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel2.setRequestFocusEnabled(true);
    jLabel2.setText("文件大小：");
    textAreaLength.setText("");
    textAreaLength.setTabSize(8);
    jLabel3.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel3.setText("处理状态：");
    jLabel4.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel4.setRequestFocusEnabled(true);
    jLabel4.setText("记录总数：");
    textAreaTotalNumber.setText("");
    jLabel5.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel5.setRequestFocusEnabled(true);
    jLabel5.setText("成功记录数：");
    textAreaOkNumber.setText("");
    jLabel6.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel6.setRequestFocusEnabled(true);
    jLabel6.setText("失败记录数：");
    textAreaBadNumber.setSelectionEnd(0);
    textAreaBadNumber.setText("");
    jPanel3.add(cmdOk, null);
    // Arguments are gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets,
    // ipadx, ipady. Value areas sit in column 1 with weight 1.0 and fill BOTH, so they absorb any
    // extra width and height. Labels sit in column 0 with weight 0, anchored WEST.
    jPanel2.add(textAreaFileName,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
                                       ,GridBagConstraints.CENTER,
                                       GridBagConstraints.BOTH,
                                       new Insets(28, 0, 0, 19), 0, 25));
    jPanel2.add(textAreaLength,
                new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
                                       ,GridBagConstraints.CENTER,
                                       GridBagConstraints.BOTH,
                                       new Insets(18, 0, 0, 19), 190, 6));
    jPanel2.add(textAreaStatus,
                new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
                                       ,GridBagConstraints.CENTER,
                                       GridBagConstraints.BOTH,
                                       new Insets(22, 0, 0, 19), 0, 49));
    // Placement comes from gridx/gridy, not from the order of add calls, so jLabel6 still lands in
    // row 5 beside textAreaBadNumber.
    jPanel2.add(jLabel6,
                new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
                                       ,GridBagConstraints.WEST,
                                       GridBagConstraints.NONE,
                                       new Insets(18, 14, 30, 0), 5, 6));
    jPanel2.add(jLabel4,
                new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                       ,GridBagConstraints.WEST,
                                       GridBagConstraints.NONE,
                                       new Insets(19, 14, 0, 15), 2, 8));
    jPanel2.add(jLabel3,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                       ,GridBagConstraints.WEST,
                                       GridBagConstraints.NONE,
                                       new Insets(25, 14, 45, 14), 3, 1));
    jPanel2.add(jLabel2,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                       ,GridBagConstraints.WEST,
                                       GridBagConstraints.NONE,
                                       new Insets(15, 14, 0, 12), 5, 8));
    jPanel2.add(jLabel1,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                       ,GridBagConstraints.WEST,
                                       GridBagConstraints.NONE,
                                       new Insets(38, 14, 6, 16), 13, 9));
    jPanel2.add(textAreaOkNumber,
                new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0
                                       ,GridBagConstraints.CENTER,
                                       GridBagConstraints.BOTH,
                                       new Insets(15, 0, 0, 19), 190, 9));
    jPanel2.add(textAreaBadNumber,
                new GridBagConstraints(1, 5, 1, 1, 1.0, 1.0
                                       ,GridBagConstraints.CENTER,
                                       GridBagConstraints.BOTH,
                                       new Insets(16, 0, 30, 19), 190, 7));
    jPanel2.add(textAreaTotalNumber,
                new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0
                                       ,GridBagConstraints.CENTER,
                                       GridBagConstraints.BOTH,
                                       new Insets(20, 0, 0, 19), 190, 6));
    jPanel2.add(jLabel5,
                new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                                       ,GridBagConstraints.WEST,
                                       GridBagConstraints.NONE,
                                       new Insets(16, 14, 6, 0), 4, 2));
    // All six areas are display-only; the values come from setDisplayText.
    textAreaFileName.setEditable(false);
    textAreaLength.setEditable(false);
    textAreaStatus.setEditable(false);
    textAreaTotalNumber.setEditable(false);
    textAreaOkNumber.setEditable(false);
    textAreaBadNumber.setEditable(false);
    // Only the file name and status wrap, so long text in them breaks onto extra lines inside
    // their cells; status breaks at word boundaries.
    textAreaFileName.setLineWrap(true);
    textAreaStatus.setLineWrap(true);
    textAreaStatus.setWrapStyleWord(true);
    // The size must be set before setToCenter, which reads getSize to compute the origin.
    this.setSize(600, 400);
    this.setToCenter();
  }

  /**
   * setToCenter
   */
  public void setToCenter()
  {
    // On a 1920x1080 screen a 600x400 dialog gets origin (660, 340).
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dialogSize = this.getSize();
    this.setBounds( (screenSize.width - dialogSize.width) / 2,
                   (screenSize.height - dialogSize.height) / 2,
                   dialogSize.width, dialogSize.height);
    // The panels are attached here rather than in jbInit, so the dialog has no content until
    // setToCenter runs.
    this.getContentPane().add(jPanel3, BorderLayout.SOUTH);
    this.getContentPane().add(jPanel2, BorderLayout.CENTER);
  }

  /**
   * setDisplayText
   *
   * @param displayText String[]
   */
  public void setDisplayText(String[] displayText)
  {
    // A null array leaves the current text. Otherwise the array needs at least six entries, or
    // indexing throws ArrayIndexOutOfBoundsException partway through the updates.
    if (displayText == null)
    {
      return;
    }
    textAreaFileName.setText(displayText[0]);
    textAreaLength.setText(displayText[1]);
    textAreaStatus.setText(displayText[2]);
    textAreaTotalNumber.setText(displayText[3]);
    textAreaOkNumber.setText(displayText[4]);
    textAreaBadNumber.setText(displayText[5]);
  }

  /**
   * cmdOk_actionPerformed
   *
   * @param e ActionEvent
   */
  void cmdOk_actionPerformed(ActionEvent e)
  {
    // dispose closes the dialog and releases its native window resources.
    this.dispose();
  }
}
