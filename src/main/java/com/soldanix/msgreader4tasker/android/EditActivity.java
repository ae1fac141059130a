/*
 * Shows the plugin action's settings as a preference screen, fills it from the stored action's
 * Locale bundle when the host passes one, and keeps each preference summary in step with its
 * value. A helper from BuildFlavourFactory is set up before the preferences load, then adapts the
 * screen and applies the stored bundle. On Save the preference values are copied into a new
 * bundle, which returns with a blurb built from that bundle. Don't Save returns a cancelled result
 * with no intent.
 */
package com.soldanix.msgreader4tasker.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.soldanix.msgreader4tasker.android.config.PluginConfig;
import com.soldanix.util.android.PrefUtils;

/**
 * The action's edit screen, opened by the host with EDIT_SETTING. It shows the stored action's
 * settings and hands them back with a blurb on Save.
 */
public class EditActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	public static final String EXTRA_BLURB = "com.twofortyfouram.locale.intent.extra.BLURB";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is initialised before the XML preferences are added, and filterAndSetupPrefs
		// runs only after them, because it works on the loaded screen.
		final EditConfigHelper helper = new BuildFlavourFactory().createEditConfigHelper();
		helper.init(this);
		addPreferencesFromResource(R.xml.edit_prefs);
		helper.filterAndSetupPrefs(getPreferenceScreen());
		// The bundle is null when no action is stored yet, and the screen then keeps the values it
		// loaded.
		final Bundle bundle = getIntent().getBundleExtra(PluginConfig.EXTRA_BUNDLE);
		if (bundle != null) {
			helper.updatePrefsFromBundle(getPreferenceScreen(), bundle);
		}
		// Summaries are set only after the stored bundle is applied, so they show its values.
		PrefUtils.initSummaries(getPreferenceScreen());
		// Registered after setup, so later changes are handled here and the initial state is
		// covered by initSummaries.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
		// A changed key may have no preference on this screen, so the null check is needed.
		final Preference pref = findPreference(key);
		if (pref != null) {
			PrefUtils.updatePreferenceSummary(pref);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(com.twofortyfouram.locale.api.R.menu.twofortyfouram_locale_help_save_dontsave, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == com.twofortyfouram.locale.api.R.id.twofortyfouram_locale_menu_save) {
			final Bundle bundle = new Bundle();
			PrefUtils.updateBundleFromPrefs(bundle, getPreferenceScreen());
			final Intent result = new Intent().putExtra(PluginConfig.EXTRA_BUNDLE, bundle);
			// The blurb is read back from the same result intent through PluginConfig, so it
			// describes exactly the bundle being returned.
			setResult(RESULT_OK, result.putExtra(EXTRA_BLURB, getBlurb(new PluginConfig(result))));
			finish();
			return true;
		} else if (item.getItemId() == com.twofortyfouram.locale.api.R.id.twofortyfouram_locale_menu_dontsave) {
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		// Any other item, such as help, goes to the default handling.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * E.g. "Date desc, limit 5: /data/.../babel1.db", cut to the host's maximum length.
	 */
	private String getBlurb(final PluginConfig config) {
		final DbTableField sortField = config.getSortField();
		// With no sort field, descending and no limit, path "/x.db" gives " desc: /x.db", with a
		// leading space.
		final String blurb = (sortField != null ? getString(sortField.labelId) : "")
				+ (config.isSortOrderAsc() ? " asc" : " desc")
				+ (config.getLimit() != null ? ", limit " + config.getLimit() : "")
				+ ": " + config.getDbPath();
		final int maxLength = getResources().getInteger(com.twofortyfouram.locale.api.R.integer.twofortyfouram_locale_maximum_blurb_length);
		// Only the first maxLength characters are kept, so a long path loses its end.
		return blurb.length() > maxLength ? blurb.substring(0, maxLength) : blurb;
	}
}
