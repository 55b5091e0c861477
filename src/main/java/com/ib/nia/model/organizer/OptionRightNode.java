package com.ib.nia.model.organizer;

import com.ib.jolt.ref.NumberUtil;
import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.Contract.AssetType;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.contract.OptionContract.OptStyle;
import com.ib.jolt.ref.contract.OptionRef;
import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.BondYield;
import com.ib.jolt.ref.price.Price;
import com.ib.nia.control.NiaBaseTime;
import com.ib.nia.model.AbstractOptionModel;
import com.ib.nia.model.Calculator;
import com.ib.nia.model.data.DataValue;
import com.ib.nia.model.data.Greeks;
import com.ib.nia.model.data.IVHistory;
import com.ib.nia.model.data.ModelResult;
import com.ib.nia.model.data.ModelVolatility;
import com.ib.nia.model.data.VolMdlSlice;
import com.ib.nia.model.data.ContractData;
import com.ib.nia.model.data.VolatilityInput;
import com.ib.nia.refstore.RefDataStore;
import com.ib.nia.model.task.MAMdlPricingTask;
import com.ib.nia.refstore.PriceStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Each OptionRightNode contains a set of options that can be
 * used interchangeably to set the price (and implied volatility).
 * Provides functions to retrieve prices from the reference store
 * and compute implied volatilities. Also stores information from
 * the pricing model, such as a selected input volatility or the
 * computed model price.
 */
public class OptionRightNode extends OrganizerNode {

    private final OptionContract.Right right;       //put or call
    /**
     * Used as the last-resort solver guess and compared exactly when choosing guesses and deciding
     * whether the node stays enabled.
     */
    private static final double DEFAULT_VOLATILITY = 0.16;

    private Price price;                    //price used for this node's options
    private DataValue volatilityData;       //computed implied volatilities
    private ModelResult modelResult;        //price computed by model

    // flags: enabled means 'OK to initiate updates'; needsUpdate means
    // that the pricing model must re-compute. Defaults both true.
    private boolean enabled = true;
    private boolean needsUpdate = true;

    // represents volatility used by model. Contains
    // source and timestamp.
    private VolatilityInput volatilityInput;

    //volatility and pricing history
    private IVHistory priceHistory = new IVHistory();

    //current option contracts represented by this node
    private final Set<OptionRef> options = new HashSet<>();

    //tasks
    private final Set<MAMdlPricingTask> taskListeners = new HashSet<>();

    /**
     * Constructor
     * @param parent node
     * @param optionRight
     */
    public OptionRightNode(ModelOrganizer parent, OptionContract.Right optionRight) {
        super(parent);
        right = optionRight;
    }

    /**
     * get key are Option Right
     * @return
     */
    @Override
    public Object getKey() {
        return getRight();
    }

    /**
     * The market data for the option.
     * @return option price
     */
    public Price getPrice() {
        return price;
    }

    /**
     * Sets the market data used by the pricing model.
     * If price is null or NA, uses another option of this node as a proxy.
     * @param optionPrice data used by pricing model
     */
    public void setPrice(Price optionPrice) {

        //   If the given option price is null or NA,
        //	 use the price of any option in this node that is not unpriced.
        if (optionPrice == null || optionPrice == Price.NA) {
            // The loop only assigns while it looks. If every option is unpriced, or the set is
            // empty, the previous price is kept. If lookups return only null, price ends null.
            RefDataStore refStore = getRefStore();

            for (OptionRef opt : options) {
                if (!refStore.isUnpriced(opt.getConId())) {
                    price = refStore.getPrice(opt.getConId());
                    if (price != null) break;
                }
            }
        } else {
            price = optionPrice;
        }
        // Any price set re-enables the node, so a later recalculate(false) runs.
        setEnabled(true);
    }

    /**
     *
     * @return right (put or call)
     */
    public OptionContract.Right getRight() {
        return right;
    }

    /** {@inheritDoc} */
    @Override
    protected void writeXml(XmlValidation.XmlType valType, XmlWriter writer) {
        // Writes the option conids first, then the child nodes, inside one Right element.
        writer.writeIndented("<Right");
        writer.writeAttribute("right", right.toString());
        writer.append(">\n");
        writeOptions(writer);
        writeChildren(valType, writer);
        writer.writeIndented("</Right>\n");
    }

