/*
 * STAND-IN for the host app's plug-in helper source, which no package registry serves. Written
 * here from this project's calls alone: the host sets a capability flag in the fire intent's
 * extras when it takes variables back, and reads them from the result extras under a key.
 */
package net.dinglisch.android.tasker;

import android.os.Bundle;

public class TaskerPlugin {

	/** Extras key of the host's capability flags (an int) in the fire intent. */
	public static final String EXTRA_HOST_CAPABILITIES = "net.dinglisch.android.tasker.extras.HOST_CAPABILITIES";
	/** Capability flag: the host reads variables from the setting's result extras. */
	public static final int CAPABILITY_SETTING_RETURN_VARIABLES = 2;
	/** Result extras key of the returned variables' Bundle. */
	public static final String EXTRA_VARIABLES_BUNDLE = "net.dinglisch.android.tasker.extras.VARIABLES";

	public static class Setting {

		public static boolean hostSupportsVariableReturn(Bundle extras) {
			return extras != null
					&& (extras.getInt(EXTRA_HOST_CAPABILITIES, 0) & CAPABILITY_SETTING_RETURN_VARIABLES) != 0;
		}
	}

	public static void addVariableBundle(Bundle resultExtras, Bundle variables) {
		resultExtras.putBundle(EXTRA_VARIABLES_BUNDLE, variables);
	}
}
