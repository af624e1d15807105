/*
 * Passes when the record segment at the position given by the start value has the trimmed checked
 * field name as its identifier.
 */
package com.symetia.batch.validator.checker;

import com.symetia.batch.Constants;
import com.symetia.batch.core.Segment;
import com.symetia.batch.validator.RecordValidator;

/**
 * 段出现次序检查器.
 * 
  */
public class SegmentPositionChecker extends FieldChecker {
    public SegmentPositionChecker(RecordValidator vaidator) {
        super(vaidator);
        CHECK_ERROR_MESSAGE = "段出现次序不对";
    }

     
    public void rebuildData() {
    }

    public boolean validate() {
        // A non-numeric start value makes parseInt throw out of validate, and a null segment at
        // that position fails the check.
        Segment segment = _record
                .getSegment(Integer.parseInt(this._dataStartValue));
        if (segment == null)
            return false;
        if (segment.getIdentifier().equals(getCheckedFieldName().trim()))
            return true;
        else
            return false;
    }


    public String getCheckType() {
        return Constants.SEGMENT_POSITION_CHECKER;
    }

}
