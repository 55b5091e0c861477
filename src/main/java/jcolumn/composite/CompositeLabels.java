/*
 * Builds the fixed set of composite labels, each pairing a stateless condition with the column it
 * shows, and publishes them in LABELS. Each condition is created once and shared. Twelve labels
 * come from createPrimary, three from createSecondary and statusLabel alone from createTertiary.
 * statusLabel and comboLegActionLabel are also public on their own, so code can reach them without
 * searching LABELS. The class has no instances and no mutable state.
 */
package jcolumn.composite;

import jcolumn.CancelOrderColumn;
import jcolumn.ComboLegActionColumn;
import jcolumn.StatusColumn;
import jcolumn.TransOrderColumn;
import jcolumn.hints.AlertHintColumn;
import jcolumn.hints.AllowedOrderQuantityHintColumn;
import jcolumn.hints.AutoRoutedColumn;
import jcolumn.hints.CompletedReasonColumn;
import jcolumn.hints.DisableAutoResetColumn;
import jcolumn.hints.IgnoreRthHintColumn;
import jcolumn.hints.MissingAttribsColumn;
import jcolumn.hints.NativePennyHintColumn;
import jcolumn.hints.PendingDeactivatedHint;
import jcolumn.hints.PipStatusHintColumn;

public class CompositeLabels {
    /**
     * Static fields initialise in textual order, so the conditions must stay above the labels that
     * take them, or a label would receive null.
     */
    private static final ColumnCondition ORDER_ALERT= new OrderAlertCondition();
    private static final ColumnCondition RESTRICTED= new RestrictedOrderCondition();
    private static final ColumnCondition PRICE_ALERT= new PriceAlertCondition();
    private static final ColumnCondition TIME_ALERT= new TimeAlertCondition();
    private static final ColumnCondition ALERT_TRIGGERED= new AlertTriggeredCondition();
    private static final ColumnCondition PENDING_DEACTIVATION= new PendingDeactivationCondition();
    private static final ColumnCondition IGNORE_RTH= new IgnoreRthCondition();
    /**
     * This condition never matches, and pipStatusLabel is the only label that uses it.
     */
    private static final ColumnCondition FALSE= new FalseCondition();
    private static final ColumnCondition NATIVE_PENNY= new NativePennyCondition();
    private static final ColumnCondition FIX_STATE= new FixOrderStateCondition();
    private static final ColumnCondition ACTIVE= new ActiveOrderCondition();
    private static final ColumnCondition ALLOWED_QTY= new AllowedQuantityCondition();
    private static final ColumnCondition DISABLE_AUTO_RESET= new DisableAutoResetCondition();
    private static final ColumnCondition MISSING_ATTRIBS= new MissingAttribsCondition();
    /**
     * Requires isAutoRouted, which is the opposite of the last clause of RESTRICTED, so
     * autoRoutedLabel and cancelOrderLabel cannot both match the same order.
     */
    private static final ColumnCondition FLAG= new FlagCondition();
    private static final ColumnCondition COMPLETED_REASON= new CompletedReasonCondition();

    private static final CompositeColumnLabel disableAutoResetLabel= CompositeColumnLabel.createPrimary( DISABLE_AUTO_RESET, DisableAutoResetColumn.INSTANCE);
    /**
     * PRICE_ALERT and TIME_ALERT return false once the alert has triggered, which leaves
     * alertTriggeredLabel as the one of these three that matches a triggered alert.
     */
    private static final CompositeColumnLabel priceAlertLabel= CompositeColumnLabel.createPrimary( PRICE_ALERT, AlertHintColumn.PRICE_ALERT);
    private static final CompositeColumnLabel timeAlertLabel= CompositeColumnLabel.createPrimary( TIME_ALERT, AlertHintColumn.TIME_ALERT);
    private static final CompositeColumnLabel alertTriggeredLabel= CompositeColumnLabel.createPrimary( ALERT_TRIGGERED, AlertHintColumn.ALERT_TRIGGERED);
    private static final CompositeColumnLabel ignoreRthLabel= CompositeColumnLabel.createPrimary( IGNORE_RTH, IgnoreRthHintColumn.INSTANCE);
    private static final CompositeColumnLabel nativePennyLabel= CompositeColumnLabel.createPrimary( NATIVE_PENNY, NativePennyHintColumn.INSTANCE);
    private static final CompositeColumnLabel pipStatusLabel= CompositeColumnLabel.createPrimary( FALSE, PipStatusHintColumn.INSTANCE);
    /**
     * The trans-order, cancel-order and combo-leg labels each get a fresh column object rather
     * than a shared INSTANCE.
     */
    private static final CompositeColumnLabel transOrderLabel= CompositeColumnLabel.createSecondary( ORDER_ALERT, new TransOrderColumn());
    private static final CompositeColumnLabel cancelOrderLabel= CompositeColumnLabel.createSecondary( RESTRICTED, new CancelOrderColumn());
    public static final CompositeColumnLabel statusLabel= CompositeColumnLabel.createTertiary( FIX_STATE, StatusColumn.INSTANCE);
    private static final CompositeColumnLabel allowedQuantityLabel= CompositeColumnLabel.createPrimary( ALLOWED_QTY, AllowedOrderQuantityHintColumn.INSTANCE);
    private static final CompositeColumnLabel pendingDeactivatedLabel= CompositeColumnLabel.createPrimary( PENDING_DEACTIVATION, PendingDeactivatedHint.INSTANCE);
    private static final CompositeColumnLabel missingAttribsLabel= CompositeColumnLabel.createPrimary( MISSING_ATTRIBS, MissingAttribsColumn.INSTANCE);
    private static final CompositeColumnLabel autoRoutedLabel= CompositeColumnLabel.createPrimary( FLAG, AutoRoutedColumn.INSTANCE);
    private static final CompositeColumnLabel completedReasonLabel= CompositeColumnLabel.createPrimary( COMPLETED_REASON, CompletedReasonColumn.INSTANCE);
    public static final CompositeColumnLabel comboLegActionLabel= CompositeColumnLabel.createSecondary( ACTIVE, new ComboLegActionColumn());

    /**
     * Array order is the order callers see, and every label field above appears here exactly once.
     * The array must stay below all of those fields, because a field declared after it would still
     * be null here.
     */
    public static final CompositeColumnLabel[] LABELS= {
            completedReasonLabel,
            disableAutoResetLabel,
            transOrderLabel,
            cancelOrderLabel,
            comboLegActionLabel,
            allowedQuantityLabel,
            priceAlertLabel,
            timeAlertLabel,
            alertTriggeredLabel,
            ignoreRthLabel,
            nativePennyLabel,
            pipStatusLabel,
            autoRoutedLabel,
            pendingDeactivatedLabel,
            missingAttribsLabel,
            statusLabel,
    };

    /**
     * Private, so the holder class is never instantiated.
     */
    private CompositeLabels() {
    }
}
