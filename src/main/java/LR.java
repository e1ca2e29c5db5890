import java.awt.Color;
import java.awt.Component;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What every panel shares: its colours, and the made-up names that this run gives the leaf
 * categories.
 */
class LR {

    /**
     * Indexed by category number, 1 to 14. Dealt once when the class loads, so that replay, which
     * skips init, has them too.
     */
    static String[] leafnames = new String[15];

    static {
        ResetLeafNames();
    }


    static void SetCompColors(Component c) {
        c.setBackground(new Color(0xF4F1E6));
        c.setForeground(Color.black);
    }


    /**
     * Deals the names out in a new random order, one to each category number.
     */
    static void ResetLeafNames() {
        List<String> names = Arrays.asList("Tarvel", "Mossip", "Quindle", "Brask", "Ollen", "Fennic", "Drupa",
                "Sorrel", "Vantis", "Kelp", "Yarrin", "Pelgor", "Lumet", "Chasko");
        Collections.shuffle(names);
        for (int i = 0; i < names.size(); i++)
            leafnames[i + 1] = names.get(i);
    }
}
