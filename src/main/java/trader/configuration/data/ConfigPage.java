package trader.configuration.data;

import javax.swing.JComponent;

import jsetting.IContentProvider;

import trader.common.tag.TagProvider;

/** A page of the configuration: its title and the settings section it edits, and the content made for it. */
public abstract class ConfigPage {
    private final TagProvider tag;
    private final ConfigSection settings;

    protected ConfigPage(TagProvider tag, ConfigSection settings) {
        this.tag = tag;
        this.settings = settings;
    }

    public String getTitle() {
        return tag.getTag().getText();
    }

    public ConfigSection getSettings() {
        return settings;
    }

    public abstract JComponent createContent(IContentProvider provider);
}
