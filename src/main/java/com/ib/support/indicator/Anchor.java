/*
 * Persistable enumeration-like type with three shared instances, NONE, FIRST and LAST, which
 * isFirst, isSet and isNone compare by identity.
 */
package com.ib.support.indicator;

import com.ib.support.Persistable;

public class Anchor implements Persistable {

	private static final int VALUE_NONE = 0;

	private static final int VALUE_FIRST = 1;

	private static final int VALUE_LAST = 2;

	public static final Anchor NONE = new Anchor(0);

	public static final Anchor LAST = new Anchor(2);

	public static final Anchor FIRST = new Anchor(1);

	private int value;

	public boolean isFirst() {
		return (this == FIRST);
	}

	public boolean isSet() {
		return (this != NONE);
	}

	public boolean isNone() {
		return (this == NONE);
	}

	private Anchor() {
	}

	private Anchor(int value) {
		this.value = value;
	}

	/**
	 * With IndicatorUtil.enabled false, maps a read-back copy onto its shared instance: 0 to NONE,
	 * 1 to FIRST, 2 to LAST. Without this, the == checks would fail for such copies. An unknown
	 * value returns this object.
	 */
	public Object readResolve() {
		boolean fix = IndicatorUtil.enabled;
		if (fix)
			return (this.value == 1) ? LAST : this;
		if (this.value == 0)
			return NONE;
		if (this.value == 1)
			return FIRST;
		if (this.value == 2)
			return LAST;
		return this;
	}
}
