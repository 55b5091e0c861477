package nia.gui;

import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.nia.omed.model.control.OptModEdController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import jfix.VolType;

/**
 * Listens for change in volatility unit and passes it to the model editor controller.
 */
class VolatilityUnitListener implements PropertyChangeListener {
    
    /** the tool */
    final OptionModelEditorFrame frame;

    /**
     * Constructor.
     * @param frame
     */
    VolatilityUnitListener(OptionModelEditorFrame frame) {
        this.frame = frame;
    }

    /** @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent) */
    public void propertyChange(PropertyChangeEvent pce) {
        Object newval = pce.getNewValue();
        // A null or non-VolType value is ignored unless the flag is set.
        if (!OptionModelEditorFrame.flag && !isAcceptableValue(newval)) {
            return;
        }

        VolType volType = (VolType)newval;
        // Only DAILY maps to per-trading-day. Any other VolType, or null, gives PerYear.
        OptModEdController.getInstance().setVolatilityUnit(VolType.DAILY.equals(volType) ? 
                VolUnit.PerTradingDay : VolUnit.PerYear);
    }

    /** @return true if newval can be converted to a VolType */
    private boolean isAcceptableValue(Object newval) {
        // instanceof already rejects null, so both checks give the same result.
        return newval != null && newval instanceof VolType;
    }
}
