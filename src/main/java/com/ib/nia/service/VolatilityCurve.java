package com.ib.nia.service;

import com.ib.nia.model.data.StrikeSeries;

/** A vol curve with the quotes it was made from: the calls' and puts' by strike and their average. */
public interface VolatilityCurve extends ContractAction {
	double getAverageQuote();

	StrikeSeries getCallData();

	StrikeSeries getPutData();
}
