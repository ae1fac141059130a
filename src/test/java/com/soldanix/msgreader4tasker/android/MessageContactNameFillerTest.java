/*
 * Registers a contacts provider that returns two fixed rows for any query. It then checks that
 * each message whose sender number matches a contact gets that contact's name, and that a message
 * with no match keeps its name. The contact numbers carry spaces and dashes while the message
 * numbers do not, so a match must look past that formatting. The stranger's number differs from
 * Anna's only in its last digit.
 */
package com.soldanix.msgreader4tasker.android;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageContactNameFillerTest {

	/** Contacts with phone numbers, as the contacts provider lists them. */
	public static class ContactsProvider extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The cursor takes the requested columns, and the rows assume the projection lists the
			// number first and the name second.
			final MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[]{"+49 170-123 45", "Anna"});
			cursor.addRow(new Object[]{"555-0100", "Ben"});
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void fillsNamesOfMatchingNumbers() {
		// Registered under the contacts authority so the filler's queries reach this provider.
		Robolectric.buildContentProvider(ContactsProvider.class).create(ContactsContract.AUTHORITY);
		final Message anna = new Message("hi", "+4917012345", "from db", 1L);
		final Message ben = new Message("yo", "5550100", 2L);
		final Message stranger = new Message("?", "+4917012346", "Unknown", 3L);

		new MessageContactNameFiller(RuntimeEnvironment.getApplication()).updateMessages(Arrays.asList(anna, ben, stranger));

		assertEquals("Anna", anna.fromContactName);
		assertEquals("Ben", ben.fromContactName);
		assertEquals("Unknown", stranger.fromContactName);
	}
}
