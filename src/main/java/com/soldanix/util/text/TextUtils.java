/*
 * Reports whether text is null or has no characters.
 */
package com.soldanix.util.text;

import javax.annotation.Nullable;

public class TextUtils {

	public static boolean isEmpty(@Nullable CharSequence text) {
		return text == null || text.length() == 0;
	}
}
