/*
 * Builds a preference screen with a nested category by hand. It checks that PrefUtils copies
 * bundle values into list, checkbox, text and number preferences and back out again. It also
 * checks that PrefUtils removes preferences whose keys match a pattern at any depth.
 */
package com.soldanix.util.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.text.InputType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefUtilsTest {

	/**
	 * An empty activity is enough to host the preference manager that creates the screen.
	 */
	public static class PrefActivity extends PreferenceActivity {
	}

	private PreferenceActivity activity;
	private PreferenceScreen screen;
	private PreferenceCategory group;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(PrefActivity.class).setup().get();
		screen = activity.getPreferenceManager().createPreferenceScreen(activity);
		group = new PreferenceCategory(activity);
		screen.addPreference(group);
	}

	private <P extends Preference> P add(PreferenceGroup parent, P pref, String key) {
		pref.setKey(key);
		parent.addPreference(pref);
		return pref;
	}

	@Test
	public void copiesValuesBetweenBundleAndPrefs() {
		final ListPreference list = add(screen, new ListPreference(activity), "list");
		list.setEntries(new CharSequence[]{"A", "B"});
		list.setEntryValues(new CharSequence[]{"a", "b"});
		final CheckBoxPreference check = add(group, new CheckBoxPreference(activity), "check");
		final EditTextPreference text = add(group, new EditTextPreference(activity), "text");
		final EditTextPreference number = add(group, new EditTextPreference(activity), "number");
		// The number input type is what makes an int in the bundle become the text "5" and come
		// back out as the int 5.
		number.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

		final Bundle in = new Bundle();
		in.putString("list", "b");
		in.putBoolean("check", true);
		in.putString("text", ";");
		in.putInt("number", 5);
		PrefUtils.updatePrefsFromBundle(screen, in);
		assertEquals("b", list.getValue());
		assertTrue(check.isChecked());
		assertEquals(";", text.getText());
		assertEquals("5", number.getText());

		final Bundle out = new Bundle();
		// The stale value shows that an emptied text removes its key instead of leaving the old
		// value or writing "".
		out.putString("text", "stale");
		text.setText("");
		PrefUtils.updateBundleFromPrefs(out, screen);
		assertEquals("b", out.getString("list"));
		assertTrue(out.getBoolean("check"));
		assertFalse(out.containsKey("text"));
		assertEquals(5, out.get("number"));

		// a value that is not among the entries clears the list's selection
		in.putString("list", "c");
		PrefUtils.updatePrefsFromBundle(screen, in);
		assertNull(list.getValue());
	}

	@Test
	public void removesEveryMatchingPrefInNestedGroups() {
		add(group, new CheckBoxPreference(activity), "unreadOnly");
		add(group, new CheckBoxPreference(activity), "unreadCount");
		add(group, new CheckBoxPreference(activity), "limit");
		add(screen, new CheckBoxPreference(activity), "unreadFirst");
		// A preference without a key must survive pattern matching untouched.
		add(group, new Preference(activity), null); // an informational entry without a key

		// Three keys match, so the group keeps only limit and the keyless entry. The second call
		// finds nothing and returns false.
		assertTrue(PrefUtils.removePrefsByRegex(screen, "unread.*"));
		assertEquals(2, group.getPreferenceCount());
		assertNotNull(screen.findPreference("limit"));
		assertNull(screen.findPreference("unreadFirst"));
		assertFalse(PrefUtils.removePrefsByRegex(screen, "unread.*"));
	}
}
