/*
 * Stand-in for the maker's foundation library com.symetia.foundation (which cannot be had).
 * OperationLog: one user-operation (audit) log entry; all fields are plain strings.
 */
package com.symetia.foundation.logging;

public class OperationLog {

    private String subSystemCode;
    private String logonUser;
    private String orgID;
    private String loginIP;
    private String operationName;
    private String operationStatus;
    private String message;

    public String getSubSystemCode() { return subSystemCode; }
    public void setSubSystemCode(String subSystemCode) { this.subSystemCode = subSystemCode; }

    public String getLogonUser() { return logonUser; }
    public void setLogonUser(String logonUser) { this.logonUser = logonUser; }

    public String getOrgID() { return orgID; }
    public void setOrgID(String orgID) { this.orgID = orgID; }

    public String getLoginIP() { return loginIP; }
    public void setLoginIP(String loginIP) { this.loginIP = loginIP; }

    public String getOperationName() { return operationName; }
    public void setOperationName(String operationName) { this.operationName = operationName; }

    public String getOperationStatus() { return operationStatus; }
    public void setOperationStatus(String operationStatus) { this.operationStatus = operationStatus; }

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
