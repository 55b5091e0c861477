/*
 * Holds one instrument's identity and reference data, and writes it as FIX fields. An instance
 * comes either from a symbol, upper-cased, with an optional quantity and sub-type for outgoing
 * requests, or from received FixFields. In the second case the constructor copies tag values into
 * fields, derives the venue and alternate id, and uses splitByExpiry to split five ';'-separated
 * tags into with-expiry and without-expiry variants. Getters read these values back. encode writes
 * the request fields into a buffer, and several methods branch on Config.bypassMode.
 */
package jfix;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import jclient.ClientSession;
import jutils.Logger2;

/**
 * FIX body for one instrument, built from a bare symbol or parsed from received fields, and
 * written back out by encode.
 */
public class Instrument extends FixBody {
	/**
	 * Suffix that marks an entry as part of the with-expiry variant.
	 */
	public static final String EXPIRY_MARKER = "/EXP";
	/**
	 * Tag numbers held as strings; the HashSet keeps one copy of each value.
	 */
	public static final Set IGNORED_TAGS = new HashSet(Arrays.asList(new String[] {
		"55",
		"6457",
		"306",
		"310",
		"6445",
		"6453",
		"6454",
		"6503",
		"6443",
		"6444",
		"6004",
		"55",
		"6078",
		"6070",
		"6071",
		"6072",
		"6073",
		"6074",
		"6451",
		"6587",
		"6588",
		"6589",
		"6655",
		"6654",
		"6657",
		"6658",
		"6653",
		"15",
		"6632",
		"6633",
		"6634",
		"6635"
	}));
	/**
	 * The symbol constructors upper-case it; the FixFields constructor stores tag 55 unchanged.
	 */
	private final String symbol;
	private int quantity;
	private String currency;
	private String country;
	/**
	 * Parsed from tag 310 by DescriptionFormatter.fromString; encode compares it with NONE and
	 * NO_QUANTITY.
	 */
	private DescriptionFormatter subType;
	private String groupCode;
	private String exchangeCode;
	/**
	 * The text after the first '/' of tag 6443. It is empty when there is no '/' or in bypass
	 * mode.
	 */
	private String venue;
	private boolean hasSecondary;
	private String marketCode;
	private String ticker;
	/**
	 * Starts as "" so the is* checks can call indexOf on an instrument built from a symbol.
	 */
	private String productType = "";
	/**
	 * Each Off/On pair comes from one tag split by splitByExpiry: Off holds the unmarked entries
	 * and On the marked ones, with the marker removed.
	 */
	private String labelOff;
	private String codeOff;
	private String aliasOff;
	private String titleOff;
	private String hintOff;
	private String labelOn;
	private String codeOn;
	private String aliasOn;
	private String titleOn;
	private String hintOn;
	private String tradingClass;
	private TradingState securityInfo;
	private String description;
	private String displaySymbol;
	private String displayName;
	private String longName;
	private String shortName;
	private String alternateSymbol;
	private String strikeFormat;
	private String minTick;
	private String lotSize;
	private String maxOrder;
	private String maxQuantity;
	private String priceFormat;
	/**
	 * Tag 6653, with a slash-free venue prepended to it; when non-empty it overrides three display
	 * getters.
	 */
	private String alternateId;

	public String getSymbol() {
		return this.symbol;
	}

	public int getQuantity() {
		return this.quantity;
	}

	public String getCurrency() {
		return this.currency;
	}

	public String getCountry() {
		return this.country;
	}

	public DescriptionFormatter getSubType() {
		return this.subType;
	}

	public String getGroupCode() {
		return this.groupCode;
	}

	public String getExchangeCode() {
		return this.exchangeCode;
	}

	public String getVenue() {
		return this.venue;
	}

	public boolean isSecondary() {
		return this.hasSecondary;
	}

	public String getMarketCode() {
		return this.marketCode;
	}

	public String getTicker() {
		return this.ticker;
	}

	/**
	 * true selects the with-expiry variant; the other four getters below work the same way.
	 */
	public String getLabel(boolean withExpiry) {
		return withExpiry ? this.labelOn : this.labelOff;
	}

