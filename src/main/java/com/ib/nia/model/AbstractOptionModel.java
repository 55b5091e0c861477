/*
 * Holds the inputs and results of one option valuation, plus the intrinsic-value floor that
 * European and American subclasses share. Callers fill the inputs through the setters.
 * recalcForMode then asks the subclass's priceForVol or priceAndGreeks for a price at modelVol and
 * stores it. calcPrice and calcGreeks instead return the floor from computePayoff, with simple
 * delta and theta. State round-trips through a Properties map: fillProperties writes it, serialize
 * renders it as XML, and fromProperties rebuilds a subclass chosen by the style key.
 */
package com.ib.nia.model;

import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.Right;
import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.jolt.util.PropertiesXml;
import com.ib.nia.model.data.GreeksData;

import java.text.ParseException;
import java.util.GregorianCalendar;
import java.util.Properties;

/**
 * Defines commonality for option models.
 */
public abstract class AbstractOptionModel extends AbstractModelCalculator {
	/**
	 * Property keys shared by fillProperties and fromProperties; renaming one stops earlier
	 * serialized models from loading.
	 */
	private final static String UND_PRICE_KEY     = "undPrice";
	private final static String OPT_PRICE_KEY     = "optPrice";
	private final static String STRIKE_KEY        = "X";
	private final static String EXPIRY_KEY        = "T";
	private final static String PV_DIVIDEND_KEY   = "pvDvd";
	private final static String YIELD_KEY         = "yld";
	private final static String RATE_KEY          = "r";
	private final static String STYLE_KEY         = "style";
	private final static String RIGHT_KEY         = "right";
	private final static String MODEL_VOL_KEY     = "mdlVol";

	private final static String MODEL_PRICE_KEY   = "mdlPrice";

	// Term "core" inputs routinely used by calcs.
	private double underlyingPrice = Double.NaN;
	/**
	 * Price inputs start as NaN, and Math.max passes NaN through, so computePayoff returns NaN
	 * until strike, rate, expiry and underlying price are set.
	 */
	private double optionPrice = Double.NaN;
	private double strike = Double.NaN;
	private double timeToExpiry = Double.NaN;
	/**
	 * Dividend inputs default to zero, which means no dividend adjustment in computeLowerBound.
	 */
	private double pvDividend = 0.;
	private double dividendYield = 0.;
	private double rate = Double.NaN;
	private ExStyle exerciseStyle = ExStyle.EUROPEAN;
	private Right right = Right.CALL;

	private GregorianCalendar calendar = null;

	// Model values.
	private double modelVol = Double.NaN;
	/**
	 * Output of recalcForMode, or a value restored by fromProperties or setModelPrice.
	 */
	private double modelPrice = Double.NaN;
	private DividendSchedule dividend;

	private final static String GREEKS_KEY = "greeks";

	private GreeksData greeksData;
	private final GreekCalculator greekCalculator;

	/**
	 * Main model constructor. Called via implemented abstract classes.
	 */
	public AbstractOptionModel() {
		super(ModelCalculator.ModelType.OPT);
		// The greek calculator is built once around this instance and lives as long as the model.
		final PricingFunction pf = new PricingFunction(this);
		greekCalculator = new GreekCalculator(pf);
	}

	// Define abstract methods for obtaining derivative values.

	/**
	 * Get price determined by a scalar volatility input.
	 *
	 * @param vol
	 *            Volatility input.
	 * @return price at the given volatility.
	 */
	protected abstract double priceForVol(double vol);

	/**
	 * Get price determined by a scalar volatility input and fill the given
	 * greeks data at that volatility.
	 *
	 * @param vol
	 *            Volatility input.
	 * @param greeksData
	 *            greeks data to fill.
	 * @return price at the given volatility.
	 */
	protected abstract double priceAndGreeks(double vol, GreeksData greeksData);

	/**
	 * Computes the model price without greeks.
	 *
	 * @return model price.
	 */
	public double calcPrice() {return calcGreeks(null);
	}
	
