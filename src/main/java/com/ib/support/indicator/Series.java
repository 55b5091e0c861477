package com.ib.support.indicator;

/**
 * One drawn series of an indicator, as its listener reports them.
 */
public interface Series {
}
