/*
 * Forwards each ActionEvent it receives to DataPrepare.startCmd_actionPerformed, so the frame's
 * method handles the event while this object is the registered listener.
 */
package com.symetia.batch.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataPrepare_startCmd_actionAdapter
    implements ActionListener
{
  DataPrepare adaptee;

  DataPrepare_startCmd_actionAdapter(DataPrepare adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.startCmd_actionPerformed(e);
  }
}
