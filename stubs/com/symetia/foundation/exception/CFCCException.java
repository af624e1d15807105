/*
 * Stand-in for the maker's foundation library com.symetia.foundation (which cannot be had).
 * CFCCException: the base checked exception of the foundation library; it carries a numeric
 * error code next to the message and shows both in toString().
 */
package com.symetia.foundation.exception;

public class CFCCException extends Exception {

    private static final long serialVersionUID = 1L;

    /** Numeric error code; 0 when none was given. */
    private int code = 0;

    public CFCCException() {
        super();
    }

    public CFCCException(String msg) {
        super(msg);
    }

    public CFCCException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public CFCCException(int code, String msg, Exception cause) {
        super(msg, cause);
        this.code = code;
    }

    /** e.g. "com.symetia.batch.BatchException: [1209] message" */
    public String toString() {
        StringBuffer sb = new StringBuffer(getClass().getName());
        sb.append(": [").append(code).append("]");
        if (getMessage() != null) {
            sb.append(" ").append(getMessage());
        }
        return sb.toString();
    }
}
