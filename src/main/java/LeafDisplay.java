/*
 * Runs a leaf-categorisation experiment either as an applet or as a standalone frame. init reads
 * settings from applet parameters or command-line arguments, builds the section script and the
 * card panels, and shows the form card. start and stop log lifecycle events through the shared
 * LeafPostResults buffer; the first start flushes it to obtain a session id. NextPart flushes the
 * logged data before each section, configures the block panel for that section, and shows the
 * comments card after the last section. A failed flush goes through ConnectionFailed, which sets
 * nstarts to -1 so that later start and stop calls do nothing.
 */
import java.applet.Applet;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class LeafDisplay extends Applet {

    /**
     * Command-line arguments set by main before init. The field is null when running as an applet,
     * which is how init and SubmitComments tell the two modes apart.
     */
    String[] clinestring;

    CardLayout cardlayout = new CardLayout();

    LeafBlockPanel leafblockpanel;
    /**
     * Result destination code taken from the LeafPostResults constants; init chooses it and then
     * passes it to the LeafPostResults constructor.
     */
    int lpres = LeafPostResults.NONE;
    LeafPostResults leafpostres;
    LeafForm leafform;
    LeafReady leafready;
    /**
     * A second LeafReady instance used as the UPLOAD card, shown while a flush is in progress.
     */
    LeafReady leafupload;
    LeafComments leafcomments;

    String expcanc = "Connection Failed -- Experiment Cancelled";

    /**
     * Index of the current section in scpt. It starts at -1 so that the first NextPart call moves
     * it to 0, the practice section.
     */
    int scptpos = -1;

    /**
     * Chosen once in init with probability rDisorientModeVal; NextPart uses it to decide which
     * sections run with the reduced proportion.
     */
    boolean bDisorientMode;
    boolean bVerticalDisplay;


    /**
     * Number of successful start calls so far, or -1 after a connection failure, which disables
     * start and stop.
     */
    int nstarts;


    public LeafDisplay() {
        System.out.println("Construct");
    }

    public void init() {

        System.out.println("Init called");

        // Defaults kept when a parameter is absent; the applet branch overrides the trial counts
        // only when TotalTrials is given.
        int nleafsW = 2;
        int nleafsH = 1;

        int nTotalTrials = 60;
        int nCorrectReq = 10;
        float sdfact = 1.0F;

        float rDisorientModeVal = 0.5F;

        bVerticalDisplay = true;


        try {

            if (clinestring == null) {

                // LeafCols and LeafRows are required in applet mode. A missing one makes
                // Integer.valueOf throw an exception that is caught below, so the remaining
                // parameters keep their defaults and lpres stays NONE.
                nleafsW = Integer.valueOf(getParameter("LeafCols")).intValue();
                nleafsH = Integer.valueOf(getParameter("LeafRows")).intValue();

                if (getParameter("TotalTrials") != null) {
                    nTotalTrials = Integer.valueOf(getParameter("TotalTrials")).intValue();
                    // CorrectTrialsRequired is read only when TotalTrials is present.
                    nCorrectReq = Integer.valueOf(getParameter("CorrectTrialsRequired")).intValue();
                }


                // to_net default off for applet version
                String res = getParameter("ToNet");
                // Any ToNet value starting with Y enables network posting, and the exact value
                // picks the variant. An unrecognised value such as Y2 falls back to TO_NET.
                if (res != null && res.startsWith("Y")) {
                    if (res.equals("Y15")) {
                        lpres = LeafPostResults.TO_NET15;
                    } else if (res.equals("YH")) {
                        lpres = LeafPostResults.TO_NET_H;
                    } else if (res.equals("YV")) {
                        lpres = LeafPostResults.TO_NET_V;
                        bVerticalDisplay = true;
                    } else if (res.equals("YSIMON")) {
                        lpres = LeafPostResults.TO_NET_SIMON;
                        bVerticalDisplay = true;
                    } else {
                        lpres = LeafPostResults.TO_NET;
                    }
                } else {
                    lpres = LeafPostResults.NONE;
                }


                String rhs = getParameter("SDfactor");
                if (rhs != null) {
                    sdfact = Float.valueOf(rhs).floatValue();
                    System.out.println("SDfactor = " + sdfact);

                }

                rhs = getParameter("DisorientVal");
                if (rhs != null) {
                    rDisorientModeVal = Float.valueOf(rhs).floatValue();
                    System.out.println("rDisorientModeVal = " + rDisorientModeVal);
                }

            } else {

                // The command-line form is columns, rows, then an optional tonet or tofile. Any
                // other third word leaves lpres at NONE.
                if (clinestring.length >= 2) {
                    nleafsW = Integer.valueOf(clinestring[0]).intValue();
                    nleafsH = Integer.valueOf(clinestring[1]).intValue();
                    if (clinestring.length >= 3) {

                        if (clinestring[2].equalsIgnoreCase("tonet")) {
                            lpres = LeafPostResults.TO_NET;
                        } else if (clinestring[2].equalsIgnoreCase("tofile")) {
                            lpres = LeafPostResults.TO_FILE;
                        }

                    }
                } else {

                    // With fewer than two arguments the run writes to a file, uses 100 trials with
                    // no required correct count (-1), and sets the disorientation probability to
                    // 0.1.
                    System.out.println("Defaulting to parameters " + "2 1 " + "ToFile(/ToNet)");
                    System.out.println("For columns, rows     [file is c:\\leafout.txt]");
                    nleafsW = 2;
                    nleafsH = 1;
                    lpres = LeafPostResults.TO_FILE;

                    nTotalTrials = 100;
                    nCorrectReq = -1;
                    sdfact = 1.0F;
                    rDisorientModeVal = 0.1F;

                }


            }
        } catch (NumberFormatException e) {
            // A malformed number stops parsing at that point; values already set are kept and the
            // rest stay at their defaults.
            System.out.println(e.toString());
        } catch (NullPointerException e2) {
            System.out.println(e2.toString());
        }


        // The SIMON variant runs a shorter three-section script. The two numbers in each entry are
        // later passed to the block panel as categoryA and categoryB.
        if (lpres != LeafPostResults.TO_NET_SIMON) {

            scpt = new ScptItm[6];

            scpt[0] = new ScptItm("Practice Section", 9, 10, nTotalTrials, nCorrectReq, sdfact);
            scpt[1] = new ScptItm("First Experiment", 3, 4, nTotalTrials, nCorrectReq, sdfact);
            scpt[2] = new ScptItm("Second Experiment", 5, 6, nTotalTrials, nCorrectReq, sdfact);
            scpt[3] = new ScptItm("Third Experiment", 11, 12, nTotalTrials, nCorrectReq, sdfact);
            scpt[4] = new ScptItm("Fourth Experiment", 1, 2, nTotalTrials, nCorrectReq, sdfact);
            scpt[5] = new ScptItm("Last Experiment", 13, 14, nTotalTrials, nCorrectReq, sdfact);
        } else {

            scpt = new ScptItm[3];

            scpt[0] = new ScptItm("Practice Section", 9, 10, nTotalTrials, nCorrectReq, sdfact);
            scpt[1] = new ScptItm("First Experiment", 3, 4, nTotalTrials, nCorrectReq, sdfact);
            scpt[2] = new ScptItm("Second Experiment", 1, 2, nTotalTrials, nCorrectReq, sdfact);
        }




        // Created here so that the first start has a buffer for its START message and its initial
        // flush.
        leafpostres = new LeafPostResults(lpres);

        leafblockpanel = new LeafBlockPanel(this, nleafsW, nleafsH);
        leafform = new LeafForm(this);
        leafready = new LeafReady(this);
        leafupload = new LeafReady(this);
        leafupload.SetMessage("Making Connection", null);
        leafcomments = new LeafComments(this);

        setLayout(cardlayout);

        add("FORM", leafform);
        add("BP", leafblockpanel);
        add("READY", leafready);
        add("COMMENTS", leafcomments);
        add("UPLOAD", leafupload);


        // The form card is shown first; the other card names are used by NextPart, Ready and
        // ConnectionFailed to switch views.
        cardlayout.show(this, "FORM");


        // With the default 0.5, about half of all subjects are put in disorientation mode.
        bDisorientMode = (Math.random() < rDisorientModeVal);


        LR.ResetLeafNames();

    }


    /**
     * Marks the session as dead by setting nstarts to -1, then shows the cancellation text on the
     * READY card with a null second argument.
     */
    public void ConnectionFailed() {
        nstarts = -1;
        leafready.SetMessage(expcanc, null);
        cardlayout.show(this, "READY");
    }


    public void start() {

        if (nstarts == -1)
            return;

        // Each start is logged with its count, so the first call logs START 0.
        leafpostres.PostMessage("START " + String.valueOf(nstarts));

        // Only the first start flushes. This exchange obtains the subject id, after which the
        // frame size and leaf grid size are queued for the next flush.
        if (nstarts == 0) {

            cardlayout.show(this, "UPLOAD");
            if (!leafpostres.PostFlush()) {
                ConnectionFailed();
                return;
            }  // at this point all is done, and we have a session id


            leafpostres.PostMessage("FRAMEDIM " + String.valueOf(getSize().width) + "  " + String.valueOf(getSize().height));
            leafpostres.PostMessage("LEAFARRAY " + String.valueOf(leafblockpanel.nLeafsW) + "  " + String.valueOf(leafblockpanel.nLeafsH));


            cardlayout.show(this, "FORM");

        }

        // Skipped when the first flush fails, because that path returns early with nstarts already
        // set to -1.
        nstarts++;

    }



    /**
     * Logs a STOP line and flushes it at once; this is skipped after a failure has set nstarts to
     * -1.
     */
    public void stop() {
        if (nstarts != -1) {
            leafpostres.PostMessage("STOP " + String.valueOf(nstarts));
            if (!leafpostres.PostFlush()) {   // this needs checking
                ConnectionFailed();
            }
        }
    }




    /**
     * Sends the data gathered during the previous section before advancing. If the flush fails,
     * the run is cancelled and scptpos is left unchanged.
     */
    void NextPart() {

        cardlayout.show(this, "UPLOAD");

        if (!leafpostres.PostFlush()) {
            ConnectionFailed();
            return;
        }

        scptpos++;

        if (scptpos < scpt.length) {
            leafready.SetMessage(scpt[scptpos].message, "Ready");
            cardlayout.show(this, "READY");


            // set for whether the current subject is in "disorientation mode"

            float rProp = 1.0F;

            // The practice section (0) always uses 1.0. For other sections, rProp is 0.1 when the
            // section's evenness differs from bDisorientMode. With bDisorientMode false, even
            // sections 2 and 4 get 0.1 and odd sections get 1.0; with it true, the reverse holds.
            if (scptpos != 0 && (scptpos % 2 == 0) != (bDisorientMode)) {
                rProp = 0.1F;
            }

            // always in experiment section on this type of display

            if (lpres == LeafPostResults.TO_NET_SIMON)
                rProp = 1.0F;


            // A false return from SetUp is handled the same way as a failed connection.
            if (!leafblockpanel.SetUp(scpt[scptpos].categoryA, scpt[scptpos].categoryB, rProp,
                    scpt[scptpos].nTotalTrials, scpt[scptpos].nCorrectTrialsRequired, scpt[scptpos].SDfactor))
                ConnectionFailed();
        } else {
            // Once past the last section, the comments card ends the run.
            cardlayout.show(this, "COMMENTS");
        }


    }



    /**
     * Shows the block panel and logs the switch, so the time delta of the next logged line is
     * counted from this moment.
     */
    public void Ready() {
        cardlayout.show(this, "BP");
        leafpostres.PostMessage("SHOW PANEL");
    }



    /**
     * The flush result is ignored, and the thank-you message is shown whether or not the flush
     * succeeded.
     */
    public void SubmitComments() {

        if (leafcomments.postComments(leafpostres))
            leafpostres.PostFlush();

        // no need to check as all finished
        leafready.SetMessage("Submitted.  Thank you.", null);
        cardlayout.show(this, "READY");


        // debriefurl is assigned only by a network PostFlush. Run from main there is no applet context.
        if (clinestring == null && leafpostres.debriefurl != null)
            getAppletContext().showDocument(leafpostres.debriefurl);
    }


    public void destroy() {
    }



    /**
     * Static section script, replaced on every init call.
     */
    static ScptItm[] scpt;


    /**
     * Loads a leaf definition from a file into the first leaf of the left graphics panel and
     * repaints it. The method always returns true.
     */
    boolean ReadLeafSource(String filename) {

        LeafDef ld = LeafDef.ReadLeafSource(filename);
        leafblockpanel.leafgraphicspanelLeft.singleleafs[0].SetLeaf(ld);
        leafblockpanel.leafgraphicspanelLeft.repaint();

        return true;
    }




    /**
     * Given the arguments replay, a file name and an optional third value, main builds only the
     * block panel, sizes the frame from TReplay and runs the replay instead of start. Otherwise it
     * hands the arguments to init, sizes the frame and calls start.
     */
    public static void main(String[] clinestring) {

        TReplay treplay = null;

        LeafDisplay leafdisplay = new LeafDisplay();

        Frame f = new Frame("Leaf Demo");
        f.addWindowListener(leafdisplay.new WC(leafdisplay));

        f.add("Center", leafdisplay);

        f.pack();

        if (clinestring.length >= 2 && clinestring[0].equalsIgnoreCase("replay")) {
            treplay = new TReplay(clinestring[1], leafdisplay, (clinestring.length >= 3 ? clinestring[2] : null));

            f.setSize(new Dimension(treplay.lfwidth, treplay.lfheight));
            // lpres is still NONE here because init is never called, so this object logs nothing.
            leafdisplay.leafpostres = new LeafPostResults(leafdisplay.lpres);

            leafdisplay.leafblockpanel = new LeafBlockPanel(leafdisplay, treplay.lnLeafsW, treplay.lnLeafsH);

            leafdisplay.setLayout(leafdisplay.cardlayout);
            leafdisplay.add("BP", leafdisplay.leafblockpanel);
            leafdisplay.cardlayout.show(leafdisplay, "BP");
        } else {
            leafdisplay.clinestring = clinestring;
            leafdisplay.init();
            // The frame is 550 wide and 250 high per leaf row, counting at most two rows; 3 rows
            // gives 550 by 500.
            f.setSize(new Dimension(550, 250 * Math.min(2, leafdisplay.leafblockpanel.nLeafsH)));
        }



        f.show();

        if (treplay == null)
            leafdisplay.start();
        else {
            treplay.run();
        }
    }




    /**
     * Calls stop before exiting, so the final STOP line is flushed when the window is closed.
     */
    class WC extends WindowAdapter {
        Applet app;

        WC(Applet app) {
            super();
            this.app = app;
        }

        public void windowClosing(WindowEvent e) {
            app.stop();
            System.exit(0);
        }
    }


}
