/*
 * Writes feedback by echoing each original detail record followed by its result code, with no
 * header record.
 */
package com.symetia.batch.management;

import com.symetia.batch.core.Message;

import java.io.FileOutputStream;
import java.util.List;

/**
 * <p>
 * Title: 反馈文件生成类
 * </p>
 * <p>
 * Description: 此反馈文件格式的设置是，对原有报文中的每条明细记录后，加入处理结果
 * </p>
 * 
 */
public class FeedbackWriterV3 implements FeedbackWriter {
    /**
     * 写入整包验证失败报文
     */
    public String writeTotalFailedMsg(String taskNum, Message msg) {
        // The three naming methods return the same value, built from the message path alone: for
        // /data/in/a.txt each returns /data/in/a.txt.bad.
        return new StringBuffer().append(msg.getFilePath()).append(".bad")
                .toString();
    }

    /**
     * 写入明细部分验证失败报文
     */
    public String writePartFailedMsg(Message msg, List failList) {
        return new StringBuffer().append(msg.getFilePath()).append(".bad")
                .toString();
    }

    /**
     * 获取反馈文件全路径文件名
     */
    public String getFullFileName(Message msg, String messageType) {
        return new StringBuffer().append(msg.getFilePath()).append(".bad")
                .toString();
    }

    /**
     * 写入反馈文件的头记录，此格式无需写入头
     */
    public void writeHeader(FileOutputStream fosErr, String fileName,
            String taskNum, String messageType, String taskAmount)
            throws Exception {
    }

    /**
     * 写入一条记录：原始数据、返回码及换行
     */
    public void writeReocrd(FileOutputStream fosErr, String fileName,
            String returnCode, byte[] rowData) throws Exception {
        // The return code follows the row bytes with no separator, and CRLF ends the line;
        // getBytes uses the platform default charset.
        fosErr.write(rowData);
        fosErr.write(returnCode.getBytes());
        fosErr.write("\r\n".getBytes());
    }
}
