package com.soldanix.msgreader4tasker.android;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Implementations are created by reflection through a public (PluginConfig, Context) constructor.
 */
public interface MessageReader {
	
	/**
	 * Never returns null.
	 */
	@Nonnull
	public List<Message> getMessages();

}
