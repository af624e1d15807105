/*
 * Checks that two property groups stay unequal, in both directions, while one lacks a property the
 * other has, and become equal once their properties match. Their names differ throughout, so the
 * name plays no part in equality.
 */
package com.symetia.batch.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Equality of property groups such as "workingstatus".
 */
public class ConfigProperityTest {

    @Test
    public void groupsAreEqualOnlyWithTheSameProperties() {
        ConfigProperity full = ConfigProperity.createConfigProperity("test.full");
        full.addPropetiry("threadmodel", "THREAD_WORKING_STATUS_NOMAL");
        full.addPropetiry("packhandler", "2");
        ConfigProperity part = ConfigProperity.createConfigProperity("test.part");
        part.addPropetiry("threadmodel", "THREAD_WORKING_STATUS_NOMAL");
        assertFalse(full.equals(part));
        assertFalse(part.equals(full));

        part.addPropetiry("packhandler", "2");
        assertTrue(full.equals(part));
    }
}
