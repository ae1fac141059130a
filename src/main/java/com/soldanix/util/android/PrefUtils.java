/*
 * Keeps Android preference screens in step with a Bundle and with their displayed summaries. Three
 * walkers recurse through nested PreferenceGroups and apply a per-leaf helper, matching bundle
 * entries by preference key. Leaf handling covers TwoStatePreference, ListPreference and
 * EditTextPreference, and other types are skipped or given an empty summary. Two remove helpers
 * prune leaves by exact key or by regex across the whole tree.
 */
package com.soldanix.util.android;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.TwoStatePreference;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;

import javax.annotation.Nonnull;

public class PrefUtils {
	
	private static final String LOG_TAG = "PrefUtils";

	public static void initSummaries(PreferenceGroup prefGroup) {
		for (int i = 0; i < prefGroup.getPreferenceCount(); i++) {
			Preference pref = prefGroup.getPreference(i);

			if (pref instanceof PreferenceGroup) {
				initSummaries((PreferenceGroup) pref);
			} else {
				updatePreferenceSummary(pref);
			}
		}
	}
	
	
	public static void updatePrefsFromBundle(PreferenceGroup prefGroup, Bundle b) {
		for (int i = 0; i < prefGroup.getPreferenceCount(); i++) {
			Preference pref = prefGroup.getPreference(i);

			if (pref instanceof PreferenceGroup) {
				updatePrefsFromBundle((PreferenceGroup) pref, b);
			} else {
				setPrefValueFromBundle(pref, b);
			}
		}
	}

	public static void updateBundleFromPrefs(Bundle b, PreferenceGroup prefs) {
		for (int i = 0; i < prefs.getPreferenceCount(); i++) {
			Preference pref = prefs.getPreference(i);

			if (pref instanceof PreferenceGroup) {
				updateBundleFromPrefs(b, (PreferenceGroup) pref);
			} else {
				setBundleValueFromPref(b, pref);
			}
		}
	}
	
	/**
	 * Removes preference from prefGroup and all nested PreferenceGroups
	 * @return <code>true</code> if a pref was removed, <code>false</code> otherwise
	 */
	public static boolean removePrefByName(PreferenceGroup prefGroup, String key) {
		boolean atLeastOneRemoved = false;
		// Each group, including nested ones reached by the loop below, tries to remove the
		// preference its own findPreference returns, and the result is ORed into the flag.
		Preference preference = prefGroup.findPreference(key);
		if(preference != null) {
			atLeastOneRemoved = prefGroup.removePreference(preference);
		}
		for (int i = 0; i < prefGroup.getPreferenceCount(); ++i) {
			Preference pref = prefGroup.getPreference(i);
			if (pref instanceof PreferenceGroup) {
				// The recursive call comes first in the condition so short-circuiting never skips
				// it once the flag is already true.
				if(removePrefByName((PreferenceGroup) pref, key) || atLeastOneRemoved) {
					atLeastOneRemoved = true;
				}
			}
		}
		return atLeastOneRemoved;
	}
	
	public static boolean removePrefsByRegex(PreferenceGroup prefGroup, String keyRegex) {
		boolean atLeastOneRemoved = false;
		for (int i = 0; i < prefGroup.getPreferenceCount(); ++i) {
			Preference pref = prefGroup.getPreference(i);
			if (pref instanceof PreferenceGroup) {
				// The recursion is placed before the flag for the same reason: every nested group
				// must still be visited after an earlier removal.
				if(removePrefsByRegex((PreferenceGroup) pref, keyRegex) || atLeastOneRemoved) {
					atLeastOneRemoved = true;
				}
			} else if(pref.getKey() != null && pref.getKey().matches(keyRegex)) {
				if(prefGroup.removePreference(pref) || atLeastOneRemoved) {
					atLeastOneRemoved = true;
				}
				// Removing a child shifts the next one into slot i, so i is stepped back to visit
				// that slot again on the next pass.
				--i;
			}
		}
		return atLeastOneRemoved;
	}
	
