package optionmodel;

import java.util.GregorianCalendar;

import com.ib.jolt.ref.time.ExpiryDate;

/** Times in years of 365 days. */
public final class TimeFractions {
    private TimeFractions() {
    }

    /** Years from now to the date. */
    public static double yearsUntil(GregorianCalendar date) {
        return ExpiryDate.yearsBetween(new GregorianCalendar(), date);
    }
}
