/*
 * Identifies an expiry's vol curve by underlying id, expiry, currency, settlement, the
 * underlying's currency and expiry, and the two option styles. It can be copied from any
 * ContractSpec, and it works as a map key through value equality over all eight fields, with a
 * hash over six of them.
 */
package com.ib.nia.model.data;

import com.ib.jolt.ref.ContractSpec;
import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.time.ExpiryDate;

import java.util.Objects;

/**
 * The key of an expiry's vol curve: underlying, expiry, currency, styles and, for options on a
 * future, the future's currency and expiry.
 */
public class OptionModelParams implements ContractSpec {

	private final ConId conId;
	private final ExpiryDate expiry;
	private final Currency currency;
	private final boolean cashSettled;
	/**
	 * These two may be null: equals compares them with Objects.equals, and toString writes them as
	 * "null".
	 */
	private final Currency underlyingCurrency;
	private final ExpiryDate underlyingExpiry;
	private final OptionContract.ExStyle exStyle;
	private final OptionContract.OptStyle optStyle;

	public OptionModelParams(ConId conId, ExpiryDate expiry, Currency currency, boolean cashSettled,
			Currency underlyingCurrency, ExpiryDate underlyingExpiry, OptionContract.ExStyle exStyle,
			OptionContract.OptStyle optStyle) {
		this.conId = conId;
		this.expiry = expiry;
		this.currency = currency;
		this.cashSettled = cashSettled;
		this.underlyingCurrency = underlyingCurrency;
		this.underlyingExpiry = underlyingExpiry;
		this.exStyle = exStyle;
		this.optStyle = optStyle;
	}

	/**
	 * Copies each value through the spec's getters, so the new key equals another only when all
	 * eight values match. The argument's class is not kept.
	 */
	public OptionModelParams(ContractSpec key) {
		this(key.getConId(), key.getExpiry(), key.getCurrency(), key.isCashSettled(), key.getUnderlyingCurrency(),
				key.getUnderlyingExpiry(), key.getExerciseStyle(), key.getOptionStyle());
	}

	public ConId getConId() { return conId; }
	public ExpiryDate getExpiry() { return expiry; }
	public Currency getCurrency() { return currency; }
	public OptionContract.OptStyle getOptionStyle() { return optStyle; }
	public OptionContract.ExStyle getExerciseStyle() { return exStyle; }
	public boolean isCashSettled() { return cashSettled; }
	public Currency getUnderlyingCurrency() { return underlyingCurrency; }
	public ExpiryDate getUnderlyingExpiry() { return underlyingExpiry; }

	@Override
	public boolean equals(Object o) {
		// Only another OptionModelParams can be equal, so a different ContractSpec with the same
		// values never is.
		if (!(o instanceof OptionModelParams))
			return false;
		OptionModelParams p = (OptionModelParams)o;
		return Objects.equals(conId, p.conId) && Objects.equals(expiry, p.expiry) && Objects.equals(currency, p.currency)
				&& cashSettled == p.cashSettled && Objects.equals(underlyingCurrency, p.underlyingCurrency)
				&& Objects.equals(underlyingExpiry, p.underlyingExpiry) && exStyle == p.exStyle && optStyle == p.optStyle;
	}

	@Override
	public int hashCode() {
		// Leaves out the underlying currency and expiry. Equal keys still hash alike, but keys
		// that differ only in those two fields collide while staying unequal.
		return Objects.hash(conId, expiry, currency, Boolean.valueOf(cashSettled), exStyle, optStyle);
	}

	@Override
	public String toString() {
		// Prints in the form conId|expiry|currency|optStyle|exStyle, with the option style before
		// the exercise style. |underlyingCurrency|underlyingExpiry is added only for cash-settled
		// keys, so keys that are not cash-settled print the same when only those two differ.
		return conId + "|" + expiry + "|" + currency + "|" + optStyle + "|" + exStyle
				+ (cashSettled ? "|" + underlyingCurrency + "|" + underlyingExpiry : "");
	}
}
