package jalvatra.api;

/** A risk measure (a contract's, or one scenario's): its value and its attributes in set order. */
public interface RiskMeasureITF {
    FormattedDouble getValue();

    int getNumEAD();

    ExtendedAttributeDescriptor getEADByIndex(int index);

    Object getExtendedAttributeByIndex(int index);

    Object getExtendedAttribute(ExtendedAttributeDescriptor descriptor);
}
