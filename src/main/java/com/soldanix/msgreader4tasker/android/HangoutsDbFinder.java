package com.soldanix.msgreader4tasker.android;

import android.util.Log;

import com.soldanix.util.SimpleProcessRunner;

import java.util.Collections;
import java.util.List;

/**
 * Finds actual android hangouts database files from list of candidates.
 */
public class HangoutsDbFinder {
	/**
	 * This glob is expanded by a root shell through su, and each line of ls output is taken as one
	 * path.
	 */
	private final static String dbSearchPath = "/data/data/com.google.android.talk/databases/babel*.db";
    private final static int MAX_PROCESS_WAIT_MILLIS = 8000;

    public List<String> getHangoutsDbPaths() {
        try {
            final SimpleProcessRunner runner = new SimpleProcessRunner();
            return runner.run(new String[]{"su", "-c", "ls " + dbSearchPath}, MAX_PROCESS_WAIT_MILLIS);
        } catch (SimpleProcessRunner.ProcessExecutionException e) {
            Log.e(BuildConfig.LOG_TAG, "Failed to get hangouts DB paths", e);
        } catch (SimpleProcessRunner.ProcessErrorException e) {
            Log.e(BuildConfig.LOG_TAG, "Failed to get hangouts DB paths, stderr: \n" + e.getStdErr(), e);
        }
        // Any failure gives an empty list, which leaves only the custom option in the path choice.
        return Collections.emptyList();
    }

}
