package com.soldanix.msgreader4tasker.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.soldanix.msgreader4tasker.android.config.PluginConfig;

import net.dinglisch.android.tasker.TaskerPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The host app's part, run by hand (see README): builds the Locale bundle from the -D properties,
 * opens the edit screen with it as a stored action, saves, prints the blurb and bundle, then fires
 * the action with that bundle as an ordered broadcast with variable return on, and prints
 * %sms_csv_lines.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskerHostExample {

	static final String ACTION_EDIT_SETTING = "com.twofortyfouram.locale.intent.action.EDIT_SETTING";
	static final String ACTION_FIRE_SETTING = "com.twofortyfouram.locale.intent.action.FIRE_SETTING";

	@Test
	public void editAndFireAction() {
		final Context context = RuntimeEnvironment.getApplication();
		final EditActivity editScreen = edit(localeBundleFromProperties());
		shadowOf(editScreen).clickMenuItem(com.twofortyfouram.locale.api.R.id.twofortyfouram_locale_menu_save);
		final Intent result = shadowOf(editScreen).getResultIntent();
		final Bundle localeBundle = result.getBundleExtra(PluginConfig.EXTRA_BUNDLE);
		System.out.println("Blurb: " + result.getStringExtra(EditActivity.EXTRA_BLURB));
		System.out.println("Bundle: " + localeBundle);

		final String[] lines = fire(context, fireIntent(context, localeBundle, true));
		if (lines == null) {
			System.out.println("No %sms_csv_lines returned: " + ShadowToast.getTextOfLatestToast());
		} else {
			for (final String line : lines) {
				System.out.println(line);
			}
		}
	}

	/**
	 * Opens the edit screen as the host does for an action stored with this bundle.
	 */
	static EditActivity edit(Bundle localeBundle) {
		final Intent intent = new Intent(ACTION_EDIT_SETTING).putExtra(PluginConfig.EXTRA_BUNDLE, localeBundle);
		return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
	}

	static Bundle localeBundleFromProperties() {
		return localeBundle(System.getProperty("db"), System.getProperty("sortField", "date"),
				Boolean.getBoolean("sortOrderAsc"), Integer.getInteger("limit"),
				System.getProperty("fieldSeparator", ";"), Boolean.getBoolean("convertTimestamp"));
	}

	/**
	 * An action's Locale bundle as the edit screen stores it; the path is the chosen database.
	 */
	static Bundle localeBundle(String dbPath, String sortField, boolean asc, Integer limit, String separator, boolean convert) {
		final Bundle bundle = new Bundle();
		bundle.putString(PluginConfig.KEY_DB_PATH_CHOICE, dbPath);
		bundle.putString(PluginConfig.KEY_SORT_FIELD, sortField);
		bundle.putBoolean(PluginConfig.KEY_SORT_ORDER_ASC, asc);
		if (limit != null) {
			bundle.putInt(PluginConfig.KEY_LIMIT, limit);
		}
		bundle.putString(PluginConfig.KEY_FIELD_SEPARATOR, separator);
		bundle.putBoolean(PluginConfig.KEY_CONVERT_TIMESTAMP, convert);
		return bundle;
	}

	static Intent fireIntent(Context context, Bundle localeBundle, boolean variableReturn) {
		final Intent intent = new Intent(ACTION_FIRE_SETTING).setPackage(context.getPackageName());
		intent.putExtra(PluginConfig.EXTRA_BUNDLE, localeBundle);
		if (variableReturn) {
			intent.putExtra(TaskerPlugin.EXTRA_HOST_CAPABILITIES, TaskerPlugin.CAPABILITY_SETTING_RETURN_VARIABLES);
		}
		return intent;
	}

	/**
	 * Sends the intent as an ordered broadcast and returns %sms_csv_lines from the result, or null.
	 */
	static String[] fire(Context context, Intent intent) {
		final Bundle[] result = new Bundle[1];
		context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				result[0] = getResultExtras(true).getBundle(TaskerPlugin.EXTRA_VARIABLES_BUNDLE);
			}
		}, null, Activity.RESULT_OK, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		return result[0] == null ? null : result[0].getStringArray("%sms_csv_lines");
	}
}
