package jsetting;

/** The execution window's saved content: the font of its table. */
public class ExecutionContent {
    private final String fontName;
    private final int fontSize;

    public ExecutionContent(String fontName, int fontSize) {
        this.fontName = fontName;
        this.fontSize = fontSize;
    }

    public String getFontName() {
        return fontName;
    }

    public int getFontSize() {
        return fontSize;
    }
}
