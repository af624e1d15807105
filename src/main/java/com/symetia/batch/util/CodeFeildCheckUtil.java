/*
 * Checks a field's raw bytes against three character classes: digits only; printable ASCII only;
 * or printable ASCII mixed with two-byte pairs whose lead and trail bytes fall in fixed ranges.
 * Each check compares bytes as unsigned values from byteToDec and returns false at the first byte
 * that fails, so an empty array passes.
 */
package com.symetia.batch.util;

public class CodeFeildCheckUtil
{

    public static boolean checkN(byte[] numByte)
    {
        // Only 0x30 to 0x39 pass, so a sign, a space or a decimal point fails the check.
        for (int i = 0; i < numByte.length; i++)
        {
            if (
                    (byteToDec(numByte[i]) >= 0x30 && byteToDec(numByte[i]) <= 0x39))
            {
               continue;
            }
            else
            {
               return false;
            }
        }
        return true;
    }

    public static boolean checkAN(byte[] anByte)
    {
        for (int i = 0; i < anByte.length; i++)
        {
            // The range covers space through tilde; control bytes and any byte of 0x80 or more
            // fail.
            if (
                    (byteToDec(anByte[i]) >= 0x20 && byteToDec(anByte[i]) <= 0x7e))
            {
               continue;
            }
            else
            {
               return false;
            }
        }
        return true;
    }

    // 非ASCII可见字符须为合法的双字节汉字编码
    public static boolean checkANC(byte[] ancByte)
    {
        for (int i = 0; i < ancByte.length; i++)
        {
            // Any byte outside printable ASCII must start a pair with the byte after it: for
            // {0x41, 0xB0, 0xA1}, lead 0xB0 and trail 0xA1 match the third range and i skips the
            // trail.
            if (
                    (byteToDec(ancByte[i])< 0x20 ||byteToDec(ancByte[i])> 0x7e))
            {
               // A lead byte in the last position has no trail, so {0x41, 0xB0} fails; a pair that
               // matches none of the five ranges also fails.
               if (i == ancByte.length - 1)
                  return false;
               else if ((byteToDec(ancByte[i])>= 0xa1 && byteToDec(ancByte[i])<= 0xa9)&&(byteToDec(ancByte[i+1])>= 0xa1 && byteToDec(ancByte[i+1])<= 0xfe))
                  i++;
               else if ((byteToDec(ancByte[i])>= 0xa8 && byteToDec(ancByte[i])<= 0xa9)&&(byteToDec(ancByte[i+1])>= 0x40 && byteToDec(ancByte[i+1])<= 0xa0))
                  i++;
               else if ((byteToDec(ancByte[i])>= 0xb0 && byteToDec(ancByte[i])<= 0xf7)&&(byteToDec(ancByte[i+1])>= 0xa1 && byteToDec(ancByte[i+1])<= 0xfe))
                  i++;
               else if ((byteToDec(ancByte[i])>= 0x81 && byteToDec(ancByte[i])<= 0xa0)&&(byteToDec(ancByte[i+1])>= 0x40 && byteToDec(ancByte[i+1])<= 0xfe))
                  i++;
               else if ((byteToDec(ancByte[i])>= 0xaa && byteToDec(ancByte[i])<= 0xfe)&&(byteToDec(ancByte[i+1])>= 0x40 && byteToDec(ancByte[i+1])<= 0xa0))
                  i++;
               else
                 return false;
            }
        }
        return true;
    }
    
    /**
     * This is the same unsigned conversion as in BatchSystemUtil: the nibbles are masked apart, so
     * a negative byte maps to a value from 128 to 255.
     */
    public static int byteToDec(byte byteValue)
    {
        int lowbyte = byteValue & 0x0f;
        int highbyte = (byteValue >>> 4) & 0x0f;
        return highbyte * 16 + lowbyte;
    }
    
    public static void main(String[] args)
    {
       // main only prints two separator lines around a constructor call.
       System.out.println("==================");
       new CodeFeildCheckUtil();
       System.out.println("==================");
    }
}
