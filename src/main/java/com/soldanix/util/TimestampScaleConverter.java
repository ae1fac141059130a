/*
 * Guesses whether a raw timestamp is in seconds, millis, micros or nanos from its size, assuming
 * it lies within 1000 years of zero, and converts it to milliseconds.
 */
package com.soldanix.util;

import java.util.concurrent.TimeUnit;

public class TimestampScaleConverter {
	
	// 3.154e+10 seconds in 1000 years
	private static final long SECONDS_IN_1000_YEARS = TimeUnit.DAYS.toSeconds(365) * 1000;
	private static final long MILLIS_IN_1000_YEARS = SECONDS_IN_1000_YEARS * 1000;
	private static final long MICROS_IN_1000_YEARS = SECONDS_IN_1000_YEARS * 1000 * 1000;

	
	public long toMillis(long timestamp) {
		return findLikelyTimeUnit(timestamp).toMillis(timestamp);
	}
	
	public TimeUnit findLikelyTimeUnit(long timestamp) {
		TimeUnit timeUnit;
		// Example: 1.7e9 is below about 3.15e10, so it is taken as seconds; 1.7e12 falls between
		// that and 3.15e13, so it is taken as millis; negative values always count as seconds.
		if(timestamp < SECONDS_IN_1000_YEARS) {
			timeUnit = TimeUnit.SECONDS;
		} else if(timestamp < MILLIS_IN_1000_YEARS) {
			timeUnit = TimeUnit.MILLISECONDS;
		} else if(timestamp < MICROS_IN_1000_YEARS) {
			timeUnit = TimeUnit.MICROSECONDS;
		} else {
			timeUnit = TimeUnit.NANOSECONDS;
		}
		return timeUnit;
	}

	
}
