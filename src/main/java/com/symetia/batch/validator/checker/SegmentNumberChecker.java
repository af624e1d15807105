/*
 * Replaces the checked value with the number of record segments named by the checked field,
 * leaving validation to the inherited DataRangeChecker logic.
 */
package com.symetia.batch.validator.checker;

import com.symetia.batch.Constants;
import com.symetia.batch.validator.RecordValidator;

import java.util.Collection;

/**
 * 段数检查器.
 * 
 */
public class SegmentNumberChecker extends DataRangeChecker {
    public SegmentNumberChecker(RecordValidator vaidator) {
        super(vaidator);
    }

     
    public void rebuildData() {
        Collection segments = _record.getSegments(getCheckedFieldName());
        // A missing collection counts as zero, so three segments give "3" and none give "0".
        if (segments == null)
            _checkedValue = "0";
        else
            _checkedValue = segments.size() + "";
    }

    public String getCheckType() {
        return Constants.SEGMENT_NUMBER_CHECKER;
    }


}
