package app.jalvatra;

import com.ib.jolt.ref.contract.ConId;

import java.math.BigDecimal;

import jclient.ContractDetails;

import jfix.DescriptionFormatter;

import jutils.DateUtil;

import jalvatra.api.AssetType;
import jalvatra.api.ContractParameterDescriptors;
import jalvatra.api.ContractParameterITF;
import jalvatra.api.EADSeqSet;
import jalvatra.refimpl.ExtAttrSeqMapImplBase;

/**
 * Builds risk-feed contract parameters from contract details; each asset type uses its own shared
 * static descriptor set, so all contracts of one type expose the same attributes in the same
 * order.
 */
public class ContractParameter extends ExtAttrSeqMapImplBase implements ContractParameterITF{
	private final static EADSeqSet stockSet=new EADSeqSet(ContractParameterDescriptors.DEFAULT_STK_EAD);
	private final static EADSeqSet optionSet=new EADSeqSet(ContractParameterDescriptors.DEFAULT_OPT_EAD);
	private final static EADSeqSet futureSet=new EADSeqSet(ContractParameterDescriptors.DEFAULT_FUT_EAD);
	private final static EADSeqSet indexSet=new EADSeqSet(ContractParameterDescriptors.DEFAULT_INDEX_EAD);
	private final static EADSeqSet cashSet=new EADSeqSet(ContractParameterDescriptors.DEFAULT_CASH_EAD);
	
	private  String label;
	private  ConId contractId;
	private  AssetType assetType;
	private  ContractParameter underlying=null;
	
	public AssetType getAssetType() {
		return assetType;
	}
	public ConId getContractId(){
		return this.contractId;
	}
	public boolean isDerivative() {
		return getAssetType().isDerivative();
	}
	public ContractParameterITF getUnderlying() {
		return underlying;
	}
	/**
	 * Follows the underlying chain to the contract that has no underlying, and returns this
	 * contract when it has none itself. The chain must not loop, or this recurses without end.
	 */
	public ContractParameterITF getGenericUltimateUnderlying(){
		if(underlying==null){
			return this;
		}else{
			return this.underlying.getGenericUltimateUnderlying();
		}
	}
	/**
	 * Falls back to this contract's own label when there is no underlying.
	 */
	public String getUnderlyingLabel() {
		ContractParameterITF un = getUnderlying();
		return un==null? getLabel() : un.getLabel();
	}
	public String getLabel() {
		return label;
	}
	/**
	 * This constructor leaves the label, contract id and asset type null; describe() needs the
	 * asset type, so instances are meant to come from create().
	 */
	public ContractParameter(EADSeqSet seqSet){
		super(seqSet);
	}
	/**
	 * Only futures and options keep underlyingParam; it is ignored for the other types. An
	 * unsupported security type throws IllegalArgumentException.
	 */
	public static ContractParameter create(ContractDetails contractDetails,ContractParameter underlyingParam){
		ContractParameter contParam = null;
		DescriptionFormatter secTypeFormatter=contractDetails.getSecType();
		if (DescriptionFormatter.STOCK.equals(secTypeFormatter)) {
			 contParam = new ContractParameter(stockSet);
			 contParam.assetType=AssetType.STOCK;
			 contParam.setStockAttributes(contractDetails);
		} else if (DescriptionFormatter.INDEX.equals(secTypeFormatter)) {
			 contParam = new ContractParameter(indexSet);
			 contParam.assetType=AssetType.INDEX;
			 contParam.setIndexAttributes(contractDetails);
		} else if (DescriptionFormatter.FUTURE.equals(secTypeFormatter)) {
			 contParam = new ContractParameter(futureSet);
			 contParam.assetType=AssetType.FUTURE;
			 // Set before the attributes, because setFutureAttributes copies IBUNDERLYING from the
			 // ultimate underlying. Without an underlying, that lookup reads this contract, whose
			 // IBUNDERLYING is not set yet.
			 contParam.underlying=underlyingParam;
			 contParam.setFutureAttributes(contractDetails);
		} else if (DescriptionFormatter.OPTION.equals(secTypeFormatter) 
				|| DescriptionFormatter.FUTURE_OPTION.equals(secTypeFormatter)) {
			 contParam =  new ContractParameter(optionSet);
			 // Must precede setOptionAttributes for the same IBUNDERLYING lookup as futures.
			 contParam.underlying=underlyingParam;
			 contParam.assetType=AssetType.OPTION;
			 contParam.setOptionAttributes(contractDetails);
		}else if (DescriptionFormatter.CASH.equals(secTypeFormatter)){
			 contParam = new ContractParameter(cashSet);
			 contParam.assetType=AssetType.CASH;
			 contParam.setCashAttributes(contractDetails);
		}else {
			throw new IllegalArgumentException(secTypeFormatter+" is not supported in risk feeder");
		}
		// Set after the type-specific attributes, so those setters cannot read the id or the
		// label.
		contParam.contractId=new ConId(contractDetails.getConId());
		contParam.buildLabel(contractDetails);
		return contParam;
	}
	
