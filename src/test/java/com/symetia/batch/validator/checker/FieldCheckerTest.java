/*
 * Checks that computeWithFieldValue does plain arithmetic on a string, taking * and / before + and
 * -, working left to right, and passing a bare number through unchanged.
 */
package com.symetia.batch.validator.checker;

import static org.junit.Assert.assertEquals;

import com.symetia.batch.validator.RecordValidator;

import org.junit.Test;

/**
 * The arithmetic of "$" expressions in checker values (dataList, start, end).
 */
public class FieldCheckerTest {

    private final FieldChecker checker = new DataEqualChecker(new RecordValidator());

    @Test
    public void computesTermsInOrderWithProductsFirst() {
        // 10-3 = 7, then 7-2 = 5; grouping from the right would give 9.
        assertEquals("5", checker.computeWithFieldValue("10-3-2"));
        assertEquals("14", checker.computeWithFieldValue("2+3*4"));
        assertEquals("4", checker.computeWithFieldValue("10-2*3"));
        assertEquals("7", checker.computeWithFieldValue("10-6/2"));
        assertEquals("100000", checker.computeWithFieldValue("100000"));
    }
}
