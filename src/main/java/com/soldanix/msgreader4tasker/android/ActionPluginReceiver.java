package com.soldanix.msgreader4tasker.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.soldanix.msgreader4tasker.android.config.PluginConfig;

import java.util.List;

import net.dinglisch.android.tasker.TaskerPlugin;

/**
 * Tasker action receiver. It reads messages for the intent's config and hands them back as the
 * %sms_csv_lines array variable.
 */
public class ActionPluginReceiver extends BroadcastReceiver {

	@Override
    public void onReceive(final Context context, final Intent intent) {
		try {
			// Variables can only come back through ordered-broadcast result extras. Any other call
			// only logs.
			if (isOrderedBroadcast() && TaskerPlugin.Setting.hostSupportsVariableReturn(intent.getExtras())) {
				final PluginConfig config = new PluginConfig(intent);
				
				final MessageReader msgReader = new BuildFlavourFactory().createMessageReader(config, context);
				final MessageCsvFormatter csvFormatter = new MessageCsvFormatter(config);

				final List<Message> messages = msgReader.getMessages();
				final List<String> smsCsvLines = csvFormatter.getCsvLines(messages);
				
				final Bundle outputVars = new Bundle();
		        outputVars.putStringArray("%sms_csv_lines", smsCsvLines.toArray(new String[smsCsvLines.size()]));
		
		        TaskerPlugin.addVariableBundle(getResultExtras(true), outputVars);	
			} else {
				Log.e(BuildConfig.LOG_TAG, "Plugin must be called synchronously (set a timeout), and Tasker version must " +
						"support variable return!");
			}
		} catch (final Exception e) {
			// Every failure, including the reader's wrapped runtime exceptions, ends as a toast
			// with no variables returned.
			Toast.makeText(context, "ERROR: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

}
