/*
 * Checks conf/message.xml through the reader, the parser and the descriptor lookup, using files
 * built by SampleData. setUp points the base home at the working directory and reloads the
 * descriptors, so each test starts from the repository's descriptor file. The variable-length test
 * loads its own file and calls setUp again at its end. Descriptors are looked up by tasktype and
 * version joined with dots, as "4.1.0" for tasktype 4 and version "1.0".
 */
package com.symetia.batch.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.symetia.batch.BatchContext;
import com.symetia.batch.Constants;
import com.symetia.batch.SampleData;
import com.symetia.batch.process.parser.MsgParser;
import com.symetia.batch.process.parser.MsgParserFactory;
import com.symetia.batch.process.reader.MsgReader;
import com.symetia.batch.process.reader.MsgReaderFactory;
import com.symetia.batch.process.reader.ReadingException;
import com.symetia.batch.util.BatchSystemUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * conf/message.xml read through the reader, the parser and the version lookup, as PackProducer
 * joins them.
 */
public class MessageDescriptorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        BatchContext.getInstance().setBaseHome(new File("").getAbsolutePath() + "/");
        MessageDescriptor.init();
    }

    @Test
    public void readsHeaderSegmentsAndFieldsOfADataFile() throws Exception {
        // The second record has two E segments and a longer address than goodRecord. B is 122
        // characters, the two E segments 50 each and C 64, and the 4-character length prefix makes
        // 290.
        String second = SampleData.record(SampleData.segmentB("ACC002")
                + SampleData.segmentE("LI SI", "1", "A123") + SampleData.segmentE("WANG WU", "0", "110108198008100056")
                + SampleData.segmentC("SHANGHAI PUDONG"));
        File file = SampleData.write(tmp.getRoot(), SampleData.FILE_NAME, SampleData.header(2),
                new String[] { SampleData.goodRecord("ACC001"), second });

        // The expected "1.0" is the version SampleData writes at the start of the header.
        String version = BatchSystemUtil.getMsgFileVersion(file.getPath());
        assertEquals("1.0", version);
        MsgReader reader = MsgReaderFactory.getInstance(4, version);
        reader.setMsgPath(file.getPath());
        MsgParser parser = MsgParserFactory.getInstance(4, version);

        // SampleData's header holds a version of 3 characters, a finance code of 14, a month of 6,
        // 8 more digits, a zero-padded record count of 10 and 9 spaces, which makes 50 characters.
        // header(2) therefore carries "0000000002".
        Segment header = parser.parseHeader(reader.getHeaderBytes());
        assertEquals(SampleData.FINANCE_CODE, header.getFieldValue("FinanceCode"));
        assertEquals("200806", header.getFieldValue("ReportMonth"));
        assertEquals("0000000002", header.getFieldValue("RecordCount"));

        Record first = parser.parseRec(reader.getNextRecord(true));
        // goodRecord is B 122 + E 50 + C 64 = 236 characters of segments, and the 4-character
        // length field makes it 240.
        assertEquals("0240", first.getHeadSegment().getFieldValue("RecordLength"));
        // "BEIJING" has 7 characters, so AddrLen is "007", and the 60-character padding is not
        // part of Address.
        assertEquals("BEIJING", first.getFirstSegment("C").getFieldValue("Address"));

        Record record = parser.parseRec(reader.getNextRecord(true));
        List segments = record.getAllSegment();
        assertEquals(4, segments.size());
        // getAllSegment holds the four body segments in file order; the length prefix is found
        // only in the head segment.
        assertEquals("B", ((Segment) segments.get(0)).getIdentifier());
        assertEquals(2, record.getSegments("E").size());
        Segment b = record.getFirstSegment("B");
        // Field values are not trimmed: AccountNo keeps the spaces that pad it to 20 characters.
        assertEquals("ACC002              ", b.getFieldValue("AccountNo"));
        assertEquals("CNY", b.getFieldValue("Currency"));
        assertEquals("100080", b.getFieldValue("PostCode"));
        Segment person = (Segment) record.getSegments("E").get(1);
        assertEquals("0", person.getFieldValue("CertType"));
        assertEquals("110108198008100056", person.getFieldValue("CertNo"));
        // Address is as long as AddrLen says, in this record and the one before.
        assertEquals("015", record.getFirstSegment("C").getFieldValue("AddrLen"));
        assertEquals("SHANGHAI PUDONG", record.getFirstSegment("C").getFieldValue("Address"));
        assertTrue(!reader.hasRecord());
    }

    @Test
    public void readerStartsEachFileAtItsFirstRecord() throws Exception {
        String first = SampleData.goodRecord("ACC001");
        File one = SampleData.write(tmp.getRoot(), "one.txt", SampleData.header(2), new String[] { first, SampleData.goodRecord("ACC002") });
        // a header two bytes longer than the descriptor's 50
        File two = SampleData.write(tmp.getRoot(), "two.txt", SampleData.header(1) + "XY", new String[] { SampleData.goodRecord("ACC003") });
        MsgReader reader = MsgReaderFactory.getInstance(4, "1.0");
        reader.setMsgPath(two.getPath());
        // The record comes back without the two extra header bytes and without its line break,
        // although the descriptor gives the header as 50 bytes.
        assertEquals(SampleData.goodRecord("ACC003"), new String(reader.getNextRecord(true), "GB18030"));
        // the same reader on another file
        reader.setMsgPath(one.getPath());
        // setMsgPath on a reader that has already read from two must start again at one's first
        // record, not at a position carried over from two.
        assertEquals(first, new String(reader.getNextRecord(true), "GB18030"));
    }

    @Test
    public void aFieldAfterAVariableLengthFieldIsFoundInEachSegment() throws Exception {
        // Address takes its length from AddrLen ("$AddrLen"), so the offset of Zip differs from
        // segment to segment.
        String xml = "<config><messageList><message tasktype=\"4\" version=\"1.0\" reader=\"1.1\">"
                + "<segment type=\"Header\" length=\"3\" header=\"true\"><field name=\"Version\" length=\"3\" type=\"AN\"/></segment>"
                + "<segment type=\"C\" length=\"20\"><field name=\"ID\" length=\"1\" type=\"AN\"/><field name=\"AddrLen\" length=\"2\" type=\"N\"/>"
                + "<field name=\"Address\" length=\"$AddrLen\" type=\"ANC\"/><field name=\"Zip\" length=\"6\" type=\"N\"/></segment>"
                + "</message></messageList></config>";
        Files.write(new File(tmp.newFolder("conf"), "message.xml").toPath(), xml.getBytes("UTF-8"));
        BatchContext.getInstance().setBaseHome(tmp.getRoot().getAbsolutePath() + "/");
        try {
            MessageDescriptor.init();
            MessageDescriptor descriptor = MessageDescriptor.getInstance("4.1.0");
            // "C03ABC100080" splits as C, 03, ABC and 100080. In "C05ABCDE200000" the
            // five-character address moves Zip two places on. Reading at the first segment's
            // offset 6 would give "DE2000" instead of "200000".
            assertEquals("100080", new Segment(descriptor, "C", "C03ABC100080".getBytes()).getFieldValue("Zip"));
            assertEquals("200000", new Segment(descriptor, "C", "C05ABCDE200000".getBytes()).getFieldValue("Zip"));
        } finally {
            // Reloads the repository's descriptors for the tests that follow, even when an
            // assertion above has failed.
            setUp();
        }
    }

    @Test
    public void unknownVersionHasNoDescriptor() throws Exception {
        // The lookup gives null for an unknown key, while the parser factory throws with the
        // version error code.
        assertNull(MessageDescriptor.getInstance("4.9.9"));
        try {
            MsgParserFactory.getInstance(4, "9.9");
            fail("an unknown version must be refused");
        } catch (Exception e) {
            assertTrue(e.toString().contains("[" + Constants.ERROR_CODE_INIT_MESSAGE_VERSION_ERROR + "]"));
        }
    }

    @Test
    public void missingDescriptorFileIsReported() throws Exception {
        // The temporary root has no conf/message.xml, so init finds no descriptor file to read.
        BatchContext.getInstance().setBaseHome(tmp.getRoot().getAbsolutePath() + "/");
        try {
            MessageDescriptor.init();
            fail("a missing message.xml must throw");
        } catch (ReadingException e) {
            assertTrue(e.toString().contains("[" + Constants.ERROR_CODE_NO_MESSAGE_VERSION_INFO_ERROR + "]"));
        }
    }
}
