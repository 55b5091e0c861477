package optionmodel;

import java.util.GregorianCalendar;

import com.ib.jolt.ref.interest.RateCurve;
import com.ib.jolt.ref.time.ExpiryDate;

/** A currency's risk-free curve, read from today. */
public class DiscountCurve {
    private final RateCurve curve;

    DiscountCurve(RateCurve curve) {
        this.curve = curve;
    }

    /** The continuously compounded rate over the years from today. */
    public double rate(double years) {
        return curve.curveFor(new ExpiryDate(new GregorianCalendar())).computeYield(years);
    }
}