	/**
	 * Computes the model price and, if greeks data is given, fills in its
	 * delta, gamma, vega and theta.
	 *
	 * @param gd
	 * 	      greeks data to fill, or null.
	 * @return model price.
	 */
	public double calcGreeks(GreeksData gd) {
		// The price returned here is the floor from computePayoff, not a volatility-based price;
		// greeks are filled only when gd is non-null.
		double p = computePayoff();
		if (gd != null) {
			// Discounted strike, K·e^(-rT), used only in theta.
			final double kP = strike * Math.exp(-rate * timeToExpiry);

			// Dividend discount factor e^(-qT); for q=0.02 and T=0.5 it is e^(-0.01) ≈ 0.990, and
			// it is exactly 1 when the yield is zero.
			double se = (dividendYield == 0) ? 1. 
					: Math.exp(dividendYield * (0 - timeToExpiry));
			
			// The floor has no curvature or volatility sensitivity, so gamma and vega are always
			// zero.
			gd.setGamma(0.);
			gd.setVega(0.);
			// A zero payoff, or a NaN one from unset inputs, fails this test and gives zero delta
			// and theta.
			if (p > 0) {
				if (Right.CALL.equals(right)) {
					gd.setDelta(se);
					// Theta is divided by 365 to give a per-day figure. For S=100, q=0, r=0.05 and
					// kP=90.37 it is (0 - 4.52)/365 ≈ -0.0124.
					gd.setTheta((dividendYield * underlyingPrice * se
							- rate * kP) / 365.0);
				} else { // assume put
					gd.setDelta(-se);					// put delta will be negative
					gd.setTheta((rate * kP
							- dividendYield * underlyingPrice * se) / 365.0);
				}
			}
			else {
				gd.setDelta(0.0);				
				gd.setTheta(0.0);
			}
		}
		return p;
	}

	/**
	 * Mode 1 replaces greeksData with a fresh object on each call. Other modes leave greeksData as
	 * it was, so it may still hold greeks from an earlier mode 1 run.
	 */
	@Override
	public void recalcForMode(final int mode) {
		// Mode 1 also computes the greeks.
		if (mode == 1) {
			greeksData = new GreeksData();
			modelPrice = priceAndGreeks(modelVol, greeksData);
		} else {
			modelPrice = priceForVol(modelVol);
		} 
	}
	
	// Getter / setters for inputs and / or outputs.

	public double getModelPrice() {
		return modelPrice;
	}

	public void setModelPrice(final double modelPrice) {
		this.modelPrice = modelPrice;
	}

	public double getModelVol() {
		return modelVol;
	}

	public void setModelVol(final double vol) {
		this.modelVol = vol;
	}

	public double getOptionPrice() {
		return optionPrice;
	}

	public void setOptionPrice(final double p) {
		this.optionPrice = p;
	}

	public Right getRight() {
		return right;
	}

	public void setRight(final Right right) {
		this.right = right;
	}

	public double getStrike() {
		return strike;
	}

	public void setStrike(final double strike) {
		this.strike = strike;
	}

	public ExStyle getExerciseStyle() {
		return exerciseStyle;
	}

	public void setExerciseStyle(final ExStyle exerciseStyle) {
		this.exerciseStyle = exerciseStyle;
	}

	public double getTimeToExpiry() {
		return timeToExpiry;
	}

	public void setTimeToExpiry(final double timeToExpiry) {
		this.timeToExpiry = timeToExpiry;
	}

	public double getUnderlyingPrice() {
		return underlyingPrice;
	}

	public void setUnderlyingPrice(final double underlyingPrice) {
		this.underlyingPrice = underlyingPrice;
	}

	public double getPvDividend() {
		return pvDividend;
	}

	public void setPvDividend(final double pvDividend) {
		this.pvDividend = pvDividend;
	}

	public double getYield() {
		return dividendYield;
	}

