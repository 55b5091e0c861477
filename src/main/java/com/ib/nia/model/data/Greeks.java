package com.ib.nia.model.data;

/**
 * An option's sensitivities: delta and gamma to the underlying price, vega to volatility (per
 * volatility point) and theta (per day).
 */
public class Greeks {

	private double delta = Double.NaN;
	private double gamma = Double.NaN;
	private double vega = Double.NaN;
	private double theta = Double.NaN;

	public Greeks() {
	}

	public Greeks(Greeks other) {
		if (other != null) {
			delta = other.delta;
			gamma = other.gamma;
			vega = other.vega;
			theta = other.theta;
		}
	}

	public double getDelta() { return delta; }
	public void setDelta(double delta) { this.delta = delta; }
	public double getGamma() { return gamma; }
	public void setGamma(double gamma) { this.gamma = gamma; }
	public double getVega() { return vega; }
	public void setVega(double vega) { this.vega = vega; }
	public double getTheta() { return theta; }
	public void setTheta(double theta) { this.theta = theta; }
}
