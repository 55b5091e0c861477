/*
 * Builds an option's pricing model: American exercise gets an AmericanOptionModel, flagged as an
 * index option when its root contract is an index; anything else gets a EuropeanOptionModel. The
 * right and strike are then set on the model.
 */
package com.ib.nia.model;

import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractInfo;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.contract.OptionContractRef;

/**
 * Makes the pricing model of an option: American or European by its exercise style.
 */
public class OptionModelFactory {

	private static final OptionModelFactory instance = new OptionModelFactory();

	public static OptionModelFactory getInstance() {
		return instance;
	}

	public AbstractOptionModel getModel(ContractInfo contract) {
		// Any ContractInfo that is not an OptionContractRef throws ClassCastException here.
		OptionContractRef option = (OptionContractRef)contract;
		AbstractOptionModel model;
		if (OptionContract.ExStyle.AMERICAN.equals(option.getExStyle())) {
			// A null root contract counts as not an index.
			boolean index = option.getRootContract() != null
					&& Contract.AssetType.IND.equals(option.getRootContract().getAssetType());
			model = new AmericanOptionModel(index);
		} else {
			// Any style but AMERICAN, null included, takes this branch.
			model = new EuropeanOptionModel();
		}
		model.setRight(option.getRight());
		model.setStrike(option.getStrike().doubleValue());
		return model;
	}
}
