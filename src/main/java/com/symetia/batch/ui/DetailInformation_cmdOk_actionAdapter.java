/*
 * Forwards each ActionEvent from the OK button to DetailInformation.cmdOk_actionPerformed, which
 * disposes that dialog.
 */
package com.symetia.batch.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailInformation_cmdOk_actionAdapter
    implements ActionListener
{
  DetailInformation adaptee;

  DetailInformation_cmdOk_actionAdapter(DetailInformation adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.cmdOk_actionPerformed(e);
  }
}
