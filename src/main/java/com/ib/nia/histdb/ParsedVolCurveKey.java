/*
 * Holds a ContractSpec rebuilt by VolCurveKeyCodec.deserialize from an '@'-separated key string.
 * Every field is final, each getter returns one field as given, and toString returns the original
 * key text. The field names follow the decoding roles, not the getters they answer:
 * forwardInterest and forwardTime back the underlying currency and expiry, interest backs the
 * currency, time the expiry, and forward the cash-settled flag.
 */
package com.ib.nia.histdb;

import com.ib.jolt.ref.ContractSpec;
import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.time.ExpiryDate;

class ParsedVolCurveKey implements ContractSpec
{
    final VolCurveKeyCodec owner;
    final OptionContract.ExStyle exStyle;
    /**
     * Null when the key was not cash settled, because deserialize then skips that field.
     */
    final Currency forwardInterest;
    /**
     * Null under the same rule as forwardInterest.
     */
    final ExpiryDate forwardTime;
    final ExpiryDate time;
    final OptionContract.OptStyle optStyle;
    final Currency interest;
    final ConId contract;
    final boolean forward;
    /**
     * Exact string that was parsed, so toString gives back the stored key without re-serializing.
     */
    final String key;

    ParsedVolCurveKey(VolCurveKeyCodec owner,
                      OptionContract.ExStyle exStyle,
                      Currency forwardInterest,
                      ExpiryDate forwardTime,
                      ExpiryDate time,
                      OptionContract.OptStyle optStyle,
                      Currency interest,
                      ConId contract,
                      boolean forward,
                      String key)
    {
        this.owner = owner;
        this.exStyle = exStyle;
        this.forwardInterest = forwardInterest;
        this.forwardTime = forwardTime;
        this.time = time;
        this.optStyle = optStyle;
        this.interest = interest;
        this.contract = contract;
        this.forward = forward;
        this.key = key;
    }

    @Override
    public OptionContract.ExStyle getExerciseStyle()
    {
        return exStyle;
    }

    @Override
    public Currency getUnderlyingCurrency()
    {
        return forwardInterest;
    }

    @Override
    public ExpiryDate getUnderlyingExpiry()
    {
        return forwardTime;
    }

    @Override
    public ExpiryDate getExpiry()
    {
        return time;
    }

    @Override
    public OptionContract.OptStyle getOptionStyle()
    {
        return optStyle;
    }

    @Override
    public Currency getCurrency()
    {
        return interest;
    }

    @Override
    public ConId getConId()
    {
        return contract;
    }

    @Override
    public boolean isCashSettled()
    {
        return forward;
    }

    @Override
    public String toString()
    {
        return key;
    }
}