	public static void updatePreferenceSummary(Preference preference) {
		CharSequence summaryText;
		if(preference instanceof ListPreference) {
			ListPreference listPreference = (ListPreference) preference;
			summaryText = listPreference.getEntry();
		} else if (preference instanceof TwoStatePreference) {
			summaryText = null;
		} else if (preference instanceof EditTextPreference) {
			EditTextPreference editTextPref = (EditTextPreference) preference;
			String text = editTextPref.getText();
			// A null or empty value falls back to the edit field's hint, so the summary shows the
			// placeholder instead of nothing.
			if(TextUtils.isEmpty(text)){
				summaryText = editTextPref.getEditText().getHint();
			} else {
				summaryText = text;
			}
		} else {
			//other preference types get an empty summary
			summaryText = "";
		}
		preference.setSummary(summaryText);
	}

	public static void setPrefValueFromBundle(Preference pref, Bundle b) {
		// Keys missing from the bundle, or mapped to null, leave the preference unchanged.
		Object val = b.get(pref.getKey());
		if(val != null) {
			setPrefValue(pref, val);
		}
	}

	public static void setPrefValue(Preference pref, @Nonnull Object val) {
		// A non-Boolean value unchecks a two-state preference. For lists, an Integer is an index
		// into the entries, and a String is kept only if it is one of the entry values, otherwise
		// it clears the selection. Other value types are ignored for lists, and edit-text
		// preferences take val.toString().
		if(pref instanceof TwoStatePreference) {
			((TwoStatePreference)pref).setChecked(val instanceof Boolean ? (Boolean)val : false);
		} else if (pref instanceof ListPreference) {
			ListPreference listPref = (ListPreference) pref;
			if(val instanceof Integer) {
				listPref.setValueIndex((Integer)val);
			} else if (val instanceof String) {
				if(listPrefHasValue(listPref, (String)val)) {
					listPref.setValue((String) val);
				} else {
					listPref.setValue(null);
				}
			}
		} else if (pref instanceof EditTextPreference) {
			((EditTextPreference)pref).setText(val.toString());
		}
	}

	public static void setBundleValueFromPref(Bundle b, Preference pref) {
		String key = pref.getKey();
		if(pref instanceof TwoStatePreference) {
			b.putBoolean(key, ((TwoStatePreference)pref).isChecked());
		} else if (pref instanceof ListPreference) {
			ListPreference listPref = (ListPreference) pref;
			// The list value is stored as a String, which may be null when nothing is selected.
			b.putString(key, listPref.getValue());
		} else if (pref instanceof EditTextPreference) {
			EditTextPreference textPref = (EditTextPreference) pref;
			String valStr = textPref.getText();
			if(!TextUtils.isEmpty(valStr)) {
				int inputType = textPref.getEditText().getInputType();
				// Numeric input types store a float when the decimal flag is set and an int
				// otherwise. For example, "42" becomes putInt(key, 42), while "4.2" without the
				// decimal flag fails to parse and is only logged, leaving any earlier bundle value
				// in place.
				if((inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER) {
					try {
						if((inputType & InputType.TYPE_NUMBER_FLAG_DECIMAL) != 0) {
							b.putFloat(key, Float.parseFloat(valStr));
						} else {
							b.putInt(key, Integer.parseInt(valStr));
						}
					} catch(NumberFormatException e) {
						Log.w(LOG_TAG, "Failed to parse field " + key + " with value " + valStr, e);
					}
				} else {
					b.putString(key, valStr);
				}
			} else {
				// An empty field removes the key instead of storing an empty string.
				b.remove(key);
			}
		}
	}

	public static boolean listPrefHasValue(ListPreference listPref, String val) {
		CharSequence [] entryValues = listPref.getEntryValues();
		// A list with no entry values reports false for every value.
		if(entryValues != null) {
			for(CharSequence entryVal : entryValues) {
				if(entryVal.equals(val)) {
					return true;
				}
			}
		}
		return false;
	}
}
