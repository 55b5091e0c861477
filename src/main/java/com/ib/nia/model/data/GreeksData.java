package com.ib.nia.model.data;

/**
 * Greeks as an option model keeps and writes them ("delta,gamma,vega,theta").
 */
public class GreeksData extends Greeks {

	public GreeksData() {
	}

	public GreeksData(GreeksData other) {
		super(other);
	}

	public String serialize() {
		return getDelta() + "," + getGamma() + "," + getVega() + "," + getTheta();
	}

	/** Null for a null string. */
	public static GreeksData parse(String s) {
		if (s == null)
			return null;
		String[] f = s.split(",");
		GreeksData g = new GreeksData();
		g.setDelta(Double.parseDouble(f[0]));
		g.setGamma(Double.parseDouble(f[1]));
		g.setVega(Double.parseDouble(f[2]));
		g.setTheta(Double.parseDouble(f[3]));
		return g;
	}
}
