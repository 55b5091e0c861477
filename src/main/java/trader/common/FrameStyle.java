package trader.common;

/** How a tool frame is decorated. */
public enum FrameStyle {
    DEFAULT
}
