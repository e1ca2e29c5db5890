import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays one subject's recorded run, in the block format that LeafPostResults writes to a file, on
 * the leafblockpanel at the recorded pace.
 */
class TReplay {

    LeafDisplay leafdisplay;
    int lfwidth = 550;
    int lfheight = 250;
    int lnLeafsW = 2;
    int lnLeafsH = 1;

    /**
     * The subject's lines in order, each "<ms since the line before>\t<message>".
     */
    ArrayList<String> lines = new ArrayList<String>();


    /**
     * Keeps the blocks of the named subject, or of the first subject in the file when subject is
     * null. A FIRST_CONNECT block belongs to "S" + its SENDBACK number.
     */
    TReplay(String filename, LeafDisplay leafdisplay, String subject) {
        this.leafdisplay = leafdisplay;
        ArrayList<String> block = new ArrayList<String>();
        String blocksubject = null;
        try {
            BufferedReader br = new BufferedReader(new FileReader(filename));
            String line;
            while ((line = br.readLine()) != null) {
                if (line.equals("FIRST_CONNECT") || line.startsWith("SUBJECT ")) {
                    block.clear();
                    blocksubject = line.startsWith("SUBJECT ") ? line.substring(8) : null;
                } else if (line.startsWith("SENDBACK ")) {
                    if (blocksubject == null)
                        blocksubject = "S" + line.substring(9);
                    if (subject == null)
                        subject = blocksubject;
                    if (subject.equals(blocksubject))
                        lines.addAll(block);
                } else if (line.indexOf('\t') > 0) {
                    block.add(line);
                }
            }
            br.close();
        } catch (IOException e) {
            System.out.println(e.toString());
        }
        System.out.println("Replaying " + lines.size() + " lines of subject " + subject);

        for (String line : lines) {
            String[] tok = Message(line);
            if (tok[0].equals("FRAMEDIM")) {
                lfwidth = Integer.parseInt(tok[1]);
                lfheight = Integer.parseInt(tok[2]);
            } else if (tok[0].equals("LEAFARRAY")) {
                lnLeafsW = Integer.parseInt(tok[1]);
                lnLeafsH = Integer.parseInt(tok[2]);
            } else if (tok[0].equals("SETUP")) {
                leafdisplay.bVerticalDisplay = Boolean.parseBoolean(tok[7]);
            }
        }
    }


    static String[] Message(String line) {
        return line.substring(line.indexOf('\t') + 1).split("\\s+");
    }


    void run() {
        LeafBlockPanel lbp = leafdisplay.leafblockpanel;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            String[] tok = Message(line);
            try {
                // The first line's time counts from 1970, so the pace starts after it.
                if (i > 0)
                    Thread.sleep(Long.parseLong(line.substring(0, line.indexOf('\t'))));

                if (tok[0].equals("SETUP"))
                    lbp.SetUp(Integer.parseInt(tok[1]), Integer.parseInt(tok[2]), Float.parseFloat(tok[3]),
                            Integer.parseInt(tok[4]), Integer.parseInt(tok[5]), Float.parseFloat(tok[6]));
                else if (tok[0].equals("TRIAL"))
                    lbp.ShowTrial(Long.parseLong(tok[1]));
                else if (tok[0].equals("ANSWER"))
                    lbp.Score(Boolean.parseBoolean(tok[2]));
            } catch (Exception e) {
                System.out.println(line + ": " + e.toString());
            }
        }
        System.out.println("Replay done");
    }
}
