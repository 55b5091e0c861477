/*
 * Named icon constants, each built by create from a key and a style.
 */
package trader.common;

/** Names an icon of the client by its key and style. */
public class IconRef {
    public static final IconRef MAIN_WINDOW = create("main_window", IconStyle.DEFAULT);
    public static final IconRef HELP = create("help", IconStyle.DEFAULT);
    public static final IconRef PENNY = create("penny", IconStyle.DEFAULT);
    public static final IconRef EXERCISE = create("exercise", IconStyle.DEFAULT);
    public static final IconRef FALLBACK = create("fallback", IconStyle.DEFAULT);
    public static final IconRef INDEX_METER = create("index_meter", IconStyle.DEFAULT);

    private final String key;
    private final IconStyle style;

    private IconRef(String key, IconStyle style) {
        this.key = key;
        this.style = style;
    }

    /**
     * Each call makes a new object, and no equals is defined here, so two references with the same
     * key and style are not equal.
     */
    public static IconRef create(String key, IconStyle style) {
        return new IconRef(key, style);
    }

    /**
     * Joins the key and the style's enum name with a dot, so HELP reads "help.DEFAULT".
     */
    public String toString() {
        return key + "." + style;
    }
}
