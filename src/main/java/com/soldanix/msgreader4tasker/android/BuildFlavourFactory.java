package com.soldanix.msgreader4tasker.android;

import android.content.Context;

import com.soldanix.msgreader4tasker.android.config.PluginConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.annotation.Nonnull;

/**
 * Factory for classes that reference build-flavour specific classes. 
 */
public class BuildFlavourFactory {

	/**
	 * Create MessageReader using reflection, using the build-type-specific, fully-qualified class name 
	 * obtained from {@link BuildConfig#MESSAGE_READER_CLASS}.
	 * 
	 * @param config plugin configuration (from Tasker)
	 * @param context activity context
	 * @return MessageReader instance
	 */
	public MessageReader createMessageReader(@Nonnull PluginConfig config, @Nonnull Context context) {
		try {
			// The class is loaded by name so each flavour compiles only its own reader. The cast
			// is unchecked, so a class of the wrong type fails with ClassCastException, which is
			// not wrapped below.
			final Class<? extends MessageReader> messageReaderCls = (Class<? extends MessageReader>) Class.forName(BuildConfig.MESSAGE_READER_CLASS);
			// The reader needs a public constructor taking exactly (PluginConfig, Context).
			final Constructor<? extends MessageReader> constructor = messageReaderCls.getConstructor(PluginConfig.class, Context.class);
			return constructor.newInstance(config, context);
		} catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | InstantiationException | IllegalAccessException e) {
			// All reflection failures become unchecked, so the receiver's general catch reports
			// them.
			throw new RuntimeException("Message Reader class could not be instantiated!", e);
		}
	}
	
	/**
	 * Create EditConfigHelper using reflection, using the build-type-specific, fully-qualified class name 
	 * obtained from {@link BuildConfig#CONFIG_PREFS_INIT_CLASS}.
	 * 
	 * @return EditConfigHelper instance
	 */
	public EditConfigHelper createEditConfigHelper() {
		try {
			// The helper class needs a public no-argument constructor.
			final Class<? extends EditConfigHelper> prefSetupFilterClass = (Class<? extends EditConfigHelper>) Class.forName(BuildConfig.CONFIG_PREFS_INIT_CLASS);
			return prefSetupFilterClass.newInstance();
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
			throw new RuntimeException("Preference Setup Filter class could not be instantiated!", e);
		}
	}

}
