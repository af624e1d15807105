/*
 * Drives the main window from the test thread while the window itself runs on the Swing event
 * thread. Actions reach the window through onEdt or invokeLater. Results are polled with waitFor,
 * because files are worked in the background and rows change later. Rows are looked up by absolute
 * path through row, which copies a row's data on the event thread. Input files come from
 * SampleData, and outputs are read back from the chosen output folder. The window opens once
 * before all tests and is disposed after them, so the rows and the output folder one test sets are
 * still there for the next.
 */
package com.symetia.batch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.symetia.batch.BatchContext;
import com.symetia.batch.SampleData;
import com.symetia.batch.config.BatchConfig;
import com.symetia.batch.validator.PrepareFileStatus;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The main window as main builds it (needs a display, e.g. xvfb-run), and the configuration
 * listener as main starts it.
 */
public class DataPrepareTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The working directory with a trailing "/", the form in which the home is given here; tests
     * run from the repository root, where conf/ lives.
     */
    private static final String REPO_HOME = new File("").getAbsolutePath() + "/";

    /** One window for all tests, as the engine reports to the window that first started it. */
    private static DataPrepare frame;

    @BeforeClass
    public static void openWindow() throws Exception {
        // The window is built and shown on the event thread, and onEdt hands it back to the test
        // thread.
        frame = (DataPrepare) onEdt(new Callable() {
            public Object call() {
                DataPrepare f = DataPrepare.createMainFrame(REPO_HOME);
                f.setVisible(true);
                return f;
            }
        });
    }

    @AfterClass
    public static void closeWindow() throws Exception {
        onEdt(new Callable() {
            public Object call() {
                frame.dispose();
                return null;
            }
        });
    }

    /**
     * doClick runs the button's listeners on the event thread before click returns; work they
     * start in the background may still be going on.
     */
    private static void click(final JButton button) throws Exception {
        onEdt(new Callable() {
            public Object call() {
                button.doClick();
                return null;
            }
        });
    }

    /**
     * A folder given here is added together with the files in it, which the stop test relies on.
     */
    private static void add(final File file) throws Exception {
        onEdt(new Callable() {
            public Object call() {
                frame.addFile(file);
                return null;
            }
        });
    }

    /** Opens the file through the open-file command: its chooser is found among the windows and approved. */
    private static void openWithChooser(final File file) throws Exception {
        // invokeLater is used rather than onEdt: if the click opens a modal chooser, invokeAndWait
        // would not return until the dialog closed, and only this thread closes it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                frame.openFileCmd.doClick();
            }
        });
        final JFileChooser[] chooser = new JFileChooser[1];
        assertTrue("no file chooser shown", waitFor(new Callable() {
            public Object call() {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    // The dialog is recognised by a JFileChooser as the first component of its
                    // content pane; when several match, the last one found is kept.
                    if (windows[i] instanceof JDialog && windows[i].isShowing()
                            && ((JDialog) windows[i]).getContentPane().getComponent(0) instanceof JFileChooser) {
                        chooser[0] = (JFileChooser) ((JDialog) windows[i]).getContentPane().getComponent(0);
                    }
                }
                return Boolean.valueOf(chooser[0] != null);
            }
        }, 10));
        onEdt(new Callable() {
            public Object call() {
                // approveSelection closes the chooser as its Open button would, and the command
                // then adds the selected file.
                chooser[0].setSelectedFiles(new File[] { file });
                chooser[0].approveSelection();
                return null;
            }
        });
        // The row may appear only after the command has returned, so it is polled rather than read
        // once.
        assertTrue("the chosen file was not added", waitFor(new Callable() {
            public Object call() throws Exception {
                return Boolean.valueOf(row(frame, file) != null);
            }
        }, 10));
    }

    /** Waits until the file's row shows the status and the start button is on again. */
    private static boolean waitForStatus(final File file, final PrepareFileStatus status, int seconds) throws Exception {
        return waitFor(new Callable() {
            public Object call() throws Exception {
                // The status alone is not enough: the start button comes back on only once the
                // engine has ended, and the next click needs it on.
                return Boolean.valueOf(status.getDesc().equals(row(frame, file)[2]) && frame.startCmd.isEnabled());
            }
        }, seconds);
    }

    /** Runs the call on the Swing thread and gives back its answer. */
    private static Object onEdt(Callable call) throws Exception {
        // A FutureTask lets invokeAndWait run a Callable; get then gives its result, or throws its
        // exception wrapped in an ExecutionException.
        FutureTask task = new FutureTask(call);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /** Polls the condition every half second, for at most the given seconds. */
    private static boolean waitFor(Callable condition, int seconds) throws Exception {
        // 1000L keeps the product a long. The condition is checked before each half-second sleep,
        // so false comes back only after the time has run out.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            if (((Boolean) condition.call()).booleanValue()) {
                return true;
            }
            Thread.sleep(500);
        }
        return false;
    }

    private static String[] row(final DataPrepare frame, final File file) throws Exception {
        return (String[]) onEdt(new Callable() {
            public Object call() {
                for (int i = 0; i < frame.fileModel.getRowCount(); i++) {
                    String[] data = frame.fileModel.getRowData(i);
                    // Rows are matched against the absolute form of the file, so a file given with
                    // a relative path still finds its row.
                    if (new File(data[0]).equals(file.getAbsoluteFile())) {
                        // The row data is copied on the event thread, so later model updates
                        // cannot change the values the test reads.
                        return data.clone();
                    }
                }
                // null when no row has the file; the poll in openWithChooser waits this out.
                return null;
            }
        });
    }

    /** The contents of the output files whose names start with prefix and contain part. */
    private static String outputs(File dir, String prefix, String part) throws Exception {
        StringBuffer text = new StringBuffer();
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            // Output names are matched by a prefix and an inner part, such as "badRecord" and
            // ".log.", and the contents of all matches are joined.
            if (files[i].getName().startsWith(prefix) && files[i].getName().indexOf(part) != -1) {
                text.append(new String(Files.readAllBytes(files[i].toPath()), "GB18030"));
            }
        }
        return text.toString();
    }

    @Test
    public void startRunsTheWaitingFilesAndShowsTheCounts() throws Exception {
        // Only data and the folder more are added; more brings in badName and badHeader.
        final File in = tmp.newFolder("in");
        final File more = tmp.newFolder("in", "more");
        final File out = tmp.newFolder("out");
        String good1 = SampleData.goodRecord("ACC001");
        String good2 = SampleData.goodRecord("ACC002");
        // Replacing "CNY" puts "XXX" where the currency goes in ACC003, the middle record, which
        // the log later shows with B06.
        String bad = SampleData.goodRecord("ACC003").replace("CNY", "XXX");
        final File data = SampleData.write(in, SampleData.FILE_NAME, SampleData.header(3), new String[] { good1, bad, good2 });
        final File badName = SampleData.write(more, "BADNAME.txt", SampleData.header(1), new String[] { good1 });
        // The name carries month 200806 while the header is changed to 200807, so the file is
        // refused for its header rather than for its name.
        final File badHeader = SampleData.write(more, SampleData.FINANCE_CODE + "2008060021000.txt",
                SampleData.header(1).replace("200806", "200807"), new String[] { good1 });

        onEdt(new Callable() {
            public Object call() {
                frame.addFile(data);
                frame.addFile(more);
                frame.setOutputDir(out);
                return null;
            }
        });
        // Rows get their status as soon as they are added, before any run; a refused status may
        // carry more text after its description.
        assertEquals(PrepareFileStatus.WAIT.getDesc(), row(frame, data)[2]);
        assertTrue(row(frame, badName)[2].startsWith(PrepareFileStatus.INVALID_NAME.getDesc()));
        assertTrue(row(frame, badHeader)[2].startsWith(PrepareFileStatus.INVALID_HEADER.getDesc()));

        click(frame.startCmd);
        // While a run is going on, both start and open are off.
        assertFalse(frame.startCmd.isEnabled());
        assertFalse(frame.openFileCmd.isEnabled());
        // Done, and the engine has told that no file is left: the buttons are back on.
        assertTrue("the file was not done in time", waitForStatus(data, PrepareFileStatus.DONE, 90));

        String[] done = row(frame, data);
        // Columns 3 to 5 hold the record count and the passed and failed records: 3 records, 2
        // good and 1 with XXX.
        assertEquals("3", done[3]);
        assertEquals("2", done[4]);
        assertEquals("1", done[5]);
        assertEquals(100, frame.progressBar.getValue());

        // The bad-record log names the failing record and its code, and leaves out the good ones.
        String badLog = outputs(out, "badRecord", ".log.");
        assertTrue(badLog, badLog.indexOf("ACC003") != -1);
        assertTrue(badLog, badLog.indexOf("B06") != -1);
        assertEquals(badLog, -1, badLog.indexOf("ACC001"));
        String okFile = outputs(out, "okRecord", ".txt.");
        // The passed records are written unchanged and in file order, each ending in CRLF, with
        // the bad record dropped.
        assertEquals(good1 + "\r\n" + good2 + "\r\n", okFile);

        assertTrue(row(frame, badName)[2].startsWith(PrepareFileStatus.INVALID_NAME.getDesc()));
        assertTrue(row(frame, badHeader)[2].startsWith(PrepareFileStatus.INVALID_HEADER.getDesc()));
        // badHeader was never run, so its record count column stays empty.
        assertEquals("", row(frame, badHeader)[3]);
    }

    @Test
    public void stopLetsTheFileInWorkFinishAndStartResumes() throws Exception {
        File dir = tmp.newFolder("stop");
        // Two one-record files in one folder, so that stop can fall between them.
        final File first = SampleData.write(dir, SampleData.FINANCE_CODE + "2008060031000.txt", SampleData.header(1),
                new String[] { SampleData.goodRecord("ACC001") });
        File second = SampleData.write(dir, SampleData.FINANCE_CODE + "2008060041000.txt", SampleData.header(1),
                new String[] { SampleData.goodRecord("ACC001") });
        add(dir);
        click(frame.startCmd);
        // Stop is clicked only once the first file is in work, so there is a file to let finish.
        assertTrue("the first file was not started", waitFor(new Callable() {
            public Object call() throws Exception {
                return Boolean.valueOf(PrepareFileStatus.DOING.getDesc().equals(row(frame, first)[2]));
            }
        }, 60));
        click(frame.stopCmd);

        // The first file still ends DONE with its record passed, and the second stays waiting.
        assertTrue("the engine did not stop", waitForStatus(first, PrepareFileStatus.DONE, 60));
        assertEquals("1", row(frame, first)[4]);
        assertEquals(PrepareFileStatus.WAIT.getDesc(), row(frame, second)[2]);

        // A second start takes up the waiting file.
        click(frame.startCmd);
        assertTrue("the second file was not done", waitForStatus(second, PrepareFileStatus.DONE, 60));
    }

    @Test
    public void aFileOpenedAgainHasOneRowThatGetsItsResult() throws Exception {
        File dir = tmp.newFolder("again");
        File data = SampleData.write(dir, SampleData.FINANCE_CODE + "2008060051000.txt", SampleData.header(2),
                new String[] { SampleData.goodRecord("ACC001"), SampleData.goodRecord("ACC002").replace("CNY", "XXX") });
        final File out = tmp.newFolder("againOut");
        onEdt(new Callable() {
            public Object call() {
                frame.setOutputDir(out);
                return null;
            }
        });
        openWithChooser(data);
        click(frame.startCmd);
        assertTrue("the first run did not end", waitForStatus(data, PrepareFileStatus.DONE, 60));

        // Opening the same file again puts its row back to waiting instead of adding a second row.
        openWithChooser(data);
        assertEquals(1, frame.fileModel.getRowCount());
        assertEquals(PrepareFileStatus.WAIT.getDesc(), row(frame, data)[2]);
        click(frame.startCmd);
        assertTrue("the second run did not end", waitForStatus(data, PrepareFileStatus.DONE, 60));
        String[] done = row(frame, data);
        // These are the counts of the second run alone, 2, 1 and 1, not added to those of the
        // first run.
        assertEquals("2", done[3]);
        assertEquals("1", done[4]);
        assertEquals("1", done[5]);
    }

    @Test
    public void doubleClickShowsTheRowDetails() throws Exception {
        // A file with a refused name and no records; the row is needed only for its details.
        final File data = SampleData.write(tmp.getRoot(), "BADNAME.txt", SampleData.header(1), new String[0]);
        add(data);
        // The model's row number for the path; that row's cell rectangle gives the point to click.
        final int rowNumber = frame.fileModel.getFileInfoRowNumber(row(frame, data)[0]);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                java.awt.Rectangle cell = frame.fileTable.getCellRect(rowNumber, 0, true);
                // A MOUSE_CLICKED event with click count 2, just inside the cell's corner, stands
                // for a double click. It is sent through invokeLater, as with the chooser, in case
                // the details window is modal.
                frame.fileTable.dispatchEvent(new MouseEvent(frame.fileTable, MouseEvent.MOUSE_CLICKED,
                        System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 2, false, MouseEvent.BUTTON1));
            }
        });
        final DetailInformation[] shown = new DetailInformation[1];
        assertTrue("no details shown", waitFor(new Callable() {
            public Object call() {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    if (windows[i] instanceof DetailInformation && windows[i].isShowing()) {
                        shown[0] = (DetailInformation) windows[i];
                    }
                }
                return Boolean.valueOf(shown[0] != null);
            }
        }, 10));
        // The details repeat the row's path and status text.
        assertEquals(row(frame, data)[0], shown[0].textAreaFileName.getText());
        assertEquals(row(frame, data)[2], shown[0].textAreaStatus.getText());
        onEdt(new Callable() {
            public Object call() {
                // Closes the details window so it does not stay open for the tests that follow.
                shown[0].cmdOk.doClick();
                return null;
            }
        });
    }

    @Test
    public void configFileListenerReloadsAChangedBatchXml() throws Exception {
        File conf = tmp.newFolder("home", "conf");
        // Every XML file of the repository's conf is copied, so the listener's home has a full
        // configuration.
        File[] xml = new File(REPO_HOME, "conf").listFiles();
        for (int i = 0; i < xml.length; i++) {
            if (xml[i].getName().endsWith(".xml")) {
                Files.copy(xml[i].toPath(), new File(conf, xml[i].getName()).toPath());
            }
        }
        final File batchXml = new File(conf, "batch.xml");
        final String text = new String(Files.readAllBytes(batchXml.toPath()), "UTF-8");
        // Without this tag, the replace below would change nothing and the waits could not tell
        // the two reads apart.
        assertTrue(text.indexOf("<sysname>BATCH</sysname>") != -1);
        Files.write(batchXml.toPath(), text.replace("<sysname>BATCH</sysname>", "<sysname>FIRST</sysname>").getBytes("UTF-8"));

        // the home folder in its usual form, without a trailing separator
        BatchContext.getInstance().setBaseHome(conf.getParentFile().getAbsolutePath());
        try {
            DataPrepare.startConfigFileListener();
            // The first read must pick up FIRST, the value written before the listener started.
            assertTrue("first read", waitFor(new Callable() {
                public Object call() {
                    return Boolean.valueOf("FIRST".equals(BatchConfig.getInstance().getSysname()));
                }
            }, 30));

            // The time before the change, used to check that the second write moved the time
            // forward.
            long before = batchXml.lastModified();
            Files.write(batchXml.toPath(), text.replace("<sysname>BATCH</sysname>", "<sysname>SECOND</sysname>").getBytes("UTF-8"));
            if (batchXml.lastModified() <= before) {
                // for file systems whose times are coarser than the time between the two writes
                batchXml.setLastModified(before + 1000);
            }
            assertTrue("read again after the change", waitFor(new Callable() {
                public Object call() {
                    return Boolean.valueOf("SECOND".equals(BatchConfig.getInstance().getSysname()));
                }
            }, 30));
        } finally {
            // Restores the repository home and rereads its batch.xml, so later tests see the usual
            // configuration.
            BatchContext.getInstance().setBaseHome(REPO_HOME);
            BatchConfig.getInstance().reloadConfiguration();
        }
    }
}
