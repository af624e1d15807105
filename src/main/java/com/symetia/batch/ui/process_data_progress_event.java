/*
 * A Swing change listener that holds a DataPrepare reference and only prints 1 whenever the state
 * changes.
 */
package com.symetia.batch.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class process_data_progress_event implements ChangeListener {
    DataPrepare adaptee;

    process_data_progress_event(DataPrepare adaptee) {
        this.adaptee = adaptee;
    }

    public void stateChanged(ChangeEvent e) {
        System.out.println(1);
    }
}
