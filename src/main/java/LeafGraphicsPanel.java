/*
 * Holds nLeafsW times nLeafsH SingleLeafs in rows, and draws its frame in the 3-pixel margin that
 * getInsets keeps clear of them.
 */
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;

/**
 * A framed grid of nLeafsW by nLeafsH SingleLeafs.
 */
class LeafGraphicsPanel extends Panel {

    SingleLeaf[] singleleafs;


    LeafGraphicsPanel(int nLeafsW, int nLeafsH) {
        LR.SetCompColors(this);
        // GridLayout takes rows first, so width 3 and height 2 make 2 rows of 3.
        setLayout(new GridLayout(nLeafsH, nLeafsW));
        singleleafs = new SingleLeaf[nLeafsW * nLeafsH];
        for (int i = 0; i < singleleafs.length; i++)
            add(singleleafs[i] = new SingleLeaf());
    }


    public Insets getInsets() {
        return new Insets(3, 3, 3, 3);
    }


    public void paint(Graphics g) {
        g.drawRect(1, 1, getSize().width - 3, getSize().height - 3);
    }
}
