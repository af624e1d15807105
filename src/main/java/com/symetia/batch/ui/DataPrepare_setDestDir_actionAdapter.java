/*
 * Forwards each ActionEvent it receives to DataPrepare.setDestDir_actionPerformed, so the frame's
 * method handles the event while this object is the registered listener.
 */
package com.symetia.batch.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataPrepare_setDestDir_actionAdapter
    implements ActionListener
{
  DataPrepare adaptee;

  DataPrepare_setDestDir_actionAdapter(DataPrepare adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.setDestDir_actionPerformed(e);
  }
}
