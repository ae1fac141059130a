package com.soldanix.msgreader4tasker.android.config;

import android.content.Intent;
import android.os.Bundle;

import com.soldanix.msgreader4tasker.android.DbTableField;
import com.soldanix.util.text.TextUtils;

import javax.annotation.Nullable;

/**
 * The action's settings, read from the Locale bundle that the host hands in. The keys are the
 * edit screen's preference keys.
 */
public class PluginConfig {

	public static final String EXTRA_BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";

	public static final String KEY_DB_PATH_CHOICE = "dbPathChoiceHangouts";
	public static final String KEY_DB_PATH_CUSTOM = "dbPathCustomHangouts";
	public static final String KEY_SORT_FIELD = "sortField";
	public static final String KEY_SORT_ORDER_ASC = "sortOrderAsc";
	public static final String KEY_LIMIT = "limit";
	public static final String KEY_FIELD_SEPARATOR = "fieldSeparator";
	public static final String KEY_CONVERT_TIMESTAMP = "convertTimestamp";

	private final Bundle bundle;

	public PluginConfig(Intent intent) {
		this.bundle = intent.getBundleExtra(EXTRA_BUNDLE);
	}

	/**
	 * The chosen database, or the custom path when the custom option is chosen.
	 */
	@Nullable
	public String getDbPath() {
		String path = bundle.getString(KEY_DB_PATH_CHOICE);
		return TextUtils.isEmpty(path) ? bundle.getString(KEY_DB_PATH_CUSTOM) : path;
	}

	@Nullable
	public DbTableField getSortField() {
		return DbTableField.withPrefName(bundle.getString(KEY_SORT_FIELD));
	}

	public boolean isSortOrderAsc() {
		return bundle.getBoolean(KEY_SORT_ORDER_ASC);
	}

	@Nullable
	public Integer getLimit() {
		return bundle.containsKey(KEY_LIMIT) ? bundle.getInt(KEY_LIMIT) : null;
	}

	public String getFieldSeparator() {
		return bundle.getString(KEY_FIELD_SEPARATOR, ""); // the edit screen drops a cleared separator
	}

	public boolean isConvertTimestamp() {
		return bundle.getBoolean(KEY_CONVERT_TIMESTAMP);
	}
}
