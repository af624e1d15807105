/*
 * Runs its checkers on one segment in the order they were added and joins their non-empty answers
 * with ";" through RecordValidator.appendResult. The result is "" when all checkers pass or none
 * is set. The SharedData list is only stored and handed out; validate does not read it.
 */
package com.symetia.batch.validator;

import com.symetia.batch.core.Segment;
import com.symetia.batch.validator.checker.FieldChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>Description: 段检查器：按配置顺序执行段内的各个检查单元</p>
 */
public class SegmentValidator {

    //ms_段内的检查单元
    private List checkerList = new ArrayList();

    //ms_段的共享数据
    private List sharedDataList = new ArrayList();

    public void addChecker(FieldChecker checker) {
        checkerList.add(checker);
    }

    public void addSharedData(SharedData data) {
        sharedDataList.add(data);
    }

    public List getSharedDataList() {
        return sharedDataList;
    }

    /**
     * 检查段
     * @return 全部通过时返回""，否则为各个未通过检查的结果，以";"分隔
     */
    public String validate(Segment segment, int resultWay) {
        StringBuffer result = new StringBuffer();
        for (Iterator it = checkerList.iterator(); it.hasNext();) {
            FieldChecker checker = (FieldChecker) it.next();
            RecordValidator.appendResult(result, checker.validate(segment, resultWay));
        }
        return result.toString();
    }
}
