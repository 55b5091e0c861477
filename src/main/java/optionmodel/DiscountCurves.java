package optionmodel;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.RateCurve;
import com.ib.nia.model.ModelRegistry;

/** The risk-free curves by currency: those the analytics engine holds. */
public final class DiscountCurves {
    private static final DiscountCurves INSTANCE = new DiscountCurves();

    private DiscountCurves() {
    }

    public static DiscountCurves getInstance() {
        return INSTANCE;
    }

    /** The currency's curve, or null while the engine holds none. */
    public DiscountCurve getCurve(String currency) {
        ModelRegistry registry = ModelRegistry.getInstance();
        if (registry == null) {
            return null;
        }
        RateCurve curve = registry.getRefDataStore().getInterestStore(Currency.fromCode(currency)).getRate(Currency.fromCode(currency));
        return curve == null ? null : new DiscountCurve(curve);
    }
}
