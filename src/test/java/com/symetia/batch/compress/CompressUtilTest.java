/*
 * Checks the zip handling through PreConditionCheck and MsgDezipFactory. The first test compresses
 * a GBK text file and decompresses it again. It expects the same bytes back and an archive with
 * exactly one entry, named after the source. The second test expects MsgDezipFactory to refuse a
 * file that is not a zip with a CompressException carrying the decompress error code, and to leave
 * no output file.
 */
package com.symetia.batch.compress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.symetia.batch.Constants;
import com.symetia.batch.process.dezip.MsgDezipFactory;
import com.symetia.batch.ui.PreConditionCheck;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompressUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void compressThenDecompressGivesBackTheFile() throws Exception {
        File src = tmp.newFile("B10211000H00012008060011000.TXT");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 500; i++) {
            // The Chinese names in GBK put multi-byte characters into the data, and the byte
            // comparison must get them back unchanged.
            sb.append("0469AB20236527S0001111 王一 李二 ").append(i).append("\r\n");
        }
        Files.write(src.toPath(), sb.toString().getBytes("GBK"));
        File zip = new File(tmp.getRoot(), "msg.zip");
        File back = new File(tmp.getRoot(), "msg.txt");

        PreConditionCheck check = new PreConditionCheck();
        assertTrue(check.compressFile(src.getPath(), zip.getPath()));
        assertTrue(check.deCompressFile(zip.getPath(), back.getPath()));

        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(back.toPath()));
        ZipFile zf = new ZipFile(zip);
        try {
            assertEquals(1, zf.size());
            // The entry is named after the source file, not after the zip or the restored file.
            assertEquals(src.getName(), zf.entries().nextElement().getName());
        } finally {
            zf.close();
        }
    }

    @Test
    public void dezipOfAFileThatIsNotAZipFails() throws Exception {
        File src = tmp.newFile("plain.txt");
        Files.write(src.toPath(), "not a zip file".getBytes("UTF-8"));
        File out = new File(tmp.getRoot(), "out.txt");
        try {
            MsgDezipFactory.getInstance().dezipMsg(src.getPath(), out.getPath());
            fail("a file that is not a zip must be rejected");
        } catch (CompressException e) {
            // The error code shows in toString as "[code]".
            assertTrue(e.toString(), e.toString().contains("[" + Constants.ERROR_CODE_DECOMPRESS_ERROR + "]"));
        }
        assertFalse(out.exists());
    }
}
