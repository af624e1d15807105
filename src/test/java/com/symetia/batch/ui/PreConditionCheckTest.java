package com.symetia.batch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.symetia.batch.SampleData;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The pre-check API on data files of the sample format in conf/message.xml.
 */
public class PreConditionCheckTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PreConditionCheck check;

    private static final String GOOD = SampleData.goodRecord("ACC001");

    private static final String BAD = GOOD.replace("CNY", "XXX");

    @Before
    public void setUp() {
        // The base path is the working directory plus a trailing "/"; the checker is given no
        // other location.
        check = new PreConditionCheck(new File("").getAbsolutePath() + "/");
    }

    private File file(String header, String[] records) throws Exception {
        return SampleData.write(tmp.getRoot(), SampleData.FILE_NAME, header, records);
    }

    /**
     * Records go in as GB18030 bytes. Field widths count bytes, so a double-byte name fits the
     * same width as its Latin padding.
     */
    private String codes(String record) throws Exception {
        return check.checkrecord(record.getBytes("GB18030"));
    }

    @Test
    public void fileNameRule() {
        // A valid name is 27 letters or digits, with a month such as 200806 at positions 15-20 and
        // "1" at position 24; each line below breaks one rule.
        assertEquals("", PreConditionCheck.checkfilename("B10211000000012008060011000"));
        assertEquals("文件名称的长度应该为27位", PreConditionCheck.checkfilename("B1021100000001200806001100"));
        assertEquals("文件名称只能由英文字母或数字组成", PreConditionCheck.checkfilename("B1021100000001200806001100_"));
        assertTrue(PreConditionCheck.checkfilename("B10211000000012008130011000").startsWith("报文文件名第15～20位"));
        assertEquals("报文文件名第24位只能填写1", PreConditionCheck.checkfilename("B10211000000012008060012000"));
    }

    @Test
    public void headerChecks() throws Exception {
        // A count of 2 for two records passes even with BAD among them, because the head check
        // ignores record content; a count of 3 gives H04.
        assertEquals("", check.checkHead(file(SampleData.header(2), new String[] { GOOD, BAD }).getPath()));
        assertTrue(check.checkHead(file(SampleData.header(3), new String[] { GOOD, BAD }).getPath()).indexOf("errorcodeH04") != -1);
        String badDate = SampleData.header(1).replace("20080701", "20081301");
        assertTrue(check.checkHead(file(badDate, new String[] { GOOD }).getPath()).indexOf("errorcodeH01") != -1);
        String otherMonth = SampleData.header(1).replace("200806", "200807");
        assertTrue(check.checkHead(file(otherMonth, new String[] { GOOD }).getPath()).indexOf("errorcodeH02") != -1);
        // An unknown version gives a plain message, not an error code.
        String otherVersion = SampleData.header(1).replace("1.0", "9.9");
        assertEquals("msgDescriptor is null, 报文版本号错误", check.checkHead(file(otherVersion, new String[] { GOOD }).getPath()));
    }

    @Test
    public void recordsGiveTheFailingChecksCodes() throws Exception {
        // Record codes are only asked for after checkHead has read a file.
        check.checkHead(file(SampleData.header(1), new String[] { GOOD }).getPath());
        assertEquals("", codes(GOOD));
        assertEquals("B06", codes(BAD));
        // Several failures are joined with ";", here B06 before B13.
        assertEquals("B06;B13", codes(BAD.replace("100080", "0800AB")));
        // a Chinese name is GB18030 double-byte text, as the name check expects (same byte length)
        assertEquals("", codes(GOOD.replace("ZHANG SAN", "周八     ")));
        ArrayList list = new ArrayList();
        list.add(GOOD.getBytes("GB18030"));
        list.add(BAD.getBytes("GB18030"));
        // The list form gives one result per record, in input order, with "" for a passing record.
        ArrayList result = check.checkrecord(list);
        assertEquals(2, result.size());
        assertEquals("", result.get(0));
        assertEquals("B06", result.get(1));
    }

    @Test
    public void bodyIsWrittenToOkAndBadFiles() throws Exception {
        // a record with an unknown segment does not parse; an empty line at the end holds none
        String unknown = SampleData.record("X" + SampleData.segmentB("ACC004").substring(1));
        // header(4) counts the four records; the empty line is not one.
        File file = file(SampleData.header(4), new String[] { GOOD, BAD, GOOD.replace("ACC001", "ACC003"), unknown, "" });
        check.checkHead(file.getPath());
        check.checkbody();
        String ok = new String(Files.readAllBytes(new File(file.getPath() + ".ok").toPath()), "GB18030");
        // Passing records keep their input order, each ended by \r\n.
        assertEquals(GOOD + "\r\n" + GOOD.replace("ACC001", "ACC003") + "\r\n", ok);
        // the reasons are GB18030 like the record
        String bad = new String(Files.readAllBytes(new File(file.getPath() + ".bad").toPath()), "GB18030");
        // Each bad record is followed directly by its reason; a record that does not parse gets no
        // code.
        assertEquals(BAD + "检查域[Currency]不在列表中:errorcodeB06\r\n" + unknown + "解析记录失败\r\n", bad);
    }

    @Test
    public void checkerRules() throws Exception {
        check.checkHead(file(SampleData.header(1), new String[] { GOOD }).getPath());
        // iterate length and order list: every 2-byte part in the list, in list order
        assertEquals("B10", codes(GOOD.replace("010203", "020103")));
        assertEquals("B10", codes(GOOD.replace("010203", "010204")));
        // A repeated part (03 twice) still passes.
        assertEquals("", codes(GOOD.replace("010203", "010303")));
        // $ substitution and arithmetic: Paid <= Amount, Balance = Amount - Paid
        assertEquals("B09", codes(GOOD.replace("000010000000000200000000080000", "000010000000000200000000070000")));
        assertEquals("B08;B09", codes(GOOD.replace("000010000000000200000000080000", "000010000000002000000000080000")));
        // reverse checks: a required field, a text that must not appear
        assertEquals("B02", codes(GOOD.replace("ACC001", "      ")));
        assertEquals("B12", codes(GOOD.replace("NORMAL", "MYTEST")));
        // pre-condition: the id number is checked only for CertType 0
        String person = SampleData.segmentE("ZHANG SAN", "0", "110108198008100056");
        assertEquals("E04", codes(GOOD.replace(person, SampleData.segmentE("ZHANG SAN", "0", "A12345"))));
        assertEquals("", codes(GOOD.replace(person, SampleData.segmentE("ZHANG SAN", "1", "A12345"))));
        // the same person with a 15- and an 18-digit id is a duplicate; two people are not
        String b = SampleData.segmentB("ACC002");
        // The 15-digit id is the 18-digit one without "19" and its last digit.
        assertEquals("R05", codes(SampleData.record(b + person + SampleData.segmentE("ZHANG SAN", "0", "110108800810005"))));
        assertEquals("", codes(SampleData.record(b + person + SampleData.segmentE("LI SI", "0", "110108800810006"))));
        // record level: the record length, the segment order and count
        assertEquals("R01", codes(GOOD.replace("0240", "0239")));
        assertEquals("R02", codes(SampleData.record(person + b)));
        assertEquals("R04", codes(SampleData.record(b)));
    }
}
