package jalvatra.refimpl;

import jalvatra.api.EADSeqSet;
import jalvatra.api.ExtendedAttributeDescriptor;

/** Holds one value for each attribute of its set, in the set's order. */
public class ExtAttrSeqMapImplBase {
    private final EADSeqSet seqSet;
    private final Object[] values;

    public ExtAttrSeqMapImplBase(EADSeqSet seqSet) {
        this.seqSet = seqSet;
        this.values = new Object[seqSet.size()];
    }

    /** An attribute the set does not hold is refused. */
    public void setExtAttrByEAD(ExtendedAttributeDescriptor descriptor, Object value) {
        int index = seqSet.indexOf(descriptor);
        if (index < 0) {
            throw new IllegalArgumentException(descriptor + " is not an attribute of this set");
        }
        values[index] = value;
    }

    /** The attribute's value, null when unset or not in the set. */
    public Object getExtendedAttribute(ExtendedAttributeDescriptor descriptor) {
        int index = seqSet.indexOf(descriptor);
        return index < 0 ? null : values[index];
    }

    /** The value of the attribute of that name, null when the set has none. */
    public Object getExtendedAttributeByName(String name) {
        for (int i = 0; i < seqSet.size(); i++) {
            if (seqSet.get(i).getName().equals(name)) {
                return values[i];
            }
        }
        return null;
    }

    public int getNumEAD() {
        return seqSet.size();
    }

    public ExtendedAttributeDescriptor getEADByIndex(int index) {
        return seqSet.get(index);
    }

    public Object getExtendedAttributeByIndex(int index) {
        return values[index];
    }
}
