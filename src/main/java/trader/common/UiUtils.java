package trader.common;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.border.Border;

import ji18n.Language;

/** Looks and sizes the client's panels share. */
public class UiUtils {
    public static void styleButton(AbstractButton button) {
        button.setFocusable(false);
    }

    /** The button keeps its preferred size in a box layout. */
    public static void sizeButton(AbstractButton button) {
        button.setMaximumSize(button.getPreferredSize());
        button.setAlignmentX(Component.CENTER_ALIGNMENT);
    }

    public static Component createSpacer() {
        return Box.createVerticalStrut(4);
    }

    public static Border createTitledBorder(String title) {
        return BorderFactory.createTitledBorder(Language.translate(title));
    }
}
