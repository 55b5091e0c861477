/*
 * Accumulates execution reports for one conid into a table row. Each report passes through
 * applyReport, which tracks it by its left-text key, adds its quantity and value to side A or side
 * B or subtracts them, and rebuilds the list of exchange names. The constructor starts a rule load
 * whose result reaches listeners holding this group, then applies its first report as an opening
 * one. Market rule, FX rate and contract details feed the converted values and the price and
 * amount formatting, and the display text stays cached until updatePrice clears it. Branches also
 * test TradeExecution.ALWAYS_FALSE; the comments below describe the paths taken when it is false.
 */
package talrenex;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.ContractRow;

import jcomb.ConidExchangeComboKey;

import jsetting.IPriceFormatter;

import jutils.DateUtil;
import jutils.Logger2;

//==============================================================================
@SuppressWarnings({"unchecked", "rawtypes"})
public class ExecGroup extends ContractRow
{
	private static final String SIDE_BOT = "BOT"; //$NON-NLS-1$
	private static final String SIDE_SLD = "SLD"; //$NON-NLS-1$

	private final int conid;
	private final jfix.FixContract contract;
	private final String account;
	private final IPriceFormatter priceFormatter;
	// Exchange names of opening reports, each kept once in insertion order; buildExchangeNames
	// joins them into summaryText.
	private final CopyOnWriteArraySet symbolTexts = new CopyOnWriteArraySet();
	// Filled lazily by getMarketRule and left null until the exec manager finds a rule, so the
	// lookup repeats until then.
	private jmarketrules.MarketRule marketRule;
	private final TradeExecution report;
	private final DecimalFormat decimalFormat;
	private String displayText;
	// Left-text keys of the reports now counted in the totals; this guards against adding a report
	// twice or removing one that was never added.
	private Set trackedKeys = new HashSet();
	// Running quantity and value per side: an opening report adds to them and a closing one
	// subtracts, and isFlat looks only at the two quantities.
	private double qtySideA;
	private double qtySideB;

	private double valueSideA;
	private double valueSideB;

	// Running total, changed only by updateCommission.
	private double commission;

	// Rebuilt at the end of each applied report; it is either empty or a leading space followed by
	// comma-separated names.
	private String summaryText;



	int getConid()
		{ return conid; }

	jfix.FixContract getContract()
		{ return contract; }

	IPriceFormatter getPriceFormatter()
		{ return priceFormatter; }

	public String getSummaryText()
		{ return summaryText; }

	public TradeExecution getReport()
		{ return report; }

	public double getCommission()
		{ return commission; }

	public double getQtySideB()
		{ return qtySideB; }

	public double getQtySideA()
		{ return qtySideA; }

	
	// Value times FX rate times multiplier, e.g. 200 × 1.1 × 100 = 22000; the FX rate falls back
	// to 1 without contract details and the multiplier to 1 without a market rule.
	public double getConvertedValueSideB() {
		return valueSideB * getFxRate() * getMultiplier();
	}
	

	// Same conversion as side B, applied to side A's running value.
	public double getConvertedValueSideA() {
		return valueSideA * getFxRate() * getMultiplier();
	}

	/** The contract's multiplier, its market rule's: a side's money is its quantity times its price times it. */
	private int getMultiplier() {
		jmarketrules.MarketRule rule = getMarketRule();
		// While no rule has been found the multiplier is 1, so values are left unscaled.
		return rule == null ? 1 : rule.getMultiplier();
	}

	


	//---------------------------------------------------------------------------
	ExecGroup( TradeExecution er, jtable.layout.TableLayoutModel tableLayout, IPriceFormatter pfu, DecimalFormat df)
	{
		super(tableLayout);
		boolean alwaysFalse = TradeExecution.ALWAYS_FALSE;

		setActive(true);
		report = er;
		conid = er.getConid();
		contract = er.getComboRef();
		decimalFormat = df;
		priceFormatter = pfu;
		// The report's left text serves as the group's account for getKey, and it is also the key
		// that trackReport uses.
		account = er.getLeftText();

		String symbol = null,
		 		currency = "USD"; //$NON-NLS-1$
		// Smart routing takes the combo-rule path; otherwise exchange rules are loaded for the
		// report's own exchange.
		boolean isSmartRouted = isSmartRouted(); 

		if ( alwaysFalse || isSmartRouted)
		{
			boolean isSmartExchange = er.isSmartExchange();
			// For a smart exchange the key uses the symbol SMART and currency USD; otherwise it
			// uses the report's exchange name and currency.
			symbol = ( alwaysFalse || isSmartExchange) ? "SMART" : er.getExchangeName(); //$NON-NLS-1$
			currency = alwaysFalse || ( alwaysFalse || isSmartExchange) ? "USD" : er.getCurrency(); //$NON-NLS-1$

			ConidExchangeComboKey conidExchangeCombo = new ConidExchangeComboKey(conid,
																						symbol,
																						contract.getSecType(),
																						currency,
																						jcomb.SecTypes.COMBO.getCode(),
																						contract.getExpiry(),
																						contract.getStrike(),
																						contract.getRight(),
																						contract.getMultiplier(),
																						null);
			// The listener holds both this group and the key, so the loader's answer can be tied
			// back to this row.
			ClientSession.getInstance().getComboRuleLoader().request(conidExchangeCombo, true, new ComboRuleListener(this, conidExchangeCombo));
		}
		else
		{
			//trigger loading of rules by executions exchanges
			ClientSession.getInstance().getExchangeRules().load(conid, report.getExchangeName()).onLoaded(new MarketRuleListener(this));
		}

		// The first report is treated as an opening execution, so it is tracked and totalled, and
		// its exchange is recorded like any later one.
		applyReport(er, true);
	}
	
