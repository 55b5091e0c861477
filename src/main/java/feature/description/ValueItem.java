package feature.description;

import trader.common.tag.Tag;

/** A value line of a description list. */
public class ValueItem extends DescriptionField {
    public ValueItem(Tag tag, Object value) {
        super(tag, value);
    }
}
