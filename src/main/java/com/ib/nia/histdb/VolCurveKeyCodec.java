/*
 * Converts a ContractSpec to and from a key of eight '@'-separated fields: conId, expiry,
 * currency, cash-settled flag, underlying currency, underlying expiry, exercise style and option
 * style. serialize writes the literal text null for the underlying fields when not cash settled
 * and for absent styles, and deserialize reads them back the same way. deserialize yields a
 * ParsedVolCurveKey that keeps the original string, or null when the field count is not eight or a
 * ParseException is raised. One shared instance is reached through getInstance.
 */
package com.ib.nia.histdb;

import com.ib.jolt.ref.ContractSpec;
import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.jolt.util.JoltLog;

import java.text.ParseException;

public class VolCurveKeyCodec
{
    private static final VolCurveKeyCodec instance = new VolCurveKeyCodec();

    public static VolCurveKeyCodec getInstance()
    {
        return instance;
    }

    private VolCurveKeyCodec()
    {
    }

    public String serialize(ContractSpec spec)
    {
        StringBuilder sb = new StringBuilder();

        ConId conId = spec.getConId();
        ExpiryDate expiry = spec.getExpiry();
        Currency currency = spec.getCurrency();
        boolean isCashSettled = spec.isCashSettled();
        Currency underlyingCurrency = spec.getUnderlyingCurrency();
        ExpiryDate underlyingExpiry = spec.getUnderlyingExpiry();
        OptionContract.ExStyle exerciseStyle = spec.getExerciseStyle();
        OptionContract.OptStyle optionStyle = spec.getOptionStyle();

        // No field is escaped, so values must not contain '@' or deserialize will not split them
        // back into eight parts.
        sb.append(conId.getValue()).append("@");
        sb.append(expiry.format()).append("@");
        sb.append(currency.toString()).append("@");
        sb.append(isCashSettled).append("@");
        // The underlying values are only read when cash settled, so a non-cash spec may leave them
        // null; for example a false flag gives "...@false@null@null@...".
        sb.append(isCashSettled ? underlyingCurrency.toString() : "null").append("@");
        sb.append(isCashSettled ? underlyingExpiry.format() : "null").append("@");
        // a missing style is written as "null"
        sb.append(exerciseStyle == null ? "null" : exerciseStyle.name()).append("@");
        sb.append(optionStyle == null ? "null" : optionStyle.name());

        return sb.toString();
    }

    public ParsedVolCurveKey deserialize(String seriesKey)
    {
        // split drops trailing empty strings, so a key ending in '@' has fewer than eight parts
        // and falls through to null.
        String[] t = seriesKey.split("@");

        if (t.length == 8)
        {
            try
            {
                // NumberFormatException from parseInt and IllegalArgumentException from valueOf
                // are not caught here and reach the caller.
                ConId conId = new ConId(Integer.parseInt(t[0]));
                ExpiryDate expiry = new ExpiryDate(t[1]);
                Currency currency = new Currency(t[2]);
                // Any text other than "true", in any letter case, parses as false, and then t[4]
                // and t[5] are ignored.
                boolean isCashSettled = Boolean.parseBoolean(t[3]);
                Currency underlyingCurrency = isCashSettled ? new Currency(t[4]) : null;
                ExpiryDate underlyingExpiry = isCashSettled ? new ExpiryDate(t[5]) : null;
                OptionContract.ExStyle exerciseStyle =
                    ("null".equals(t[6]) ? null : OptionContract.ExStyle.valueOf(t[6]));
                OptionContract.OptStyle optionStyle =
                    ("null".equals(t[7]) ? null : OptionContract.OptStyle.valueOf(t[7]));
                return new ParsedVolCurveKey(this, exerciseStyle, underlyingCurrency, underlyingExpiry, expiry,
                    optionStyle, currency, conId, isCashSettled, seriesKey);
            }
            catch (ParseException e)
            {
                JoltLog.warn(this, "VolCurveKey deserialization error", seriesKey, e);
            }
        }

        return null;
    }
}
