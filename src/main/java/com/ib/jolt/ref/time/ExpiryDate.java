package com.ib.jolt.ref.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A date, such as an expiry, held as a calendar. The text form is yyyyMMdd; distances between
 * dates are in years of 365 days.
 */
public class ExpiryDate implements Comparable
{
	private static final double MILLIS_PER_DAY = 24 * 60 * 60 * 1000.0;

	private final GregorianCalendar calendar;

	/**
	 * Reads the yyyyMMdd form written by format, at midnight of the local time zone.
	 */
	public ExpiryDate(String s) throws ParseException
	{
		calendar = new GregorianCalendar();
		calendar.setTime(formatter("yyyyMMdd").parse(s));
	}

	public ExpiryDate(GregorianCalendar calendar)
	{
		this.calendar = (GregorianCalendar) calendar.clone();
	}

	public ExpiryDate(ExpiryDate other)
	{
		this(other.calendar);
	}

	private SimpleDateFormat formatter(String pattern)
	{
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
		f.setLenient(false);
		if (calendar != null)
			f.setTimeZone(calendar.getTimeZone());
		return f;
	}

	public GregorianCalendar getCalendar()
	{
		return calendar;
	}

	public GregorianCalendar toCalendar()
	{
		return calendar;
	}

	public Date getDate()
	{
		return calendar.getTime();
	}

	public String format()
	{
		return formatter("yyyyMMdd").format(getDate());
	}

	public String toParsableString()
	{
		return format();
	}

	public String toExpiryString()
	{
		return format();
	}

	public String getDateString()
	{
		return format();
	}

	public String toDisplayString()
	{
		return formatter("MMM dd yyyy").format(getDate());
	}

	@Override
	public String toString()
	{
		return format();
	}

	/**
	 * Whole days from a to b, negative when b is earlier; a daylight-saving hour does not count.
	 */
	public static long daysBetween(Date a, Date b)
	{
		return Math.round((b.getTime() - a.getTime()) / MILLIS_PER_DAY);
	}

	/**
	 * Years of 365 days from a to b, counted in whole days.
	 */
	public static double yearFraction(ExpiryDate a, ExpiryDate b)
	{
		return daysBetween(a.getDate(), b.getDate()) / 365.0;
	}

	/**
	 * Distance from origin to t in years, as keyed in a {@link DistanceMap}.
	 */
	public static double distance(ExpiryDate origin, ExpiryDate t)
	{
		return yearFraction(origin, t);
	}

	/**
	 * Exact years of 365 days from a to b.
	 */
	public static double yearsBetween(GregorianCalendar a, GregorianCalendar b)
	{
		return (b.getTimeInMillis() - a.getTimeInMillis()) / MILLIS_PER_DAY / 365.0;
	}

	public static double yearsBetween(GregorianCalendar a, ExpiryDate b)
	{
		return yearsBetween(a, b.calendar);
	}

	public boolean isAfter(GregorianCalendar c)
	{
		return calendar.getTimeInMillis() > c.getTimeInMillis();
	}

	public boolean isLaterThan(ExpiryDate other)
	{
		return compareTo(other) > 0;
	}

	public boolean isEarlierThan(ExpiryDate other)
	{
		return compareTo(other) < 0;
	}

	public boolean isAtOrBefore(ExpiryDate other)
	{
		return compareTo(other) <= 0;
	}

	/**
	 * Compares the days only, whatever the time of day.
	 */
	public int compareDate(ExpiryDate other)
	{
		return format().compareTo(other.format());
	}

	public int compareTo(Object o)
	{
		return Long.compare(calendar.getTimeInMillis(), ((ExpiryDate) o).calendar.getTimeInMillis());
	}

	@Override
	public boolean equals(Object o)
	{
		return (o instanceof ExpiryDate) && compareTo(o) == 0;
	}

	@Override
	public int hashCode()
	{
		return Long.hashCode(calendar.getTimeInMillis());
	}
}
