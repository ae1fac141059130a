package com.soldanix.msgreader4tasker.android;

import javax.annotation.Nullable;

/**
 * Sortable message fields. prefName is the key used in stored config; columnName goes into the
 * reader's ORDER BY.
 */
public enum DbTableField {
    BODY(0, R.string.sms_field_lbl_body,
            "body", "text"),
    FROM(1, R.string.sms_field_lbl_from,
            "from", "phone_id"),
    FROM_CONTACT_NAME(2, R.string.sms_field_lbl_from_contact_name,
            "from_name", "full_name"),
    DATE(3, R.string.sms_field_lbl_date,
            "date", "timestamp");

    public final int index;
    public final int labelId;
    public final String prefName;
    public final String columnName;

    DbTableField(final int index, final int labelId, final String prefName, final String columnName) {
        this.index = index;
        this.labelId = labelId;
        this.prefName = prefName;
        this.columnName = columnName;
    }

    /**
     * @return String array of the table column names of all fields
     */
    public static String[] getColumnNames() {
        // Order follows the declaration order, not the index values.
        final String[] cols = new String[values().length];
        int i = 0;

        for (final DbTableField field : values()) {
            cols[i++] = field.columnName;
        }

        return cols;
    }

    /**
     * Returns null for a null or unknown name. Matching is case-sensitive.
     */
    public static DbTableField withPrefName(final @Nullable String prefName) {
        DbTableField result = null;

        if (prefName != null) {
            for (final DbTableField field : values()) {
                if (field.prefName.equals(prefName)) {
                    result = field;
                    break;
                }
            }
        }

        return result;
    }

}