    /**
     * write out the right leaf pieces
     *
     * @param writer
     */
    private void writeOptions(XmlWriter writer) {
        writer.indent();
        for (OptionRef opt : options) {
            writer.writeIndented("<Option");
            writer.writeAttribute("conid", opt.getConId().toString());
            writer.append(">");
            writer.append("</Option>\n");
        }
        writer.outdent();
    }

    /**
     * add this option
     * @param opt
     */
    public void addOption(OptionRef opt) {
        options.add(opt);
    }

    /**
     * delete this option
     * @param opt
     * @return
     */
    public boolean removeOption(OptionRef opt) {
        return options.remove(opt);
    }

    /**
     * The volatility computed for this option given the current
     * market data.
     * @return the volatility computed from the market data for this strike
     */
    public double getVolatility() {
        // NaN when no implied volatilities have been computed.
        return volatilityData == null ? Double.NaN : volatilityData.getMid();
    }

    /**
     * the volatility for the given call or put, in every possible form computed.
     * @return volatility data structure all volatilities computed
     */
    public DataValue getVolatilityData() {
        return volatilityData;
    }

    /**
     * inputs, etc. changed, have the data value show that fact.
     * @param value new data value volatility data set
     */
    public void setVolatilityData(DataValue value) {
        // Any new data, including null, marks this node and its linked nodes for a model update.
        volatilityData = value;
        setNeedsUpdate(true);
    }

    /**
     * Interest reference taken from the pricing model.
     * @return interest reference of the pricing model
     */
    public Currency getInterest() {
        return getPricingModel().getUnderlying();
    }

    /**
     *
     * @return the pricing model
     */
    public OptionChain getPricingModel() {
        // Assumes the tree shape this node, then strike, expiry, chain. The casts throw
        // ClassCastException if this node is placed elsewhere.
        return (OptionChain)getParent().getParent().getParent();
    }

    /**
     * the root of the pricing model tree
     * @return underlying
     */
    public Underlying getRoot() {
        // Walks to the node with no parent. This node must itself have a parent.
        OrganizerNode next = getParent();
        while (next.getParent() != null) {
            next = next.getParent();
        }
        return (Underlying)next;
    }

    /**
     * the underlying of these components
     * @return Option Expiry
     */
    public OptionExpiry getUnderlying() {
        return (OptionExpiry)getParent().getParent();
    }

    /**
     * get the calculation input information from the pricing model.
     * @return Pricing Model used
     */
    public AbstractOptionModel getCalcInput() {
        return getPricingModel().getModel();
    }

    /**
     * public entry point to request a refresh
     */
    public void refresh() {
        // Forces the next computation even if the node was disabled, then asks the expiry to
        // refresh.
        setEnabled(true);
        setNeedsUpdate(true);
        getUnderlying().requestRefresh(true);
    }

    /**
     *
     * @return enabled status
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * set the value
     * @param enable
     */
    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    /**
     *
     * @return the options
     */
    public Set getOptions() {
        // Returns the live set, so changes made through it alter this node's options.
        return options;
    }

    /**
     * if no links and no options, this can be deleted
     * @return empty or not
     */
    @Override
    public boolean isEmpty() {
        // A node with any option left is never reported empty.
        return options.isEmpty() && super.isEmpty();
    }

    /**
     *
     * @return last volatility update, zero if never updated
     */
    public long getVolatilityTime() {
        return volatilityData == null ? 0L  : volatilityData.getTime();
    }

    /**
     * update the volatilities and the model prices. Note this is
     * not a refresh. This method updates the model prices after
     * some other update has been done.
     */
    public void update() {
        // Every early return leaves needsUpdate true, so the next call retries. It is cleared only
        // after a model price was computed.
        if (!needsUpdate) {
            return;
        }
        updateVolatility();  //see if volatility changed
        if (volatilityInput == null) {
            return;
        }
        AbstractOptionModel model = getCalcInput();
        if (!applyInputs(model)) {
            return;
        }
        modelResult = computeModelPrice(volatilityInput.getVolatility());
        setNeedsUpdate(false);
    }

