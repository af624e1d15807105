/*
 * Static helpers for the batch system: reading a message file's version field, trimming trailing
 * spaces, turning a byte into its unsigned value, and turning a hex string into bytes.
 * getMsgFileVersion takes the field's offset and length for the configured task type from
 * MsgMappingObject and decodes those bytes with MessageDecodingUtil.
 */
package com.symetia.batch.util;

import com.symetia.batch.Constants;
import com.symetia.batch.config.BatchConfig;
import com.symetia.batch.core.MsgMappingObject;
import com.symetia.batch.process.reader.ReadingException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * <p>
 * Batch系统提供的工具函数
 * 
 */
public class BatchSystemUtil
{

    /**
     * <p>
     * 功能：得到消息文件的报文版本号
     * 
     */
    public static String getMsgFileVersion(String strMsgFileName) throws ReadingException
    {
        try
        {
        	// The task type selects which version position and length apply, so BatchConfig must
        	// be loaded before this method is called.
        	int tasktype = BatchConfig.getInstance().getTasktype();
        	int verpos = MsgMappingObject.getInstance().getMsgVersionPosition(tasktype);
        	int verlength = MsgMappingObject.getInstance().getMsgVersionLength(tasktype);
            File file = new File(strMsgFileName);
            //创建FileStrteam处理的文件输入流
            FileInputStream inputStrteam = new FileInputStream(file);
            //按版本号长度定义byte数组
            byte[] header = new byte[verlength];
            // Skips the bytes before the version field; with a position of 10 and a length of 4,
            // bytes 10 to 13 of the file are read.
            inputStrteam.skip(verpos);
            inputStrteam.read(header);
            inputStrteam.close();

            String version = MessageDecodingUtil.decording(header);
            return version;

        }
        catch (FileNotFoundException noFileE)
        {
            // This is caught before IOException, its superclass, so a missing file gets its own
            // error code rather than the general IO one.
            throw new ReadingException(Constants.ERROR_CODE_SOURCE_FILE_NOT_EXIST_ERROR, "指定文件不存在");
        }
        catch (IOException ioe)
        {
            throw new ReadingException(Constants.ERROR_CODE_FILE_IO_ERROR, "文件IO错误");
        }
    }

    /**
     * <p>
     * 功能：去掉String后面的空格
     * 
     */
    public static String RightTrimString(String sourceStr)
    {
        if (sourceStr == null || sourceStr.length() == 0)
        {
            // Null and empty input come back unchanged.
            return sourceStr;
        }
        
        // Scans the chars from the end, so the cut is made at a char index also for multi-byte
        // text.
        for (int i = sourceStr.length(); i > 0; i--)
        {
            char ss = sourceStr.charAt(i-1);
            if (ss != ' ')
            {
                // For "ab  " the loop passes i=4 and i=3, finds 'b' at i=2 and returns "ab"; only
                // the space character counts, so tabs stay.
                return sourceStr.substring(0,i);
            }
        }
        // Reached only when every char is a space.
        return "";
    }
    
    /**
     * <p>
     * 返回byte数据的十进制值
     * 
     * @return 0-255
     *
     */
    
    public static int byteToDec(byte byteValue)
    {
        // The two nibbles are masked separately, so the result is unsigned: (byte)0xB0, which is
        // -80, gives high 11 and low 0, so 176.
        int lowbyte = byteValue & 0x0f;
        int highbyte = (byteValue >>> 4) & 0x0f;
        return highbyte * 16 + lowbyte;
    }
    
    /**
     * Convert two 16-base into a byte
     * @param src0 byte
     * @param src1 byte
     * @return byte
     */
    private static byte uniteBytes(byte src0, byte src1) {
         // Byte.decode reads the ASCII char as one hex digit, upper or lower case; a char that is
         // not a hex digit throws NumberFormatException.
         byte _b0 = Byte.decode("0x" + new String(new byte[]{src0})).byteValue(); 
         _b0 = (byte)(_b0 << 4);
         byte _b1 = Byte.decode("0x" + new String(new byte[]{src1})).byteValue(); 
         // With '4' and 'A', the high nibble 0x40 is ORed with 0x0A, giving 0x4A.
         byte ret = (byte)(_b0 | _b1);
        return ret;
    }
    /**
     * Convert a 16-base String to byte string
     * @param src 
     * @return byte[]
     */
    public static byte[] HexString2Bytes(String src){
         // An odd-length string drops its last char, because the length is halved by integer
         // division.
         byte[] ret = new byte[src.length()/2];
         byte[] tmp = src.getBytes();
         for(int i=0; i<src.length()/2; i++){
            ret[i] = uniteBytes(tmp[i*2], tmp[i*2+1]);
         }
           return ret;
    }

}