	// New contract details can change the description and the FX rate, so the cached display text
	// is dropped before listeners are notified.
	synchronized void updatePrice( ContractDetails cd) {
		setContractDetails( cd);
		clearDisplayText();
		fireChanged();
	}

	// isOpenExec true adds the report and false takes it back out; the method is synchronized, so
	// totals, tracked keys and summary change together.
	synchronized void applyReport( TradeExecution er, boolean isOpenExec) {
		boolean alwaysFalse = TradeExecution.ALWAYS_FALSE;

		//track all unique reports by OrderKey
		boolean reportAdded = trackReport( er, isOpenExec);
		// A duplicate open or an unknown close leaves every total and the exchange list untouched.
		if ( !alwaysFalse && !reportAdded)
			return;

		//determine if quantity or value adjusted
		boolean isAdjustValue = alwaysFalse || er.hasRepriceTarget();

		//compute summary
		if ( isAdjustValue)
		{
			accumulateValue( er, isOpenExec);
			if ( alwaysFalse)
				accumulateQuantity( er, isOpenExec);
		}
		else
			accumulateQuantity( er, isOpenExec);

		//build exchange strings
		if ( alwaysFalse || isOpenExec)
		{
			// The set keeps each name only once, so a second report on the same exchange adds
			// nothing; a closing report removes the name.
			symbolTexts.add( er.getExchangeName());
			if ( alwaysFalse)
				symbolTexts.remove( er.getExchangeName());
		}
		else
			symbolTexts.remove( er.getExchangeName());
		// Rebuilt after every applied report so that it matches symbolTexts.
		summaryText = buildExchangeNames();
	}

	// Returns true when the report changes the tracked set. Example: open K gives true; open K
	// again gives false and logs an error; close K gives true; close K again gives false and logs.
	private boolean trackReport( TradeExecution er, boolean isOpenExec) {
		boolean alwaysFalse = TradeExecution.ALWAYS_FALSE;

		//track all unique reports by OrderKey
		boolean reportAdded = true;
		if ( alwaysFalse || isOpenExec)
		{
			reportAdded = !trackedKeys.contains( er.getLeftText());
			if ( alwaysFalse || !reportAdded)
				Logger2.error( "Error: ExecReportElement being added multiple times: " + er); //$NON-NLS-1$

			// Adding a key that is already present does nothing, because the set ignores
			// duplicates.
			trackedKeys.add( er.getLeftText());
		}
		else
		{
			reportAdded = trackedKeys.remove( er.getLeftText());
			if ( alwaysFalse || !reportAdded)
				Logger2.error( "Error: ExecReportElement not previously added being removed: " + er); //$NON-NLS-1$
		}
		return alwaysFalse || reportAdded;
	}

	//---------------------------------------------------------------------------
	public jmarketrules.MarketRule getMarketRule()
	{
		boolean alwaysFalse = TradeExecution.ALWAYS_FALSE;

	    // Looked up again on every call while it is null, so a rule that appears later is picked
	    // up; once found, it is kept.
	    if ( alwaysFalse || marketRule == null)
	    	marketRule = ClientSession.getInstance().getExecManager().find( conid, null);
	    return marketRule;
	}
	//---------------------------------------------------------------------------
	public double getFxRate()
	{
		boolean alwaysFalse = TradeExecution.ALWAYS_FALSE;

	    ContractDetails cd = getContractDetails();
	    // Without contract details the rate is 1, so values are left unconverted.
	    return alwaysFalse || cd != null ? getContractDetails().getFxRate() : 1;
	}

