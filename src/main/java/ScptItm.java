/**
 * One section of the script: the message on its READY card, the two leaf categories it shows, and
 * when it ends.
 */
class ScptItm {

    String message;
    int categoryA;
    int categoryB;
    int nTotalTrials;
    int nCorrectTrialsRequired;
    float SDfactor;


    ScptItm(String message, int categoryA, int categoryB, int nTotalTrials, int nCorrectTrialsRequired, float SDfactor) {
        this.message = message;
        this.categoryA = categoryA;
        this.categoryB = categoryB;
        this.nTotalTrials = nTotalTrials;
        this.nCorrectTrialsRequired = nCorrectTrialsRequired;
        this.SDfactor = SDfactor;
    }
}
