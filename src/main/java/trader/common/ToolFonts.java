package trader.common;

import java.awt.Font;

/** The fonts tool windows open with. */
public final class ToolFonts {
    public static final Font MODEL_NAVIGATOR = new Font("Dialog", Font.PLAIN, 12);
    public static final Font PRICE_PDF = new Font("Dialog", Font.PLAIN, 12);

    private ToolFonts() {
    }
}
