package com.soldanix.msgreader4tasker.android;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceGroup;

/**
 * Flavour-specific edit-screen setup. BuildFlavourFactory creates it by name, so implementations
 * need a public no-argument constructor.
 */
public interface EditConfigHelper {
	
	/**
	 * initialisation that should be performed when plugin is launched (Tasker)
	 * 
	 * @param context activity context
	 */
	public void init(Context context);
	
	/**
	 * filter out inappropriate sub-set of preference screen
	 * 
	 * @param fullPrefs full set of preference screen elements
	 */
	public void filterAndSetupPrefs(PreferenceGroup fullPrefs);

	/**
	 * updates preference values using the config saved as a tasker task's action
	 * 
	 * @param prefs full set of preference screen elements
	 * @param bundle task bundle data
	 */
	public void updatePrefsFromBundle(PreferenceGroup prefs, Bundle bundle);
	
}
