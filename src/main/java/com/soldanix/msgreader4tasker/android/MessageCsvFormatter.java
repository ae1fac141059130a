package com.soldanix.msgreader4tasker.android;

import com.soldanix.msgreader4tasker.android.config.PluginConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Not thread-safe, because one builder is reused by every call.
 */
public class MessageCsvFormatter {
    private final PluginConfig config;
    private final StringBuilder smsCsv;

    public MessageCsvFormatter(final PluginConfig config) {
        this.config = config;
        this.smsCsv = new StringBuilder();
    }

    public String getCsvLine(final Message msg) {
        // Clears output from the previous call; toString returns a separate string.
        smsCsv.setLength(0);
        smsCsv.append(msg.body);
        smsCsv.append(config.getFieldSeparator());
        smsCsv.append(msg.from);
        smsCsv.append(config.getFieldSeparator());
        // A null contact name is appended as the text "null".
        smsCsv.append(msg.fromContactName);
        smsCsv.append(config.getFieldSeparator());
        
        // Writes either the formatted date or the raw millisecond value.
        if (config.isConvertTimestamp()) {
        	smsCsv.append(msg.getDateTimeString());
        } else {
        	smsCsv.append(msg.timestampMillis);
        }
        
        return smsCsv.toString();
    }

    public List<String> getCsvLines(final List<Message> messages) {
        final List<String> csvLines = new ArrayList<>();

        for (final Message msg : messages) {
            csvLines.add(getCsvLine(msg));
        }
        return csvLines;
    }
}
