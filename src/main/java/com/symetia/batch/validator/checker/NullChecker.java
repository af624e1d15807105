/*
 * Passes when the checked value is empty or only whitespace. It needs no data list, so rebuildData
 * does nothing; with reverseCheck set, blank values fail.
 */
package com.symetia.batch.validator.checker;

import com.symetia.batch.Constants;
import com.symetia.batch.validator.RecordValidator;

public class NullChecker extends FieldChecker {
  public NullChecker(RecordValidator vaidator) {
    super(vaidator);
    CHECK_ERROR_MESSAGE ="字段不为空";
  }

  public void rebuildData(){
    //do nothing
  }

  public boolean validate(){
    return _checkedValue.trim().length()==0;  
  }

  public String getCheckType() {
    return Constants.NULL_CHECKER;
  }


}
