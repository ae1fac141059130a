/*
 * Runs a command with a timeout and returns its standard output as a list of lines. The process is
 * wrapped in ProcessWithTimeout, its output and error streams are passed to StreamGobbler, and the
 * exit value decides the outcome. A null or nonzero exit value becomes ProcessErrorException
 * carrying stderr, and an IOException from exec or reading becomes ProcessExecutionException.
 */
package com.soldanix.util;

import com.soldanix.util.io.StreamGobbler;

import java.io.IOException;
import java.util.List;

import javax.annotation.Nullable;

public class SimpleProcessRunner {

	public List<String> run(String[] progArray, int timeoutMillis) throws ProcessErrorException, ProcessExecutionException {
		try {
			ProcessWithTimeout process = new ProcessWithTimeout(Runtime.getRuntime().exec(progArray));

			// Both streams are handed to StreamGobbler before the wait starts, rather than read
			// after the process ends.
			StreamGobbler stdout = StreamGobbler.gobble(process.getInputStream());
			StreamGobbler stderr = StreamGobbler.gobble(process.getErrorStream());

			Integer exitValue = process.getExitValueOrKillAfter(timeoutMillis);
			// A null exit value means the waiting thread was interrupted, and it is reported the
			// same way as a nonzero exit code.
			if(exitValue == null || exitValue != 0) {
				throw new ProcessErrorException("Process exited with error: " + exitValue, stderr.getOutputAsString());
			}

			return stdout.getOutputAsLinesBlocking();
		} catch (IOException e) {
			throw new ProcessExecutionException("Problem executing process!", e);
		}
	}

	@SuppressWarnings("serial")
	public class ProcessErrorException extends Exception {

		private final String stdErr;

		public ProcessErrorException(String detailMessage, String stdErr) {
			super(detailMessage);
			this.stdErr = stdErr;
		}

		@Nullable public String getStdErr() {
			return stdErr;
		}
	}

	@SuppressWarnings("serial")
	public class ProcessExecutionException extends Exception {

		public ProcessExecutionException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
	}
}
