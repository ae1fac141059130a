package com.soldanix.msgreader4tasker.android.exception;

/**
 * A line of the sqlite output that does not make a message.
 */
@SuppressWarnings("serial")
public class HangoutsMessageParseException extends Exception {

	public HangoutsMessageParseException(String detailMessage) {
		super(detailMessage);
	}

	public HangoutsMessageParseException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
