/*
 * Declares how feedback for a message is produced: three methods derive a feedback file path from
 * the message, and the header and record methods write into an output stream that the caller opens
 * and owns.
 */
package com.symetia.batch.management;

import com.symetia.batch.core.Message;

import java.io.FileOutputStream;
import java.util.List;

/**
 * <p>
 * Title: 反馈记录生成接口
 * </p>
 * <p>
 * Description: 此接口定义了生成反馈记录的方法，生成反馈记录与具体的反馈报文格式有关 <p>
 * 不同的反馈报文需要不同的写入方式，可以实现此接口，并重新设置生成反馈报文的工厂类
 * </p>
 * 
 */
public interface FeedbackWriter {

    public String writeTotalFailedMsg(String taskNum, Message msg);

    public String writePartFailedMsg(Message msg, List failList);

    public String getFullFileName(Message msg, String messageType);

    public void writeHeader(FileOutputStream fosErr, String fileName,
            String taskNum, String messageType, String taskAmount)
            throws Exception;

    public void writeReocrd(FileOutputStream fosErr, String fileName,
            String returnCode, byte[] rowData) throws Exception;

}
