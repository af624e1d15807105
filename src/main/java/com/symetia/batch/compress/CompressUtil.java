/*
 * Compresses a single file into a zip holding one entry named after the source file, and extracts
 * the first non-directory entry of a zip back into a file. Both methods open and close their own
 * streams and log any failure. Each failure is reported as a CompressException carrying a compress
 * or decompress error code, with the underlying exception as cause when there is one.
 */
package com.symetia.batch.compress;

import com.symetia.batch.Constants;
import com.symetia.batch.util.LogConfiger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Category;

/**
 * 报文文件的压缩和解压(zip 格式, java.util.zip).
 * 压缩包中只有一个条目, 以源文件的文件名命名; 解压时把第一个条目的内容写到目标文件.
 * 失败时抛出 CompressException, 代码为 ERROR_CODE_COMPRESS_ERROR 或 ERROR_CODE_DECOMPRESS_ERROR.
 */
public class CompressUtil {

    private static Category _log = LogConfiger.getLoger(Constants.SYSTEM_LOG_NAME);

    private static final int BUFFER_SIZE = 8192;

    private CompressUtil() {
    }

    /**
     * 压缩文件
     *
     * @param in  源文件名
     * @param out 压缩后的文件名
     * @throws CompressException
     */
    public static void compress(String in, String out) throws CompressException {
        File source = new File(in);
        try (InputStream fin = new BufferedInputStream(new FileInputStream(source));
                ZipOutputStream zout = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(out)))) {
            // The entry takes only the file name, not its directory, so the archive holds no path.
            zout.putNextEntry(new ZipEntry(source.getName()));
            copy(fin, zout);
            // The entry is closed before try-with-resources closes the zip stream, which then
            // finishes the archive.
            zout.closeEntry();
        } catch (Exception e) {
            String msg = "报文压缩失败: " + in;
            _log.error(msg, e);
            throw new CompressException(Constants.ERROR_CODE_COMPRESS_ERROR, msg, e);
        }
    }

    /**
     * 解压文件, 把压缩包中第一个条目的内容写到目标文件
     *
     * @param in  压缩文件名
     * @param out 解压后的文件名
     * @throws CompressException 文件不存在、不是 zip 文件(没有条目)或读写出错
     */
    public static void deCompress(String in, String out) throws CompressException {
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(in)))) {
            ZipEntry entry = zin.getNextEntry();
            // Directory entries are skipped. An archive with no entries, or data that is not a
            // zip, yields null here.
            while (entry != null && entry.isDirectory()) {
                entry = zin.getNextEntry();
            }
            if (entry == null) {
                throw new CompressException(Constants.ERROR_CODE_DECOMPRESS_ERROR,
                        "不是有效的压缩文件: " + in);
            }
            // The output file is created only after a usable entry has been found.
            try (OutputStream fout = new BufferedOutputStream(new FileOutputStream(out))) {
                copy(zin, fout);
            }
        } catch (CompressException e) {
            _log.error(e.getMessage());
            throw e;
        } catch (Exception e) {
            String msg = "报文解压失败: " + in;
            _log.error(msg, e);
            throw new CompressException(Constants.ERROR_CODE_DECOMPRESS_ERROR, msg, e);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int n;
        // On a zip stream, read returns -1 at the end of the current entry, so only the first
        // entry is written.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
