package jalvatra.api;

import com.ib.jolt.ref.contract.ConId;

/** A contract as the risk plug-in sees it: its label, kind, attributes and underlying chain. */
public interface ContractParameterITF {
    ConId getContractId();

    String getLabel();

    AssetType getAssetType();

    boolean isDerivative();

    ContractParameterITF getUnderlying();

    ContractParameterITF getGenericUltimateUnderlying();

    Object getExtendedAttribute(ExtendedAttributeDescriptor descriptor);
}