    /**
     * Computes the model price given a volatility
     * @param input volatility to use
     * @return model computation
     */
    public ModelResult computeModelPrice(double input) {
        AbstractOptionModel model = getCalcInput();
        model.setModelVol(input);
        model.recalcForMode(1);
        double price = model.getModelPrice();
        // Negative model prices are clamped to zero.
        if (price < 0) {
            price = 0;
        }
        Greeks greeks = model.getGreeksData();
        OrganizerNode parent = getPricingModel();
        // For future chains the Greeks are rescaled by e = exp(r * t), using that node's rate and
        // adjusted time. Delta is multiplied by e and gamma by e squared; for example, r = 0.05
        // and t = 0.5 give e ≈ 1.0253, so delta 0.50 becomes about 0.513. The scaled values are
        // computed from the unscaled ones held in ric.
        if (((OptionChain) parent).isFutureChain()) {
            parent = getUnderlying().getParent().getParent();
            ExpiryNode expiry = (ExpiryNode) parent;
            double t = expiry.adjustedTime();
            double e = Math.exp(expiry.getInterest() * t);
            Greeks ric = greeks;
            greeks = new Greeks(model.getGreeksData());
            greeks.setDelta(ric.getDelta() * e);
            greeks.setGamma(ric.getGamma() * e * e);
        }
        return new ModelResult(NiaBaseTime.getInstance().getQueueTime(), price, volatilityInput, greeks);
    }

    /**
     * applies the various inputs in different ways
     * for different option types; doesn't
     * set volatility. Called when
     * new inputs must be applied.
     * @param model The model we are working with
     * @return boolean
     */
    public boolean applyInputs(AbstractOptionModel model) {
        ExpiryNode expiry = getUnderlying();
        OptionChain parent = getPricingModel();
        // Chain-level values must be applied first. On failure the per-node inputs below are left
        // unset and the caller abandons the computation.
        if (!parent.computeValues(model)) {
            return false;
        }
        // The strike comes from the parent StrikeNode.
        double k = ((StrikeNode)getParent()).getStrike().doubleValue();
        double t = expiry.adjustedTime();
        double r = expiry.getInterest();

        AssetType type = getRoot().getContract().getAssetType();
        Double dy = null;
        // The dividend yield is read only for stocks and indices. For other asset types setYield
        // is skipped, so the model keeps whatever yield it already held.
        if (type.equals(AssetType.STK)) {
            dy = getRoot().getDividendYield();
        } else if (type.equals(AssetType.IND)) {
            dy = getRoot().getDividendYield();
        }

        model.setRate(r);
        model.setStrike(k);
        model.setTimeToExpiry(t);
        model.setRight(right);

        // For options on futures, yield is set equal to the rate, so the carry r - yield is zero
        // and no discrete dividend applies.
        if (OptStyle.FOP.equals(parent.getOptStyle())) {
            model.setYield(r);
            model.setPvDividend(0.0);
        } else {
            model.setPvDividend(expiry.getPvDividend());
            if (dy != null) {
                model.setYield(dy);
            }
        }
        return true;
    }

    /**
     * applies the various inputs in different
     * ways for different option types; doesn't
     * set volatility, just the dividends
     * @param model
     * @return boolean
     */
    public boolean populateInputsWithDividends(AbstractOptionModel model) {
        //get dividend stuff
        OptionChain node = getPricingModel();
        boolean result = true;
        DividendSchedule dsch = null;
        Double dy = null;
        BondYield ir = null;
        dsch = getRoot().getDividendSchedule();
        AssetType type = getRoot().getContract().getAssetType();
        if (type.equals(AssetType.STK)) {
            dy = getRoot().getDividendYield();
        } else if (type.equals(AssetType.IND)) {
            dy = getRoot().getDividendYield();
        }
        ir = getRefStore().getInterestRateType(getInterest());

        if (OptStyle.FOP.equals(node.getOptStyle())) {
            dsch = DividendSchedule.EMPTY;
        }

        // Fails without touching the model when no interest rate type or schedule is available.
        // Futures options always get the empty schedule, so for them only the rate type matters.
        if (ir == null || dsch == null) {
            return false;
        }
        // Rates are refreshed before dividends and also receive the schedule.
        if (node.isFresh()) {
            node.applyCurves(ir, dsch);
        }
        if (node.isActive()) {
            node.applyDividend(dsch);
        }
        model.setDividend(dsch);
        //so the data is set
        ExpiryNode expiry = getUnderlying();
        double k = ((StrikeNode)getParent()).getStrike().doubleValue();
        double t = expiry.adjustedTime();
        double r = expiry.getInterest();

        model.setRate(r);
        model.setStrike(k);
        model.setTimeToExpiry(t);
        model.setRight(right);

        if (OptStyle.FOP.equals(node.getOptStyle())) {
            model.setYield(r);
            model.setPvDividend(0.0);
        } else {
            model.setPvDividend(expiry.getPvDividend());
            if (dy != null) {
                model.setYield(dy);
            }
        }
        return result;
    }

