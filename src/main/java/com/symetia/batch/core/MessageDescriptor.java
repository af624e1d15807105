/*
 * Loads every message description from the configuration file under the home directory into a
 * static map keyed by task type and version, and hands them out through getInstance. Each
 * description is built in its constructor: segments and their fields become SegmentDescriptors.
 * The checkers and shared data of each segment, plus the message-level checkers, are wired into
 * one RecordValidator that a MsgValidator wraps. init must run after the home directory is set;
 * refresh repeats it and replaces the whole map at once, so readers never see a half-loaded set.
 */
package com.symetia.batch.core;

import com.symetia.batch.BatchContext;
import com.symetia.batch.Constants;
import com.symetia.batch.core.field.FieldDescriptor;
import com.symetia.batch.process.reader.ReadingException;
import com.symetia.batch.util.LogConfiger;
import com.symetia.batch.validator.MsgValidator;
import com.symetia.batch.validator.RecordValidator;
import com.symetia.batch.validator.SegmentValidator;
import com.symetia.batch.validator.SharedData;
import com.symetia.batch.validator.checker.CheckerFactory;
import com.symetia.batch.validator.checker.FieldChecker;
import com.symetia.foundation.configuration.XMLConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description: 报文描述：报文的段、字段及检查规则，从 message.xml 中读出。</p>
 * 以 "作业类型.报文版本号" 为键保存所有的报文描述。
 */
public class MessageDescriptor {

    //ms_作业类型.报文版本号 -> MessageDescriptor
    private static Map _descriptors = new HashMap();

    //ms_读取器版本
    private String readerVersion;

    //ms_段类型 -> SegmentDescriptor（包括报文头和记录头）
    private Map segmentMap = new HashMap();

    //ms_报文头描述
    private SegmentDescriptor headDesc;

    /**
     * Validator over the whole message, built on the RecordValidator assembled in the constructor.
     */
    private MsgValidator msgValidator;

    /**
     * 读取 message.xml 中所有的报文描述
     */
    public static void init() throws ReadingException {
        // The home directory ends with a separator, so the file name is simply appended.
        String configurationFile = BatchContext.getInstance().getBaseHome()
                + Constants.SYSTEM_MESSAGE_DESCRIPTOR_CONFIG_NAME;
        // Descriptions are collected in a fresh map and published only at the end, so a failed
        // load keeps the previous map in use.
        Map descriptors = new HashMap();
        try {
            XMLConfiguration config = new XMLConfiguration();
            config.loadConfiguration(configurationFile);
            // Each message element with a version attribute counts once, and index i addresses the
            // i-th message element.
            int count = config.getKeyCount("messageList.message[@version]");
            for (int i = 0; i < count; i++) {
                String base = "messageList.message(" + i + ")";
                MessageDescriptor desc = new MessageDescriptor(config, base);
                // Example: tasktype T1 and version 2.0 give the key T1.2.0. A later message with
                // the same key replaces the earlier one.
                String key = config.getString(base + "[@tasktype]") + "." + config.getString(base + "[@version]");
                descriptors.put(key, desc);
            }
        } catch (Exception ex) {
            LogConfiger.getLoger().error("读取报文描述文件出错:" + configurationFile, ex);
            // Any error, including a non-numeric trim value, aborts the whole load. The cause is
            // only logged and is not attached to the thrown exception.
            throw new ReadingException(Constants.ERROR_CODE_NO_MESSAGE_VERSION_INFO_ERROR, "没有报文版本描述信息");
        }
        // Locks the same monitor as the static synchronized getInstance, so the swap and lookups
        // never interleave.
        synchronized (MessageDescriptor.class) {
            _descriptors = descriptors;
        }
    }

    /**
     * 重新读取报文描述，出错时只记录日志
     */
    public static void refresh() {
        try {
            // A failure is logged and swallowed, leaving the last successfully loaded descriptions
            // in place.
            init();
        } catch (ReadingException ex) {
            LogConfiger.getLoger().error("刷新报文描述信息失败", ex);
        }
    }

    /**
     * @param key 作业类型.报文版本号
     * @return 没有该版本时返回null
     */
    public static synchronized MessageDescriptor getInstance(String key) {
        return (MessageDescriptor) _descriptors.get(key);
    }

