package feature.description;

import trader.common.tag.Tag;

/** A heading of a description. */
public class DescriptionLabel extends DescriptionField {
    public DescriptionLabel(Tag tag, Object value) {
        super(tag, value);
    }
}
