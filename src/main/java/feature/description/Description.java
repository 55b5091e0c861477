package feature.description;

import java.util.ArrayList;
import java.util.List;

/** The fields that describe an order's contract, in the order they are shown. */
public class Description {
    public static final Description NONE = new Description();

    private final List<DescriptionField> fields = new ArrayList<DescriptionField>();

    public void add(DescriptionField field) {
        fields.add(field);
    }

    public List<DescriptionField> getFields() {
        return fields;
    }
}
