package jalvatra.api;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.time.ExpiryDate;

/**
 * A custom scenario the risk plug-in defines: how it moves underlying prices, option
 * volatilities and exercise prices, and the date the models price at (null for today).
 */
public interface CustomScenarioITF {
    String getScenarioId();

    ExpiryDate getModelDate();

    /** Null when the scenario leaves the underlying's price as it is. */
    ScenarioScalar getUnderlyingPriceForConid(ConId underlyingId);

    ScenarioScalar getOptionVolatilityForExpiry(ConId underlyingId, ExpiryDate expiry);

    ScenarioScalar getExercisePriceForConid(ConId optionId, ExpiryDate expiry);
}
