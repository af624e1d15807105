/*
 * Stand-in for the maker's foundation library com.symetia.foundation (which cannot be had).
 * SystemLog: one system (runtime) log entry - subsystem code, message and optional throwable.
 */
package com.symetia.foundation.logging;

public class SystemLog {

    private String subSystemCode;
    private String message;
    private Throwable throwable;

    public String getSubSystemCode() { return subSystemCode; }
    public void setSubSystemCode(String subSystemCode) { this.subSystemCode = subSystemCode; }

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    public Throwable getThrowable() { return throwable; }
    public void setThrowable(Throwable throwable) { this.throwable = throwable; }
}
