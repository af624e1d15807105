/*
 * Validates each raw record of a pack against the validator set up for the current task type and
 * message version. Failing records go to a per-thread bad-record file, and passing records go to
 * an ok-record file when that output is enabled. load reads the current message, the task and the
 * format-check option from the shared BatchContext. It builds a parser and a record validator,
 * then parses, validates and counts each record in LoadingStatus. getOutPath and getDoingFileName
 * read the current task from the same context, so it must be set before load runs.
 */
package com.symetia.batch.validator;

import com.symetia.batch.BatchContext;
import com.symetia.batch.Constants;
import com.symetia.batch.config.BatchConfig;
import com.symetia.batch.core.BatchTask;
import com.symetia.batch.core.LoadingStatus;
import com.symetia.batch.core.Message;
import com.symetia.batch.core.MessageDescriptor;
import com.symetia.batch.core.RecPack;
import com.symetia.batch.core.Record;
import com.symetia.batch.management.FeedbackWriter;
import com.symetia.batch.management.FeedbackWriterFactory;
import com.symetia.batch.process.MsgLoader;
import com.symetia.batch.process.parser.MsgParser;
import com.symetia.batch.process.parser.MsgParserFactory;
import com.symetia.batch.process.parser.ParsingException;
import com.symetia.batch.util.LogConfiger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Category;

public class RecordChecker implements MsgLoader
{

    public RecordChecker()
    {
    }

    /**
     * Returns without opening any file when the pack is null or holds no records; otherwise the
     * context must already hold CURRENT_MSG, since its version is read without a null check.
     */
    public void load(RecPack pack)
    {
        if (pack == null)
            return;
        Category _log = LogConfiger.getLoger();
        Collection records = pack.getRecords();
        if (records == null || records.size() == 0)
            return;

        Message msg = (Message) BatchContext.getInstance().getProperites(Constants.CURRENT_MSG);
        String version = msg.getVersion();
        int tasktype = BatchConfig.getInstance().getTasktype();

        // The descriptor key is the task type, a dot and the message version; task type 3 with
        // version "1.0" gives "3.1.0".
        String key = (new StringBuffer()).append(String.valueOf(tasktype)).append(".").append(version).toString();
        MessageDescriptor descriptor = MessageDescriptor.getInstance(key);
        MsgValidator msgValidator = descriptor.getMsgValidator();
        RecordValidator recordValidator = msgValidator.getRecordValidator();
        MsgParser parser = null;
        FeedbackWriter feedback = FeedbackWriterFactory.createFeedbackWriter("1.1");
        String fileName = getDoingFileName();
        String outPath = getOutPath();
        FileOutputStream badout = null;
        FileOutputStream okOut = null;
        boolean boutPutFile = PrepareConfig.getInstance().isOutputPassFile();
        // Both files are opened in append mode and named from the thread name's last-dot suffix
        // plus the message ID, so a thread named "loader.2" writes badRecord.2.log.<msgID>;
        // repeated loads on that thread add to the same files.
        try
        {
            // 失败记录文件与通过记录文件都输出到 getOutPath() 返回的目录下
            badout = new FileOutputStream(outPath + "badRecord" + getFileIDString(Thread.currentThread().getName())+ ".log." + msg.getMsgID(), true);
            if (boutPutFile)
            {
                okOut = new FileOutputStream(outPath + "okRecord" + getFileIDString(Thread.currentThread().getName())+ ".txt." + msg.getMsgID(), true);
            }
        }
        catch (FileNotFoundException ex2)
        {
            // Only the open failure is logged; load carries on, with the stream that failed, and
            // any not yet opened, left null.
            _log.error((new StringBuffer()).append("\u65E0\u6CD5\u521B\u5EFA\u6587\u4EF6:").append(getFileIDString(Thread.currentThread().getName())).append(".").append(msg.getMsgID()).toString());
        }
        try
        {
            // Any factory exception is logged and leaves parser null, which ends the load with
            // nothing validated.
            parser = MsgParserFactory.getInstance(tasktype, version);
        }
        catch (Exception ex)
        {
            _log.error("无法初始化parser对象", ex);
        }
        // The streams opened above are closed before returning.
        if (parser == null)
        {
            try { if (badout != null) badout.close(); if (okOut != null) okOut.close(); } catch (IOException ex3) { }
            return;
        }
        Record record = null;
        Record newRecord = null;
        String checkFormatOption = (String) BatchContext.getInstance().getProperites(Constants.CHECK_FORMAT_OPITION);
        boolean bcheck = true;
        // Format checking stays on unless the option is exactly "false" in any letter case; a
        // missing option also keeps it on.
        if (checkFormatOption != null && checkFormatOption.equalsIgnoreCase("false"))
        {
            _log.info("不进行格式检查");
            bcheck = false;
        }
        else
        {
            _log.info("进行格式检查");
            bcheck = true;
        }
        for (Iterator it = records.iterator(); it.hasNext();)
        {
            record = (Record) it.next();
            try
            {
                // A ParsingException leaves newRecord null, and that null is still passed to the
                // validator below instead of skipping the record.
                newRecord = parser.parseRec(record.getInitialBytes());
            }
            catch (ParsingException ex)
            {
                _log.info("解析记录检查错误:");
                newRecord = null;
            }
            String result = null;
            try
            {
                // The mode is a sum of flags: RETURN_MSG is always added and IGNORE_FORMAT only
                // when format checking is off; any non-empty returned string counts as the failure
                // message.
                result = recordValidator.validate(newRecord, (bcheck ? 0 : Constants.CHECK_WAY_IGNORE_FORMAT) + Constants.CHECK_WAY_RETURN_MSG);
                if (result != null && result.length() > 0)
                {
                	// 校验失败的记录写入失败记录文件
                	feedback.writeReocrd(badout, fileName, result, record.getInitialBytes());
                	LoadingStatus.getInstance().addLoadFailRecordNum(1);
                	continue ;
                }
                else
                {
                	//写成功记录的正常文件
                	LoadingStatus.getInstance().addHadLoadRecordNum(1);
                	if (boutPutFile)
                	{
		                	// The ok file receives the original unparsed bytes, each record
		                	// followed by CRLF.
		                	okOut.write(record.getInitialBytes());
		                	okOut.write("\r\n".getBytes());
                	}
                }
            }
            catch (Exception ex1)
            {
                // An exception while writing or counting one record is logged, and the loop moves
                // on to the next record.
                _log.error(ex1);
            }
        }
        try
        {
            if (badout != null)
                badout.close();
            if (boutPutFile && okOut != null)
            	okOut.close();
        }
        catch (IOException ex3) { }
    }

