/*
 * Opens the Font dialog from the first item of the main frame's second menu, fills its combo box
 * and spinner, confirms it, and checks what the listeners received. The first listener throws on
 * every call, and the test expects the second to be called anyway. The click is posted with
 * invokeLater because the dialog keeps that call from returning until it closes, so the dialog is
 * found by polling Window.getWindows; the timeout bounds these polling loops.
 */
package jclient;

import static org.junit.Assert.assertEquals;

import java.awt.Font;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** A font chosen in the main frame's Settings > Font dialog reaches every registered listener, even after one of them fails, and open windows take it, again on a second change. */
public class FontManagerTest {
    @Test(timeout = 20000)
    public void fontChangeReachesEveryListener() throws Exception {
        ClientSession session = new ClientSession(null, null, null);
        FontManager fonts = session.getFontManager();
        List<Font> seen = Collections.synchronizedList(new ArrayList<Font>());
        // Both registration methods are used; each listener receives a font and a small font.
        fonts.registerListener((font, small) -> { throw new IllegalStateException("broken listener"); });
        fonts.addListener((font, small) -> { seen.add(font); seen.add(small); });
        SwingUtilities.invokeLater(() -> session.getMainFrame().getJMenuBar().getMenu(1).getItem(0).doClick());
        JOptionPane pane = null;
        while (pane == null) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && "Font".equals(((JDialog) w).getTitle())) {
                    // The option pane is taken as the dialog content pane's first child.
                    pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                }
            }
        }
        JPanel panel = (JPanel) pane.getMessage();
        JOptionPane chooser = pane;
        SwingUtilities.invokeAndWait(() -> {
            ((JComboBox<?>) panel.getComponent(0)).setSelectedItem("Serif");
            ((JSpinner) panel.getComponent(1)).setValue(16);
            // Setting OK_OPTION as the pane's value closes the dialog as pressing OK would.
            chooser.setValue(JOptionPane.OK_OPTION);
        });
        // The working listener adds two fonts per call, so four entries mean two calls: entry 0
        // has size 12, and entries 2 and 3 come from the dialog's choice, Serif 16 with a small
        // font of 15.
        while (seen.size() < 4) {
            Thread.sleep(50);
        }
        assertEquals(12, seen.get(0).getSize());
        assertEquals("Serif", seen.get(2).getName());
        assertEquals(16, seen.get(2).getSize());
        assertEquals(15, seen.get(3).getSize());
        // open windows take the new font, and again on a second change
        javax.swing.JMenu menu = session.getMainFrame().getJMenuBar().getMenu(1);
        // Flushes the event queue so the font update for open windows has run before the menu's
        // font is read.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("Serif", menu.getFont().getName());
        SwingUtilities.invokeAndWait(() -> fonts.setFont(new Font("Monospaced", Font.PLAIN, 14)));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("Monospaced", menu.getFont().getName());
        assertEquals(14, menu.getFont().getSize());
    }
}
