import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;

/**
 * Draws one LeafDef as a filled outline on its stem, fitted to the component's size.
 */
class SingleLeaf extends Canvas {

    LeafDef leafdef;


    SingleLeaf() {
        LR.SetCompColors(this);
    }


    void SetLeaf(LeafDef leafdef) {
        this.leafdef = leafdef;
        repaint();
    }


    public void paint(Graphics g) {
        if (leafdef == null)
            return;

        // Drawn values can stray past what a leaf can be, so each is kept in bounds.
        float[] v = leafdef.rValue;
        double rLength = Math.max(0.05, v[0]);
        double rWidth = Math.max(0.05, v[1]);
        long nLobes = Math.max(0, Math.round(v[2]));
        double rDepth = Math.min(0.9, Math.max(0, v[3]));
        double rStem = Math.max(0, v[4]);

        Dimension d = getSize();
        double rScale = 0.9 * Math.min(d.height / (rLength + rStem), d.width / rWidth);
        int base = (int) ((d.height + (rLength - rStem) * rScale) / 2);
        int npoints = 60;

        // Up the right side and down the left. The half width follows a sine along the blade,
        // with nLobes bumps cut in by rDepth.
        Polygon polygon = new Polygon();
        for (int i = 0; i <= 2 * npoints; i++) {
            double t = Math.min(i, 2 * npoints - i) / (double) npoints;
            double rHalf = rWidth / 2 * Math.sin(Math.PI * t);
            if (nLobes > 0)
                rHalf *= 1 - rDepth * (1 - Math.abs(Math.sin(Math.PI * nLobes * t)));
            polygon.addPoint(d.width / 2 + (int) ((i <= npoints ? rHalf : -rHalf) * rScale), base - (int) (t * rLength * rScale));
        }

        g.setColor(new Color(0x3A7D2C));
        g.fillPolygon(polygon);
        g.fillRect(d.width / 2 - 1, base, 3, (int) (rStem * rScale));
    }
}
