/*
 * Counts the records in the current batch task's message file and passes only when that count
 * equals the RecordCount value in the current message's head segment. The message and task come
 * from the shared BatchContext, and the reader is chosen by the configured task type and the
 * loading message version.
 */
package com.symetia.batch.validator.checker;

import com.symetia.batch.BatchContext;
import com.symetia.batch.BatchException;
import com.symetia.batch.Constants;
import com.symetia.batch.config.BatchConfig;
import com.symetia.batch.core.BatchTask;
import com.symetia.batch.core.LoadingStatus;
import com.symetia.batch.core.Message;
import com.symetia.batch.process.reader.MsgReader;
import com.symetia.batch.process.reader.MsgReaderFactory;
import com.symetia.batch.util.LogWriter;
import com.symetia.batch.validator.RecordValidator;

/**
 * 记录总数检查器
 * 
 */

public class RecordNumberChecker extends FieldChecker {

    public RecordNumberChecker(RecordValidator vaidator) {
        super(vaidator);
        CHECK_ERROR_MESSAGE = "规定主键值不唯一";
    }

    public void rebuildData() {

    }

    private void replaceData(boolean bReplace) {
    }

    private void resetDataList() {
    }

    public boolean validate() {
        // The current message must be in the context: its head is read before the try, so a
        // missing message throws out of validate.
        Message msg = (Message) BatchContext.getInstance().getProperites(Constants.CURRENT_MSG);
        BatchTask task = (BatchTask) BatchContext.getInstance().getProperites(Constants.CURRENT_TASK);// 从ctx中取得当前批量任务
        String totalRecords = msg.getHeadSegment().getFieldValue("RecordCount");
        // A missing or non-numeric RecordCount header fails the check.
        int totalRecordNum;
        try {
            totalRecordNum = Integer.parseInt(totalRecords);
        } catch (NumberFormatException e) {
            return false;
        }
        int recordNum = 0;
        String msgVersion = LoadingStatus.getInstance().getMsgversion();
        int tasktype=BatchConfig.getInstance().getTasktype();
        try {
            
            // Any failure while creating the reader or reading, including the null-reader
            // exception below, is logged by the catch and stops counting, so the comparison uses
            // the records counted so far; with no reader that is 0.
            MsgReader reader = MsgReaderFactory.getInstance(
                    tasktype, msgVersion);
            if (null == reader) {
                throw new BatchException(Constants.ERROR_CODE_INIT_READER_ERROR, "初始化reader失败");// 初始化异常
            }
            reader.setMsgPath(task.getMsgPath());
            while (reader.hasRecord()) {
                byte[] msgReaded = reader.getNextRecord(true);
                if (msgReaded == null && !reader.hasRecord())
                    break;// 读取完毕
                // Null or empty records are not counted; a null one ends the loop only when the
                // reader reports no more records.
                if (msgReaded != null && msgReaded.length != 0) {// 读取的内容非空，计数
                    recordNum++;
                }
            }
        } catch (Exception e) {
            LogWriter.getInstance().writeSystemErrorLog("记录总数校验错误", e);
            e.printStackTrace();
        }
        // The check passes only when the counted records equal the header RecordCount exactly.
        if (totalRecordNum != recordNum)
            return false;
        return true;
    }

    public String getCheckType() {
        return Constants.DATA_EQUAL_CHECKER;
    }
}
