/*
 * Carries the RecordValidator given at construction and hands it out unchanged; it keeps no other
 * state.
 */
package com.symetia.batch.validator;

/**
 * <p>Description: 报文检查器，持有报文的记录检查器</p>
 */
public class MsgValidator {

    private RecordValidator recordValidator;

    public MsgValidator(RecordValidator recordValidator) {
        this.recordValidator = recordValidator;
    }

    public RecordValidator getRecordValidator() {
        return recordValidator;
    }
}
