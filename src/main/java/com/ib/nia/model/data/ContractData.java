package com.ib.nia.model.data;

/**
 * A contract's price record: the offset (primary) and factor (secondary) that turn a quoted price
 * into the price the models use, adjustPrice(p) = primary + secondary * p.
 */
public class ContractData implements RefRecord {

	private final double primary;
	private final double secondary;

	public ContractData(double primary, double secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}

	public ContractData(ContractData other) {
		this(other.primary, other.secondary);
	}

	public double getPrimary() {
		return primary;
	}

	public double getSecondary() {
		return secondary;
	}

	public double adjustPrice(double price) {
		return primary + secondary * price;
	}

	public String serialize() {
		return primary + ";" + secondary;
	}

	/** Null for "null" or null. */
	public static ContractData parse(String s) {
		if (s == null || "null".equals(s))
			return null;
		String[] f = s.split(";");
		return new ContractData(Double.parseDouble(f[0]), Double.parseDouble(f[1]));
	}

	@Override
	public String toString() {
		return serialize();
	}
}
