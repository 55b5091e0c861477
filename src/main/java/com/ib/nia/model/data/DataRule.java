package com.ib.nia.model.data;

/** A contract's risk metrics as the metrics registry hands them to its callbacks. */
public interface DataRule {
}
