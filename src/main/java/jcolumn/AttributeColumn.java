package jcolumn;

import jattrib.attribs.OrderAttribute;

/** An order column of an order attribute, shown only where the attribute is permitted. */
public class AttributeColumn extends OrderColumn {
    private final OrderAttribute attribute = new OrderAttribute();

    protected AttributeColumn(int id, String name, int tag) {
        super(id, name, tag);
    }

    public OrderAttribute getAttribute() {
        return attribute;
    }
}
