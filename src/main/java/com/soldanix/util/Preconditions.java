/*
 * Static guards that throw NullPointerException, IllegalStateException or IllegalArgumentException
 * when a check fails, building the message with String.format from fmt and args only on failure.
 */
package com.soldanix.util;

/**
 * Minimal precondition checks that throw with a formatted message.
 */
public class Preconditions {

	public static void checkNotNull(Object arg, String fmt, Object... args) {
		if (arg == null) {
			throw new NullPointerException(String.format(fmt, args));
		}
	}
	
	public static void checkState(boolean state, String fmt, Object... args) {
		if (!state) {
			throw new IllegalStateException(String.format(fmt, args));
		}
	}
	
	public static void checkArgument(boolean state, String fmt, Object... args) {
		if (!state) {
			throw new IllegalArgumentException(String.format(fmt, args));
		}
	}
}
