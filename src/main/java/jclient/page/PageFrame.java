package jclient.page;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A page's window. Its content is added by the page's area; until then the window is empty.
 */
public class PageFrame extends JFrame {

    public PageFrame(String title) {
        super(title);
        setContentPane(new JPanel());
        setSize(600, 400);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }
}
