/*
 * Passes a field when its trimmed value contains the text in _dataList. rebuildData sets _dataList
 * from the configured data list and substitutes field values when the list contains "$". A null
 * _dataList means a pass.
 */
package com.symetia.batch.validator.checker;

import com.symetia.batch.Constants;
import com.symetia.batch.validator.RecordValidator;

/**
 * 字符串包含检查：检查域的值（去掉两端空格）须包含数据列表中的文字，文字中可以引用其他字段 {$字段名}。
 * 反向检查时为"不得包含"。
 */
public class StringChecker extends FieldChecker
{
    public StringChecker(RecordValidator vaidator)
    {
        super(vaidator);
        CHECK_ERROR_MESSAGE = "不包含规定的字符串";
    }

    public void rebuildData()
    {
        if (getDataList() == null)
            return;
        if (getDataList().indexOf("$") != -1)
            _dataList = replaceWithFieldValue(getDataList());
        else
            _dataList = getDataList();
    }

    public boolean validate()
    {
        if (_dataList == null)
            return true;
        // An empty _dataList is found at index 0 of any string, so an empty text always passes.
        return _checkedValue.trim().indexOf(_dataList) != -1;
    }

    public String getCheckType()
    {
        return Constants.DATA_STRING_CHECKER;
    }
}