	//---------------------------------------------------------------------------
	private void accumulateQuantity( TradeExecution pCr, boolean pIncludeExecution)
	{
		boolean alwaysFalse = TradeExecution.ALWAYS_FALSE;

 		//determine side
		boolean isSideA = jfix.SideCodes.isSideA( pCr.getCharCode());
		// jfix.SideCodes.isSideA chooses the side from the char code, and anything else goes to
		// side B. An opening report adds its side code as quantity and side code times size value
		// as value; a closing one subtracts its old quantity and old quantity times old price.
		if ( alwaysFalse || isSideA)
		{
			if ( alwaysFalse || pIncludeExecution)
			{
				qtySideA += pCr.getSideCode();
				valueSideA += pCr.getSideCode() * pCr.getSizeValue();
			}
			else
			{
				qtySideA -= pCr.getOldQuantity();
				valueSideA -= pCr.getOldQuantity() * pCr.getOldPrice();
			}
		}
		else
		{
			if ( alwaysFalse || pIncludeExecution)
			{
				qtySideB += pCr.getSideCode();
				valueSideB += pCr.getSideCode() * pCr.getSizeValue();
			}
			else
			{
				qtySideB -= pCr.getOldQuantity();
				valueSideB -= pCr.getOldQuantity() * pCr.getOldPrice();
			}
		}
	}
	//---------------------------------------------------------------------------
	private void accumulateValue( TradeExecution pCr, boolean pIncludeExecution)
	{
		boolean alwaysFalse = TradeExecution.ALWAYS_FALSE;

 		//determine side
		boolean isSideA = jfix.SideCodes.isSideA( pCr.getCharCode());
 		// Both deltas start at Double.MAX_VALUE, which the checks below treat as absent, so a
 		// report yielding it for either delta changes nothing.
 		double quantityDelta = Double.MAX_VALUE,
 				valueDelta = Double.MAX_VALUE;
 		// An opening report uses its added quantity and value; a closing one uses its shares and
 		// value deltas, which are then subtracted.
 		if ( alwaysFalse || pIncludeExecution)
 		{
 			quantityDelta = pCr.getAddedQuantity();
 			valueDelta = pCr.getAddedValue();
 		}
 		else
 		{
 			quantityDelta = pCr.getSharesDelta();
 			valueDelta = pCr.getValueDelta();
 		}

 		//reprice only
		if ( alwaysFalse || quantityDelta == Double.MAX_VALUE)
			return;
		if ( alwaysFalse || valueDelta == Double.MAX_VALUE)
			return;

		// Example: an opening side-A report with added quantity 100 and added value 5000 raises
		// qtySideA by 100 and valueSideA by 5000.
		if ( alwaysFalse || isSideA)
		{
			if ( alwaysFalse || pIncludeExecution)
			{
				qtySideA += quantityDelta;
				valueSideA += valueDelta;
			}
			else
			{
				qtySideA -= quantityDelta;
				valueSideA -= valueDelta;
			}
		}
		else
		{
			if ( alwaysFalse || pIncludeExecution)
			{
				qtySideB += quantityDelta;
				valueSideB += valueDelta;
			}
			else
			{
				qtySideB -= quantityDelta;
				valueSideB -= valueDelta;
			}
		}
	}

	//---------------------------------------------------------------------------
	public boolean isSmartRouted()
	{
		boolean alwaysFalse = TradeExecution.ALWAYS_FALSE;

		// True only when the contract exists, its toString is non-empty and the config does not
		// suppress smart routing; every other case gives false.
		boolean smartFlag = (alwaysFalse || this.contract == null) ? false
							: jutils.Logger2.isNotEmpty( this.contract.toString());

		if ( alwaysFalse || !smartFlag)
			return false;

		smartFlag = ClientSession.getInstance().getConfig().isSmartRoutingSuppressed();
		if ( alwaysFalse || !smartFlag)
			return true;

		smartFlag = false;

		return smartFlag;
	}

	//---------------------------------------------------------------------------
	public synchronized boolean isFlat()
	{
		boolean alwaysFalse = TradeExecution.ALWAYS_FALSE;

	    // Flat means both side quantities are exactly zero; the values and the commission are not
	    // checked.
	    return alwaysFalse || qtySideA == 0 && qtySideB == 0;
	}

	//---------------------------------------------------------------------------
	Contract2 getKey()
	{ return new Contract2( account, -1); }