	public void setYield(final double yld) {
		this.dividendYield = yld;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(final double rate) {
		this.rate = rate;
	}

	public GreekCalculator getGreekCalculator() {
		return greekCalculator;
	}

	public DividendSchedule getDividend() {
		return dividend;
	}

	public void setDividend(final DividendSchedule dividendSchedule) {
		this.dividend = dividendSchedule;
	}

	public GreeksData getGreeksData() {
		return greeksData;
	}

	public GregorianCalendar getCalendar() {
		return calendar;
	}

	public void setCalendar(final GregorianCalendar cal) {
		this.calendar = cal;
	}

	/**
	 * Exercise style, right and calendar keep their values; the other inputs and outputs return to
	 * their defaults.
	 */
	public void reset() {
		dividend = null;
		underlyingPrice = Double.NaN;
		optionPrice = Double.NaN;
		strike = Double.NaN;
		timeToExpiry = Double.NaN;
		pvDividend = 0.;
		dividendYield = 0.;
		rate = Double.NaN;
		modelVol = Double.NaN;
		modelPrice = Double.NaN;
		greeksData = null;
	}

	/**
	 * Calculate the option value floor: the intrinsic value of the
	 * dividend-adjusted underlying against the discounted strike and, for
	 * American style options, the value of immediate exercise.
	 * 
	 * @return option value floor
	 */
	protected double computePayoff() {
		// Example: S=100, K=95, r=0.05, T=1, q=0, pvDividend=2 gives lowerBound 98 and kPV ≈
		// 90.37. A call's optPV is about 7.63; an American call compares this with 100-95=5 and
		// keeps 7.63. A put's optPV is max(0, -7.63) = 0.
		final double lowerBound = computeLowerBound();
		final double kPV = strike * Math.exp(-rate * timeToExpiry);
		final double optPV = Math.max(0, Right.CALL.equals(right) 
				? lowerBound - kPV
				: kPV - lowerBound);

		// Immediate exercise uses the undiscounted strike and raw underlying price. It can be
		// negative, but the max with optPV (which is at least zero) keeps the result at or above
		// zero.
		if (ExStyle.AMERICAN.equals(exerciseStyle)) {
			final double optNow = (Right.CALL.equals(right)
					? underlyingPrice - strike
					: strike - underlyingPrice);

			return Math.max(optPV, optNow);
		}

		return optPV;
	}

	/**
	 * Underlying price discounted by the dividend yield and reduced by the
	 * present value of dividends, floored at zero.
	 */
	protected double computeLowerBound() {
		// Despite its name, divTime holds the present value of dividends. For S=100, q=0.03, T=1
		// and pvDividend=2 the result is 100·e^(-0.03) - 2 ≈ 95.04, and it is floored at zero when
		// dividends exceed the discounted price.
		final double divTime = getPvDividend();
		final double divPV = (dividendYield == 0 ? 1. 
				: Math.exp(-dividendYield * timeToExpiry));
		return Math.max(0., underlyingPrice * divPV - divTime);
	}
	
	/**
	 * The dividend schedule and greeks are written only when present, so fromProperties must cope
	 * with those keys being absent. The calendar is never written.
	 */
	@Override
	protected void fillProperties(final Properties props) {
		super.fillProperties(props);
		if (dividend != null)
			props.setProperty("ds", dividend.serialize());
		props.setProperty(UND_PRICE_KEY, Double.toString(underlyingPrice));
		props.setProperty(OPT_PRICE_KEY, Double.toString(optionPrice));
		props.setProperty(STRIKE_KEY, Double.toString(strike));
		props.setProperty(EXPIRY_KEY, Double.toString(timeToExpiry));
		props.setProperty(PV_DIVIDEND_KEY, Double.toString(pvDividend));
		props.setProperty(YIELD_KEY, Double.toString(dividendYield));
		props.setProperty(RATE_KEY, Double.toString(getRate()));
		props.setProperty(STYLE_KEY, exerciseStyle.toString());
		props.setProperty(RIGHT_KEY, right.toString());
		props.setProperty(MODEL_VOL_KEY, Double.toString(modelVol));

		props.setProperty(MODEL_PRICE_KEY, Double.toString(modelPrice));
		if(greeksData != null)
			props.setProperty(GREEKS_KEY, greeksData.serialize());
	}

	@Override
	public String serialize() {
		final Properties props = new Properties();
		fillProperties(props);
		return PropertiesXml.toXmlString(props, "");
	}

	public static AbstractOptionModel fromProperties(
			final Properties props) throws ParseException {
		// Every numeric key and the style and right keys must be present; Double.valueOf on a
		// missing key throws NullPointerException.
		final ExStyle style = ExStyle.valueOf(props.getProperty(STYLE_KEY));

		// Any style other than EUROPEAN yields an American model. A missing "isidx" key reads as
		// false.
		final AbstractOptionModel model = ExStyle.EUROPEAN.equals(style)
				? new EuropeanOptionModel()
				: new AmericanOptionModel(Boolean.valueOf(
								props.getProperty("isidx")));

		model.setExerciseStyle(style);

		// Load inputs.
		final DividendSchedule divSchedule = DividendSchedule
				.parse(props.getProperty("ds"));

		final double underlyingPrice
			= Double.valueOf(props.getProperty(UND_PRICE_KEY));
		final double optionPrice
			= Double.valueOf(props.getProperty(OPT_PRICE_KEY));
		final double strike = Double.valueOf(props.getProperty(STRIKE_KEY));
		final double timeToExpiry = Double.valueOf(props.getProperty(EXPIRY_KEY));
		final double pvDividend
			= Double.valueOf(props.getProperty(PV_DIVIDEND_KEY));
		final double dividendYield
			= Double.valueOf(props.getProperty(YIELD_KEY));
		final double rate = Double.valueOf(props.getProperty(RATE_KEY));
		final Right right = Right.valueOf(props.getProperty(RIGHT_KEY));

		final double modelVol = Double.valueOf(props.getProperty(MODEL_VOL_KEY));

		final double modelPrice
			= Double.valueOf(props.getProperty(MODEL_PRICE_KEY));

		final GreeksData greeks = GreeksData.parse(props.getProperty(GREEKS_KEY));

		model.setDividend(divSchedule);
		model.setUnderlyingPrice(underlyingPrice);
		model.setOptionPrice(optionPrice);
		model.setStrike(strike);
		model.setTimeToExpiry(timeToExpiry);
		model.setPvDividend(pvDividend);
		model.setYield(dividendYield);
		model.setRate(rate);
		model.setRight(right);
		model.setModelVol(modelVol);
		model.setModelPrice(modelPrice);
		// The calendar is not restored, so a loaded model has a null calendar.
		model.greeksData = greeks;

		return model;
	}

	/**
	 * Creates a deep copy of this model.
	 */
	public AbstractOptionModel copyModel() {

		final AbstractOptionModel p =
				ExStyle.EUROPEAN.equals(exerciseStyle)
					? new EuropeanOptionModel()
					: new AmericanOptionModel();

		// The dividend schedule and calendar are cloned so the copy does not share those mutable
		// objects with this model.
		p.dividend = (dividend == null)
				? null : (DividendSchedule) dividend.clone();
		p.underlyingPrice = underlyingPrice;
		p.optionPrice = optionPrice;
		p.strike = strike;
		p.timeToExpiry = timeToExpiry;
		p.pvDividend = pvDividend;
		p.dividendYield = dividendYield;
		p.rate = rate;
		p.exerciseStyle = exerciseStyle;
		p.right = right;

		p.calendar = (calendar == null)
				? null : (GregorianCalendar) calendar.clone();
		p.modelVol = modelVol;
		p.modelPrice = modelPrice;
		p.greeksData = new GreeksData(greeksData);

		return p;
	}

	@Override
	public String toString() {
		return serialize();
	}

	/**
	 * Returns copyModel's result rather than using Object.clone. Subclass state comes only from
	 * each subclass's no-arg constructor.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyModel();
	}
}
