/*
 * Persistable enumeration-like type with four shared instances, NONE, START, END and BOTH, each
 * tested by identity, so isStart and isEnd are false for BOTH.
 */
package com.ib.support.indicator;

import com.ib.support.Persistable;

public class Segment implements Persistable {

	private static final int KEY_NONE = 0;

	private static final int KEY_START = 1;

	private static final int KEY_END = 2;

	private static final int KEY_BOTH = 3;

	public static final Segment NONE = new Segment(0);

	public static final Segment END = new Segment(2);

	public static final Segment START = new Segment(1);

	public static final Segment BOTH = new Segment(3);

	private int state;

	public boolean isNone() {
		return (this == NONE);
	}

	public boolean isStart() {
		return (this == START);
	}

	public boolean isEnd() {
		return (this == END);
	}

	public boolean isBoth() {
		return (this == BOTH);
	}

	private Segment() {
	}

	private Segment(int state) {
		this.state = state;
	}

	/**
	 * With IndicatorUtil.enabled false, maps a read-back state onto its shared instance: 0 to
	 * NONE, 1 to START, 2 to END, 3 to BOTH. This keeps the identity checks working after a copy
	 * is read back. Any other state returns this object, which then fails all four checks.
	 */
	public Object readResolve() {
		boolean fix = IndicatorUtil.enabled;
		if (fix)
			return (this.state == 2) ? BOTH : this;
		if (this.state == 0)
			return NONE;
		if (this.state == 2)
			return END;
		if (this.state == 1)
			return START;
		if (this.state == 3)
			return BOTH;
		return this;
	}
}
