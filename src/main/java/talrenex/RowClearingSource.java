package talrenex;

import feature.clearing.ClearingSource;
import feature.clearing.ClearingState;

/** The execution a row provider shows, as the source of its clearing name. */
class RowClearingSource implements ClearingSource {
    private final RowValueProvider provider;

    RowClearingSource(RowValueProvider provider) {
        this.provider = provider;
    }

    public String getClearingCode() {
        return RowValueProvider.orderOf(provider).getClearingCode();
    }

    public ClearingState getState() {
        return getClearingCode().isEmpty() ? ClearingState.PENDING : ClearingState.AVAILABLE;
    }
}
