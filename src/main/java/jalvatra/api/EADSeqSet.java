package jalvatra.api;

/** The attributes of one kind of risk-feed object, in a fixed order. */
public class EADSeqSet {
    private final ExtendedAttributeDescriptor[] descriptors;

    public EADSeqSet(ExtendedAttributeDescriptor... descriptors) {
        this.descriptors = descriptors.clone();
    }

    public int size() {
        return descriptors.length;
    }

    public ExtendedAttributeDescriptor get(int index) {
        return descriptors[index];
    }

    /** The attribute's place in the set, -1 when the set has none of it. */
    public int indexOf(ExtendedAttributeDescriptor descriptor) {
        for (int i = 0; i < descriptors.length; i++) {
            if (descriptors[i] == descriptor) {
                return i;
            }
        }
        return -1;
    }
}
