/*
 * A derivative contract that also has an expiry date.
 */
package com.ib.jolt.ref.contract;

import com.ib.jolt.ref.time.ExpiryDate;

public interface FutureContract extends DerivativeContract {
    ExpiryDate getExpiry();
}
