package com.soldanix.util.io;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Reads a stream to its end in a background thread, so that a process never blocks on a full
 * output pipe. The getters wait until the stream has ended.
 */
public class StreamGobbler extends Thread {

	private final InputStream in;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	private StreamGobbler(@Nonnull InputStream in) {
		this.in = in;
		setDaemon(true);
	}

	public static StreamGobbler gobble(@Nonnull InputStream in) {
		StreamGobbler gobbler = new StreamGobbler(in);
		gobbler.start();
		return gobbler;
	}

	@Override
	public void run() {
		byte[] buffer = new byte[4096];
		int read;
		try {
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			// the stream was closed, e.g. by destroying its process: keep what was read
		}
	}

	public String getOutputAsString() {
		try {
			join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	public List<String> getOutputAsLinesBlocking() {
		List<String> lines = new ArrayList<>();
		BufferedReader reader = new BufferedReader(new StringReader(getOutputAsString()));
		try {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				lines.add(line);
			}
		} catch (IOException e) {
			// a StringReader does not fail
		}
		return lines;
	}
}
