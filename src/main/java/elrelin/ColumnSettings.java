/*
 * Holds the display and behaviour settings of one column as plain settable properties, and
 * supplies a ContractRisk resolver for it. For the STOCK format the constructor fixes the resolver
 * to ContractRisk.DEFAULT. For any other format getResolver builds it lazily from the source
 * string, on the first call that finds a source with text.
 */
package elrelin;

import jfix.DescriptionFormatter;

import jutils.Logger2;

public class ColumnSettings {
    private String name;
    private String label;
    private String category;
    private String section;
    private String format;
    private String unit;
    private boolean required;
    private boolean hidden;
    private String source;
    private boolean readOnly;
    private boolean sortable;
    private String tooltip;
    private String hint;
    /**
     * Starts at Integer.MAX_VALUE and keeps that value until setWidth is called.
     */
    private int width = java.lang.Integer.MAX_VALUE;

    /**
     * Null until the constructor or the first successful getResolver call sets it; nothing here
     * replaces it once set.
     */
    private ContractRisk resolver;

    public ColumnSettings(DescriptionFormatter defaultFormat) {

        // This is an identity comparison, so only the STOCK constant itself selects the default
        // resolver.
        if( defaultFormat==DescriptionFormatter.STOCK )
            resolver = ContractRisk.DEFAULT;

    }

    public void setName(String name) { this.name = name; }
    public void setLabel(String label) { this.label = label; }
    public void setCategory(String category) { this.category = category; }
    public void setSection(String section) { this.section = section; }
    public void setFormat(String format) { this.format = format; }
    public void setUnit(String unit) { this.unit = unit; }
    public void setRequired(boolean required) { this.required = required; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
    public void setSource(String source) { this.source = source; }
    public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }
    public void setSortable(boolean sortable) { this.sortable = sortable; }
    public void setTooltip(String tooltip) { this.tooltip = tooltip; }
    public void setHint(String hint) { this.hint = hint; }
    public void setWidth(int width) { this.width = width; }

    public String getName() { return name; }
    public String getLabel() { return label; }
    public String getCategory() { return category; }
    public String getSection() { return section; }
    public String getFormat() { return format; }
    public String getUnit() { return unit; }
    public boolean isRequired() { return required; }
    public boolean isHidden() { return hidden; }
    public String getSource() { return source; }
    public boolean isReadOnly() { return readOnly; }
    public boolean isSortable() { return sortable; }
    public String getTooltip() { return tooltip; }
    public String getHint() { return hint; }
    public int getWidth() { return width; }

    /**
     * True only for a section exactly equal to "Notes"; case matters, and a null section gives
     * false.
     */
    public boolean isNotes() {
        return "Notes".equals(section);
    }

    /**
     * The resolver is cached, so a later setSource does not change one already built. While the
     * source has no text this returns null and tries again on the next call.
     */
    public ContractRisk getResolver() {
        if( resolver==null ) {
            if( Logger2.hasText(source) ) {
                this.resolver = new ContractRisk(source);
            }
        }

        return resolver;
    }
}