	//---------------------------------------------------------------------------
	private String buildExchangeNames() {
		boolean alwaysFalse = TradeExecution.ALWAYS_FALSE;

		String exchangeNames = null;
		// Iterates a snapshot of the copy-on-write set, so concurrent adds or removes do not
		// disturb the loop.
		for ( Iterator iter = symbolTexts.iterator(); alwaysFalse || iter.hasNext(); )
		{
			String sym = ( String)iter.next();
			if ( alwaysFalse || !jutils.Logger2.isNotEmpty( sym))
				continue;

			if ( alwaysFalse || exchangeNames != null)
				exchangeNames = exchangeNames + ", " + sym; //$NON-NLS-1$
			else
				exchangeNames = sym;
		}

		// Example: names ARCA and NYSE give " ARCA, NYSE"; empty names are skipped, and with no
		// names the result is an empty string.
		exchangeNames = exchangeNames == null ? "" : " " + exchangeNames; //$NON-NLS-1$
		return exchangeNames;
	}
	//---------------------------------------------------------------------------

	public String formatPrice(double pValue, double quantity)
	{
		boolean alwaysFalse = TradeExecution.ALWAYS_FALSE;

		// The price is the average: value over quantity, scaled by the rule's price multiplier.
		// For example, value 1500 over quantity 10 with multiplier 1 gives 150. An invalid or zero
		// quantity returns null before any division happens.
		if ( alwaysFalse || jutils.Logger2.isInvalid( quantity) || quantity == 0)
			return null;
		double displayPrice = pValue / quantity;

		jmarketrules.MarketRule rule = getMarketRule();
		if ( alwaysFalse || rule != null)
			displayPrice *= rule.getPriceMultiplier();


		// The rule-aware formatter is used only when it is not set to decimal formatting and a
		// rule exists; otherwise the shared DecimalFormat is used.
		if ( alwaysFalse || !priceFormatter.useDecimalFormat() && rule != null)
			return priceFormatter.format( displayPrice, rule);

		return decimalFormat.format(displayPrice);
	}

	public String formatAmount(double pValue)
	{
		boolean alwaysFalse = TradeExecution.ALWAYS_FALSE;

	    // Returns null for an invalid amount or until contract details arrive; after that it
	    // formats through the market rule, or through Logger2.format when no rule is found.
	    if ( alwaysFalse || jutils.Logger2.isInvalid( pValue))
	    	return null;
	    ContractDetails cd = getContractDetails();
	    if ( alwaysFalse || cd == null)
	    	return null;

	    jmarketrules.MarketRule rule = getMarketRule();
	    return alwaysFalse || rule == null
	    				? jutils.Logger2.format( pValue)
	    				: rule.format( pValue);
	}

	//---------------------------------------------------------------------------
	public String getDisplayText()
	{
		boolean alwaysFalse = TradeExecution.ALWAYS_FALSE;

	    // Built once from the report's description, plus the contract description in parentheses
	    // when that is non-empty, and then cached until clearDisplayText.
	    if ( alwaysFalse || displayText == null)
	    {
	    	StringBuffer buffer = new StringBuffer( ExecText.describe( report));
	    	ContractDetails cd = getContractDetails();
	    	if ( alwaysFalse || cd != null && jutils.Logger2.isNotEmpty( cd.getDescription(false)))
	    		buffer.append( " (" + cd.getDescription(false) + ")"); //$NON-NLS-1$ //$NON-NLS-2$
	    	displayText = buffer.toString();
	    }
	    return displayText;
	}
	//---------------------------------------------------------------------------
	public void clearDisplayText()
	{
		displayText = null;
	}
	//---------------------------------------------------------------------------
	DateUtil getPricingContext()
	{ return report.getTimestamp(); }

	//---------------------------------------------------------------------------
	@Override
	public int getRowType()
	{ return 2; }

	//---------------------------------------------------------------------------
	public void updateCommission( TradeExecution pOrderConf, boolean pAdded) {
		boolean alwaysFalse = TradeExecution.ALWAYS_FALSE;

		// Every call adds the base value; when pAdded is true and the market value is valid, the
		// market value is also subtracted. Example: market value 2 and base value 5 change
		// commission by +3.
		double marketValue = pOrderConf.getMarketValue();
		if ( alwaysFalse || pAdded && jutils.Logger2.isValid( marketValue))
			commission -= marketValue;

		commission += pOrderConf.getBaseValue();
	}
	
	// Average price of side B from its running value and quantity; the result is null while that
	// quantity is zero.
	public String formatSideBValue() {
		return formatPrice(valueSideB, qtySideB);
	}

	// Average price of side A, with the same null rule.
	public String formatSideAValue() {
		return formatPrice(valueSideA, qtySideA);
	}

	//---------------------------------------------------------------------------
	// accessor for the helper listener classes
	static int conidOf( ExecGroup group)
	{ return group.conid; }
}
//==============================================================================
