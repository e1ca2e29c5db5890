import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * One leaf's shape: a value and a spread for each of the parameters in PARAMS. Length, width and
 * stem are in the same units, lobedepth is the fraction of the width that the lobes cut in.
 */
class LeafDef {

    static final List<String> PARAMS = Arrays.asList("length", "width", "lobes", "lobedepth", "stem");

    float[] rValue = new float[PARAMS.size()];
    float[] rSpread = new float[PARAMS.size()];


    /**
     * Reads a source of lines "name value spread" ('#' starts a comment), every parameter once.
     * The name is looked up on the classpath first, then as a file path. Returns null when the
     * source can't be read or lacks a parameter.
     */
    static LeafDef ReadLeafSource(String filename) {
        LeafDef ld = new LeafDef();
        int nread = 0;
        try {
            InputStream in = LeafDef.class.getResourceAsStream("/" + filename);
            BufferedReader br = new BufferedReader(new InputStreamReader(in != null ? in : new FileInputStream(filename)));
            String line;
            while ((line = br.readLine()) != null) {
                String[] tok = line.trim().split("\\s+");
                if (tok[0].length() == 0 || tok[0].startsWith("#"))
                    continue;
                // An unknown name or a missing number throws, and the source is refused.
                int i = PARAMS.indexOf(tok[0]);
                ld.rValue[i] = Float.parseFloat(tok[1]);
                ld.rSpread[i] = Float.parseFloat(tok[2]);
                nread |= 1 << i;
            }
            br.close();
        } catch (Exception e) {
            System.out.println(filename + ": " + e.toString());
            return null;
        }
        return (nread == (1 << PARAMS.size()) - 1) ? ld : null;
    }


    /**
     * Draws one leaf of this category against the other one: each parameter is mid + rProp *
     * (value - mid) + a normal draw * spread * SDfactor, where mid is the mean of the two values.
     */
    LeafDef Draw(LeafDef other, float rProp, float SDfactor, Random random) {
        LeafDef ld = new LeafDef();
        for (int i = 0; i < rValue.length; i++) {
            float rMid = (rValue[i] + other.rValue[i]) / 2;
            ld.rValue[i] = rMid + rProp * (rValue[i] - rMid) + (float) random.nextGaussian() * rSpread[i] * SDfactor;
        }
        return ld;
    }
}
