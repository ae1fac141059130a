/*
 * Robolectric tests for the edit screen, driven through TaskerHostExample in the way the host
 * would drive it. Before each test an empty database file is created in the directory
 * HangoutsDbFinder searches, so one stored path is a found database. After each test that file and
 * any directories the setup made are removed. The tests save stored actions, check the returned
 * bundle and blurb, and check that the custom path field is enabled only while the custom choice
 * is picked.
 */
package com.soldanix.msgreader4tasker.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;

import com.soldanix.msgreader4tasker.android.config.PluginConfig;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

	/** Where HangoutsDbFinder looks; CI runs as root. */
	private static final File DB_DIR = new File("/data/data/com.google.android.talk/databases");
	/**
	 * FOUND_DB lies in the searched directory, so it is offered as a choice, while CUSTOM_DB lies
	 * outside it and is treated as a custom path.
	 */
	private static final String FOUND_DB = DB_DIR + "/babel97.db";
	private static final String CUSTOM_DB = "/sdcard/backup/babel.db";

	/**
	 * The highest directory this setup created, or null if DB_DIR already existed and teardown
	 * must leave the directories alone.
	 */
	private File createdDir;

	@Before
	public void putDatabaseWhereFinderLooks() throws IOException {
		createdDir = DB_DIR;
		// Climbs until the parent exists; with /data present and /data/data missing, this stops at
		// /data/data.
		while (!createdDir.getParentFile().exists()) {
			createdDir = createdDir.getParentFile();
		}
		if (createdDir.exists()) {
			createdDir = null;
		}
		DB_DIR.mkdirs();
		// createNewFile returns false for an existing file, so a leftover file fails the setup.
		assertTrue(new File(FOUND_DB).createNewFile());
	}

	@After
	public void removeDatabase() {
		new File(FOUND_DB).delete();
		// Deletes upward from DB_DIR, stopping after createdDir is removed or at the first
		// directory that cannot be deleted.
		for (File dir = DB_DIR; createdDir != null && dir.delete() && !dir.equals(createdDir); ) {
			dir = dir.getParentFile();
		}
	}

	private static Bundle storedAction(String path) {
		// Sort on "body", ascending, limit 3, separator "|", timestamp conversion on.
		return TaskerHostExample.localeBundle(path, "body", true, 3, "|", true);
	}

	private static Bundle save(EditActivity activity) {
		shadowOf(activity).clickMenuItem(com.twofortyfouram.locale.api.R.id.twofortyfouram_locale_menu_save);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent().getExtras();
	}

	@Test
	public void savesStoredActionAndCancelsOnDontSave() {
		Bundle result = save(TaskerHostExample.edit(storedAction(FOUND_DB)));
		Bundle saved = result.getBundle(PluginConfig.EXTRA_BUNDLE);
		assertEquals(FOUND_DB, saved.getString(PluginConfig.KEY_DB_PATH_CHOICE));
		assertFalse(saved.containsKey(PluginConfig.KEY_DB_PATH_CUSTOM));
		assertFalse(saved.containsKey("unreadOnly"));
		assertEquals("body", saved.getString(PluginConfig.KEY_SORT_FIELD));
		assertTrue(saved.getBoolean(PluginConfig.KEY_SORT_ORDER_ASC));
		// get returns the boxed value, so this passes only if the limit is saved as an Integer 3,
		// not as a string.
		assertEquals(3, saved.get(PluginConfig.KEY_LIMIT));
		assertEquals("|", saved.getString(PluginConfig.KEY_FIELD_SEPARATOR));
		assertTrue(saved.getBoolean(PluginConfig.KEY_CONVERT_TIMESTAMP));
		// The full blurb is longer than the expected 60 characters, so only its first 60
		// characters are checked.
		assertEquals(("Message text asc, limit 3: " + FOUND_DB).substring(0, 60), result.getString(EditActivity.EXTRA_BLURB));

		// a stored path that is not found shows, and is saved, as the custom path
		final EditActivity customPathScreen = TaskerHostExample.edit(storedAction(CUSTOM_DB));
		assertEquals(CUSTOM_DB, customPathScreen.findPreference(PluginConfig.KEY_DB_PATH_CUSTOM).getSummary());
		final EditTextPreference limit = (EditTextPreference) customPathScreen.findPreference(PluginConfig.KEY_LIMIT);
		limit.setText("7"); // the summary follows the value
		assertEquals("7", limit.getSummary());
		// Restored to 3 so the saved limit and blurb below match the stored action.
		limit.setText("3");
		result = save(customPathScreen);
		saved = result.getBundle(PluginConfig.EXTRA_BUNDLE);
		assertEquals("", saved.getString(PluginConfig.KEY_DB_PATH_CHOICE));
		assertEquals(CUSTOM_DB, saved.getString(PluginConfig.KEY_DB_PATH_CUSTOM));
		// This shorter blurb is within the length limit and is compared uncut.
		assertEquals("Message text asc, limit 3: " + CUSTOM_DB, result.getString(EditActivity.EXTRA_BLURB));

		final EditActivity activity = TaskerHostExample.edit(storedAction(FOUND_DB));
		// Don't Save must leave no result intent.
		shadowOf(activity).clickMenuItem(com.twofortyfouram.locale.api.R.id.twofortyfouram_locale_menu_dontsave);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertNull(shadowOf(activity).getResultIntent());
	}

	@Test
	public void customPathIsEnabledOnlyWhileCustomChoiceIsPicked() {
		EditActivity activity = TaskerHostExample.edit(storedAction(FOUND_DB));
		final ListPreference choice = (ListPreference) activity.findPreference(PluginConfig.KEY_DB_PATH_CHOICE);
		final EditTextPreference custom = (EditTextPreference) activity.findPreference(PluginConfig.KEY_DB_PATH_CUSTOM);
		assertFalse(custom.isEnabled());
		// The choice listener is called directly, as a user pick would call it; the custom value
		// enables the field, and a found path disables it again.
		choice.getOnPreferenceChangeListener().onPreferenceChange(choice, HangoutsEditConfigHelper.PATH_CHOICE_CUSTOM_VALUE);
		assertTrue(custom.isEnabled());
		choice.getOnPreferenceChangeListener().onPreferenceChange(choice, FOUND_DB);
		assertFalse(custom.isEnabled());

		// A stored path that was not found opens with the custom field already enabled.
		activity = TaskerHostExample.edit(storedAction(CUSTOM_DB));
		assertTrue(activity.findPreference(PluginConfig.KEY_DB_PATH_CUSTOM).isEnabled());
	}
}
