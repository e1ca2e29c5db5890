/*
 * Draws a row of boxes showing trial outcomes, with a cross for an incorrect trial and a tick for
 * a correct one, painted through an off-screen image. ResetPanel prepares the record for a block
 * and AppendRes stores each result. UpdateIncorrect moves the start of the visible window so the
 * row begins again after the last incorrect trial.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

class ProgressPanel extends Panel {

    int ntrials;
    int trialsdone;
    /**
     * Index of the trial that display restarts after; -1 means the row shows from trial 0.
     */
    int lasttrialincorrect = -1;
    int ntrialsvisible;

    boolean bTwoPieces = false;

    boolean[] btrialres;


    private Image offScreenImage;

    private Dimension offScreenSize;

    private Graphics offScreenGraphics;


    /**
     * Recreates the off-screen image only when the panel size changes. It then clears the image,
     * paints into it and copies it to the screen in a single draw.
     */
    public final synchronized void update(Graphics g) {

        Dimension d = getSize();


        if ((offScreenImage == null) || (d.width != offScreenSize.width) || (d.height != offScreenSize.height)) {
            offScreenImage = createImage(d.width, d.height);
            offScreenSize = d;
            offScreenGraphics = offScreenImage.getGraphics();
        }

        offScreenGraphics.clearRect(0, 0, d.width, d.height);

        paint(offScreenGraphics);

        g.drawImage(offScreenImage, 0, 0, null);
    }




    public Dimension getPreferredSize() {
        return new Dimension(20, 20);
    }


    public ProgressPanel() {

        LR.SetCompColors(this);
    }



    void ResetPanel(int ntrialsin, int ntrialsvisiblein) {

        // Blocks of 100 or more trials show half of the trials at a time, so 120 trials show 60
        // boxes.
        bTwoPieces = (ntrialsin >= 100);

        if (bTwoPieces)
            ntrialsvisiblein = ntrialsin / 2;

        // The result array is reallocated only when the trial count changes; in every case
        // trialsdone is reset to 0.
        if (ntrialsin != ntrials) {
            ntrials = ntrialsin;
            btrialres = new boolean[ntrials];
        }

        ntrialsvisible = ntrialsvisiblein;

        trialsdone = 0;
        lasttrialincorrect = -1;

        repaint();
    }


    // need to call this immediately before appendres

    public void UpdateIncorrect() {

        // In two-piece mode the window jumps once, when the first half is complete. Otherwise it
        // moves past the most recent result if that result was incorrect.
        if (bTwoPieces) {

            if (trialsdone == ntrialsvisible) {
                lasttrialincorrect = trialsdone - 1;
                repaint();
                return;
            }

        } else {
            if (trialsdone != 0 && btrialres[trialsdone - 1] == false) {
                lasttrialincorrect = trialsdone - 1;
                repaint();
                return;
            }
        }
    }


    public void AppendRes(boolean lastres) {
        btrialres[trialsdone] = lastres;
        trialsdone++;

        repaint();
    }



    public void paint(Graphics g) {
        g.setColor(Color.black);

        int offsety = 1;
        int colh = getSize().height - 2;

        // With 20 trials, 10 visible and the last incorrect trial at 3, the boxes show trials 4 to
        // 13. The start is capped at 10 so the row never runs past the final trial.
        int cutstart = Math.min(lasttrialincorrect + 1, ntrials - ntrialsvisible);

        for (int i = 0; i < ntrialsvisible; i++) {

            int offsetx = ((getSize().width * i) / ntrialsvisible) + 1;
            int colw = ((getSize().width * (i + 1)) / ntrialsvisible) - 1 - offsetx;

            // Every fifth box keeps its outline after it is filled.
            boolean bfive = (i % 5) == 4;


            if (i + cutstart >= trialsdone) {
                g.drawRect(offsetx, offsety, colw, colh);
            } else {
                if (bfive)
                    g.drawRect(offsetx, offsety, colw, colh);

                // Marks are inset by a tenth of the box on each side, and the cross is drawn
                // twice, one pixel apart, to make it thicker.
                int x1 = offsetx + (colw / 10);
                int x2 = offsetx + ((colw * 9) / 10);
                int y1 = offsety + (colh / 10);
                int y2 = offsety + ((colh * 9) / 10);


                if (btrialres[i + cutstart] == false) {
                    g.drawLine(x1, y1, x2, y2);
                    g.drawLine(x1, y2, x2, y1);

                    g.drawLine(x1 - 1, y1, x2 - 1, y2);
                    g.drawLine(x1 - 1, y2, x2 - 1, y1);
                } else {
                    int y3 = offsety + (colh / 2);
                    int x3 = offsetx + (colw / 3);
                    int y4 = offsety + ((colh * 4) / 5);

                    g.drawLine(x1, y3, x3, y4);
                    g.drawLine(x3, y4, x2, y1);
                }
            }
        }
    }


}
