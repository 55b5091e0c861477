package com.ib.nia.model.control;

/**
 * The kinds of model controls a ModelControlMessage carries.
 */
public enum ControlType {
	ManualVolCurveCtrl, SubscriberPendingCtrl, TaskPendingCtrl, VolCurveSelectionCtrl, PacingCtrl
}
