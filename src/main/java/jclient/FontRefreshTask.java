package jclient;

import java.awt.Window;

import javax.swing.SwingUtilities;

/** Lays out every open window again with the font manager's current font. */
class FontRefreshTask implements Runnable {
    final FontManager manager;

    FontRefreshTask(FontManager manager) {
        this.manager = manager;
    }

    public void run() {
        for (Window window : Window.getWindows()) {
            SwingUtilities.updateComponentTreeUI(window);
        }
    }
}