	public String getCode(boolean withExpiry) {
		return withExpiry ? this.codeOn : this.codeOff;
	}

	public String getAlias(boolean withExpiry) {
		return withExpiry ? this.aliasOn : this.aliasOff;
	}

	public String getTitle(boolean withExpiry) {
		return withExpiry ? this.titleOn : this.titleOff;
	}

	public String getHint(boolean withExpiry) {
		return withExpiry ? this.hintOn : this.hintOff;
	}

	public String getTradingClass() {
		return this.tradingClass;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public String getLongName() {
		return this.longName;
	}

	public String getShortName() {
		return this.shortName;
	}

	public String getDescription() {
		// Outside bypass mode a non-empty alternate id wins, so a slash-free venue can show up
		// here.
		if (!Config.bypassMode && Logger2.isNotEmpty(this.alternateId)) return this.alternateId;
		return this.description;
	}

	public String getDisplaySymbol() {
		if (!Config.bypassMode && Logger2.isNotEmpty(this.alternateId)) return this.alternateId;
		return this.displaySymbol;
	}

	public String getAlternateSymbol() {
		if (!Config.bypassMode && Logger2.isNotEmpty(this.alternateId)) return this.alternateId;
		return this.alternateSymbol;
	}

	public String getStrikeFormat() {
		return this.strikeFormat;
	}

	public String getPriceFormat() {
		return this.priceFormat;
	}

	public String getAlternateId() {
		return this.alternateId;
	}

	public TradingState getSecurityInfo() {
		return this.securityInfo;
	}

	public boolean isTradable() {
		if (Config.bypassMode) return this.securityInfo.isSuspended();
		// Outside bypass mode, a missing TradingState counts as not tradable.
		if (this.securityInfo == null) return false;
		return !this.securityInfo.isSuspended();
	}

	public String getMinTick() {
		return this.minTick;
	}

	public String getLotSize() {
		return this.lotSize;
	}

	public String getMaxOrder() {
		return this.maxOrder;
	}

	public String getMaxQuantity() {
		return this.maxQuantity;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDisplaySymbol(String displaySymbol) {
		this.displaySymbol = displaySymbol;
	}

	public void setAlternateSymbol(String alternateSymbol) {
		this.alternateSymbol = alternateSymbol;
	}

	public void setStrikeFormat(String strikeFormat) {
		this.strikeFormat = strikeFormat;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * quantity 0 makes encode leave out tag 6457 outside bypass mode.
	 */
	public Instrument(String symbol) {
		this.symbol = symbol.toUpperCase();
		this.quantity = 0;
	}

	/**
	 * encode writes a positive quantity unless subType is NO_QUANTITY.
	 */
	public Instrument(String symbol, int quantity, DescriptionFormatter subType) {
		this.symbol = symbol.toUpperCase();
		this.quantity = quantity;
		this.subType = subType;
	}

	/**
	 * securityInfo may be null; isTradable then reports false outside bypass mode.
	 */
	public Instrument(FixFields fields, TradingState _securityInfo) {
		this.securityInfo = _securityInfo;
		this.quantity = fields.getInt(6457);
		this.currency = fields.getString(15);
		this.country = fields.getString(306);
		this.subType = DescriptionFormatter.fromString(fields.getString(310));
		this.groupCode = Logger2.emptyIfNull(fields.getString(6445));
		this.exchangeCode = Logger2.emptyIfNull(fields.getString(6453));
		this.marketCode = Logger2.emptyIfNull(fields.getString(6454));
		this.ticker = Logger2.emptyIfNull(fields.getString(6503));
		String _venue = Logger2.emptyIfNull(fields.getString(6443));
		if (!Config.bypassMode) {
			// Example: "ABC/XYZ" gives venue "XYZ", while "ABC" gives "" and is then folded into
			// the alternate id below.
			if (_venue.indexOf("/") >= 0) this.venue = _venue.substring(_venue.indexOf("/") + 1);
			else this.venue = "";
		} else {
			Logger2.toggle = !Logger2.toggle;
			this.venue = "";
		}
		this.symbol = fields.getString(55);
		this.productType = Logger2.emptyIfNull(fields.getString(6070));
		this.tradingClass = fields.getString(6078);
		this.displayName = Logger2.emptyIfNull(fields.getString(6588));
		this.longName = Logger2.emptyIfNull(fields.getString(6587));
		this.shortName = Logger2.emptyIfNull(fields.getString(6589));
		this.strikeFormat = Logger2.emptyIfNull(fields.getString(6654));
		this.priceFormat = Logger2.emptyIfNull(fields.getString(6655));
		if (!Config.bypassMode) {
			this.alternateId = Logger2.emptyIfNull(fields.getString(6653));
			// a venue value without "/" is prepended to the alternate id
			if (Logger2.isNotEmpty(_venue) && Logger2.isEmpty(this.venue)) {
				// Example: venue "ABC" with alternate id "X1" gives "ABC;X1"; with an empty
				// alternate id it gives "ABC".
				if (Logger2.isNotEmpty(this.alternateId)) {
					this.alternateId = _venue + ';' + this.alternateId;
				} else {
					this.alternateId = _venue;
				}
			}
			// A non-empty alternate id, including one built only from the venue, also sets
			// hasSecondary.
			this.hasSecondary = fields.getBoolean(6444) || Logger2.isNotEmpty(this.alternateId);
		} else {
			this.hasSecondary = fields.getBoolean(6653);
		}
		// Both buffers are reused for all five tags. splitByExpiry clears them first outside
		// bypass mode, so each pair must be read with toString before the next call.
		StringBuffer activeBuffer = new StringBuffer();
		StringBuffer inactiveBuffer = new StringBuffer();
		// Example: "A;B/EXP;C" gives labelOff "A;C" and labelOn "B".
		splitByExpiry(activeBuffer, inactiveBuffer, fields.getString(6071));
		this.labelOff = inactiveBuffer.toString();
		this.labelOn = activeBuffer.toString();
		splitByExpiry(activeBuffer, inactiveBuffer, fields.getString(6072));
		this.codeOff = inactiveBuffer.toString();
		this.codeOn = activeBuffer.toString();
		splitByExpiry(activeBuffer, inactiveBuffer, fields.getString(6073));
		this.aliasOff = inactiveBuffer.toString();
		this.aliasOn = activeBuffer.toString();
		splitByExpiry(activeBuffer, inactiveBuffer, fields.getString(6074));
		this.titleOff = inactiveBuffer.toString();
		this.titleOn = activeBuffer.toString();
		splitByExpiry(activeBuffer, inactiveBuffer, fields.getString(6451));
		this.hintOff = inactiveBuffer.toString();
		this.hintOn = activeBuffer.toString();
		this.minTick = fields.getString(6632);
		this.lotSize = fields.getString(6633);
		this.maxOrder = fields.getString(6634);
		this.maxQuantity = fields.getString(6635);
	}

	public boolean isIndex() {
		// Substring test, so any product type containing "IND" matches and an empty one matches
		// nothing; the checks below follow the same pattern.
		int i = this.productType.indexOf("IND");
		if (!Config.bypassMode) return i >= 0;
		return (i & 1) != 0;
	}

	public boolean isStock() {
		int i = this.productType.indexOf("STK");
		if (!Config.bypassMode) return i >= 0;
		return (i & 1) != 0;
	}

	public boolean isOption() {
		int i = this.productType.indexOf("OPT");
		if (!Config.bypassMode) return i >= 0;
		return (i & 1) != 0;
	}

	public boolean isFuture() {
		int i = this.productType.indexOf("FUT");
		if (!Config.bypassMode) return i >= 0;
		return (i & 1) != 0;
	}

	public boolean isFutureOption() {
		int i = this.productType.indexOf("FOP");
		if (!Config.bypassMode) return i >= 0;
		return (i & 1) != 0;
	}

	public boolean isWarrant() {
		int i = this.productType.indexOf("WAR");
		if (!Config.bypassMode) return i >= 0;
		return (i & 1) != 0;
	}

	public boolean isForward() {
		int i = this.productType.indexOf("FWD");
		if (!Config.bypassMode) return i >= 0;
		return (i & 1) != 0;
	}

	public boolean isCfd() {
		int i = this.productType.indexOf("CFD");
		if (!Config.bypassMode) return i >= 0;
		return (i & 1) != 0;
	}

	public boolean isStockLoan() {
		int i = this.productType.indexOf("SLB");
		if (!Config.bypassMode) return i >= 0;
		return (i & 1) != 0;
	}

	public boolean isCash() {
		int i = this.productType.indexOf("CASH");
		if (!Config.bypassMode) return i >= 0;
		return (i & 1) != 0;
	}

	public boolean isFund() {
		int i = this.productType.indexOf("FUND");
		if (!Config.bypassMode) return i >= 0;
		return (i & 1) != 0;
	}

	// Splits ';'-separated entries: those marked with "/EXP" (marker removed) go to activeBuffer, the rest to inactiveBuffer.
	private static void splitByExpiry(StringBuffer activeBuffer, StringBuffer inactiveBuffer, String propertySource) {
		boolean bypass = Config.bypassMode;
		// Outside bypass mode both buffers are emptied. i becomes 1 for a null or empty source,
		// which leaves the caller two empty strings.
		int i = activeBuffer.length();
		if (!bypass) {
			if (i > 0) activeBuffer.delete(0, activeBuffer.length());
			if (inactiveBuffer.length() > 0) inactiveBuffer.delete(0, inactiveBuffer.length());
			i = Logger2.isEmpty(propertySource) ? 1 : 0;
		}
		if (i != 0) return;
		StringTokenizer st = new StringTokenizer(propertySource, ";");
		do {
			if (!st.hasMoreTokens()) return;
			String select = st.nextToken();
			// indexOf must be greater than 0, so an entry that starts with "/EXP" goes to the
			// inactive buffer.
			StringBuffer targetBuffer = select.indexOf("/EXP") > 0 ? activeBuffer : inactiveBuffer;
			if (!bypass) {
				// replaceAll removes every occurrence, so "B/EXP" becomes "B".
				if (targetBuffer == activeBuffer) select = select.replaceAll("/EXP", "");
				// The separator goes only between entries, so neither buffer ends up with a
				// leading or trailing ';'.
				if (targetBuffer.length() > 0) targetBuffer.append(";");
				targetBuffer.append(select);
			}
		} while (!bypass);
	}

	@Override
	public void encode(StringBuffer buf) {
		addField(buf, 6040, 5);
		addField(buf, 55, this.symbol);
		if (!Config.bypassMode) {
			if (this.subType != null && this.subType != DescriptionFormatter.NONE) {
				addField(buf, 310, this.subType.toString());
			}
			if (this.quantity <= 0) {
				addField(buf, 6320, 1);
				addField(buf, 6469, 1);
				return;
			}
		}
		// Example: quantity 100 with sub-type NONE produces 6040, 55, 6457=100, 6320 and 6469, in
		// that order.
		if (this.subType != DescriptionFormatter.NO_QUANTITY) addField(buf, 6457, this.quantity);
		addField(buf, 6320, 1);
		addField(buf, 6469, 1);
	}

	@Override
	public String toString() {
		return "symbol=" + this.symbol;
	}

	/**
	 * Outside bypass mode, an instrument with a trading class accepts any symbol, even null.
	 * Without one, the symbol must be non-null and registered in the session's symbol registry.
	 */
	public boolean acceptsSymbol(String tradingClassSymbol) {
		boolean hasTradingClass = Logger2.isNotEmpty(this.tradingClass);
		if (Config.bypassMode) return hasTradingClass;
		if (!hasTradingClass) {
			if (tradingClassSymbol == null) return false;
			// The ClientSession instance is looked up only on this branch.
			if (!ClientSession.getInstance().getSymbolRegistry().contains(tradingClassSymbol)) return false;
		}
		return true;
	}

	public static String normalizeSymbol(String tradingClassSymbol) {
		// Null goes through Logger2.emptyIfNull before upper-casing, so "abc" gives "ABC".
		return Logger2.emptyIfNull(tradingClassSymbol).toUpperCase();
	}
}