    /**
     * get the volatility input container
     * @return volatilityInput
     */
    public VolatilityInput getVolatilityInput() {
        return volatilityInput;
    }

    /**
     * first time load uses this
     * @param input volatilities set
     */
    public void initVolatilityInput(VolatilityInput input) {
        // Only the first input is kept; later calls are ignored. setVolatilityInput replaces the
        // input unconditionally.
        if (volatilityInput == null) {
            volatilityInput = input;
        }
    }

    /**
     * normal time load of volatilities uses this
     * @param input VolatilityInput
     */
    public void setVolatilityInput(VolatilityInput input) {
        volatilityInput = input;
    }

    /**
     * convenience method for getting the price
     * of the underlying
     * @return underlying price
     */
    public double getUnderlyingPrice() {
        return ((StrikeNode)getParent()).getStrike().doubleValue();
    }

    /**
     * Updates the volatility input from the expiry's volatility
     * model or, failing that, from the implied volatility data,
     * when their time differs from the current input's time.
     */
    public void updateVolatility() {
        //get time from input
        long time = volatilityInput == null ? 0L  : volatilityInput.getTime();
        OptionExpiry expiry = getUnderlying();
        VolMdlSlice vols = expiry.getVolModel();

        //could be either from vol curve which is data
        if (vols != null) {
            // Equal timestamps mean the input already comes from this curve slice.
            if (time == vols.getTime()) {
                return; //no update necessary
            }
            // The curve is read at getUnderlyingPrice(), which returns this node's strike.
            double volatility = vols.getVolatility(getUnderlyingPrice());
            // An invalid curve volatility falls through to recalculation and the implied data.
            if (NumberUtil.isValid(volatility)) {
                setVolatilityInput(new VolatilityInput(volatility, ModelVolatility.VolSource.VOLCURVE, vols.getTime()));
                return;
            }
        }
        // This can replace volatilityData through computePrices before it is read below. The data
        // branch then compares and copies the freshly computed volatilities.
        if (enabled) {
            recalculate(false);//no usable vol curve so compute normally
        }
        //or from data
        if (volatilityData != null) {
            // Data is copied only when its time differs from the current input's time, and only
            // with a valid mid.
            if (time != volatilityData.getTime()) {

                double volatility = volatilityData.getMid();
                if (!NumberUtil.isValid(volatility)) {
                   return;    //volatility was junk
                }
                setVolatilityInput(new VolatilityInput(volatilityData));
            }
        }
   }

    /**
     * Applies the model inputs and recomputes the
     * implied volatilities.
     * @param force
     */
    public void recalculate(boolean force) {
        // The model is fetched before the enabled check, but nothing is applied to it when the
        // node is disabled and not forced.
        AbstractOptionModel model = getCalcInput();

        if ((! enabled) && (! force)) {
            return;
        }

        if (!applyInputs(model)) {
            return;
        }
        computePrices(model, force);
    }

