package com.soldanix.msgreader4tasker.android;

import android.content.Context;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.util.Log;
import android.widget.Toast;

import com.soldanix.util.android.PrefUtils;
import com.soldanix.util.text.TextUtils;

import java.io.IOException;
import java.util.List;

public class HangoutsEditConfigHelper implements EditConfigHelper {

	/**
	 * Entry value of the custom option. An empty choice means the path comes from the custom text
	 * field.
	 */
	public static final String PATH_CHOICE_CUSTOM_VALUE = "";
	
	private final HangoutsDbFinder dbFinder = new HangoutsDbFinder();
	private final SqliteInstaller installer = new SqliteInstaller();
	
	/**
	 * Bundled sqlite binary is installed into data dir of the app.
	 * 
	 * @param context application context
	 */
	@Override
	public void init(final Context context) {
		try {
			// Installs the binary only once. On failure the screen still opens, but the reader's
			// sqlite command will be missing.
			installer.install(context.getAssets(), context.getApplicationInfo().dataDir);
		} catch (final IOException e) {
			Log.e(BuildConfig.LOG_TAG, "Failed to install sqlite", e);
			Toast.makeText(context, "Failed to install sqlite. See log for further details. This isn't going to work!", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void filterAndSetupPrefs(final PreferenceGroup prefs) {
		final ListPreference dbPathChoicePref = (ListPreference) prefs.findPreference("dbPathChoiceHangouts");
		final EditTextPreference dbPathCustomPref = (EditTextPreference) prefs.findPreference("dbPathCustomHangouts");

		PrefUtils.removePrefByName(prefs, "unreadOnly"); // hide unread only for hangouts plugin
		 
		// Entries must be set before setValueIndex(0). With no database found, index 0 is the
		// custom option.
		initDbPathsChoicePref(dbPathChoicePref, prefs.getContext());

		// Resets the screen to the first found database with an empty custom path.
		dbPathChoicePref.setValueIndex(0);
		dbPathCustomPref.setText(null);
		initDbPathPrefDependency(dbPathChoicePref, dbPathCustomPref);
	}
	
	@Override
	public void updatePrefsFromBundle(final PreferenceGroup prefs, final Bundle bundle) {
		PrefUtils.updatePrefsFromBundle(prefs, bundle);

		// The choice key wins. The custom key is read only when the choice is empty.
		String path = bundle.getString("dbPathChoiceHangouts");
		if (TextUtils.isEmpty(path)) {
			path = bundle.getString("dbPathCustomHangouts");
		}

		if (!TextUtils.isEmpty(path)) { // update path prefs to reflect the stored config
			final ListPreference pathChoicePref = (ListPreference) prefs.findPreference("dbPathChoiceHangouts");
			final EditTextPreference pathCustomPref = (EditTextPreference) prefs.findPreference("dbPathCustomHangouts");
			// A stored path that is no longer among the found databases is shown as a custom path
			// instead.
			if (PrefUtils.listPrefHasValue(pathChoicePref, path)) {
				PrefUtils.setPrefValue(pathChoicePref, path);
				pathCustomPref.setText(PATH_CHOICE_CUSTOM_VALUE);
            } else {
            	pathChoicePref.setValue(PATH_CHOICE_CUSTOM_VALUE);
            	PrefUtils.updatePreferenceSummary(pathChoicePref);
				pathCustomPref.setText(path);
			}
			// The dependency listener fires only on the user's changes, so follow this one here.
			pathCustomPref.setEnabled(TextUtils.isEmpty(pathChoicePref.getValue()));
		}
	}

	private void initDbPathsChoicePref(final ListPreference dbPathChoicePref, final Context context) {
        final List<String> dbPaths = dbFinder.getHangoutsDbPaths();
		final CharSequence[] entries = new CharSequence[dbPaths.size() + 1];
		final CharSequence[] entryValues = new CharSequence[entries.length];
		for (int i = 0; i < dbPaths.size(); i++) {
			entries[i] = entryValues[i] = dbPaths.get(i);
		}
		entries[dbPaths.size()] = context.getString(R.string.custom_option);
		entryValues[dbPaths.size()] = PATH_CHOICE_CUSTOM_VALUE;
		dbPathChoicePref.setEntries(entries);
		dbPathChoicePref.setEntryValues(entryValues);
	}
	
	/**
	 * The custom text field is enabled only while the empty (custom) choice is selected.
	 */
	private void initDbPathPrefDependency(final ListPreference dbPathChoicePref, final EditTextPreference dbPathCustomPref) {
		dbPathChoicePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				dbPathCustomPref.setEnabled(TextUtils.isEmpty((CharSequence) newValue));
				return true;
			}
		});
		// Sets the initial state. The listener fires only on later changes.
		dbPathCustomPref.setEnabled(TextUtils.isEmpty(dbPathChoicePref.getValue()));
	}
}
