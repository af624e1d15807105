/*
 * Checks that a field value appears in a ';'-separated list held in dataSet. rebuildData rebuilds
 * the set on every call when the list contains '$'. A list without '$' is built only once, while
 * dataSet is still empty.
 */
package com.symetia.batch.validator.checker;

import com.symetia.batch.Constants;
import com.symetia.batch.validator.RecordValidator;

import java.util.HashSet;
import java.util.StringTokenizer;

/*  
数据列表校验
*/

public class DataListChecker extends FieldChecker
{

	/**
	 * Holds the tokens exactly as split, untrimmed; StringTokenizer drops empty tokens, so "A;;B"
	 * yields only A and B.
	 */
	HashSet dataSet = new HashSet();

	public DataListChecker(RecordValidator vaidator)
	{
		super(vaidator);
		CHECK_ERROR_MESSAGE = "不在列表中";
	}

	public void rebuildData()
	{
		if (getDataList() == null)
			return;
		if (getDataList().indexOf("$") != -1)
		{
			//需要将变量进行替换，并重建数据区
			_dataList = replaceWithFieldValue(getDataList());
			resetDataList();
		} else
		{
            if(dataSet.isEmpty() )
            {
                _dataList = getDataList();
                resetDataList();
            }
		}
	}
	private void resetDataList()
	{
        if(_dataList == null )
            return ;
		StringTokenizer token = new StringTokenizer(_dataList, ";");
		dataSet.clear();
		while (token.hasMoreTokens())
		{
			String strToken = token.nextToken();
			dataSet.add(strToken);
		}
	}
	public boolean validate()
	{
		// Without a parameterRange the whole trimmed value must equal one token; with one, the
		// value is split on ';' and any matching token passes, so list "A;B" with value "X;B"
		// passes.
		if (parameterRange == null)
        {
			return (dataSet.contains(_checkedValue.trim()));
        }else
        {
            //字段值可以包含多个以“;”间隔的数据，只要有一个在列表中即通过
            StringTokenizer token = new StringTokenizer(_checkedValue.trim(), ";");
            while (token.hasMoreTokens())
            {
                String strToken = token.nextToken();
                if (dataSet.contains(strToken) )
                    return true;
            }
            return false;
        }
	}
	public String getCheckType()
	{
		return Constants.DATA_LIST_CHECKER;
	}
}
