/*
 * Writes batch operation and system log entries through a Logger from LoggerFactory, using an
 * instance created once and shared through getInstance. Two entry objects are reused for every
 * call. The operation entry keeps the logon user, organization and IP set earlier. The system
 * entry has its message and throwable overwritten by each error, debug, fatal or info call. Both
 * are stamped with the subsystem code from BatchConfig when the instance is built.
 */
package com.symetia.batch.util;

import com.symetia.batch.config.BatchConfig;
import com.symetia.foundation.logging.Logger;
import com.symetia.foundation.logging.LoggerFactory;
import com.symetia.foundation.logging.OperationLog;
import com.symetia.foundation.logging.SystemLog;

/**
 * <p>
 * 实现日志功能的类
 * 
 */
public class LogWriter
{

    private Logger m_loger = null;

    /**
     * Set by the first getInstance call and returned by every later one.
     */
    private static LogWriter m_instance = null;

    private OperationLog m_operationlog = null;

    private SystemLog m_systemlog = null;

    /**
     * <p>
     * 功能：得到LogWriter类的唯一实例
     * 
     * <p>
     * 返回值：LogWriter类的唯一实例
     */
    public static LogWriter getInstance()
    {
        if (m_instance == null)
        {
            m_instance = new LogWriter();
        }
        return m_instance;
    }

    private LogWriter()
    {
        super();

        // The constructor reads BatchConfig, so the config must be loaded before the first
        // getInstance call.
        this.m_loger = LoggerFactory.instance().getLogger();

        m_operationlog = new OperationLog();
        m_operationlog
                .setSubSystemCode(BatchConfig.getInstance().getSyscode());

        m_systemlog = new SystemLog();
        m_systemlog.setSubSystemCode(BatchConfig.getInstance().getSyscode());
    }

    /**
     * <p>
     * 功能： 设置用户登陆ID
     * 
     * <p>
     * 参数：userid
     */

    public void setLogonUserID(String userid)
    {
        // The value stays on the shared entry and is sent with every later operation log until it
        // is set again; the org ID and IP setters below work the same way.
        m_operationlog.setLogonUser(userid);
    }

    /**
     * <p>
     * 功能：设置用户登陆组织ID
     * 
     * <p>
     * 参数：orgid
     * 
     * <p>
     */

    public void setLogonUserOrgID(String orgid)
    {
        m_operationlog.setOrgID(orgid);
    }

    /**
     * <p>
     * 功能： 设置用户登陆IP
     * 
     * <p>
     * 参数： ip
     */
    public void setLogonUserIP(String ip)
    {
        m_operationlog.setLoginIP(ip);
    }

    /**
     * <p>
     * 功能：用户操作记录
     * 
     * <p>
     * 参数：operationname:操作名称, result:操作的结果, message:操作描述信息
     */
    public void writeOperationLog(String operationname, boolean result,
            String message)
    {

        // With system name "BATCH" and operation "LOAD", the entry is named "BATCH_LOAD".
        m_operationlog.setOperationName(BatchConfig.getInstance().getSysname()
                + "_" + operationname);

        if (result)
        {
            // Status "0" marks success and "1" marks failure.
            m_operationlog.setOperationStatus("0");
        }
        else
        {
            m_operationlog.setOperationStatus("1");

        }
        m_operationlog.setMessage(message);

        m_loger.appLog(m_operationlog);
    }

    /**
     * <p>
     * 功能：写运行异常错误日志记录
     * 
     * <p>
     * 参数： message:错误描述, ex:异常的类型
     * 
     */
    public void writeSystemErrorLog(String message, Exception ex)
    {

        m_systemlog.setMessage(message);
        // The throwable stays on the shared entry until a debug or info call clears it or another
        // error or fatal call replaces it.
        m_systemlog.setThrowable(ex);
        m_loger.error(m_systemlog);
    }

    /**
     * <p>
     * 功能：写系统调试日志记录
     * 
     * <p>
     * 参数：message:描述信息
     * 
     */
    public void writeSystemDebugLog(String message)
    {
        // The throwable from an earlier error or fatal call is cleared, so it is not attached
        // to this debug entry.
        m_systemlog.setMessage(message);
        m_systemlog.setThrowable(null);

        m_loger.debug(m_systemlog);
    }

    /**
     * <p>
     * 功能：写严重（以至退出系统）运行异常日志记录
     * 
     * <p>
     * 参数： message:错误描述, ex:异常的类型
     * 
     */

    public void writeSystemFatalLog(String message, Exception ex)
    {

        m_systemlog.setMessage(message);
        m_systemlog.setThrowable(ex);
        // Sets the same fields as the error call; only the level passed to the logger differs.
        m_loger.fatal(m_systemlog);

    }

    public void writeSystemInfoLog(String message)
    {
        m_systemlog.setMessage(message);
        // Cleared as in the debug call, so no earlier exception is sent with the info message.
        m_systemlog.setThrowable(null);

        m_loger.info(m_systemlog);
    }

}
