/*
 * Holds one trade execution built from an ExecutionReport and exposes it to display code. update
 * copies report values into fields and builds two delegates: an ExecAttributes (orderData) and an
 * ExecRecord (tradeData), which most getters simply forward to. Price state (priceRecord,
 * lastPrice, stop, aux and old price base) changes only through setters that post tasks to the
 * session's exec manager rather than calling listeners directly. Combo-leg prices and side labels
 * are gathered from the NodeGroup that the exec manager finds for a Contract2 keyed by
 * getLeftText. Most methods read the static IS_BAIL flag on every call and take a different branch
 * when it is set.
 */
package talrenex;

import jattrib.attribs.Clearing;
import jattrib.attribs.MonetaryValueShares;
import jattrib.attribs.holder.LimitPriceHolder;
import jattrib.attribs.slb.SLBOrderTypeEnum;
import jattrib.attribs.slb.SLBRepriceStatusEnum;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import feature.clearing.ClearingType;
import feature.configure.ConfigHolder;
import feature.market.MarketFormatter;
import feature.softdollar.SoftDollarType;
import jalrotor.AccountMath;
import jalrotor.trades.TradeEventSource;
import jclient.ClientSession;
import jclient.ConfigKind;
import jcomb.ComboInfo;
import jfix.ComboRef;
import jfix.DescriptionFormatter;
import jfix.FixCrossType;
import jfix.FixFormatter;
import jfix.FixUtil;
import jfix.Labeled;
import jfix.OrderId;
import jfix.PriceFormatter;
import jfix.SideFormatter;
import jfix.SymbolChecker;
import jfix.TrailingKey;
import jibtypes.ProductType;
import jutils.DateUtil;
import jutils.Logger2;

/**
 * Two executions are equal when their ref ids are equal, and hashCode hashes the same id, so a set
 * or map holds at most one entry per execution id. copy relies on Cloneable to give a shallow
 * clone.
 */
public class TradeExecution implements Labeled, ExecQuantities, Cloneable, TradeEventSource {

	/**
	 * Fallback name that getComboLabel returns when no ComboInfo is found; isComboLike also treats
	 * a TextJ equal to it as combo-like.
	 */
	private static final String COMBO_LABEL = "IECombo";

	/**
	 * Stored in timeCache when the transact time cannot be parsed. Because getTimeMillis
	 * recomputes only while the cache is 0, a failed parse is not retried.
	 */
	private static final long NO_VALUE = -1L;

	/**
	 * Built with the private no-argument constructor, so every field keeps its default and both
	 * tradeData and orderData stay null.
	 */
	static final TradeExecution EMPTY = new TradeExecution();

	public static final NodeLabeler FORMATTER_FIRST = new DebugFlags();
	public static final NodeLabeler FORMATTER_SECOND = new AltFormatter();

	/**
	 * Number of the report's order id, set before tradeData is created because ExecRecord.create
	 * takes it.
	 */
	private Long accountKey;
	/**
	 * Source for most delegating getters, such as the account code, clearing, order type and
	 * trailing key.
	 */
	private ExecRecord tradeData;
	private Integer sessionId;
	/**
	 * Created fresh on each update from the session id and the report; several label getters
	 * forward to it.
	 */
	private ExecAttributes orderData;
	private boolean cancelled;
	private boolean replaced;
	private boolean partial;
	private ConfigHolder configHolder;
	/**
	 * Double.MAX_VALUE means no price yet. It is volatile because setPriceRecord and setPriceOf
	 * may write it from threads other than the readers.
	 */
	private volatile double lastPrice = Double.MAX_VALUE;
	/**
	 * Starts as PriceRecord.EMPTY, so setPriceRecord and getPriceBase never see null unless a
	 * caller passes null in.
	 */
	private volatile PriceRecord priceRecord = PriceRecord.EMPTY;
	/**
	 * Double.MAX_VALUE means unset, and getOldPriceBase then reports rawShares instead.
	 */
	private double oldPriceBase = Double.MAX_VALUE;
	private double stopPrice = Double.MAX_VALUE;
	/**
	 * Nullable, unlike stopPrice; sameValue reads a null here as Double.MAX_VALUE when comparing.
	 */
	private Double auxPrice;

	private ClearingType clearingType = ClearingType.DEFAULT;
	private boolean hasSoftDollar;
	private boolean isFirstLeg;
	private boolean hasLegs;
	private boolean isRepriced;

	private String sourceName;

	public OrderId ordEvent;

	private double rawShares;
	private double avgPrice;
	private int sideCode;
	private String exchangeName;
	private String routeName;
	/**
	 * 0 means not yet computed, NO_VALUE means unparsable, and any other value is epoch
	 * milliseconds.
	 */
	private long timeCache;
	private double commission;
	private String transactTime;
	private int legCounter;

	private int legCount;
	private double lastShares;
	private double lastSharesOld;
	private double netAmount;
	private String symbolText;
	private String orderTypeText;
	private double sizeValue;
	private String execId;
	private int execIndex;
	private boolean isCombo;
	private boolean isLastFlag;
	private String exchangeCode;
	private String displayText;
	private String comboKey;
	private int rawLegIndex;
	private int rawSizeIndex;
	private double sizeDelta;
	private String trailingKey;

    private String repriceTarget;
    private SLBRepriceStatusEnum repriceStatus;
    private boolean isBuy;
    private String sideText;

    /**
     * These four fields are filled by snapshotSizes and zeroed by resetSizes; update and copyFrom
     * leave them alone.
     */
    private int quantityOld;
    private double priceOld;
    private double sharesDelta;
    private double valueDelta;
    private ComboRef comboRef;
    /**
     * Set after the first combo-key mismatch warning in hasComboKey, so each instance logs that
     * warning at most once.
     */
    private boolean warned;
    private boolean isSpread;
    private boolean isExchangeSet;
    /**
     * Synchronized so that add, remove and the toArray copy in notifyListeners do not interleave.
     * Its elements are ExecListener instances even though the set is raw.
     */
    private final Set listeners = Collections.synchronizedSet( new HashSet() );
    private double primaryPrice;
    private String legSideText;

