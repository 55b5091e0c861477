package jalvatra.api;

/** A contract as the risk plug-in sees it: its label, kind, attributes and underlying chain. */
public interface ContractParameterITF {
    String getLabel();

    AssetType getAssetType();

    boolean isDerivative();

    ContractParameterITF getUnderlying();

    ContractParameterITF getGenericUltimateUnderlying();

    Object getExtendedAttribute(ExtendedAttributeDescriptor descriptor);
}
