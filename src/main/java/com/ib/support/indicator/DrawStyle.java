package com.ib.support.indicator;

/**
 * How an indicator's series are drawn, handed to its listener.
 */
public interface DrawStyle {
}