    // when set, methods take their shortened alternate paths
    public static boolean IS_BAIL;
    /** IS_BAIL as the trade summary's files name it. */
    public static final boolean ALWAYS_FALSE = IS_BAIL;


    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isReplaced() {
        return replaced;
    }

    public boolean isPartial() {
        return partial;
    }

    public ClearingType getClearingType() {
        return clearingType;
    }

    public int getOldQuantity() {
        return quantityOld;
    }

    public double getOldPrice() {
        return priceOld;
    }

    public boolean isRepriced() {
        return isRepriced;
    }

    public double getSharesDelta() {
        return sharesDelta;
    }

    public double getValueDelta() {
        return valueDelta;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public Double getAuxPrice() {
        return auxPrice;
    }

    public int getRawSizeIndex() {
        return rawSizeIndex;
    }

    public double getSizeDelta() {
        return sizeDelta;
    }

    public String getTrailingKeyText() {
        return trailingKey;
    }

    public String getRepriceTarget() {
        return repriceTarget;
    }

    public SLBRepriceStatusEnum getRepriceStatus() {
        return repriceStatus;
    }

	public boolean isBuyFlag() {
	    return isBuy;
	}

	public boolean isSpreadFlag() {
	    return isSpread;
	}

	public boolean isExchangeSetFlag() {
	    return isExchangeSet;
	}

	// combo legs report the summed price of their group
	public double getPrimaryPrice() {
        // sumPrice returns Double.MAX_VALUE when the group or its leaves are missing, so a combo
        // leg with no group reports that sentinel instead of primaryPrice.
        if ( !IS_BAIL && isComboLeg() )
            return sumPrice();
        return primaryPrice;
    }

	/**
	 * This getter and the ones that follow read tradeData without a null check, so they need
	 * update to have run; they fail on EMPTY.
	 */
	public boolean isMarked() {
		return tradeData.isMarked();
	}

	public String getAccountCode() {
		return tradeData.getAccountCode();
	}

	public boolean isActive() {
		return tradeData.isActive();
	}

	public long getLongValue() {
    	return tradeData.getLongValue();
    }

    public boolean isMatched() {
    	return tradeData.isMatched();
    }

    public boolean isHeld() {
    	return tradeData.isHeld();
    }

    public String getClearingCode() {
    	return tradeData.getClearing().getCode();
    }

    public Clearing getClearing() {
    	return tradeData.getClearing();
    }

    public long getLongQty() {
    	return tradeData.getLongQty();
    }

    public String getExecId() {
    	return tradeData.getExecId();
    }

    public double getDoubleA() {
    	return tradeData.getDoubleA();
    }

    public double getDoubleB() {
    	return tradeData.getDoubleB();
    }

    public String getTextA(){
        return tradeData.getTextA();
    }

    public String getComboKeyText() {
    	return comboKey;
    }

    public String getLegSideText() {
    	return legSideText;
    }

    public String getTextB() {
    	return tradeData.getTextB();
    }

    public String getTextC() {
    	return tradeData.getTextC();
    }

    public String getTextD() {
    	return tradeData.getTextD();
    }

    public FixCrossType getCrossType(){
        return tradeData.getCrossType();
    }

    public TrailingKey getTrailingKey(){
        return tradeData.getTrailingKey();
    }

    public String getTextE() {
    	return tradeData.getTextE();
    }

    public String getTextF() {
    	return tradeData.getTextF();
    }

    public char getCharCode() {
    	return tradeData.getCharCode();
    }

    public String getTradeCode() {
    	return tradeData.getTradeCode();
    }

    public int getIntCode() {
    	return tradeData.getIntCode();
    }

    public String getComboKey() {
    	return orderData.getComboKey();
    }

    public ProductType getComboRef() {
        return tradeData.getComboRef();
    }

    public String getLeftText() {
    	// Key built from the execution id. sumPrice, sumPriceBase and joinSides wrap it in a
    	// Contract2 to look up the execution's node group.
    	return ExecutionReport.buildKey(getRefId(),false);
    }

    public boolean isFlagged() {
    	return tradeData.isFlagged();
    }

    public String getTextG() {
    	return tradeData.getTextG();
    }

    public String getTextH(){
        return tradeData.getTextH();
    }

    public int getIntB() {
    	return tradeData.getIntB();
    }

    public boolean isBoolB() {
        return tradeData.isBoolB();
    }

    public double getDoubleC() {
        return tradeData.getDoubleC();
    }

    public OrderId getEventRef() {
        return ordEvent;
    }

    public String getTextI(){
        return tradeData.getTextI();
    }

    public SoftDollarType getSoftDollarType() {
        return tradeData.getSoftDollarType();
    }

    public double getDoubleD() {
        return tradeData.getDoubleD();
    }

    public SLBOrderTypeEnum getOrderType() {
        return tradeData.getOrderType();
    }

    public float getFloatValue() {
    	return orderData.getFloatValue();
    }

    public char getCharB() {
    	return orderData.getCharB();
    }

    public String getTextJ() {
    	return orderData.getTextJ();
    }

    public DescriptionFormatter getFormatter() {
    	return orderData.getFormatter();
    }

    public String getTextK() {
    	return orderData.getTextK();
    }

    public String getTextL() {
    	return orderData.getTextL();
    }

    public String getTextM() {
    	return orderData.getTextM();
    }

    public boolean isUFlag() {
        return orderData.isUFlag();
    }

    public String getTextN() {
        return orderData.getTextN();
    }

    public String getTextO() {
        return orderData.getTextO();
    }

    public String getTextP() {
        return orderData.getTextP();
    }

    public String getTextQ() {
        return orderData.getTextQ();
    }

    public ExecAttributes getOrderData() {
    	return orderData;
    }

    public ComboRef getComboRefField() {
        return comboRef;
    }

    public double getAvgPrice() {
    	return avgPrice;
    }

    public String getDisplayText() {
    	return displayText;
    }

    public String getRefId() {
    	return execId;
    }

    public String getSourceName() {
    	return sourceName;
    }

   public double getNetAmount() {
        return netAmount;
    }

    public boolean isFirstLeg() {
    	return isFirstLeg;
    }

    /** No report the session receives carries a savings text. */
    public String getSavingsText() {
        return null;
    }

    public boolean hasLegs() {
    	return hasLegs;
    }

    public boolean hasSoftDollar() {
    	return hasSoftDollar;
    }

    public String getTransactTime() {
    	return transactTime;
    }

    public ConfigHolder getConfigHolder() {
        return configHolder;
    }

    public String getSymbolText() {
    	return symbolText;
    }

    public String getOrderTypeText() {
    	return orderTypeText;
    }

    public double getSizeValue() {
        return sizeValue;
    }

    public int getRawLegIndex() {
        return rawLegIndex;
    }

    public int getExecIndex() {
        return execIndex;
    }

    public int getLegCounter() {
        return legCounter;
    }

    public boolean isCombo() {
        return isCombo;
    }

    public int getLegCount() {
        return legCount;
    }

    public double getStopPrice() {
        return stopPrice;
    }

    public boolean isLastFlag() {
        return isLastFlag;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getExchangeName() {
        return exchangeName;
    }

	public String getSideText() {
	    return sideText;
	}

    public boolean isSideCodeZero() {
        // Under IS_BAIL only the low bit is tested: a side code of 3 gives true there but false on
        // the normal path, and 2 gives false on both.
        if ( IS_BAIL )
            return (sideCode & 1) != 0;
        return sideCode == 0;
    }

    public boolean hasRepriceTarget() {
        return repriceTarget != null;
    }

    public boolean isSettled() {
        return tradeData.isSettled();
    }

    public int getConid() {
        return orderData.getConid();
    }

    public int getSideCode() {
        return sideCode;
    }

    public double getLastShares() {
        return lastShares;
    }

    public double getLastSharesOld() {
        return lastSharesOld;
    }

    public double getCommission() {
    	return commission;
    }

    public int getTradeCount() {
        return tradeData.getTradeCount();
    }

    /** The order's id, as the order id column shows it. */
    public String getSourceText() {
        // String.valueOf turns a null order id into the text "null" and does not throw.
        return String.valueOf(getEventRef());
    }

    public String getOrderString() {
        return orderData.getOrderString();
    }

    public String getOrderLabel() {
        return orderData.getOrderLabel();
    }

    void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    void setClearingType(ClearingType clearingType) {
        this.clearingType = clearingType;
    }

    /** The clearing service's record of the execution: how it clears. */
    void apply(feature.clearing.ClearingRecord record) {
        // Only the clearing type is taken from the record; any other data in it is ignored here.
        setClearingType(record.getType());
    }

    public void setLastShares(double value) {
        lastShares = value;
    }

    public void setRepriceTarget(String repriceTarget) {
        this.repriceTarget = repriceTarget;
    }

    private TradeExecution() {}

    public TradeExecution(ExecutionReport report) {
        // update does all the field setup, so a new instance and an updated one end up in the same
        // state.
        update(report);
    }

    /**
     * Refills every report-derived field in place, so it can be called again for a later report on
     * the same execution. It does not touch the price, stop, aux, cancelled, replaced or snapshot
     * fields.
     */
    public void update(ExecutionReport report) {
        boolean bailout = IS_BAIL;
        transactTime = report.getTransactTime();
        partial = report.isPartial();
        isExchangeSet = report.isExchangeSet();
        isSpread = report.isSpread();
        sessionId = report.getSessionId();
        // orderData must exist before the TextO backfill below, which writes into it.
        orderData = ExecAttributes.create(sessionId, report);
        String text = report.getTextO();
        if (!bailout) {
            // TextO is copied from the report only when the report has text and orderData's own
            // value is blank, so a non-blank value already set by ExecAttributes.create is kept.
            if (Logger2.hasText(text) && Logger2.isBlank(orderData.getTextO())) {
                orderData.setTextO(report.getTextO());
            }
            accountKey = report.getOrderId().getNumber();
            tradeData = ExecRecord.create(accountKey, report);
            text = report.getConfigText();
            // A null config text becomes an empty string before ConfigHolder.create. Under IS_BAIL
            // this block is skipped, so text still holds the report's TextO value, and accountKey
            // and tradeData keep whatever they held before.
            text = text != null ? Logger2.normalize(report.getConfigText()) : "";
        }
        configHolder = ConfigHolder.create(text);
        // A reprice id of Long.MAX_VALUE means the order was never repriced.
        isRepriced = report.getDetails().getRepriceId() != Long.MAX_VALUE;
        primaryPrice = report.getDetails().getPrimaryPrice();

        // isFirstLeg becomes true when either the order's cross type or, on the normal path, the
        // leg cross type is anything other than NONE.
        boolean cross = report.getDetails().getCrossType() != FixCrossType.NONE;
        if (!bailout && !cross) {
            cross = report.getDetails().getLegCrossType() != FixCrossType.NONE;
        }
        isFirstLeg = cross;

        boolean softDollar = Logger2.hasText(report.getDetails().getSoftDollarText());
        // When there is no soft-dollar text, the flag is still set if legs text is present and the
        // details are not legs-only.
        if (!bailout && !softDollar) {
            softDollar = Logger2.hasText(report.getDetails().getLegsText()) && !report.getDetails().isLegsOnly();
        }
        hasSoftDollar = softDollar;

        hasLegs = Logger2.hasText(report.getDetails().getLegsText());
        avgPrice = report.getDetails().getAvgPrice();
        displayText = Logger2.normalize(report.getDisplayText());
        sideCode = report.getSideCode();
        ordEvent = report.getOrderId();
        sourceName = report.getSourceName();
        symbolText = Logger2.normalize(report.getSymbolText());
        orderTypeText = Logger2.normalize(report.getOrderTypeText());
        sizeValue = report.getSizeValue();
        rawSizeIndex = report.getDetails().getRawSizeIndex();
        sizeDelta = report.getDetails().getSizeDelta();
        trailingKey = report.getDetails().getTrailingKeyText();
        repriceTarget = report.getDetails().getRepriceTarget();
        repriceStatus = report.getDetails().getRepriceStatus();
        isBuy = report.getDetails().isBuy();
        lastShares = report.getLastShares();
        lastSharesOld = report.getLastSharesOld();
        rawShares = report.getRawShares();
        execId = report.getExecId();
        execIndex = report.getExecIndex();
        legCounter = report.getLegCounter();
        isCombo = report.isCombo();
        legCount = report.getLegCount();
        int lastFlag = report.getLastFlag();
        // On the normal path any non-zero last flag counts. Under IS_BAIL only the low bit does,
        // so a value of 2 is true normally and false there.
        isLastFlag = bailout ? (lastFlag & 1) != 0 : lastFlag != 0;
        exchangeCode = report.getExchangeCode();
        netAmount = report.getNetAmount();
        commission = report.getCommission();
        routeName = report.getRouteName();
        exchangeName = report.getExchangeName();
        rawLegIndex = report.getRawLegIndex();
        comboRef = report.getComboRef();
        // Must run after comboRef, legCount and legCounter are assigned, because buildComboText
        // calls isComboLeg, which reads all three through hasComboKey.
        comboKey = buildComboText(report);

        boolean defaultKind = FixUtil.isSame(configHolder.getKind(), ConfigKind.DEFAULT);
        String side;
        if (!bailout) {
            // When the config kind is DEFAULT, the leg side text stays empty; otherwise the leg
            // side char from the report details is formatted.
            side = defaultKind ? "" : Logger2.normalize(SideFormatter.format((char) report.getDetails().getLegSide()));
        }
        else {
            side = Logger2.normalize(SideFormatter.format((char) (defaultKind ? 1 : 0)));
        }
        legSideText = side;
        sideText = report.getSideText();
    }

    /**
     * Copies references, not deep copies, so both instances share the same orderData, tradeData,
     * configHolder and ordEvent. Cancelled, replaced, clearing type, the price and stop fields,
     * timeCache, the snapshot fields, warned and listeners are not copied.
     */
    public void copyFrom(TradeExecution other) {
        transactTime = other.transactTime;
        partial = other.partial;
        isExchangeSet = other.isExchangeSet;
        isSpread = other.isSpread;
        sessionId = other.sessionId;
        orderData = other.orderData;
        accountKey = other.accountKey;
        tradeData = other.tradeData;
        configHolder = other.configHolder;
        isRepriced = other.isRepriced;
        primaryPrice = other.primaryPrice;
        isFirstLeg = other.isFirstLeg;
        hasSoftDollar = other.hasSoftDollar;
        hasLegs = other.hasLegs;
        avgPrice = other.avgPrice;
        displayText = other.displayText;
        sideCode = other.sideCode;
        ordEvent = other.ordEvent;
        sourceName = other.sourceName;
        symbolText = other.symbolText;
        orderTypeText = other.orderTypeText;
        sizeValue = other.sizeValue;
        rawSizeIndex = other.rawSizeIndex;
        sizeDelta = other.sizeDelta;
        trailingKey = other.trailingKey;
        repriceTarget = other.repriceTarget;
        repriceStatus = other.repriceStatus;
        lastShares = other.lastShares;
        lastSharesOld = other.lastSharesOld;
        rawShares = other.rawShares;
        execId = other.execId;
        execIndex = other.execIndex;
        legCounter = other.legCounter;
        isCombo = other.isCombo;
        legCount = other.legCount;
        isLastFlag = other.isLastFlag;
        exchangeCode = other.exchangeCode;
        netAmount = other.netAmount;
        commission = other.commission;
        routeName = other.routeName;
        exchangeName = other.exchangeName;
        rawLegIndex = other.rawLegIndex;
        comboRef = other.comboRef;
        comboKey = other.comboKey;
        sideText = other.sideText;
        isBuy = other.isBuy;
        legSideText = other.legSideText;
    }

    /**
     * Returns the contract id from orderData as text, not the execution id.
     */
    public String getExecIdString() {
        return String.valueOf(getConid());
    }

    public String getHashText(){
        return "" + getSideCode();
    }

	public String getFixSideText() {
		return FixFormatter.formatSide(getCharCode(),
				getFormatter().getFixCode(),
				getOrderType().fixValue(),
				getRepriceTarget());
	}

    /**
     * A CONVERTED formatter always counts. Otherwise the formatter must use the float value and
     * the upper-cased symbol (empty when null) must pass SymbolChecker; under IS_BAIL the symbol
     * check is dropped.
     */
    public boolean isCombinedOnly() {
        boolean b = IS_BAIL;
        String sym = Logger2.emptyIfNull(getSymbolText()).toUpperCase();
        DescriptionFormatter fmt = getFormatter();
        if (!b) {
            if ( fmt == DescriptionFormatter.CONVERTED ){
                return true;
            }
            fmt = getFormatter();
        }
        boolean result = fmt.usesFloatValue();
        if (b)
            return result;
        return result && SymbolChecker.check(sym);
    }

    public String getSharesText() {
        // Empty unless the formatter uses the float value; for example a float value of 1.5 with
        // such a formatter shows as "1.5".
        if ( !IS_BAIL && !getFormatter().usesFloatValue() ) {
            return "";
        }
        return Float.toString(getFloatValue());
    }

    public String getPriceText() {
        String result = PriceFormatter.format(getCharB());
        // The formatter's "???" placeholder is shown as an empty string, compared
        // case-insensitively.
        if ( !IS_BAIL && result.equalsIgnoreCase("???") ) {
            return "";
        }
        return result;
    }

    public String getTimeDisplay() {
        String s = DateUtil.formatTime(getIntCode());
        // The "??:??" placeholder for an unformattable time is blanked the same way getPriceText
        // blanks "???".
        if ( !IS_BAIL && s.equalsIgnoreCase("??:??") )
            return "";
        return s;
    }

    /**
     * Parses transactTime on every call; getTimeMillis caches the result in milliseconds.
     */
    public DateUtil getTimestamp() {
    	return DateUtil.parse(transactTime);
    }

    public String getRawTimestamp() {
    	return DateUtil.formatTimestamp(transactTime);
    }

    // computed once and cached; -1 when the transact time cannot be parsed
    public long getTimeMillis() {
    	// Under IS_BAIL the cache is returned as it stands, so an execution whose time was never
    	// computed reports 0.
    	if ( !IS_BAIL ) {
    		if ( timeCache == 0 ){
    			DateUtil time = getTimestamp();
    			if ( time == null ){
    				timeCache = NO_VALUE;
    			}
    			else {
    				timeCache = time.getTimeInMillis();
    			}
    		}
    	}
    	return timeCache;
    }

    public double getOldPriceBase() {
        // Until setOldPriceValue stores a real value, the old price base falls back to rawShares
        // from the report.
        if ( !IS_BAIL && oldPriceBase == Double.MAX_VALUE )
            return rawShares;
        return oldPriceBase;
    }

    public boolean isRepriceType(){
        boolean b = IS_BAIL;
        if ( !b ) {
            // POSITION, REPRICE_ACCEPT and REPRICE_REJECT all count on the normal path; under
            // IS_BAIL only POSITION does.
            if ( getOrderType() == SLBOrderTypeEnum.POSITION )
                return true;
            if ( getOrderType() == SLBOrderTypeEnum.REPRICE_ACCEPT )
                return true;
            return getOrderType() == SLBOrderTypeEnum.REPRICE_REJECT;
        }
        return getOrderType() == SLBOrderTypeEnum.POSITION;
    }

    public boolean isSimpleLeg(){
        boolean b = IS_BAIL;
        if ( !b ) {
            // On the normal path a POSITION with no reprice target, or any REPRICE_REJECT, is
            // simple. A POSITION that has a target is simple only when its reprice status is NONE
            // and its raw size index is 0. Every other order type is not.
            if ( getOrderType() == SLBOrderTypeEnum.POSITION && Logger2.isBlank(getRepriceTarget()) )
                return true;
            if ( getOrderType() == SLBOrderTypeEnum.REPRICE_REJECT )
                return true;
        }
        if ( getOrderType() != SLBOrderTypeEnum.POSITION )
            return false;
        if ( b )
            return (getRawSizeIndex() & 1) != 0;
        if ( getRepriceStatus() != SLBRepriceStatusEnum.NONE )
            return false;
        return getRawSizeIndex() == 0;
    }

    public boolean isRepriceAccept(){
        return getOrderType() == SLBOrderTypeEnum.REPRICE_ACCEPT;
    }

    /**
     * On the normal path a missing combo ref rules the execution out. Otherwise a blank TextJ, a
     * TextJ equal to the combo key, or a TextJ equal to COMBO_LABEL counts as combo-like.
     */
    public boolean isComboLike(){
        boolean b = IS_BAIL;
        if ( b ) {
            return Logger2.isBlank(getTextJ());
        }
        if ( getComboRefField() == null )
            return false;

        if ( Logger2.isBlank(getTextJ()) )
            return true;

        if ( Logger2.isEqual(getTextJ(), getComboKey()) )
            return true;

        if ( Logger2.isEqual( COMBO_LABEL, getTextJ() ) )
            return true;

        return false;
    }

    /**
     * Asks the exec manager for the ComboInfo of this execution's combo ref and returns its name,
     * or COMBO_LABEL when none is found.
     */
    private String getComboLabel() {
        ComboInfo info = ClientSession.getInstance().getExecManager().findCombo( getComboRefField() );
        if ( IS_BAIL || ( info != null ) ){
            return info.getName();
        }
        else {
            return COMBO_LABEL;
        }
    }

	public String getDisplayComboLabel(){
        // Combo-like executions show the looked-up combo name; all others show TextJ unchanged.
        if ( !IS_BAIL && isComboLike() ) {
            return getComboLabel();
        }
        return getTextJ();
    }

    public long getOrderId() {
        OrderId id = getEventRef();
        // A null order id gives 0 on the normal path instead of an exception.
        if ( !IS_BAIL ) {
            if ( id == null )
                return 0L;
            id = getEventRef();
        }
        return id.getNumber();
    }

    /**
     * The flag is stored first and the change notice is posted afterwards, so listeners that run
     * from the posted task see the new value.
     */
    public void setReplaced(boolean replaced) {
        this.replaced = replaced;
        notifyChanged();
    }

    /**
     * On the normal path an equal record does nothing. With notify set, lastPrice takes the old
     * record's price before the new record is stored and a PriceChangeTask is posted; without it,
     * lastPrice takes the new price. For example, going from 10 to 11 leaves lastPrice at 10 with
     * notify and at 11 without.
     */
    public void setPriceRecord( PriceRecord point, boolean notify ) {
        boolean flag = IS_BAIL;
        boolean apply = point.equals( priceRecord );
        if (!flag) {
            if ( apply )
                return;
            apply = notify;
        }
        if ( apply ) {
            lastPrice = priceRecord.getPrice();
            priceRecord = point;
            ClientSession.getInstance().getExecManager().post( new PriceChangeTask(this) );
            if (!flag)
                return;
        }
        priceRecord = point;
        lastPrice = priceRecord.getPrice();
    }

    /**
     * Double.MAX_VALUE marks a missing price, so in that case the fallback is formatted instead.
     * On the normal path a price of 5 formats 5, and a MAX_VALUE price with fallback 4 formats 4.
     */
    public static String formatPriceWith( DescriptionFormatter fmt, String label, double price, double fallback, int flag ){

        double value = price;
        if ( !IS_BAIL ) {
            if ( price != Double.MAX_VALUE )
                return formatPrice( price, flag, fmt, label );
            value = fallback;
        }

        return formatPrice( value, flag, fmt, label );

    }

    public static String formatPrice( double price, int flag ){
        return formatPrice( price, flag, null, null );
    }

    /**
     * The session's price formatter renders the number first, and LimitPriceHolder then applies
     * its own formatting using the same formatter argument, which may be null.
     */
    public static String formatPrice( double price, int scale, DescriptionFormatter fmt, String symbol ){
        return LimitPriceHolder.format( ClientSession.getInstance().getPriceFormatter().format( price, scale, fmt, symbol ), fmt );
    }

    /**
     * Records the current side code, last shares, DoubleB and DoubleA into quantityOld, priceOld,
     * sharesDelta and valueDelta, which getOldQuantity and the other snapshot getters return until
     * the next snapshot or reset.
     */
    public void snapshotSizes() {
        quantityOld = getSideCode();
        priceOld = getLastShares();
        sharesDelta = getDoubleB();
        valueDelta = getDoubleA();
    }

    public void resetSizes() {
        quantityOld = 0;
        priceOld = 0.0;
        sharesDelta = 0.0;
        valueDelta = 0.0;
    }

    /**
     * TextB is parsed as an OrderId and only its number is returned, as decimal text.
     */
    public String getExecIdText(){
        return "" + new OrderId(getTextB()).getNumber();
    }

    /**
     * An equal value is ignored. On the normal path a new value is stored, and a change notice is
     * posted only when flag is set; under IS_BAIL the value is not stored but a notice is always
     * posted.
     */
    public void setOldPriceValue( double price, boolean flag ){
        boolean bailout = IS_BAIL;
        if (oldPriceBase == price)
            return;
        if (!bailout) {
            oldPriceBase = price;
            if (!flag)
                return;
        }
        notifyChanged();
    }

    /**
     * stopPrice is assigned whether or not it changed. On the normal path a notice is posted only
     * when the value differs from the old one and flag is set.
     */
    public void setStopPriceValue( Double price, boolean flag ){
        boolean bailout = IS_BAIL;
        boolean change = sameValue( Double.valueOf(stopPrice), price );
        if (!bailout)
            change = !change;

        stopPrice = price;
        if (!bailout) {
            if (!change)
                return;
            change = flag;
        }
        if (change)
            notifyChanged();
    }

    /**
     * Same pattern as setStopPriceValue, except that a null price may be stored here because
     * auxPrice is a boxed Double.
     */
    public void setAuxPriceValue( Double price, boolean flag ){
        boolean bailout = IS_BAIL;
        boolean change = sameValue( auxPrice, price );
        if (!bailout)
            change = !change;

        auxPrice = price;
        if (!bailout) {
            if (!change)
                return;
            change = flag;
        }
        if (change)
            notifyChanged();
    }

    // null counts as Double.MAX_VALUE, but a null and a non-null value never match
    private boolean sameValue( Double v1, Double v2 ) {
        boolean bailout = IS_BAIL;
        // Examples: (2.0, 2.0) matches; (null, 5.0) differs because MAX_VALUE is not 5; (null,
        // MAX_VALUE) has equal numbers but still fails, since only one side is null.
        double val1 = ( !bailout && v1 == null ) ? Double.MAX_VALUE : v1.doubleValue();
        double val2 = ( !bailout && v2 == null ) ? Double.MAX_VALUE : v2.doubleValue();

        if ( val1 != val2 )
            return false;

        if ( !bailout ) {
            if ( v1 == null )
                return v2 == null;
            return v2 != null;
        }
        return v1 != null;
    }

    public void addListener(ExecListener l){
    	// Being a set, adding the same listener twice keeps one entry, so it is called once per
    	// notification.
    	listeners.add(l);
    }

    public void removeListener(ExecListener l){
    	listeners.remove(l);
    }

    void notifyChanged() {
    	// Posts a task to the exec manager rather than calling listeners, so setters return before
    	// any listener runs.
    	ClientSession.getInstance().getExecManager().post( new ChangeNotifyTask(this) );
    }

    void notifyListeners(){
        // Iterating over an array copy lets a listener add or remove listeners during onChange
        // without affecting this pass. Under IS_BAIL only the first listener in the array is
        // called.
        ExecListener[] temp = (ExecListener[])listeners.toArray( new ExecListener[ listeners.size() ] );
        for ( int i = 0; i < temp.length; i++ ) {
            temp[i].onChange(this);
            if ( IS_BAIL )
                break;
        }
    }

    public double getPriceBase() {
        // Combo legs use the summed total weight of their group's legs instead of their own price
        // record.
        if ( !IS_BAIL && isComboLeg() )
            return sumPriceBase();
        return priceRecord.getPrice();
    }

    public PriceRecord getPriceRecord(){
        // For a combo leg, a new record carrying the summed weight and the combo key is built on
        // each call, so it never equals the stored priceRecord by identity.
        if ( !IS_BAIL && isComboLeg() )
            return new PriceRecord( sumPriceBase(), getComboKey() );
        return priceRecord;
    }

    // sums the total weight of the group's non-combo nodes; Double.MAX_VALUE when none is set
    private double sumPriceBase(){
        boolean bailout = IS_BAIL;
        Contract2 cd = new Contract2( getLeftText(), -1 );
        NodeGroup group = ClientSession.getInstance().getExecManager().findGroup(cd);

        double result = Double.MAX_VALUE;

        if ( !bailout && group == null )
            return result;

        NodeList leaves = group.getLeaves();
        if ( !bailout ){
            if ( leaves == null )
                return result;
            leaves = group.getLeaves();
        }
        for ( int i = 0; i < leaves.size(); i++ ){
            PositionNode node = leaves.get( i );
            boolean comboLeg = node.getNode().isComboLeg();
            if ( bailout ) {
                if ( comboLeg ) {
                    result += node.getTotalWeight();
                }
                else {
                    result = node.getTotalWeight();
                    result += node.getTotalWeight();
                }
                break;
            }
            if ( !comboLeg && node.getTotalWeight() != Double.MAX_VALUE ) {
                if (result == Double.MAX_VALUE)
                    result = node.getTotalWeight();
                else
                    result += node.getTotalWeight();
            }
        }
        return result;
    }

    // sums the average value of the group's non-combo nodes; Double.MAX_VALUE when none is set
    private double sumPrice(){
        boolean bailout = IS_BAIL;
        Contract2 cd = new Contract2( getLeftText(), -1 );
        NodeGroup group = ClientSession.getInstance().getExecManager().findGroup(cd);

        double result = Double.MAX_VALUE;

        if ( !bailout && group == null )
            return result;

        NodeList leaves = group.getLeaves();
        if ( !bailout ){
            if ( leaves == null )
                return result;
            leaves = group.getLeaves();
        }
        for ( int i = 0; i < leaves.size(); i++ ){
            PositionNode node = leaves.get( i );
            boolean comboLeg = node.getNode().isComboLeg();
            if ( bailout ) {
                if ( comboLeg ) {
                    result += node.getAverageValue();
                }
                else {
                    result = node.getAverageValue();
                    result += node.getAverageValue();
                }
                break;
            }
            if ( !comboLeg && node.getAverageValue() != Double.MAX_VALUE ) {
                if (result == Double.MAX_VALUE)
                    result = node.getAverageValue();
                else
                    result += node.getAverageValue();
            }
        }
        return result;
    }

    public int getTrailingKeyIndex(){
        // With no trailing key the result is Integer.MAX_VALUE, which sorts after any real index.
        TrailingKey key = getTrailingKey();
        if ( IS_BAIL || ( key != null ) )
            return key.getIndex();

        return Integer.MAX_VALUE;

    }

    public boolean isAllowed(){
        // On the normal path a partial execution is never allowed; any other depends on the
        // session setting allowsPartial.
        if ( IS_BAIL )
            return partial;
        if ( partial )
            return false;
        return ClientSession.getInstance().getSettings().allowsPartial();
    }

    public String formatWithFlag(boolean flag){
        // The formatter builds the description from this execution; flag is passed through
        // unchanged, and getLabelText uses false.
        return getFormatter().describe(this, flag);
    }

    /**
     * Checks run in order: monetary (UFlag), then market format, then a zero side code, then plain
     * truncation. A monetary execution with char code '1' and an invalid quantity shows as empty.
     * A zero side code shows the raw size index, with Integer.MAX_VALUE shown as 0. Otherwise the
     * int cast turns 12.9 into 12 before formatting.
     */
    public static String formatQuantity( double qty, TradeExecution exec ) {
        int monetary = exec.isUFlag() ? 1 : 0;

        if ( IS_BAIL ) {
            return Logger2.formatInt( monetary );
        }

        if ( monetary != 0 ) {
            if ( exec.getCharCode() != '1' ) {
                return MonetaryValueShares.format( qty );
            }
            if ( !Logger2.isValid( qty ) ) {
                return "";
            }
            return MonetaryValueShares.format( qty );
        }

        if ( exec.getFormatter().usesMarketFormat()
                && ClientSession.getInstance().getMarket().getMarketSettings().isEnabled() ) {
            return MarketFormatter.format(
                    ClientSession.getInstance().getMarket().getMarketSettings(),
                    qty,
                    exec.getDoubleC(), true );
        }

        if ( exec.isSideCodeZero() ) {
            return Integer.toString( exec.getRawSizeIndex() == Integer.MAX_VALUE ? 0 : exec.getRawSizeIndex() );
        }
        return Logger2.formatInt( (int) qty );
    }

    public static final String joinSides( NodeLabeler fmt, TradeExecution srcExec ) {
        boolean flag = IS_BAIL;

        // The group is looked up only for combo legs, so a non-leg execution, or a leg whose group
        // is missing, gives null on the normal path.
        NodeGroup group = srcExec.isComboLeg() ? ClientSession.getInstance().getExecManager().findGroup(new Contract2( srcExec.getLeftText(), -1 )) : null;
        Set result = new HashSet();
        if (!flag && group == null)
            return null;
        NodeList list = group.getLeaves();

        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < list.size(); i++) {
        	if (flag) {
        		break;
        	}
        	// Labels go into a HashSet, so duplicate labels appear once and the joined order
        	// follows the set's iteration order, not the leaf order.
        	result.add( fmt.label( list.get(i) ) );
        }

        for ( Iterator i=result.iterator(); i.hasNext(); ) {
        	String label = (String) i.next();

        	if (flag) {
        		break;
        	}

        	// The separator is added only after the first label, so a single label such as "BUY"
        	// is returned without a comma.
        	if ( sb.length() != 0 )
        		sb.append(", ");

        	sb.append(label);
        }
        return sb.toString();
    }

    /**
     * A combo leg has a combo key and a leg counter of -1; isNotComboLeg needs the key and any
     * other counter. Without a key both are false on the normal path.
     */
    public boolean isComboLeg(){
        boolean comboKey = hasComboKey();
        if ( IS_BAIL )
            return comboKey;
        if ( !comboKey )
            return false;
        return getLegCounter() == -1;
    }

    public boolean isNotComboLeg(){
        boolean comboKey = hasComboKey();
        if ( IS_BAIL )
            return comboKey;
        if ( !comboKey )
            return false;
        return getLegCounter() != -1;
    }

    public boolean isOpenOrder(){
        return isMatched();
    }

    @Override
    public boolean equals( Object obj ){
        boolean flag = IS_BAIL;

        // Identity is checked first; otherwise two executions match on ref id through
        // Logger2.isEqual, which hashCode mirrors by hashing the same id, or 0 when it is null.
        if ( !flag && obj == this )
            return true;

        boolean isExec = obj instanceof TradeExecution;
        if ( flag )
            return isExec;

        return isExec && Logger2.isEqual( getRefId(), ((TradeExecution) obj).getRefId() );
    }

    @Override
    public int hashCode(){
        String id = getRefId();
        return id == null ? 0 : id.hashCode();
    }

    boolean isAvgCost(){
        // Matched executions count as average cost; otherwise the order type text must be exactly
        // "AVGCOST", and a null text there would throw.
        boolean matched = isMatched();
        if ( IS_BAIL )
            return matched;
        if ( matched )
            return true;
        return getOrderTypeText().equals("AVGCOST");
    }

    /**
     * Object.clone copies fields shallowly, so the copy shares the listeners set, the delegates
     * and the price record with this instance. Null is returned only if cloning is refused.
     */
    public TradeExecution copy() {
        try {
            return (TradeExecution) clone();
        }
        catch ( CloneNotSupportedException cnse ) {
            Logger2.logThrowable(cnse);
            return null;
        }
    }

    @Override
    public String toString(){
        return "execId" + execId + "  orderId=" + getEventRef().getNumber() + " conid=" + getConid() + " side=" +
        FixFormatter.formatSide( getCharCode(), getFormatter().getFixCode(), tradeData.getOrderType().fixValue(),
                         getRepriceTarget() ) +
          " lastShares=" + getSideCode() + " lastPrice=" + getLastShares() +
          " oldShares=" + getOldQuantity() +
          " oldPrice=" + getOldPrice()  +
          " transactTime=" + getTransactTime();
    }

    // warns once when the combo key and the leg count disagree
    public boolean hasComboKey(){
        // Returns true when either a combo ref exists or the leg count is positive. The warning
        // fires when exactly one of them holds, except for AVGCOST order types.
        boolean hasRef = (getComboRefField() != null);
        if ( IS_BAIL )
            return hasRef;

        boolean isActive = legCount > 0;

        if ( hasRef != isActive ) {
            if ( !getOrderTypeText().equals("AVGCOST") ) {
                if ( !warned ) {
                    Logger2.warn("Warning: exec " + getRefId() + " has combokey " + getComboRefField() + " and legCount " + legCount );
                    warned = true;
                }
            }
        }

        return hasRef || isActive;
    }

    private String buildComboText( ExecutionReport a ) {
        boolean flag = IS_BAIL;

        // When combo settings are enabled and side display is off, the combo side from the report
        // details is shown. Otherwise combo legs get the common leg side and all other executions
        // get an empty string.
        boolean enabled = a.getComboSettings().isEnabled();
        if ( !flag ) {
            if ( enabled && !ClientSession.getInstance().getSettings().isSideDisplayEnabled() )
                return Logger2.normalize( SideFormatter.format(a.getDetails().getComboSide()) );
            enabled = isComboLeg();
        }
        if ( !enabled )
            return "";
        return buildLegText(a);
    }

    // the common side of all legs, or 3 when the legs differ
    private String buildLegText( ExecutionReport a ) {
        boolean flag = IS_BAIL;

        // With no legs the side stays -1 and that value is formatted. Legs with sides 1 and 1 give
        // 1; sides 1 and 2 give 3, and a later leg cannot change it back.
        ComboLeg[] rawLegs = a.getComboLegs();

        int side = -1;
        if (!flag && rawLegs == null)
            return SideFormatter.format(side);

        for (ComboLeg leg : rawLegs) {
        	if (flag)
        		break;
        	if (side == -1) {
        		side = leg.getSide();
        	}
        	else
        		side = side == leg.getSide() ? side : 3;
        }
        return SideFormatter.format(side);
    }

    public double getMarketValue() {
        // With a CONVERTED formatter the last price is converted through AccountMath using the
        // session's account name and the combo key; otherwise it is returned as is.
        if ( !IS_BAIL && getFormatter() == DescriptionFormatter.CONVERTED )
            return AccountMath.convert( getLastPrice(), getAccountName(), getComboKey() );
        return getLastPrice();
    }

    public double getBaseValue() {
        // Same conversion as getMarketValue, applied to getPriceBase, so a combo leg converts its
        // group's summed weight.
        if ( !IS_BAIL && getFormatter() == DescriptionFormatter.CONVERTED )
            return AccountMath.convert( getPriceBase(), getAccountName(), getComboKey() );
        return getPriceBase();
    }

    private String getAccountName() {
        // Read from the session settings on every call, so a change to the account setting applies
        // to later conversions.
        return ClientSession.getInstance().getSettings().getAccountName();
    }

    public void clearSizes() {
        // Zeroes only the size delta and the raw size index; the snapshot fields are cleared by
        // resetSizes instead.
        sizeDelta = 0.0;
        rawSizeIndex = 0;
    }

    /**
     * Writes lastPrice directly, without posting a change notice, and returns the same price so
     * the caller can use it in one expression.
     */
    static double setPriceOf( TradeExecution exec, double newPrice ) {
        exec.lastPrice = newPrice;
        return newPrice;
    }

    /**
     * Returns the stored record even for combo legs, unlike getPriceRecord, which substitutes a
     * summed one.
     */
    static PriceRecord getPriceRecordOf( TradeExecution exec ) {
        return exec.priceRecord;
    }


    /**
     * The quantity accessors all treat the side code as the filled count, and getRemaining is
     * fixed at 0.
     */
    public boolean isEmpty() {
        return getSideCode() == 0;
    }

    public int getCount() {
        return getSideCode();
    }

    public int getFilled() {
        return getSideCode();
    }

    public int getRemaining() {
        return 0;
    }

    /**
     * Value A is the net amount and value B the commission, both as copied from the report.
     */
    public double getValueA() {
        return getNetAmount();
    }

    public double getValueB() {
        return getCommission();
    }

    public double getAverage() {
        return getSizeValue();
    }

    /**
     * The symbol accessors map onto orderData texts: TextP for the symbol and short label, TextJ
     * local symbol, TextK underlying, TextL expiry, TextM right; the currency is the combo key.
     */
    public String getShortLabel() {
        return getTextP();
    }

    public String getLabelText() {
        return formatWithFlag(false);
    }

    public String getSymbol() {
        return getTextP();
    }

    public String getCurrency() {
        return getComboKey();
    }

    public String getLocalSymbol() {
        return getTextJ();
    }

    public String getUnderlyingSymbol() {
        return getTextK();
    }

    public String getExpiry() {
        return getTextL();
    }

    public String getRight() {
        return getTextM();
    }

    /** Whether the execution was routed by the smart router. */
    public boolean isSmartExchange() {
        return "SMART".equals(getExchangeName());
    }

    /** The quantity and value the execution adds to its position. */
    public double getAddedQuantity() {
        return getLastShares();
    }

    /**
     * Last shares times size value; for example 100 shares at 2.5 give 250.
     */
    public double getAddedValue() {
        return getLastShares() * getSizeValue();
    }

    public boolean hasAccount() {
        // True when the account code from tradeData is non-empty according to Logger2.isNotEmpty.
        return Logger2.isNotEmpty(getAccountCode());
    }

    /** Whether the user sees the account's trades: the client hides no account. */
    public boolean isAccountVisible() {
        return true;
    }
}