    private MessageDescriptor(XMLConfiguration config, String base) {
        readerVersion = config.getString(base + "[@reader]");
        // One RecordValidator serves the whole message. Each segment's validator is registered in
        // it by segment type, and every checker, including nested preconditions, receives it.
        RecordValidator recordValidator = new RecordValidator();
        int segmentCount = config.getKeyCount(base + ".segment[@type]");
        for (int j = 0; j < segmentCount; j++) {
            String segmentBase = base + ".segment(" + j + ")";
            SegmentDescriptor segmentDesc = new SegmentDescriptor();
            segmentDesc.setSegmentType(config.getString(segmentBase + "[@type]"));
            segmentDesc.setSegmentLength(config.getInt(segmentBase + "[@length]"));
            // Flags count as set only for the exact string true; a missing attribute gives false.
            segmentDesc.setOpitioal("true".equals(config.getString(segmentBase + "[@optional]")));
            segmentDesc.setUnique("true".equals(config.getString(segmentBase + "[@unique]")));
            int fieldCount = config.getKeyCount(segmentBase + ".field[@name]");
            for (int k = 0; k < fieldCount; k++) {
                String fieldBase = segmentBase + ".field(" + k + ")";
                // A missing trim attribute means option 0. A non-numeric one throws
                // NumberFormatException, which ends the load in init.
                String trim = config.getString(fieldBase + "[@trim]");
                segmentDesc.addFieldDescriptor(new FieldDescriptor(
                        config.getString(fieldBase + "[@name]"),
                        config.getString(fieldBase + "[@length]"),
                        config.getString(fieldBase + "[@type]"),
                        "true".equals(config.getString(fieldBase + "[@optional]")),
                        trim == null ? 0 : Integer.parseInt(trim),
                        "true".equals(config.getString(fieldBase + "[@hash]"))));
            }
            // A repeated segment type replaces the earlier descriptor here, and again in the
            // segment validator map below.
            segmentMap.put(segmentDesc.getSegmentType(), segmentDesc);
            if ("true".equals(config.getString(segmentBase + "[@header]"))) {
                // If several segments are marked as header, the last one wins.
                headDesc = segmentDesc;
            }

            SegmentValidator segmentValidator = new SegmentValidator();
            int checkerCount = config.getKeyCount(segmentBase + ".checker[@type]");
            for (int k = 0; k < checkerCount; k++) {
                segmentValidator.addChecker(createChecker(config, segmentBase + ".checker(" + k + ")", recordValidator));
            }
            int sharedCount = config.getKeyCount(segmentBase + ".shareddata[@name]");
            for (int k = 0; k < sharedCount; k++) {
                String sharedBase = segmentBase + ".shareddata(" + k + ")";
                segmentValidator.addSharedData(new SharedData(config.getString(sharedBase + "[@name]"),
                        config.getString(sharedBase + "[@source]")));
            }
            recordValidator.getSegmentCheckMap().put(segmentDesc.getSegmentType(), segmentValidator);
        }
        //记录级的检查单元
        int checkerCount = config.getKeyCount(base + ".checker[@type]");
        for (int k = 0; k < checkerCount; k++) {
            recordValidator.addChecker(createChecker(config, base + ".checker(" + k + ")", recordValidator));
        }
        msgValidator = new MsgValidator(recordValidator);
    }

    /**
     * 按配置产生检查单元，其中的 precondition 为前提条件检查单元
     */
    private static FieldChecker createChecker(XMLConfiguration config, String base, RecordValidator recordValidator) {
        // Builds the checker for the configured type and copies its attributes. Preconditions are
        // built by calling this method again, so they may nest to any depth.
        FieldChecker checker = CheckerFactory.createChecker(config.getString(base + "[@type]"), recordValidator);
        checker.setCheckedFieldName(config.getString(base + "[@field]"));
        checker.setDataList(config.getString(base + "[@dataList]"));
        checker.setDataStartValue(config.getString(base + "[@start]"));
        checker.setDataEndValue(config.getString(base + "[@end]"));
        checker.setIterateLength(config.getString(base + "[@iterateLength]"));
        String startPos = config.getString(base + "[@startPos]");
        // Positions are set only when given, so otherwise the checker keeps its own default.
        // Non-numeric values throw NumberFormatException.
        if (startPos != null) {
            checker.setCheckedStartPosition(Integer.parseInt(startPos));
        }
        String endPos = config.getString(base + "[@endPos]");
        if (endPos != null) {
            checker.setCheckedEndPostion(Integer.parseInt(endPos));
        }
        checker.setReverseCheck("true".equals(config.getString(base + "[@reverse]")));
        checker.setParameterRange(config.getString(base + "[@parameterRange]"));
        checker.setCompareWay(config.getString(base + "[@compareWay]"));
        checker.setErrorCode(config.getString(base + "[@errorCode]"));
        checker.setErrorLevel(config.getString(base + "[@errorLevel]"));
        checker.setOrderInList(config.getString(base + "[@orderInList]"));
        checker.setStrictLevel(config.getString(base + "[@strictLevel]"));
        checker.setErrorMsg(config.getString(base + "[@errorMsg]"));
        checker.setCheckLevel(config.getString(base + "[@checkLevel]"));
        int preCount = config.getKeyCount(base + ".precondition[@type]");
        for (int m = 0; m < preCount; m++) {
            checker.addPreChecker(createChecker(config, base + ".precondition(" + m + ")", recordValidator));
        }
        return checker;
    }

    public SegmentDescriptor getSegmentDesc(String type) {
        return (SegmentDescriptor) segmentMap.get(type);
    }

    public SegmentDescriptor getHeadDesc() {
        return headDesc;
    }

    public String getReaderVersion() {
        return readerVersion;
    }

    /**
     * @return 报文头的字节数
     */
    public int getHeaderLength() {
        // Requires a segment marked header in the configuration, since headDesc is only ever set
        // from one.
        return headDesc.getSegmentLength();
    }

    public MsgValidator getMsgValidator() {
        return msgValidator;
    }
}
