/*
 * Appends one rejected record to a bad-record file, given by its path, as the record's initial
 * bytes followed by a reason. The int variant accepts only codes from 0 to 9999 and pads the code
 * to four characters. The string variant writes the detail text, if there is one, and then the
 * platform line separator. Both create missing parent folders, open the file in append mode for
 * just one call, and close it in a finally block, so content already in the file is kept.
 */
package com.symetia.batch.util;

import com.symetia.batch.core.Record;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用于记录错误日志的类
 * 
 */
public class BadRecordWriter
{
    /*
     * <p>功能：记录错误的日志</p>
     */

    public synchronized void write(Record forRec, int forReasonCode,
            String forBadFilePath)
    {
        // Arguments are checked before any file is touched, so a rejected call leaves the file as
        // it was.
        if (null == forRec)
        {
            throw new IllegalArgumentException("需记录的错误记录为空");
        }
        else if (null == forBadFilePath || "".equals(forBadFilePath))
        {
            throw new IllegalArgumentException("错误数据文件路径为空");

        }
        else if (forReasonCode < 0 || forReasonCode > 9999)
        {
            throw new IllegalArgumentException("错误原因代码不对");
        }
        else
        {
            // The stream is declared outside the try so the finally block can close it even when a
            // write fails midway.
            FileOutputStream fos = null;
            try
            {
                File badFile = new File(forBadFilePath);
                File parentDir = badFile.getParentFile();
                // Parent folders are made first because FileOutputStream cannot open a file in a
                // missing folder; that failure would surface as the RuntimeException below.
                if (parentDir != null && !parentDir.exists()) parentDir.mkdirs();
                if (!badFile.exists()) badFile.createNewFile();
                // The true flag appends, so each call adds to the end of the file instead of
                // truncating it.
                fos = new FileOutputStream(forBadFilePath, true);
                byte[] recOri = forRec.getInitialBytes();
                fos.write(recOri);
                // 原因代码右对齐到4位
                if (forReasonCode < 10)
                {
                    // Codes below 10 get three spaces, so 7 is written as "   7" and 42 as "  42";
                    // a four-digit code such as 1234 gets no padding.
                    fos.write("   ".getBytes());
                }
                else if (forReasonCode < 100)
                {
                    fos.write("  ".getBytes());
                }
                else if (forReasonCode < 1000)
                {
                    fos.write(" ".getBytes());
                }
                fos.write(("" + forReasonCode).getBytes());

            }
            catch (IOException ioe)
            {
                // Any IO failure while creating or writing the file is rethrown unchecked, with
                // the path in the message and the cause kept.
                throw new RuntimeException("创建错误记录文件失败"
                        + forBadFilePath, ioe);
            } finally
            {
                if (fos != null)
                {
                    try
                    {
                        // A failure while closing is swallowed, so it cannot hide an exception
                        // already thrown from the try block.
                        fos.close();
                        fos = null;
                    } catch (IOException io)
                    {}
                }
            }
            return;
        }
    }

    public synchronized void write(Record forRec, String forReasonDetail,
            String forBadFilePath)
    {
        if (null == forRec)
        {
            throw new IllegalArgumentException("需记录的错误记录为空");
        }
        else if (null == forBadFilePath || "".equals(forBadFilePath))
        {
            throw new IllegalArgumentException("错误数据文件路径为空");

        }
        else
        {
            FileOutputStream fos = null;
            try
            {
                File badFile = new File(forBadFilePath);
                File parentDir = badFile.getParentFile();
                if (parentDir != null && !parentDir.exists()) parentDir.mkdirs();
                if (!badFile.exists()) badFile.createNewFile();
                fos = new FileOutputStream(forBadFilePath, true);
                byte[] recOri = forRec.getInitialBytes();
                fos.write(recOri);

                // A null detail is skipped, so the entry is then just the record bytes and the
                // line separator.
                if (null != forReasonDetail) fos.write(forReasonDetail
                        .getBytes());
                // The separator comes from the running platform, so entries end with "\n" on
                // Unix-like systems and with "\r\n" on Windows.
                fos.write((System.getProperty("line.separator")).getBytes());
            }
            catch (IOException ioe)
            {
                throw new RuntimeException("创建错误记录文件失败"
                        + forBadFilePath, ioe);
            } finally
            {
                if (fos != null)
                {
                    try
                    {
                        fos.close();
                        fos = null;
                    } catch (IOException io)
                    {}
                }
            }
            return;
        }
    }

}
