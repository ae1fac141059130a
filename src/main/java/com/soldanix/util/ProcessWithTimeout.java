package com.soldanix.util;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;

import javax.annotation.Nonnull;

/**
 * Wraps a Process and forwards every call to it; adds only the timed wait with kill.
 */
public class ProcessWithTimeout extends Process {
	
	public static final String LOG_TAG = ProcessWithTimeout.class.getName();
	
	private final Process process;


	public ProcessWithTimeout(@Nonnull Process process) {
		Preconditions.checkNotNull(process, "Process required!");
		this.process = process;
	}

	@Override
	public void destroy() {
		process.destroy();
	}

	@Override
	public int exitValue() {
		return process.exitValue();
	}

	@Override
	public InputStream getErrorStream() {
		return process.getErrorStream();
	}

	@Override
	public InputStream getInputStream() {
		return process.getInputStream();
	}

	@Override
	public OutputStream getOutputStream() {
		return process.getOutputStream();
	}

	@Override
	public int waitFor() throws InterruptedException {
		return process.waitFor();
	}

	/**
	 * Waits for the process to end and destroys it if it is still running after timeout millis.
	 * Returns the exit value, or <code>null</code> if the calling thread was interrupted while waiting.
	 */
	public Integer getExitValueOrKillAfter(int timeout) {
		Integer exitValue = null;
		// The destroyer thread always sleeps the full timeout; finishing early only sets the flag
		// so it skips the kill.
		DelayedDestroyer delayedDestroyer = new DelayedDestroyer(timeout);
		delayedDestroyer.start();
		try {
			exitValue = waitFor();
			// Not reached on interruption, so the destroyer stays armed and still destroys the
			// process after the timeout.
			delayedDestroyer.aborted = true;
		} catch (InterruptedException e) {
			//interrupted while waiting, return null
		}
		return exitValue;
	}


	private class DelayedDestroyer extends Thread {

		private final int waitMillis;
		/**
		 * Volatile because it is written by the waiting thread and read by the destroyer thread.
		 */
		private volatile boolean aborted = false;

		private DelayedDestroyer(int millis) {
			this.waitMillis = millis;
		}

		@Override
		public void run() {
			try {
				Thread.sleep(waitMillis);
				if(!aborted) {
					ProcessWithTimeout.this.destroy();
					Log.e(LOG_TAG, "Process killed after waiting " + waitMillis + " millis!");
				}
			} catch (InterruptedException e) {
				//interrupted before the timeout, nothing to destroy
			}
		}
	}
}
