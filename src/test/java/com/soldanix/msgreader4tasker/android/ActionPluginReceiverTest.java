/*
 * Fires the action through the host helper against a small sqlite database written in setUp, then
 * checks the returned lines for sorting, limits, separators and timestamp conversion. It also
 * checks that nothing is returned unless the broadcast is ordered and asks for variable return,
 * that a missing database shows an error toast, and that a row the reader cannot split fails the
 * read. setUp sets the default time zone to UTC so that formatted times are fixed, and tearDown
 * restores the earlier zone.
 */
package com.soldanix.msgreader4tasker.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;

import com.soldanix.msgreader4tasker.android.config.PluginConfig;
import com.soldanix.msgreader4tasker.android.exception.HangoutsMessageParseException;

import java.io.File;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActionPluginReceiverTest {

	/**
	 * Captured when the test instance is built, before setUp replaces the default.
	 */
	private final TimeZone defaultTimeZone = TimeZone.getDefault();
	private Context context;
	private String dbPath;

	@Before
	public void setUp() {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		context = RuntimeEnvironment.getApplication();
		new BuildFlavourFactory().createEditConfigHelper().init(context); // installs sqlite3
		dbPath = new File(context.getApplicationInfo().dataDir, "babel1.db").getPath();
		final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
		db.execSQL("create table messages(text, timestamp, author_chat_id)");
		db.execSQL("create table participants(chat_id, phone_id, full_name)");
		// Timestamps are stored in microseconds. The newline in this text checks that a multi-line
		// message still comes back as one returned line.
		insertMessage(db, "first line\nsecond line", 1421619780123456L, "c1");
		insertMessage(db, "hello", 1421619840000000L, "c2");
		insertMessage(db, "later", 1421619900000000L, "c1");
		db.execSQL("insert into participants values (?, ?, ?)", new Object[]{"c1", "+4917012345", "Anna"});
		db.execSQL("insert into participants values (?, ?, ?)", new Object[]{"c2", "+4917099999", "Ben"});
		db.close();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(defaultTimeZone);
	}

	private static void insertMessage(SQLiteDatabase db, String text, long timestampMicros, String chatId) {
		db.execSQL("insert into messages values (?, ?, ?)", new Object[]{text, timestampMicros, chatId});
	}

	private String[] fire(Bundle config) {
		return TaskerHostExample.fire(context, TaskerHostExample.fireIntent(context, config, true));
	}

	@Test
	public void returnsMessagesAsCsvLines() {
		// Sorted by date descending with limit 2, only the two latest messages come back, newest
		// first. Their converted timestamps are formatted to the minute in UTC.
		assertArrayEquals(new String[]{
				"later;+4917012345;Anna;2015-01-18T22:25+0000",
				"hello;+4917099999;Ben;2015-01-18T22:24+0000"},
				fire(TaskerHostExample.localeBundle(dbPath, "date", false, 2, ";", true)));

		// Sorted by body ascending with no limit, all three messages come back. The raw timestamps
		// are cut to milliseconds, so 1421619780123456 becomes 1421619780123.
		assertArrayEquals(new String[]{
				"first line\nsecond line|+4917012345|Anna|1421619780123",
				"hello|+4917099999|Ben|1421619840000",
				"later|+4917012345|Anna|1421619900000"},
				fire(TaskerHostExample.localeBundle(dbPath, "body", true, null, "|", false)));

		// no sort field keeps the table's order; a cleared separator joins the fields directly
		assertArrayEquals(new String[]{"first line\nsecond line+4917012345Anna1421619780123"},
				fire(TaskerHostExample.localeBundle(dbPath, null, true, 1, null, false)));
	}

	@Test
	public void returnsNothingWithoutOrderedBroadcastAndVariableReturn() {
		final Bundle config = TaskerHostExample.localeBundle(dbPath, "date", false, null, ";", true);
		// Without the capability flag the ordered broadcast gets no variables bundle back.
		assertNull(TaskerHostExample.fire(context, TaskerHostExample.fireIntent(context, config, false)));

		context.sendBroadcast(TaskerHostExample.fireIntent(context, config, true));
		shadowOf(Looper.getMainLooper()).idle();
		// Each of the two broadcasts that do not qualify logs the warning once.
		assertEquals(2, ShadowLog.getLogsForTag(BuildConfig.LOG_TAG).size()); // no read was logged
		for (final ShadowLog.LogItem log : ShadowLog.getLogsForTag(BuildConfig.LOG_TAG)) {
			assertTrue(log.msg.startsWith("Plugin must be called synchronously"));
		}
		// No toast means neither call reached the error path.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void missingDatabaseShowsErrorToast() {
		assertNull(fire(TaskerHostExample.localeBundle(dbPath + ".missing", "date", false, null, ";", true)));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ERROR: Failed to get hangouts messages, stderr: "));
	}

	@Test
	public void rowThatDoesNotSplitIntoFourFieldsFailsTheRead() {
		final SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
		// A text holding the reader's own field separator makes this row split into more fields
		// than a message has.
		insertMessage(db, "a" + HangoutsMsgReader.SQL_FIELD_SEPARATOR + "b", 1421619960000000L, "c2");
		db.close();
		final Intent intent = TaskerHostExample.fireIntent(context, TaskerHostExample.localeBundle(dbPath, "date", false, null, ";", true), true);
		try {
			new HangoutsMsgReader(new PluginConfig(intent), context).getMessages();
			fail();
		} catch (RuntimeException e) {
			// The parse failure reaches the caller as the cause of a RuntimeException.
			assertTrue(e.getCause() instanceof HangoutsMessageParseException);
		}
	}
}