	private void buildLabel(ContractDetails contractDetails) {
		label=contractDetails.getSymbol()+" "+contractDetails.getDescription(true);
		
	}
	private void setFutureAttributes(ContractDetails contractDetails) {
		setExtAttrByEAD(ContractParameterDescriptors.LAST_TRADING_DATE,DateUtil.toDate(contractDetails.getLastTradeDate()));
		setExtAttrByEAD(ContractParameterDescriptors.MULTIPLIER,new BigDecimal(contractDetails.getMultiplier()));
		setExtAttrByEAD(ContractParameterDescriptors.SETTLEMENT_CURRENCY,contractDetails.getCurrency());
		setExtAttrByEAD(ContractParameterDescriptors.IBUNDERLYING,getGenericUltimateUnderlying().getExtendedAttribute(ContractParameterDescriptors.IBUNDERLYING));		
	}
	private void setIndexAttributes(ContractDetails contractDetails) {
		setStockAttributes(contractDetails);
		
	}
	private void setCashAttributes(ContractDetails contractDetails) {
		setStockAttributes(contractDetails);
		// The symbol doubles as the foreign currency, on top of the stock attributes.
		setExtAttrByEAD(ContractParameterDescriptors.FOREIGN_CURRENCY,contractDetails.getSymbol());
		
	}
	
	private void setStockAttributes(ContractDetails contractDetails) {
		setExtAttrByEAD(ContractParameterDescriptors.SETTLEMENT_CURRENCY,contractDetails.getCurrency());
		setExtAttrByEAD(ContractParameterDescriptors.IBUNDERLYING,contractDetails.getUnderlyingSymbol());
		
	}
	private void setOptionAttributes(ContractDetails contractDetails) {
		// A right of '0' maps to PUT; every other value maps to CALL.
		Object putOrCall=contractDetails.getRight()=='0'?ContractParameterDescriptors.PUT:ContractParameterDescriptors.CALL;
		setExtAttrByEAD(ContractParameterDescriptors.LAST_TRADING_DATE,DateUtil.toDate(contractDetails.getLastTradeDate()));
		setExtAttrByEAD(ContractParameterDescriptors.STRIKE,new BigDecimal(contractDetails.getStrike()));
		setExtAttrByEAD(ContractParameterDescriptors.RIGHT,putOrCall);
		setExtAttrByEAD(ContractParameterDescriptors.MULTIPLIER,new BigDecimal(contractDetails.getMultiplier()));
		setExtAttrByEAD(ContractParameterDescriptors.SETTLEMENT_CURRENCY,contractDetails.getCurrency());
		setExtAttrByEAD(ContractParameterDescriptors.IBUNDERLYING, 
				getGenericUltimateUnderlying().getExtendedAttribute(ContractParameterDescriptors.IBUNDERLYING));
		// An exercise style of 1 maps to AMERICAN; every other value maps to EUROPEAN.
		setExtAttrByEAD(ContractParameterDescriptors.EX_STYLE,contractDetails.getExerciseStyle()==1?ContractParameterDescriptors.AMERICAN:ContractParameterDescriptors.EUROPEAN);
		
	}
	public String describe(){
		StringBuilder result = new StringBuilder();
	    String NEW_LINE = "\n ";
	    result.append( "ContractParameter: " + this.getLabel() );
	    result.append( " AssetType=" + this.getAssetType().getAssetTypeName());
	    result.append(" IsDerivative="+this.isDerivative());
	    result.append(" Underlying="+this.getUnderlyingLabel());
	    result.append(" UltimateUnder="+this.getGenericUltimateUnderlying().getLabel());
	    result.append(NEW_LINE +"EAD: ");
	    for (int i=0;i<getNumEAD();i++){
	    	result.append(getEADByIndex(i).getName()+"=");
	    	Object extValue=getExtendedAttributeByIndex(i);
	    	// Unset attributes print as "null" rather than being skipped, so every descriptor
	    	// appears.
	    	if(extValue==null){
	    		result.append("null ");
	    	}else{
	    	result.append(extValue.toString()+" ");
	    	}
	    }
	    return result.toString();
	}
	@Override
	public String toString(){
		return label;
	}
}
