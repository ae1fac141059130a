package com.soldanix.msgreader4tasker.android;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.annotation.Nonnull;

/**
 * Sets each message's fromContactName from the contact whose stripped number equals the sender
 * number.
 */
public class MessageContactNameFiller {

    @Nonnull
    private final Context context;

    public MessageContactNameFiller(@Nonnull final Context context) {
        this.context = context;
    }

    public void updateMessages(List<Message> messages) {
        final Map<String, String> numbersToContactNames = getNumbersToContactNames();

        for (final Message msg: messages) {
            for (final Entry<String, String> number2ContactName : numbersToContactNames.entrySet()) {
                // The sender number is compared as-is, while contact numbers have spaces and
                // dashes removed. A message with no match keeps its current name.
                if (numberMatches(msg.from, number2ContactName.getKey())) {
                    msg.fromContactName = number2ContactName.getValue();
                }
            }
        }
    }

    /**
     * Exact match of the message's number against a contact's number.
     *
     * @param msgNumber number the message was sent from
     * @param contactNo contact's number, spaces and dashes removed
     */
    private boolean numberMatches(String msgNumber, String contactNo) {
        // msgNumber must not be null, or this throws.
        return msgNumber.equals(contactNo);
    }

    /**
     * Column order matters: the number is read at index 0 and the name at 1.
     */
    private static final String[] PROJECTION = new String[] {
            Phone.NUMBER,
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    ? Phone.DISPLAY_NAME_PRIMARY : Phone.DISPLAY_NAME,
    };
    private static final String SELECTION =
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    ? Data.HAS_PHONE_NUMBER + " = 1 AND " + Data.MIMETYPE + " = '" + Phone.CONTENT_ITEM_TYPE + "'" :
                    Data.HAS_PHONE_NUMBER + " = 1 AND " + Data.MIMETYPE + " = '" + Phone.CONTENT_ITEM_TYPE + "'";

    private Map<String, String> getNumbersToContactNames() {
        final Map<String, String> numberToContactName = new HashMap<>();

        final ContentResolver cr = context.getContentResolver();
        final  Cursor cur = cr.query(ContactsContract.Data.CONTENT_URI,
                PROJECTION,
                SELECTION,
                null, null);
        try {
            if (cur != null && cur.moveToFirst()) {
                do {
                    String telNumber = cur.getString(0);
                    // For example, "555-123 4567" becomes "5551234567".
                    if (telNumber != null) telNumber = telNumber.replaceAll("[ \\-]", "");
                    // A number shared by several contacts keeps the last name read. A null number
                    // becomes a null key.
                    numberToContactName.put(telNumber, cur.getString(1));
                } while (cur.moveToNext());
            } else {
                Log.w(BuildConfig.LOG_TAG, "No contacts found!");
            }
        } finally {
            // Closed in finally so the cursor is released even if reading throws.
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
    return numberToContactName;
}

}
