package com.soldanix.msgreader4tasker.android;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Message {
	/**
	 * Minute precision plus a numeric zone offset such as +0100.
	 */
	private final static String ISO_DATE_FORMAT_STR = "yyyy-MM-dd'T'HH:mmZ";
    public final String body;
    public final String from;
    /**
     * Not final, so MessageContactNameFiller can set it after reading.
     */
    public String fromContactName;
    public final long timestampMillis;

    public Message(final String body, final String from, final long timestampMillis) {
        this.body = body;
        this.from = from;
        this.timestampMillis = timestampMillis;
    }

    public Message(final String body, final String from, final String fromContactName, final long timestampMillis) {
    	this(body, from, timestampMillis);
    	this.fromContactName = fromContactName;
    }

    public String getDateTimeString() {
		// Uses the default locale and time zone. A new instance is made per call.
		final DateFormat dateFormat = new SimpleDateFormat(ISO_DATE_FORMAT_STR);
		return dateFormat.format(new Date(timestampMillis));
	}
}
