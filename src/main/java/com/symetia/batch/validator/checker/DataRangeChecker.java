/*
 * Checks that a field value lies within inclusive bounds, either of which may be absent.
 * rebuildData substitutes field values into any bound containing '$' and evaluates arithmetic in
 * it. validate then compares as strings when any compare way is set, and as integers when it is
 * null.
 */
package com.symetia.batch.validator.checker;

import com.symetia.batch.Constants;
import com.symetia.batch.validator.RecordValidator;

import java.math.BigInteger;

/* 
数据范围检查

当上下限都存在：(下限 <= 本字段值 <= 上限)
当上限存在：(本字段值 <= 上限)
当下限存在：(下限 <= 本字段值 )
*/

public class DataRangeChecker extends FieldChecker
{
    public DataRangeChecker(RecordValidator vaidator)
    {
		super(vaidator);
		CHECK_ERROR_MESSAGE = "不在确定的范围内";
	}

//	起始值或结束值中含有变量时，进行替换与计算
	public void rebuildData()
	{
		if (getDataStartValue() != null && getDataStartValue().indexOf("$") != -1 )
		{

			_dataStartValue = replaceWithFieldValue(getDataStartValue());
			if (getDataStartValue().indexOf("+") != -1 || getDataStartValue().indexOf("-") != -1
					|| getDataStartValue().indexOf("*") != -1 || getDataStartValue().indexOf("/") != -1)
			{
				_dataStartValue = computeWithFieldValue(_dataStartValue);
			}
		}
		if (getDataEndValue() != null &&getDataEndValue().indexOf("$") != -1 )
		{

			_dataEndValue = replaceWithFieldValue(getDataEndValue());
			if (getDataEndValue().indexOf("+") != -1 || getDataEndValue().indexOf("-") != -1
					|| getDataEndValue().indexOf("*") != -1 || getDataEndValue().indexOf("/") != -1)
			{
				_dataEndValue = computeWithFieldValue(_dataEndValue);
			}
		}
    }

	/**
	 * Any non-null compare way selects lexicographic comparison, so "9" against upper bound "10"
	 * fails as strings but passes as numbers.
	 */
	public boolean validate()
	{
    	//以下两个都是需要比较的值
    	//checked value , validate looks into one value and datastart and end value
    	try{
        	// With both bounds null, control reaches the last two branches, where trimming a null
        	// bound throws and the catch returns false.
        	if(_dataStartValue == null && _dataEndValue != null)
        	{
        	    if(getCompareWay() != null )
                    return _checkedValue.trim().compareTo(_dataEndValue.trim()) <= 0;
        	    else{
        	    	// Values go through BigInteger then longValue, so leading zeros and a leading
        	    	// minus sign are accepted, e.g. "-05" becomes -5.
        	    	long checkValue1 = (new BigInteger(_checkedValue.trim())).longValue();
        	    	long checkValue2 = (new BigInteger(_dataEndValue.trim())).longValue();
        	    	return (checkValue1 <= checkValue2);
        	    }
        	}else if(_dataStartValue != null && _dataEndValue == null)
        	{
        	    if(getCompareWay() != null )
                    return _checkedValue.trim().compareTo(_dataStartValue.trim()) >= 0;
        	    else{
        	    	long checkValue1 = (new BigInteger(_checkedValue.trim())).longValue();
        	    	long checkValue2 = (new BigInteger(_dataStartValue.trim())).longValue();
        	    	return checkValue1 >= checkValue2;
        	    }
        	}
        	else if(getCompareWay() != null )
            	return (_checkedValue.trim().compareTo(_dataStartValue.trim()) >= 0 && _checkedValue.trim().compareTo(_dataEndValue.trim())<=0);
        	else
        	{
    	    	long checkValue1 = (new BigInteger(_checkedValue.trim())).longValue();
    	    	long checkValue2 = (new BigInteger(_dataStartValue.trim())).longValue();
    	    	long checkValue3 = (new BigInteger(_dataEndValue.trim())).longValue();
    	    	return (checkValue1 >= checkValue2 && checkValue1 <= checkValue3);
        	}
    	}catch(Exception ex)
    	{
    	    // Any exception, including a non-numeric value in numeric mode, makes the check fail.
    	    return false;
    	}
	}
	public String getCheckType()
	{
		return Constants.DATA_RANGE_CHECKER;
	}
}
