/*
 * Checks a whole record and returns its failures as one ";"-joined string, which is empty when
 * everything passes. validate sends the head segment and then each segment to the SegmentValidator
 * registered for its type in segmentCheckMap, then runs the record-level checkers, and
 * appendResult joins every answer in that order. sharedData is a separate name-to-value map:
 * getInternalVar reads it, setSharedData or reset replace it as a whole, and all three hold the
 * instance lock.
 */
package com.symetia.batch.validator;

import com.symetia.batch.core.Record;
import com.symetia.batch.core.Segment;
import com.symetia.batch.validator.checker.FieldChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Description: 记录检查器：先用各段的段检查器检查记录头和每个段，再执行记录级的检查单元。</p>
 * 一个实例供线程池的所有线程共用，检查过程中的状态只放在局部变量中。
 */
public class RecordValidator {

    //ms_段类型 -> 段检查器
    private Map segmentCheckMap = new LinkedHashMap();

    //ms_记录级的检查单元
    private List checkerList = new ArrayList();

    //ms_共享数据（文件名、数据年月、报文头中的值）
    private Map sharedData = new HashMap();

    public Map getSegmentCheckMap() {
        return segmentCheckMap;
    }

    public void addChecker(FieldChecker checker) {
        checkerList.add(checker);
    }

    /**
     * 检查记录
     * @param resultWay 1:返回错误代码 其他:返回错误信息
     * @return 全部通过时返回""，否则为各个未通过检查的结果，以";"分隔
     */
    public String validate(Record record, int resultWay) {
        StringBuffer result = new StringBuffer();
        Segment head = record.getHeadSegment();
        // A record without a head segment goes straight to its other segments.
        if (head != null) {
            validateSegment(result, head, resultWay);
        }
        for (Iterator it = record.getAllSegment().iterator(); it.hasNext();) {
            validateSegment(result, (Segment) it.next(), resultWay);
        }
        for (Iterator it = checkerList.iterator(); it.hasNext();) {
            FieldChecker checker = (FieldChecker) it.next();
            appendResult(result, checker.validate(record, resultWay));
        }
        return result.toString();
    }

    private void validateSegment(StringBuffer result, Segment segment, int resultWay) {
        // A segment whose type has no registered validator is passed over and adds nothing to the
        // result.
        SegmentValidator validator = (SegmentValidator) segmentCheckMap.get(segment.getSegmentDesc().getSegmentType());
        if (validator != null) {
            appendResult(result, validator.validate(segment, resultWay));
        }
    }

    /**
     * Skips null and empty answers and puts ";" only between answers, so "A", "" and "B" give
     * "A;B".
     */
    static void appendResult(StringBuffer result, String answer) {
        if (answer == null || answer.length() == 0) {
            return;
        }
        if (result.length() > 0) {
            result.append(";");
        }
        result.append(answer);
    }

    public synchronized String getInternalVar(String name) {
        return (String) sharedData.get(name);
    }

    public synchronized void setSharedData(Map data) {
        // Copies the map, so later changes to the caller's map do not reach getInternalVar.
        sharedData = new HashMap(data);
    }

    public synchronized void reset() {
        sharedData = new HashMap();
    }
}
