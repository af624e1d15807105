/*
 * Checks a status string against a span of months. The gap from the start value to the end value
 * splits the string into a leading part, whose characters must all be in the data-list set, and a
 * trailing part, whose characters must all be outside it. rebuildData substitutes {$name}
 * references in the data list and both bounds before validate runs.
 */
package com.symetia.batch.validator.checker;

import com.symetia.batch.Constants;
import com.symetia.batch.validator.RecordValidator;

import java.util.HashSet;
import java.util.StringTokenizer;

public class PaymentStatusChecker extends FieldChecker {
    HashSet dataSet = new HashSet();

    /**
     * Bounds must be 8 characters, year in the first four and month in the next two. Year Y month
     * 01 to year Y+1 month 03 gives 12 + 3 - 1 = 14. Other lengths give -1, and an end before the
     * start gives a negative gap; validate fails both.
     */
    private int getMonthDiff(){
        if(_dataStartValue.length()==8 && _dataEndValue.length()==8){
            int year1 = Integer.parseInt(_dataStartValue.trim().substring(0,4));
            int year2 = Integer.parseInt(_dataEndValue.trim().substring(0,4));
             int month1 = Integer.parseInt(_dataStartValue.trim().substring(4,6));
             int month2 = Integer.parseInt(_dataEndValue.trim().substring(4,6));
			 
             int diff = (year2-year1)*12 + month2 -month1;
			 
			 return diff;
        }
		
		return -1;
    }
    
    public boolean validate() {
      int diff = getMonthDiff();
      if(diff<0)
        return false;
      int length = _checkedValue.length();
      // With length 6 and a gap of 2, indexes 0 to 2 must be in the set (i < 6-2-1 = 3), and the
      // second loop requires indexes 5 and 4 to be outside it. Index 3 is tested by neither loop.
      for (int i = 0; i < length - diff -1; i++)
      {
        if (!dataSet.contains(_checkedValue.substring(i,i+1)))
          return false;
      }

      // The i != 0 bound stops the scan at the start of the string when the gap is at least the
      // length.
      for (int i = length; i > length - diff && i!=0; i--)
      {
        if (dataSet.contains(_checkedValue.substring(i-1,i)))
          return false;
      }
      return true;
    }
    
    public PaymentStatusChecker(RecordValidator vaidator) {
      super(vaidator);
      CHECK_ERROR_MESSAGE="字符检查错误";
    }

    /**
     * A list containing '$' is resubstituted and reparsed on every call, while a fixed list is
     * parsed only once into dataSet. A bound containing '$' is substituted on each call, which
     * overwrites the working copy seeded by its setter.
     */
    public void rebuildData() {
      if (getDataList() == null)
        return;

      if (getDataList().indexOf("$") != -1) {
        _dataList = replaceWithFieldValue(getDataList());
        resetDataList();
      }
      else {
        if (dataSet.isEmpty()) {
          _dataList = getDataList();
          resetDataList();
        }
      }

      if (getDataStartValue().indexOf("$") != -1) {
        _dataStartValue = replaceWithFieldValue(getDataStartValue());
      }

      if (getDataEndValue().indexOf("$") != -1) {
        _dataEndValue = replaceWithFieldValue(getDataEndValue());
      }
    }

    private void resetDataList() {
      if (_dataList == null)
        return;

      StringTokenizer token = new StringTokenizer(_dataList, ";");
      dataSet.clear();
      while (token.hasMoreTokens()) {
        String strToken = token.nextToken().trim();
        dataSet.add(strToken);
      }
    }

    public String getCheckType() {
      return Constants.NUMBER_CHECKER;
    }

}
