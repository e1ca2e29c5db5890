/*
 * Builds a LeafDisplay whose AppletStub is a dynamic proxy serving getParameter from a map, runs
 * init, and checks the script, results URL and grid that the parameters give.
 */
import static org.junit.Assert.*;

import java.applet.AppletStub;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The page parameters reach init through an AppletStub, as the applet host hands them in.
 */
public class AppletParamTest {

    LeafDisplay Init(String... namevalues) {
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < namevalues.length; i += 2)
            params.put(namevalues[i], namevalues[i + 1]);
        LeafDisplay d = new LeafDisplay();
        // Every other stub method returns null, as does a parameter that was not given.
        d.setStub((AppletStub) Proxy.newProxyInstance(AppletStub.class.getClassLoader(), new Class<?>[] {AppletStub.class},
                (proxy, method, args) -> method.getName().equals("getParameter") ? params.get(args[0]) : null));
        d.init();
        return d;
    }

    @Test
    public void simonRunsThreeSectionsOnItsScript() {
        // The test expects ToNet YSIMON to give three sections posting to resultsalt.cgi, with the
        // given run and SD factor on the last one.
        LeafDisplay d = Init("LeafCols", "3", "LeafRows", "2", "TotalTrials", "30", "CorrectTrialsRequired", "5",
                "ToNet", "YSIMON", "SDfactor", "0.5");
        assertEquals(3, LeafDisplay.scpt.length);
        assertTrue(d.leafpostres.urlstring.endsWith("/resultsalt.cgi"));
        assertEquals(3, d.leafblockpanel.nLeafsW);
        assertEquals(5, LeafDisplay.scpt[2].nCorrectTrialsRequired);
        assertEquals(0.5F, LeafDisplay.scpt[2].SDfactor, 0);
    }

    @Test
    public void aMissingOrNonNumericParameterKeepsTheRest() {
        LeafDisplay d = Init("LeafCols", "3", "LeafRows", "1", "TotalTrials", "30", "ToNet", "Y");
        assertEquals(30, LeafDisplay.scpt[0].nTotalTrials);
        assertEquals(10, LeafDisplay.scpt[0].nCorrectTrialsRequired);
        assertEquals(LeafPostResults.NONE, d.lpres);
        // A non-numeric LeafCols sends the grid back to 2 by 1, the given LeafRows of 3 included,
        // and the static scpt then holds six sections.
        d = Init("LeafCols", "x", "LeafRows", "3", "ToNet", "Y");
        assertEquals(2, d.leafblockpanel.nLeafsW);
        assertEquals(1, d.leafblockpanel.nLeafsH);
        assertEquals(6, LeafDisplay.scpt.length);
    }
}
