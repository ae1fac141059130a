/*
 * Runs small shell commands through the runner. A good run must return its stdout as lines. A
 * non-zero exit must throw with the exit code in the message and stderr attached. A process that
 * outlives its timeout must be stopped with an exception.
 */
package com.soldanix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleProcessRunnerTest {

	private final SimpleProcessRunner runner = new SimpleProcessRunner();

	@Test
	public void returnsStdoutLinesOfGoodRun() throws Exception {
		// Each echo gives one line, and the quoted space stays inside its line.
		assertEquals(Arrays.asList("one", "two words"),
				runner.run(new String[]{"sh", "-c", "echo one; echo 'two words'"}, 5000));
	}

	@Test
	public void nonZeroExitThrowsWithStderr() throws Exception {
		try {
			runner.run(new String[]{"sh", "-c", "echo out; echo broken >&2; exit 3"}, 5000);
			fail();
		} catch (SimpleProcessRunner.ProcessErrorException e) {
			assertEquals("Process exited with error: 3", e.getMessage());
			assertEquals("broken\n", e.getStdErr());
		}
	}

	@Test
	public void killsProcessPastTimeout() throws Exception {
		final long start = System.currentTimeMillis();
		try {
			runner.run(new String[]{"sleep", "20"}, 300);
			fail();
		} catch (SimpleProcessRunner.ProcessErrorException e) {
			// The bound is loose but far below the 20-second sleep, so it shows the process was
			// stopped without depending on tight timing.
			assertTrue(System.currentTimeMillis() - start < 10000);
		}
	}
}
