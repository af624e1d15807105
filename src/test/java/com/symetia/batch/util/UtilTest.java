/*
 * Tests the byte and text helpers: right-trimming multi-byte text, taking a byte buffer's tail,
 * dropping full-width blank pairs and generating record IDs.
 */
package com.symetia.batch.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The byte and text helpers that the reader, the segments and the checkers rest on.
 */
public class UtilTest {

    @Test
    public void rightTrimKeepsMultiByteText() {
        assertEquals("金额", BatchSystemUtil.RightTrimString("金额  "));
    }

    @Test
    public void byteBufferGivesTheTailFromAnyPosition() {
        ByteBuffer buffer = new ByteBuffer();
        for (int i = 0; i < 2500; i++) {
            buffer.add((byte) (i % 100));
        }
        // Positions 2100 to 2499 remain, so 400 bytes; 2100 % 100 = 0 and 2499 % 100 = 99 give the
        // first and last values.
        byte[] tail = buffer.getBytes(2100);
        assertEquals(400, tail.length);
        assertEquals(0, tail[0]);
        assertEquals(99, tail[399]);
    }

    @Test
    public void trimByteDropsFullWidthBlankPairsFromTheFront() {
        // -95 is 0xA1, and 0xA1 0xA1 is the GB2312 full-width blank; the first two bytes form one
        // such pair and are dropped, and the unpaired third byte stays.
        byte b = (byte) -95;
        assertArrayEquals(new byte[] { b }, TrimAllBlanks.trimByte(new byte[] { b, b, b }));
    }

    @Test
    public void recordIdsOfTextsOutsideGb2312Differ() {
        RecordIDGenerator generator = RecordIDGenerator.getInstance();
        assertFalse(generator.Generate("ACC001😀").equals(generator.Generate("ACC001😁")));
    }
}
