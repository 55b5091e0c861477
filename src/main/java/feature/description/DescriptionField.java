/*
 * Pairs a tag with an optional value and prints them as the tag's text followed by the value.
 */
package feature.description;

import trader.common.tag.Tag;

/** A named value of a description. */
public class DescriptionField {
    private final Tag tag;
    private final Object value;

    public DescriptionField(Tag tag, Object value) {
        this.tag = tag;
        this.value = value;
    }

    public Tag getTag() {
        return tag;
    }

    public Object getValue() {
        return value;
    }

    public String toString() {
        // A null value prints as nothing after the colon, for example "Price: ".
        return tag.getText() + ": " + (value == null ? "" : value);
    }
}
