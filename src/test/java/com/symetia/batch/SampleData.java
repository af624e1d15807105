package com.symetia.batch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Builds data files of the sample message format in conf/message.xml (tasktype 4, version 1.0):
 * a 50-byte header line, an empty line, then one record a line, GB18030 with CRLF.
 */
public class SampleData {

    public static final String FINANCE_CODE = "B1021100000001";

    /** 27 characters + .txt; data year-month 200806 at positions 15-20. */
    public static final String FILE_NAME = FINANCE_CODE + "2008060011000.txt";

    /**
     * 3 + 14 + 6 + 8 + 10 + 9 = 50 bytes. The count is zero-padded on the left, so 2 gives
     * 0000000002.
     */
    public static String header(int recordCount) {
        return "1.0" + FINANCE_CODE + "200806" + "20080701" + pad(String.valueOf(recordCount), 10, '0', true) + pad("", 9, ' ', false);
    }

    /** A B segment that passes every check. */
    public static String segmentB(String accountNo) {
        // 122 characters: 1 + 14 + 20 + 8 + 8 + 3 + 3 × 10 + 6 + 6 + 20 + 6.
        return "B" + FINANCE_CODE + pad(accountNo, 20, ' ', false) + "20080401" + "20080601" + "CNY"
                + "0000100000" + "0000020000" + "0000080000" + "010203" + "NNNN//" + pad("NORMAL", 20, ' ', false) + "100080";
    }

    public static String segmentE(String name, String certType, String certNo) {
        // 50 characters: 1 + 30 + 1 + 18.
        return "E" + pad(name, 30, ' ', false) + certType + pad(certNo, 18, ' ', false);
    }

    public static String segmentC(String address) {
        // 64 characters. AddrLen holds the unpadded address length, so BEIJING gives 007.
        return "C" + pad(String.valueOf(address.length()), 3, '0', true) + pad(address, 60, ' ', false);
    }

    /** The record length (4 bytes) followed by the segments. */
    public static String record(String segments) {
        // The length counts its own 4 bytes, so goodRecord is 4 + 122 + 50 + 64 = 240, written as
        // 0240.
        return pad(String.valueOf(segments.length() + 4), 4, '0', true) + segments;
    }

    public static String goodRecord(String accountNo) {
        return record(segmentB(accountNo) + segmentE("ZHANG SAN", "0", "110108198008100056") + segmentC("BEIJING"));
    }

    public static File write(File dir, String name, String header, String[] records) throws IOException {
        // A blank line follows the header, and every record ends in CRLF, the last one included.
        StringBuffer text = new StringBuffer(header).append("\r\n\r\n");
        for (int i = 0; i < records.length; i++) {
            text.append(records[i]).append("\r\n");
        }
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.toString().getBytes("GB18030"));
        out.close();
        return file;
    }

    /**
     * A value already as long as length, or longer, comes back unchanged and is not cut.
     */
    private static String pad(String value, int length, char c, boolean left) {
        StringBuffer buffer = new StringBuffer();
        for (int i = value.length(); i < length; i++) {
            buffer.append(c);
        }
        return left ? buffer.append(value).toString() : value + buffer;
    }
}
