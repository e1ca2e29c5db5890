/*
 * Drives whole runs through LeafDisplay's cards by calling handlers directly: Start sets the
 * command-line words and calls init then start, SubmitAge fills and sends the form, and
 * AnswerRight answers with the side holding category A. In file mode the output goes to a temp
 * file that the first test reads back, and the replay test writes two recorded subjects and checks
 * that only the named one plays.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Runs the experiment through LeafDisplay as main and init join it. Needs a display (xvfb-run).
 */
public class LeafDisplayTest {

    File resfile;

    /** Inits and starts a run with these command-line words; file mode writes to a temp file. */
    LeafDisplay Start(String... args) throws Exception {
        LeafDisplay d = new LeafDisplay();
        d.clinestring = args;
        d.init();
        // A non-null resfile marks file mode; its default path is checked, then replaced by a temp
        // path before start, and the output test reads the run from there.
        if (d.leafpostres.resfile != null) {
            assertEquals("C:/leafout.txt", d.leafpostres.resfile);
            resfile = File.createTempFile("leafout", ".txt");
            // Deleted, so only the unused path is kept.
            resfile.delete();
            d.leafpostres.resfile = resfile.getPath();
        }
        d.start();
        return d;
    }

    void SubmitAge(LeafDisplay d, String age) {
        d.leafform.textfieldage.setText(age);
        d.leafform.actionPerformed(null);
    }

    void AnswerRight(LeafDisplay d, int n) {
        for (int i = 0; i < n; i++)
            d.leafblockpanel.Answer(d.leafblockpanel.bALeft);
    }

    @Test
    public void toFileRunsEverySectionToTheThanks() throws Exception {
        LeafDisplay d = Start("2", "1", "tofile");
        SubmitAge(d, "30");
        for (ScptItm s : LeafDisplay.scpt) {
            assertTrue(d.leafready.isVisible());
            assertEquals(s.message, d.leafready.labelmessage.getText());
            d.Ready();
            assertTrue(d.leafblockpanel.isVisible());
            AnswerRight(d, 10);
        }
        assertTrue(d.leafcomments.isVisible());
        d.leafcomments.textareacomments.setText("Nice\nleaves");
        d.SubmitComments();
        assertEquals("Submitted.  Thank you.", d.leafready.labelmessage.getText());
        String out = new String(Files.readAllBytes(resfile.toPath()));
        assertTrue(out.startsWith("\nFIRST_CONNECT\n"));
        assertTrue(out.contains("\tFORM 30 Female\n") && out.contains("\tCOMMENTS Nice leaves\n"));
        // split gives one piece more than there are matches, so 7 pieces are 6 SETUP lines, and 60
        // ANSWER lines are 6 sections of 10.
        assertEquals(7, out.split("\tSETUP ").length);
        assertEquals(60, out.split("\tANSWER ").length - 1);
    }

    @Test
    public void noArgumentsRunsFixedSettingsAndTheTotalEndsASection() throws Exception {
        LeafDisplay d = Start();
        assertEquals(LeafPostResults.TO_FILE, d.lpres);
        SubmitAge(d, "41");
        d.Ready();
        // No run is required, so only the 100th answer ends the section.
        AnswerRight(d, 99);
        assertEquals(0, d.scptpos);
        // Even though it is wrong, this answer moves scptpos from 0 to 1 and brings up the next
        // section's READY message.
        d.leafblockpanel.Answer(!d.leafblockpanel.bALeft);
        assertEquals(1, d.scptpos);
        assertEquals("First Experiment", d.leafready.labelmessage.getText());
    }

    @Test
    public void noPostingRunAndAWrongAnswerRestartsTheRun() throws Exception {
        LeafDisplay d = Start("2", "1");
        assertFalse(d.leafpostres.bActive);
        SubmitAge(d, "25");
        d.Ready();
        AnswerRight(d, 9);
        // This sets nRun back to 0, so nine more right answers leave the section open and the
        // tenth ends it.
        d.leafblockpanel.Answer(!d.leafblockpanel.bALeft);
        AnswerRight(d, 9);
        assertEquals(0, d.scptpos);
        AnswerRight(d, 1);
        assertEquals(1, d.scptpos);
    }

    @Test
    public void anEmptyAgeIsRefusedAndEmptyCommentsAreNotPosted() throws Exception {
        LeafDisplay d = Start("2", "1", "tofile");
        SubmitAge(d, " ");
        assertTrue(d.leafform.isVisible());
        assertEquals(-1, d.scptpos);
        assertNotEquals("", d.leafform.labelwarning.getText());
        int nlines = d.leafpostres.nlines;
        assertFalse(d.leafcomments.postComments(d.leafpostres));
        assertEquals(nlines, d.leafpostres.nlines);
    }

    @Test
    public void anUnreadableSourceCancelsTheRun() throws Exception {
        LeafDisplay d = Start("2", "1");
        // Categories 7 and 8 go into the static script before the form is sent; the test expects
        // their sources to be unreadable, so SetUp returns false and the run shows the cancel
        // message.
        LeafDisplay.scpt[0] = new ScptItm("Practice Section", 7, 8, 60, 10, 1.0F);
        SubmitAge(d, "25");
        assertEquals(-1, d.nstarts);
        assertEquals(d.expcanc, d.leafready.labelmessage.getText());
    }

    @Test
    public void readLeafSourceShowsAShippedOrAWrittenSource() throws Exception {
        LeafDisplay d = Start("2", "1");
        File f = File.createTempFile("leaf", ".txt");
        Files.write(f.toPath(), "length 1.5 0\nwidth 0.4 0\nlobes 3 0\nlobedepth 0.2 0\nstem 0.1 0\n".getBytes());
        d.ReadLeafSource(f.getPath());
        assertEquals(1.5F, d.leafblockpanel.leafgraphicspanelLeft.singleleafs[0].leafdef.rValue[0], 0);
        assertNotNull(LeafDef.ReadLeafSource("leaf14.txt"));
        // width lacks its spread, so reading tok[2] throws and LeafDef.ReadLeafSource refuses the
        // source with null.
        Files.write(f.toPath(), "length 1.5 0\nwidth 0.4\n".getBytes());
        assertNull(LeafDef.ReadLeafSource(f.getPath()));
    }

    @Test
    public void replayPlaysTheNamedSubjectsLines() throws Exception {
        File f = File.createTempFile("leafout", ".txt");
        String run = "LINES 5\n9\tLEAFARRAY 3  1\n1\tSETUP 9 10 1.0 60 10 1.0 false\n1\tTRIAL 5\n1\tANSWER LEFT true\n1\tANSWER RIGHT false\n";
        // The first block has a 2 by 2 grid and SENDBACK 0, so it belongs to S0; naming S120 must
        // select the second block's 3 by 1 grid.
        Files.write(f.toPath(), ("\nFIRST_CONNECT\n" + run.replace("3  1", "2  2") + "END XX\nSENDBACK 0\n\n"
                + "\nFIRST_CONNECT\n" + run + "END XX\nSENDBACK 120\n\n").getBytes());
        LeafDisplay.main(new String[] {"replay", f.getPath(), "S120"});
        Frame frame = Frame.getFrames()[Frame.getFrames().length - 1];
        LeafBlockPanel lbp = ((LeafDisplay) frame.getComponent(0)).leafblockpanel;
        frame.dispose();
        assertEquals(3, lbp.nLeafsW);
        // Two ANSWER lines score two trials, and the second was false.
        assertEquals(2, lbp.progresspanel.trialsdone);
        assertFalse(lbp.progresspanel.btrialres[1]);
    }
}
