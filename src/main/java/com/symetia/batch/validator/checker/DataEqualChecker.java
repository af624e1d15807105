/*
 * Compares a field value with one expected value that rebuildData may first derive from other
 * fields. A data list containing '$' goes through replaceWithFieldValue and, if the result holds +
 * - * or /, through computeWithFieldValue; otherwise it is used as given.
 */
package com.symetia.batch.validator.checker;

import com.symetia.batch.Constants;
import com.symetia.batch.validator.RecordValidator;

import java.math.BigInteger;

/* 
数据值相等检查
*/

public class DataEqualChecker extends FieldChecker
{
    public DataEqualChecker(RecordValidator vaidator)
    {
		super(vaidator);
		CHECK_ERROR_MESSAGE = "值不相等";
	}

	public void rebuildData()
	{
		if(getDataList() == null)
			return ;
		if (getDataList().indexOf("$") != -1 )
		{
			//需要将变量进行替换
            replaceData(true);
		} else
		{
            replaceData(false);
		}
	}
    private void replaceData(boolean bReplace )
    {
        if(bReplace )
        {
            _dataList = replaceWithFieldValue(getDataList());
            if (_dataList.indexOf("+") != -1 || _dataList.indexOf("-") != -1
                    || _dataList.indexOf("*") != -1 || _dataList.indexOf("/") != -1)
                _dataList = computeWithFieldValue(_dataList);
        }else
        {
            _dataList = getDataList();
        }
    }
	private void resetDataList()
	{

	}

	public boolean validate()
	{
        // With compare way "number" both sides are parsed as integers, so "007" equals "7", and
        // any exception there returns false; every other compare way compares the trimmed strings
        // exactly.
        if(getCompareWay() != null && getCompareWay().trim().equals("number")){
    			//按数值比较
    	    	try{
    	    	    long value1 = (new BigInteger(_checkedValue.trim())).longValue();
    	    	    long value2 = (new BigInteger(_dataList.trim())).longValue();
    	    	    return (value1 == value2);
    	    	}catch(Exception ex){return false;}
    	}else
    	    return _checkedValue.trim().equals(_dataList.trim());
	}

	public String getCheckType()
	{
		return Constants.DATA_EQUAL_CHECKER;
	}
}