    private String getFileIDString(String threadName)
    {
        if (threadName == null)
            return null;
        // Returns the name from its last dot onward, dot included, so "pool.7" gives ".7"; a name
        // with no dot makes lastIndexOf return -1 and substring throws.
        return threadName.substring(threadName.lastIndexOf("."));
    }

    /**
     * 获得需要产生的记录解析文件的输出目录
     * 方法不提供文件名称，需要文件名称由类内部方法获得
     * 方法首先从上下文属性中尝试获得目录路径，如果未获得有效路径，则从任务文件目录下获取目录路径
     * 重新对路径信息进行格式化并以 “/” 结尾
     * @return
     */
    public static String getOutPath()
    {
        String destDir = (String) BatchContext.getInstance().getProperites(Constants.PREPARE_OUTPUT_DIR);
        BatchTask task = (BatchTask) BatchContext.getInstance().getProperites(Constants.CURRENT_TASK);
        // 需要输出的文件路径
        String outPath = null;
        if (destDir == null || destDir.startsWith(Constants.NON_USER_DEFINED_DIR))
        {
            // 如果在解析配置中未指定目录路径，则在处理文件路径下产生解析文件目录
            String taskFilePath = LogConfiger.formatFilePath(task.getDeCompressFilePath());
            // Keeps everything up to and including the last '/', so "/data/in/a.dat" gives
            // "/data/in/"; a path without '/' gives an empty string, which the check below turns
            // into "/".
            outPath = taskFilePath.substring(0, taskFilePath.lastIndexOf("/") + 1);
        }
        else
        {
            outPath = LogConfiger.formatFilePath(destDir);
        }

        if (!outPath.endsWith("/"))
        {
            outPath = (new StringBuffer()).append(outPath).append("/").toString();
        }
        return outPath;
    }

    /**
     * 获得处理中的文件名称
     * @return
     */
    public static String getDoingFileName()
    {

        BatchTask task = (BatchTask) BatchContext.getInstance().getProperites(Constants.CURRENT_TASK);
        String taskFilePath = LogConfiger.formatFilePath(task.getDeCompressFilePath());
        // The name is cut to its first 27 characters, so the decompressed file name must have at
        // least 27 characters or substring throws.
        String fileName = new File(taskFilePath).getName().substring(0, 27);
        return fileName;
    }
}
