package jclient;

import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import jsetting.DefaultContent;

import trader.common.FrameStyle;

/** A tool's top-level frame: named, with the font it opens with and a layout saved by its name. */
public class ToolFrame extends JFrame {
    private final ClientSession session;
    private final FrameStyle style;
    private DefaultContent layout;

    public ToolFrame(ClientSession session, String name, Font font, FrameStyle style) {
        this.session = session;
        this.style = style;
        setName(name);
        setFont(font);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        layout = DefaultContent.forName(name);
    }

    public ClientSession getSession() {
        return session;
    }

    public FrameStyle getFrameStyle() {
        return style;
    }

    public Object getLayoutContent() {
        return layout;
    }

    public DefaultContent getLayoutStore() {
        return layout;
    }

    /** Takes the layout saved for this frame's name: its bounds, when there are any. */
    protected void restoreLayout() {
        layout = DefaultContent.forName(getName());
        if (layout.getBounds() != null) {
            setBounds(layout.getBounds());
        }
    }

    /** Puts the frame's bounds into its layout. */
    protected void storeLayout() {
        layout.setBounds(getBounds());
    }
}
