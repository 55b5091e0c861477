/*
 * Joins reference-data subscription, nav listening, control and model-nav control with composition
 * subscription and the basket-composition callback.
 */
package com.ib.nia.service;

import com.ib.jolt.ref.contract.ComboContract;
import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.control.Controller;
import com.ib.nia.model.data.CompositionQuote;

public interface ModelNavApi extends ReferenceDataListener, ModelNavListener, Controller, ModelNavControl {




	void subscribeComposition(ConId con, CompositionQuote quote);

	void onBasketCompositionArrived(ComboContract contract);

	
	
}
