package solleza.xml;

/** Chart query events. */
public class Event {
    /** Only flipped under Logger2.debug, which nothing sets; stays false. */
    public static boolean debug;
}
