/*
 * Turns raw message bytes into text using the GB18030 charset, for a whole array or a slice of
 * one. Both methods return null for a null array and for any exception, such as an offset and
 * length that fall outside the array.
 */
package com.symetia.batch.util;

import java.io.UnsupportedEncodingException;

public class MessageDecodingUtil
{
    public static final String CHAR_SET = "GB18030";

    /**
     * The method is static and synchronized, so calls from all threads queue on the class lock.
     */
    public synchronized static String decording(byte[] bufferData)
    {
        try
        {
            if (bufferData == null) return null;
            return new String(bufferData, CHAR_SET);
        }
        catch (UnsupportedEncodingException ue)
        {}
        catch (Exception e)
        {}
        return null;
    }

    public synchronized static String decording(byte[] bufferData, int offset,
            int length)
    {
        try
        {
            if (bufferData == null) return null;
            return new String(bufferData, offset, length, CHAR_SET);
        }
        catch (UnsupportedEncodingException ue)
        {}
        catch (Exception e)
        {}
        return null;
    }
}