    /**
     * Computes the volatility based on mid, bid, ask
     * and last prices. Each volatility is computed
     * from the first available guess: the price
     * history, the previous volatility data or the
     * mid volatility.
     * @param force
     */
    protected void computePrices(AbstractOptionModel model, boolean force) {
        if (!enabled && !force) {
            return; //this chain is not updatable
        }
        Price pr = getPrice();
        // An NA price clears the stored volatilities before computing.
        if (pr == Price.NA) {
            setVolatilityData(null); //uninit it
        }
        if (pr == null) {
            return; //no price, nothing to do
        }
        double mid = Double.NaN;
        double bid = Double.NaN;
        double ask = Double.NaN;
        double last = Double.NaN;
        double lastPrice = pr.getMid();
        ConId rid = getRoot().getContract().getConId();         //passed in to logs
        double uprice = model.getUnderlyingPrice();
        ConId eid = pr.getConId();                                //passed in to logs
        long qtime = NiaBaseTime.getInstance().getQueueTime();
        // When the price history gives no guess, the current mid volatility is used, which is NaN
        // if no data exists.
        double guess = priceHistory.getGuess(uprice, lastPrice);
        if (Double.isNaN(guess)) {
            guess = getVolatility();
        }
        mid = computeVolatility(guess, model, lastPrice);
        logPrice(uprice, lastPrice, mid,
                "mid " + eid + "-" + rid, qtime);
        //NOW DO THE bid, ASK and LAST
        if (!Double.isNaN(mid)) {
            double bidPrice = pr.getBid();
            guess = priceHistory.getGuess(uprice, bidPrice);
            double guesses2 = volatilityData == null ? Double.NaN : volatilityData.getBid();
            // Guess order is price history, then the previously stored value for the same side,
            // then the mid volatility. The array is reused for ask and last, so index 2 always
            // stays the mid.
            double[] guesses = {guess, guesses2, mid};
            //now compute bid
            bid = selectVolatility(guesses, model, bidPrice);
            logPrice(uprice, bidPrice, bid, "bid " + eid + "-" + rid, qtime);
            //now compute ASK
            double askPrice = pr.getAsk();
            guess = priceHistory.getGuess(uprice, askPrice);
            guesses2 = volatilityData == null ? Double.NaN : volatilityData.getAsk();
            guesses[0] = guess;
            guesses[1] = guesses2;
            ask = selectVolatility(guesses, model, askPrice);
            logPrice(uprice, askPrice, ask, "ask " + eid + "-" + rid, qtime);
            //compute LAST
            double lPrice = pr.getLast();
            // Saved so the model's underlying price can be restored after the last-price solve
            // changes it.
            double lUPrice = model.getUnderlyingPrice();
            OptionChain parent = getPricingModel();
            boolean isFOP = OptStyle.FOP.equals(parent.getOptStyle());
            double ul = Double.NaN;
            // Takes the implied underlying value from the first option, in set order, whose price
            // store yields a valid one.
            for (OptionRef opt : options) {
                PriceStore store = getRefStore().getPriceStoreFor(opt.getConId());
                if (store != null) {
                    ul = store.getImpliedValue(opt.getConId());
                    if (Price.isValid(ul)) {
                        break;
                    }
                }
            }
            if (!Price.isValid(ul)) {
                //no implied underlying value, use the underlying's last price
                Price uLast = isFOP ? ((FutureExpiry)parent.getParent()).getUnderlyingPrice() : getRoot().getPrice();
                ContractData vols = isFOP ? ((FutureExpiry)parent.getParent()).getVolCurve() : getRoot().getRecord();

                if (uLast != null) {
                    ul = uLast.getLast();
                    if (vols != null) {
                        ul = vols.adjustPrice(ul);
                    }
                }
            }
            // The last volatility is solved only when a valid underlying value was found, implied
            // or from the underlying's last price. The model's underlying price is switched to that value for the
            // solve and restored below.
            if (Price.isValid(ul)) {
                model.setUnderlyingPrice(ul);
                guesses[0] = priceHistory.getGuess(ul, lPrice);
                guesses2 = volatilityData == null ? Double.NaN : volatilityData.getLast();
                guesses[1] = guesses2;
                last = selectVolatility(guesses, model, lPrice);
                logPrice(ul, lPrice, last,
                        "last " + eid + "-" + rid, qtime);
            }
            model.setUnderlyingPrice(lUPrice); //reset it for saving
        }
        //stay enabled only while the mid volatility equals the default
        enabled = mid == DEFAULT_VOLATILITY;
        //a zero mid price marks the volatility data as not valid
        DataValue vdata = new DataValue(qtime, pr.getPreferPriceMethod(), mid, bid, ask, last);
        if (lastPrice == 0) {
            vdata.setValid(false);
        }
        setVolatilityData(vdata);
        //no refresh if the mid volatility could not be computed
        if (Double.isNaN(mid)) {
            return;
        }
        // Asks the expiry to refresh only after a new mid volatility was stored.
        getUnderlying().requestRefresh(true);
    }

