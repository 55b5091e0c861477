package com.ib.nia.model;

import com.ib.nia.env.ContractStoreListener;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.refstore.ContractStore;
import com.ib.nia.refstore.RefDataStore;

/**
 * The engine's model: the reference-data store, the model tree built over it, and the host's
 * listener that resource queries go back to. The first registry made is the engine's own (after a
 * shutdown, the next engine's).
 */
public class ModelRegistry {

	private static ModelRegistry instance = null;

	private final RefDataStore refStore;
	private final ModelOrganizer organizer;
	private ContractStoreListener contractListener;

	public static synchronized ModelRegistry getInstance() {
		return instance;
	}

	/** Drops the registry of an engine that shut down. */
	public static synchronized void resetInstance() {
		instance = null;
	}

	public ModelRegistry(RefDataStore refStore, ModelOrganizer organizer) {
		this(refStore, organizer, null);
	}

	public ModelRegistry(RefDataStore refStore, ModelOrganizer organizer, ContractStoreListener listener) {
		this.refStore = refStore;
		this.organizer = organizer;
		this.contractListener = listener;
		synchronized (ModelRegistry.class) {
			if (instance == null)
				instance = this;
		}
	}

	public RefDataStore getRefStore() {
		return refStore;
	}

	public RefDataStore getRefDataStore() {
		return refStore;
	}

	public ModelOrganizer getOrganizer() {
		return organizer;
	}

	public ModelOrganizer getModelOrganizer() {
		return organizer;
	}

	/** The organizer, as the part that tasks register with and contracts leave the tree through. */
	public ModelOrganizer getAdapter() {
		return organizer;
	}

	public ContractStore getContractStore() {
		return refStore.getContractStore();
	}

	public ContractStore getModelStore() {
		return refStore.getContractStore();
	}

	public ContractStoreListener getContractListener() {
		return contractListener;
	}
}
