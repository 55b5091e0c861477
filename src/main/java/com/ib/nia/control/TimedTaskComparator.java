package com.ib.nia.control;

import java.util.Comparator;

/**
 * Orders timed tasks by their time, earliest first.
 */
public class TimedTaskComparator implements Comparator {

	public int compare(Object a, Object b) {
		return Long.compare(((TimedTask)a).getTime(), ((TimedTask)b).getTime());
	}
}
