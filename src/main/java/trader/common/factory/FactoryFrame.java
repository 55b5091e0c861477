package trader.common.factory;

import javax.swing.JFrame;

/** A top-level window a frame factory makes. */
public class FactoryFrame extends JFrame {
    public FactoryFrame(String title) {
        super(title);
    }
}
