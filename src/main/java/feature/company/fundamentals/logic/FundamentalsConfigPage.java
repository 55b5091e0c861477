/*
 * Supplies the fundamentals section of the configuration pages. The constructor registers the page
 * under ColumnTags.FUNDAMENTALS with the given settings section. Each createContent call builds a
 * new FundamentalsConfigPanel around the same FundamentalsConfig object held in the field, so
 * every panel edits that one config.
 */
package feature.company.fundamentals.logic;

import feature.company.fundamentals.types.FundamentalsConfig;
import feature.company.fundamentals.ui.FundamentalsConfigPanel;

import javax.swing.JComponent;

import jsetting.IContentProvider;

import trader.common.tag.ColumnTags;
import trader.configuration.data.ConfigPage;
import trader.configuration.data.ConfigSection;

public class FundamentalsConfigPage extends ConfigPage {
    private final FundamentalsConfig fundamentalsConfig;
    
    public FundamentalsConfigPage(ConfigSection settings, FundamentalsConfig fundamentalsConfig) {
        super(ColumnTags.FUNDAMENTALS, settings);
        this.fundamentalsConfig = fundamentalsConfig;
    }

    @Override
    public JComponent createContent(IContentProvider provider) {
        return new FundamentalsConfigPanel(this.fundamentalsConfig);
    }
}
