import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Random;

/**
 * The BP card. Each trial fills one LeafGraphicsPanel with leaves of category A and the other with
 * leaves of category B, and the subject clicks the panel of A's leaves.
 */
class LeafBlockPanel extends Panel {

    LeafDisplay leafdisplay;
    int nLeafsW;
    int nLeafsH;
    LeafGraphicsPanel leafgraphicspanelLeft;
    LeafGraphicsPanel leafgraphicspanelRight;
    Label labelprompt = new Label("", Label.CENTER);
    ProgressPanel progresspanel = new ProgressPanel();
    Random random = new Random();

    LeafDef leafdefA;
    LeafDef leafdefB;
    float rProp;
    float SDfactor;
    int nTotalTrials;
    int nCorrectReq;
    int nAnswered;
    /**
     * Right answers in a row; a wrong one sets it back to 0.
     */
    int nRun;
    /**
     * True when the left (or top) panel holds category A in this trial.
     */
    boolean bALeft;


    LeafBlockPanel(LeafDisplay leafdisplay, int nLeafsW, int nLeafsH) {
        this.leafdisplay = leafdisplay;
        this.nLeafsW = nLeafsW;
        this.nLeafsH = nLeafsH;
        LR.SetCompColors(this);

        leafgraphicspanelLeft = new LeafGraphicsPanel(nLeafsW, nLeafsH);
        leafgraphicspanelRight = new LeafGraphicsPanel(nLeafsW, nLeafsH);
        Panel panel = new Panel(leafdisplay.bVerticalDisplay ? new GridLayout(2, 1, 0, 6) : new GridLayout(1, 2, 6, 0));
        panel.add(leafgraphicspanelLeft);
        panel.add(leafgraphicspanelRight);

        setLayout(new BorderLayout());
        add("North", labelprompt);
        add("Center", panel);
        add("South", progresspanel);

        // A click on a panel or on any leaf in it answers for that panel.
        MouseAdapter mouseadapter = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                Component c = e.getComponent();
                Answer(c == leafgraphicspanelLeft || c.getParent() == leafgraphicspanelLeft);
            }
        };
        for (LeafGraphicsPanel lgp : new LeafGraphicsPanel[] {leafgraphicspanelLeft, leafgraphicspanelRight}) {
            lgp.addMouseListener(mouseadapter);
            for (SingleLeaf sl : lgp.singleleafs)
                sl.addMouseListener(mouseadapter);
        }
    }


    /**
     * Starts a section and shows its first trial. Returns false when a category's source can't be
     * read.
     */
    boolean SetUp(int categoryA, int categoryB, float rProp, int nTotalTrials, int nCorrectReq, float SDfactor) {
        leafdefA = LeafDef.ReadLeafSource("leaf" + categoryA + ".txt");
        leafdefB = LeafDef.ReadLeafSource("leaf" + categoryB + ".txt");
        if (leafdefA == null || leafdefB == null)
            return false;

        this.rProp = rProp;
        this.SDfactor = SDfactor;
        this.nTotalTrials = nTotalTrials;
        this.nCorrectReq = nCorrectReq;
        nAnswered = 0;
        nRun = 0;
        progresspanel.ResetPanel(nTotalTrials, nCorrectReq > 0 ? nCorrectReq : nTotalTrials);
        labelprompt.setText("Click the panel of " + LR.leafnames[categoryA] + " leaves");

        leafdisplay.leafpostres.PostMessage("SETUP " + categoryA + " " + categoryB + " " + rProp + " " + nTotalTrials
                + " " + nCorrectReq + " " + SDfactor + " " + leafdisplay.bVerticalDisplay);
        NextTrial();
        return true;
    }


    void NextTrial() {
        long seed = random.nextLong();
        leafdisplay.leafpostres.PostMessage("TRIAL " + seed);
        ShowTrial(seed);
    }


    /**
     * Draws the trial that seed gives, so that replay draws the same leaves.
     */
    void ShowTrial(long seed) {
        Random r = new Random(seed);
        bALeft = r.nextBoolean();
        LeafDef ldLeft = bALeft ? leafdefA : leafdefB;
        LeafDef ldRight = bALeft ? leafdefB : leafdefA;
        for (SingleLeaf sl : leafgraphicspanelLeft.singleleafs)
            sl.SetLeaf(ldLeft.Draw(ldRight, rProp, SDfactor, r));
        for (SingleLeaf sl : leafgraphicspanelRight.singleleafs)
            sl.SetLeaf(ldRight.Draw(ldLeft, rProp, SDfactor, r));
    }


    void Score(boolean bRight) {
        progresspanel.UpdateIncorrect();
        progresspanel.AppendRes(bRight);
    }


    /**
     * Scores a click on the left (or top) panel or the right one. The section ends once
     * nCorrectReq answers in a row are right, when nCorrectReq is over 0, or after nTotalTrials.
     */
    void Answer(boolean bLeft) {
        boolean bRight = (bLeft == bALeft);
        Score(bRight);
        leafdisplay.leafpostres.PostMessage("ANSWER " + (bLeft ? "LEFT " : "RIGHT ") + bRight);

        nAnswered++;
        nRun = bRight ? nRun + 1 : 0;
        if ((nCorrectReq > 0 && nRun >= nCorrectReq) || nAnswered >= nTotalTrials)
            leafdisplay.NextPart();
        else
            NextTrial();
    }
}
