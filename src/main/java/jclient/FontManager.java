/*
 * Lazily builds and caches a normal font and a font one point smaller from the session Settings,
 * falling back to the look-and-feel Label.font when building fails. setFont saves the new name and
 * size to Settings, drops both cached fonts, queues a FontRefreshTask through UiUpdater, updates
 * the font registry's default and notifies every registered FontListener with the rebuilt fonts.
 * Listeners sit in a HashSet, so registering the same listener twice still gives one notification.
 */
package jclient;

import java.awt.Font;
import java.util.HashSet;

import javax.swing.UIManager;

import jsetting.Settings;
import jtable.basic.UiUpdater;
import jutils.Logger2;

public class FontManager {
    private final HashSet listeners = new HashSet();
    private Font font;
    private Font smallFont;

    private ClientSession getContext() {
        return ClientSession.getInstance();
    }

    private Settings getSettings() {
        return getContext().getSettings();
    }

    /**
     * Returns the cached font without building it, so it can be null before getFont runs or right
     * after setFont clears it.
     */
    public Font getCachedFont() {
        return this.font;
    }

    public Font getFont() {
        if (this.font == null) {
            try {
                Settings settings = ClientSession.getInstance().getSettings();
                // Style 0 is Font.PLAIN.
                this.font = new Font(settings.getFontName(), 0, settings.getFontSize());
            } catch (Exception e) {
                Logger2.logException(e);
                this.font = UIManager.getFont("Label.font");
            }
        }

        return this.font;
    }

    public Font getSmallFont() {
        Font d_smallFont = this.smallFont;
        if (!ClientSession.debugMode) {
            if (d_smallFont == null) {
                try {
                    Settings settings = ClientSession.getInstance().getSettings();
                    // One point below the configured size, e.g. a setting of 12 gives 11; in debug
                    // mode the cached value is returned as is, possibly null.
                    this.smallFont = new Font(settings.getFontName(), 0, settings.getFontSize() - 1);
                } catch (Exception e) {
                    Logger2.logException(e);
                    this.smallFont = UIManager.getFont("Label.font");
                }
            }
            d_smallFont = this.smallFont;
        }
        return d_smallFont;
    }

    /**
     * Registers the listener and pushes the current fonts to it at once, so it does not wait for
     * the next setFont call.
     */
    public void addListener(FontListener listener) {
        registerListener(listener);
        listener.fontChanged(
                getFont(),
                getSmallFont()
        );
    }

    public void registerListener(FontListener listener) {
        this.listeners.add(listener);
    }

    public void unregisterListener(FontListener listener) {
        this.listeners.remove(listener);
    }

    public void setFont(Font newFont) {
        getSettings().setFontName(newFont.getName());
        getSettings().setFontSize(newFont.getSize());

        // Both caches are cleared before any getFont or getSmallFont call below, so those calls
        // rebuild from the settings just saved.
        this.font = null;
        this.smallFont = null;
        UiUpdater.invoke(
                new FontRefreshTask(this));
        getContext().getFontRegistry().setDefaultFont(getFont());

        // Each listener's failure is logged and the loop goes on to the next one, except in debug
        // mode, where the first failure ends the loop.
        for (Object listener : this.listeners)
            try {
                ((FontListener) listener).fontChanged(
                        getFont(),
                        getSmallFont()
                );
            } catch (Exception e) {
                Logger2.logError("Error while updating font", e);
                if (ClientSession.debugMode)
                    break;
            }
    }
}
