/*
 * Checks that seconds, milliseconds and microseconds since the epoch all come back as
 * milliseconds, with microseconds losing their last three digits.
 */
package com.soldanix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimestampScaleConverterTest {

	private final TimestampScaleConverter converter = new TimestampScaleConverter();

	@Test
	public void readsSecondsMillisAndMicrosAsMillis() {
		assertEquals(1421619780000L, converter.toMillis(1421619780L));
		assertEquals(1421619780123L, converter.toMillis(1421619780123L));
		assertEquals(1421619780123L, converter.toMillis(1421619780123456L));
	}
}
