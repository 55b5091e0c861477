package ia.var;

/** The settings of a value-at-risk computation: the confidence level (0 the 95 %, 1 the 99 % move of VarBuilder). */
public class Settings2 {
    private int confidenceIndex;

    public int getConfidenceIndex() {
        return confidenceIndex;
    }
}
