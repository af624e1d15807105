package com.symetia.batch.core;

import com.symetia.batch.core.field.FieldDescriptor;

/**
 * A field of a message segment together with its decoded value.
 */

public class SegmentField {

    public SegmentField(FieldDescriptor fieldDesc, String fieldValue) {
        this.fieldDesc = fieldDesc;
        this.fieldValue = fieldValue;
    }

    /**
     * Always returns null, so no field is ever reported as invalid.
     */
    public String validate() {
        return null;

    }

    public FieldDescriptor getFieldDesc() {
        return fieldDesc;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    String fieldValue;
    FieldDescriptor fieldDesc;

}
