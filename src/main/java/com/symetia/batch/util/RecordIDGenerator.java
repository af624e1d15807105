/*
 * Makes record IDs by hashing text with SHA-256 and writing the 32-byte digest as 64 uppercase hex
 * characters. Each instance holds one MessageDigest and reuses it, so Generate is synchronized and
 * resets the digest after each use. getInstance hands out a shared instance, and the public
 * constructor can also make separate ones. Dec2Hex and byteToHex map each 4-bit value to one of
 * the sixteen constants.
 */
package com.symetia.batch.util;

import java.security.MessageDigest;

public class RecordIDGenerator
{
    /**
     * Hex0 to Hex15 hold the digit for each nibble value from 0 to 15 and are read only through
     * Dec2Hex.
     */
    private final static String Hex0 = "0";
    private final static String Hex1 = "1";
    private final static String Hex2 = "2";
    private final static String Hex3 = "3";
    private final static String Hex4 = "4";
    private final static String Hex5 = "5";
    private final static String Hex6 = "6";
    private final static String Hex7 = "7";
    private final static String Hex8 = "8";
    private final static String Hex9 = "9";
    private final static String Hex10 = "A";
    private final static String Hex11 = "B";
    private final static String Hex12 = "C";
    private final static String Hex13 = "D";
    private final static String Hex14 = "E";
    private final static String Hex15 = "F";

    private static RecordIDGenerator m_RecordIDGen = null;

    /**
     * This stays null if SHA-256 is not available; the constructor prints the stack trace and does
     * not throw, and Generate then returns null because the resulting exception is caught.
     */
    private MessageDigest messageDigest = null;

    public RecordIDGenerator()
    {
        try
        {

            this.messageDigest = MessageDigest.getInstance("SHA-256");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public static String byteToHex(byte byteValue)
    {

        // As in the unsigned byte helpers, the nibbles are masked apart: (byte)0x3C gives "3C" and
        // (byte)0xF0 gives "F0".
        int lowbyte = byteValue & 0x0f;
        int highbyte = (byteValue >>> 4) & 0x0f;
        return new StringBuffer().append(Dec2Hex(highbyte)).append(
                Dec2Hex(lowbyte)).toString();
    }

    public synchronized String Generate(String forText)
    {
        try
        {
            // Text is encoded as GB18030 before hashing, so the same text always gives the same ID;
            // GB2312 text gives the same bytes, and every other character has its own.
            byte[] plainText = forText.getBytes("GB18030");
            messageDigest.update(plainText);
            // update feeds in the bytes; digest then finishes the hash and returns the 32-byte
            // result.
            byte[] bytes = messageDigest.digest();
            StringBuffer sb = new StringBuffer("");
            // Each digest byte adds two chars, high nibble first, so a byte of 0x0A adds "0A" and
            // its leading zero is kept.
            for (int i = 0; i < bytes.length; i++)
            {
                int lowbyte = bytes[i] & 0x0f;
                int highbyte = (bytes[i] >>> 4) & 0x0f;
                sb.append(new StringBuffer().append(Dec2Hex(highbyte)).append(
                        Dec2Hex(lowbyte)).toString());
            }
            // Resetting the shared digest keeps input from this call out of the next hash.
            messageDigest.reset();

            return sb.toString();
        }
        catch (Exception e)
        {

            // On any failure, such as a null forText, the trace is printed to standard output and
            // null is returned, so callers must expect null.
            StringBuffer sb = new StringBuffer();
            sb.append(new StringBuffer().append(e.getMessage()).append("\n")
                    .toString());
            StackTraceElement[] ste = e.getStackTrace();
            for (int i = 0; i < ste.length; i++)
            {
                sb.append(new StringBuffer().append(ste[i]).append("\n")
                        .toString());
            }
            e.printStackTrace(System.out);

            return null;
        }
    }

    private static String Dec2Hex(int forDec)
    {
        // Every caller shown masks its input to 0..15, so none of them reaches the default branch.
        switch (forDec)
        {
        case 0:
            return Hex0;
        case 1:
            return Hex1;

        case 2:
            return Hex2;

        case 3:
            return Hex3;

        case 4:
            return Hex4;

        case 5:
            return Hex5;

        case 6:
            return Hex6;

        case 7:
            return Hex7;

        case 8:
            return Hex8;

        case 9:
            return Hex9;

        case 10:
            return Hex10;

        case 11:
            return Hex11;

        case 12:
            return Hex12;

        case 13:
            return Hex13;

        case 14:
            return Hex14;
        case 15:
            return Hex15;
        default:
            return null;
        }

    }

    public static RecordIDGenerator getInstance()
    {

        // Locks on the class object, so only one instance is created.
        synchronized (RecordIDGenerator.class)
        {
            // The first call creates the instance and later calls return the same one.
            if (m_RecordIDGen == null)
            {
                m_RecordIDGen = new RecordIDGenerator();
            }

        }
        return m_RecordIDGen;
    }

}