    /**
     * used to compute the volatility from
     * input parameters.
     * @param guess
     * @param model
     * @param price
     * @return volatility
     */
    protected double computeVolatility(double guess, AbstractOptionModel model, double price) {
        // A NaN price returns NaN without touching the model.
        if (Double.isNaN(price)) {
            return Double.NaN;
        }
        Calculator greeks = model.getGreekCalculator();
        model.setOptionPrice(price);
        double vol = Double.NaN;
        double u = getUnderlyingPrice();
        if (!Double.isNaN(guess)) {
            // A guess exactly equal to DEFAULT_VOLATILITY is not used here, so solving falls
            // through to the expiry model price.
            if (guess != DEFAULT_VOLATILITY) {
                vol = greeks.solveVolatility(guess);
            }
        }
        if (Double.isNaN(vol)) {
            //fall back to the expiry's model price as a guess
            double amodel = getUnderlying().calcModelPrice(u);
            if (!Double.isNaN(amodel)) {
                // Only a positive expiry model price is used as a guess.
                if (amodel > 0) {
                    vol = greeks.solveVolatility(amodel);
                }
            }
        }
        if (Double.isNaN(vol)) {
            // Last resort: solve from DEFAULT_VOLATILITY, or from 0 when the option price is
            // exactly 0.
            price = price == 0 ? 0 : DEFAULT_VOLATILITY;
            vol = greeks.solveVolatility(price);
        }
        return vol;
    }

    /**
     * Computes the volatility for the price using
     * the first guess that is not NaN.
     * @param guesses
     * @param model
     * @param price
     * @return double
     */
    private double selectVolatility(double[] guesses, AbstractOptionModel model, double price) {
        if (Double.isNaN(price)) {
            return Double.NaN;
        }
        Calculator greeks = model.getGreekCalculator();
        model.setOptionPrice(price);
        double vol = Double.NaN;
        // The first non-NaN guess wins and its result is returned even if the solver gives NaN.
        // Later guesses are never tried once an earlier one is present.
        for (int i = 0; i < guesses.length; i++) {
            if (!Double.isNaN(guesses[i])) {
                vol = greeks.solveVolatility(guesses[i]);
                return vol;
            }
        }
        price = price == 0 ? 0 : DEFAULT_VOLATILITY;
        vol = greeks.solveVolatility(price);
        return vol;
    }

    /**
     * History records only entries where the underlying price, option price and volatility are all
     * non-NaN.
     */
    private void logPrice(double uprice, double price, double vol, String type, long qtime) {
        if (Double.isNaN(vol)) {
            return;
        }
        if (Double.isNaN(uprice)) {
            return;
        }
        if (Double.isNaN(price)) {
            return;
        }
        priceHistory.add(uprice, price, vol, qtime);
    }

    /**
     * the model price
     * @return modelResult computed data
     */
    public ModelResult getModelPrice() {
        return modelResult;
    }

    /*
     * sets the update flag; when set, all linked nodes
     * are marked as needing an update too.
     */
    public void setNeedsUpdate(boolean newState) {
        // Setting true propagates to every linked node, which must all be OptionRightNodes or the
        // cast throws. Clearing is not propagated.
        needsUpdate = newState;
        if (!newState) {
            return;
        }
        ArrayList<OrganizerNode> next = getLinks();
        for (OrganizerNode node: next) {
            ((OptionRightNode) node).setNeedsUpdate(true);
        }
    }

    public boolean isNeedsUpdate() {
        return needsUpdate;
    }

    public void addTask(MAMdlPricingTask task) {
        taskListeners.add(task);
    }

    public void removeTask(MAMdlPricingTask task) {
        taskListeners.remove(task);
    }

    public void notifyTasks() {
        for (MAMdlPricingTask task : taskListeners) {
            task.onNodeChanged();
        }
    }

    /**
     * Builds a new set of ConIds, so callers may change it without affecting this node.
     */
    protected Set getOptionContracts() {
        Set set = new HashSet();
        Iterator iter = options.iterator();
        while (iter.hasNext()) {
            OptionRef contract = (OptionRef)iter.next();
            set.add(contract.getConId());
        }
        return set;
    }
}
