/*
 * Holds conversion factors between days, hours, minutes, seconds and milliseconds, plus static
 * helpers that multiply a count by one of them.
 */
package com.zalvara.global_module.utils;

public abstract class Interval {
	public static final long INTERVAL_DAY = 86400L;
	/**
	 * 86400 × 1000 = 86,400,000 ms per day.
	 */
	public static final long INTERVAL_DAY_MILLIS = Interval.INTERVAL_DAY * 1000L;
	public static final long INTERVAL_HOUR = 3600L;
	public static final long INTERVAL_HOUR_MILLIS = Interval.INTERVAL_HOUR * 1000L;
	public static final long INTERVAL_MINUTE = 60l;
	public static final long INTERVAL_MINUTE_MILLIS = Interval.INTERVAL_MINUTE * 1000L;
	public static final long INTERVAL_SECOND = 1l;
	public static final long INTERVAL_SECOND_MILLIS = Interval.INTERVAL_SECOND * 1000L;

	/**
	 * For example, 5 minutes gives 60,000 × 5 = 300,000 ms. The long product wraps silently on
	 * overflow.
	 */
	public static long getMillisecondsFromMinutes(long minutes) {
		return Interval.INTERVAL_MINUTE_MILLIS * minutes;
	}

	public static long getMillisecondsFromSeconds(long seconds) {
		return Interval.INTERVAL_SECOND_MILLIS * seconds;
	}

	public static long getSecondsFromHours(long hours) {
		return Interval.INTERVAL_HOUR * hours;
	}

	/**
	 * INTERVAL_SECOND is 1, so 42 returns 42.
	 */
	public static long getSecondsFromSeconds(long seconds) {
		return Interval.INTERVAL_SECOND * seconds;
	}
}
