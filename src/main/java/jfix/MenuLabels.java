package jfix;

/** Menu item labels with a mnemonic. */
public class MenuLabels {
    /** "1 Label": the mnemonic, then the label. */
    public static String withMnemonic(char mnemonic, String label) {
        return mnemonic + " " + label;
    }
}
