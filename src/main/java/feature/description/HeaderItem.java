package feature.description;

import trader.common.tag.Tag;

/** The header line of a description list. */
public class HeaderItem extends DescriptionLabel {
    public HeaderItem(Tag tag, Object value) {
        super(tag, value);
    }
}
