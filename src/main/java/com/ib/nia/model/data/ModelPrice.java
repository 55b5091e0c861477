package com.ib.nia.model.data;

/**
 * An option's price computed by its model.
 */
public class ModelPrice extends TimedValue {

	private final double price;

	public ModelPrice(long time, double price) {
		super(time);
		this.price = price;
	}

	public double getPrice() {
		return price;
	}
}
