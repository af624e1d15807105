/*
 * Stand-in for the maker's foundation library com.symetia.foundation (which cannot be had).
 * Logger: writes SystemLog / OperationLog entries through the log4j 1.2 logger "Batch", so the
 * log4j configuration loaded by the application (conf/log4j.xml) governs where they go.
 */
package com.symetia.foundation.logging;

import org.apache.log4j.Level;

public class Logger {

    /** Reported to log4j as the logging class, so location patterns show the real caller. */
    private static final String FQCN = Logger.class.getName();

    private final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger("Batch");

    Logger() {
    }

    /** Writes one operation record at info level, all fields on one line. */
    public void appLog(OperationLog op) {
        if (op == null || !log.isInfoEnabled()) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("[").append(op.getSubSystemCode()).append("] OPERATION");
        sb.append(" user=").append(op.getLogonUser());
        sb.append(" org=").append(op.getOrgID());
        sb.append(" ip=").append(op.getLoginIP());
        sb.append(" operation=").append(op.getOperationName());
        sb.append(" status=").append(op.getOperationStatus());
        sb.append(" message=").append(op.getMessage());
        log.log(FQCN, Level.INFO, sb.toString(), null);
    }

    public void error(SystemLog entry) {
        write(Level.ERROR, entry);
    }

    public void fatal(SystemLog entry) {
        write(Level.FATAL, entry);
    }

    public void info(SystemLog entry) {
        write(Level.INFO, entry);
    }

    public void debug(SystemLog entry) {
        write(Level.DEBUG, entry);
    }

    private void write(Level level, SystemLog entry) {
        if (entry == null || !log.isEnabledFor(level)) {
            return;
        }
        String text = "[" + entry.getSubSystemCode() + "] " + entry.getMessage();
        log.log(FQCN, level, text, entry.getThrowable());
    }
}
