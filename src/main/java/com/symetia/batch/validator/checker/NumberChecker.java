/*
 * Tests whether the checked value is an integer. With strict level "1" and one optional leading
 * sign removed, the rest is scanned byte by byte by checkNumberString. Otherwise any text that
 * BigInteger accepts passes, so signs and leading zeros are allowed.
 */
package com.symetia.batch.validator.checker;

import com.symetia.batch.Constants;
import com.symetia.batch.util.BatchSystemUtil;
import com.symetia.batch.validator.RecordValidator;

import java.math.BigInteger;

public class NumberChecker extends FieldChecker {
  public NumberChecker(RecordValidator vaidator) {
    super(vaidator);
    CHECK_ERROR_MESSAGE="数字检查错误";
  }

  public boolean validate(){
    try{
       if(getStrictLevel()!=null&&getStrictLevel().equals("1")){ //need to strict check, check char by char
         if(!_checkedValue.startsWith("+") && !_checkedValue.startsWith("-"))
           return checkNumberString(_checkedValue);
         else
           return checkNumberString(_checkedValue.substring(1));
       }
       else{
         new BigInteger(_checkedValue);
       }
    }catch(Exception e){
      return false;
    }
    return true;
  }

  public void rebuildData(){
    //do nothing
  }

  public String getCheckType() {
    return Constants.NUMBER_CHECKER;
  }

   private boolean checkNumberString(String checkedString) {
     if(checkedString == null)
       return false;

     String tmpString = BatchSystemUtil.RightTrimString(checkedString);
     if(tmpString == null || tmpString.length() == 0)
       return false;
     // A lone "0" is the only accepted value that starts with zero.
     if(tmpString.equals("0"))
       return true;
     byte[] byteArray = tmpString.getBytes();

     // firstZero is true only for the first byte, so "0123" and a leading space fail while "100"
     // passes. Any later byte outside '0'..'9', including an inner space, fails.
     boolean firstZero = true;
     byte ss;
     for(int i=0;i<byteArray.length;i++)
       {
         ss = byteArray[i];
         if(ss == ' ' || ( ss =='0' && firstZero ))
           return false;
         firstZero = false;
         if(ss < '0' || ss > '9')
           {
              return false;
           }
       }
     return true;
   }


}
