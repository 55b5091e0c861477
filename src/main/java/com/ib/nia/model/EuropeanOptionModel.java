package com.ib.nia.model;

import com.ib.jolt.ref.contract.OptionContract.Right;
import com.ib.nia.model.data.GreeksData;

/**
 * Black-Scholes-Merton price of a European option: the spot less the present value of its discrete
 * dividends, a continuous dividend yield, a flat rate. Greeks: delta and gamma to the spot, vega
 * per volatility point, theta per calendar day.
 */
public class EuropeanOptionModel extends AbstractOptionModel {

	public EuropeanOptionModel() {
	}

	protected double priceForVol(double vol) {
		return priceAndGreeks(vol, null);
	}

	protected double priceAndGreeks(double vol, GreeksData greeks) {
		double t = getTimeToExpiry();
		if (!(vol > 0) || !(t > 0))
			return calcGreeks(greeks);
		double k = getStrike(), r = getRate(), q = getYield();
		double s = escrowedSpot(this);
		double sq = s * Math.exp(-q * t);
		double kd = k * Math.exp(-r * t);
		double sd = vol * Math.sqrt(t);
		double d1 = (Math.log(s / k) + (r - q + vol * vol / 2) * t) / sd;
		double d2 = d1 - sd;
		boolean call = Right.CALL.equals(getRight());
		double price = call ? sq * cdf(d1) - kd * cdf(d2) : kd * cdf(-d2) - sq * cdf(-d1);
		if (greeks != null) {
			double nd1 = pdf(d1);
			greeks.setDelta(Math.exp(-q * t) * (call ? cdf(d1) : cdf(d1) - 1));
			greeks.setGamma(Math.exp(-q * t) * nd1 / (s * sd));
			greeks.setVega(sq * nd1 * Math.sqrt(t) / 100.0);
			double decay = -sq * nd1 * vol / (2 * Math.sqrt(t));
			double theta = call ? decay + q * sq * cdf(d1) - r * kd * cdf(d2)
					: decay - q * sq * cdf(-d1) + r * kd * cdf(-d2);
			greeks.setTheta(theta / 365.0);
		}
		return price;
	}

	/** The spot less its discrete dividends, such that escrowed * exp(-q t) = spot * exp(-q t) - pvDividend. */
	static double escrowedSpot(AbstractOptionModel m) {
		return m.getUnderlyingPrice() - m.getPvDividend() * Math.exp(m.getYield() * m.getTimeToExpiry());
	}

	static double pdf(double x) {
		return Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI);
	}

	/** Standard normal distribution function (Hart's algorithm, double precision). */
	static double cdf(double x) {
		double z = Math.abs(x);
		double p;
		if (z > 37) {
			p = 0;
		} else {
			double e = Math.exp(-z * z / 2);
			if (z < 7.07106781186547) {
				double n = ((((((0.0352624965998911 * z + 0.700383064443688) * z + 6.37396220353165) * z
						+ 33.912866078383) * z + 112.079291497871) * z + 221.213596169931) * z + 220.206867912376);
				double d = (((((((0.0883883476483184 * z + 1.75566716318264) * z + 16.064177579207) * z
						+ 86.7807322029461) * z + 296.564248779674) * z + 637.333633378831) * z + 793.826512519948) * z
						+ 440.413735824752);
				p = e * n / d;
			} else {
				double f = z + 1 / (z + 2 / (z + 3 / (z + 4 / (z + 0.65))));
				p = e / f / 2.506628274631;
			}
		}
		return x > 0 ? 1 - p : p;
	}
}
