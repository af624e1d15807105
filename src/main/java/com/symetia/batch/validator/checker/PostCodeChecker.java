/*
 * Accepts a postal code when it parses as an integer from 100000 to 999999, or, at strict level
 * "0", when it is exactly "000000".
 */
package com.symetia.batch.validator.checker;

import com.symetia.batch.Constants;
import com.symetia.batch.validator.RecordValidator;

/**
 * 邮政编码检查器.
 * 
 */
public class PostCodeChecker extends FieldChecker {
    public PostCodeChecker(RecordValidator vaidator) {
        super(vaidator);
        CHECK_ERROR_MESSAGE = "邮政编码检查错误";
    }

    public void rebuildData() {
    }

    public boolean validate() {
        if(null!=getStrictLevel()&&getStrictLevel().equals("0")&&this._checkedValue.equals("000000")){
            return true;
        }
        int checkValue = 0;
        try {
            // Parsing is numeric, so "012345" becomes 12345 and is rejected, while "+123456"
            // becomes 123456 and passes.
            checkValue = Integer.parseInt(_checkedValue);
        } catch (NumberFormatException ex) {
            return false;
        }
        if (checkValue < 100000 || checkValue > 999999)
            return false;
        return true;
    }

    public String getCheckType() {
        return Constants.POSTCODE_CHECKER;
    }

}
