package com.soldanix.msgreader4tasker.android;

import android.content.Context;
import android.util.Log;

import com.soldanix.msgreader4tasker.android.config.PluginConfig;
import com.soldanix.msgreader4tasker.android.exception.HangoutsMessageParseException;
import com.soldanix.util.SimpleProcessRunner;
import com.soldanix.util.TimestampScaleConverter;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Wraps sqlite access to hangouts database.
 */
public class HangoutsMsgReader implements MessageReader {
	private final static int MAX_PROCESS_WAIT_MILLIS = 10000;
	/**
	 * This must equal the number of values joined in SQL.
	 */
	private final static int NO_OF_FIELDS = 4;
	/**
	 * A message body that contains this marker splits into too many fields, and the whole read
	 * fails.
	 */
	public final static String SQL_FIELD_SEPARATOR = "###WC_SQL_SPLIT###";
	public final static String SQL_NEWLINE_SUBST = "###WC_SQL_NL###";
	/**
	 * Placeholders are the WHERE clause, the sort column with its direction, and the LIMIT. Line
	 * breaks in text become the newline marker so each row stays on one output line. Nulls become
	 * empty strings.
	 */
	private final static String SQL = "select replace(replace(ifnull(text,''), x'0D0A', x'0A'), x'0A', '###WC_SQL_NL###') || '###WC_SQL_SPLIT###' || "
			+ "       ifnull(p.phone_id,'') || '###WC_SQL_SPLIT###' || "
			+ "       ifnull(p.full_name,'') || '###WC_SQL_SPLIT###' || "
            + "       ifnull(timestamp,'') from messages m left join participants p on m.author_chat_id = p.chat_id %s order by %s %s;";
    /**
     * Order is the sqlite binary, the quoted database path, then the SQL inside double quotes.
     */
    private final static String SQLITE_CMD_TEMPLATE = "%s %s \"%s\"";

	private final TimestampScaleConverter timestampConverter = new TimestampScaleConverter();
    
	@Nonnull
	private final PluginConfig config;
	@Nonnull
	private final String dataDir;
	
	public HangoutsMsgReader(@Nonnull final PluginConfig config, @Nonnull final Context context) {
		this.config = config;
		this.dataDir = context.getApplicationInfo().dataDir;
	}
	
	@Nonnull
	@Override
    public List<Message> getMessages()  {
		try {
			final List<Message> messages = new ArrayList<>();
			
			final String sql = String.format(SQL, getSelectionCriteria(), getSortOrder(), getLimit());
			final String execString = String.format(SQLITE_CMD_TEMPLATE, getSqliteCmd(), getDbFullPath(), sql);
			final SimpleProcessRunner runner = new SimpleProcessRunner();
			// The database needs root, so the command runs through su -c.
			final List<String> outputLines = runner.run(new String[]{"su", "-c", execString}, MAX_PROCESS_WAIT_MILLIS);

			Log.i(BuildConfig.LOG_TAG, execString);
			
			for (String line: outputLines) {
				// Empty output lines are skipped rather than failing the parse.
				if (line != null && line.length() > 0) {
					Log.i(BuildConfig.LOG_TAG, line);
					// Newline markers are restored before splitting. This is safe because the
					// field separator is a different marker.
					messages.add(createMessage(line.replaceAll(SQL_NEWLINE_SUBST, "\n")));
				}
			}

			return messages;
		} catch (SimpleProcessRunner.ProcessExecutionException | HangoutsMessageParseException e) {
			Log.e(BuildConfig.LOG_TAG, "Failed to get hangouts messages", e);
            throw new RuntimeException("Failed to get hangouts messages", e);
		} catch (SimpleProcessRunner.ProcessErrorException e)  {
            Log.e(BuildConfig.LOG_TAG, "Failed to get hangouts messages, stderr: " + e.getStdErr(), e);
            throw new RuntimeException("Failed to get hangouts messages, stderr: " + e.getStdErr(), e);
        }
	}

	public String getSqliteCmd() {
		return dataDir + "/" + SqliteInstaller.SQLITE_NAME;
	}

	private Message createMessage(final String line) throws HangoutsMessageParseException {
		// split drops trailing empty strings, so an empty timestamp gives 3 fields and fails the
		// count check.
		final String[] fields = line.split(SQL_FIELD_SEPARATOR);
		if (fields.length != NO_OF_FIELDS) {
			throw new HangoutsMessageParseException("Wrong no. of fields (" + fields.length + ") in line (length " + line.length() + ") :" + line);
		}

		long timestamp;
		try {
			timestamp = Long.parseLong(fields[3]);
		} catch (NumberFormatException e) {
            throw new HangoutsMessageParseException("Failed to read timestamp from line " + line, e);
		}
		
		return new Message(fields[0], fields[1], fields[2], timestampConverter.toMillis(timestamp));
	}
	
	private String getDbFullPath() {
        final String dbPath = config.getDbPath();
        // single-quoted for the root shell so the path cannot inject commands
        return dbPath != null ? "'" + dbPath.replace("'", "'\\''") + "'" : null;
	}
	
	private String getSelectionCriteria() {
		final StringBuilder sb = new StringBuilder();
		return sb.toString();
	}
	
	private String getSortOrder() {
		final StringBuilder sortOrder = new StringBuilder();
		
		final DbTableField sortBy = config.getSortField();
		if (sortBy != null) {
            // The column comes from the enum rather than from user text.
            sortOrder.append(sortBy.columnName).append(config.isSortOrderAsc() ? " ASC" :" DESC");
		} else {
			sortOrder.append("null"); // no sort field: rows come in the table's order
		}
		return sortOrder.toString();
	}

	private String getLimit() {
		return config.getLimit() != null ? "limit " + config.getLimit() : "";
	}
}
