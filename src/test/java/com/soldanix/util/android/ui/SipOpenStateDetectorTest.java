/*
 * Lays out a content view inside a root 1000 pixels high and calls the detector's layout callback
 * directly. The listener must hear once for each change of state. Shrinking the content to half
 * the height counts as opening, and coming back to within a tenth counts as closing.
 */
package com.soldanix.util.android.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SipOpenStateDetectorTest {

	private int opened;
	private int closed;

	@Test
	public void tellsListenerOnceOnOpenAndOnceOnClose() {
		final FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
		final View content = new View(RuntimeEnvironment.getApplication());
		root.addView(content);
		root.layout(0, 0, 100, 1000);
		final SipOpenStateDetector detector = new SipOpenStateDetector(content, new SipOpenStateDetector.SipOpenStateListener() {
			@Override
			public void onKeyboardOpened() {
				opened++;
			}

			@Override
			public void onKeyboardClosed() {
				closed++;
			}
		});

		content.layout(0, 0, 100, 500); // keyboard takes half the window
		detector.onGlobalLayout();
		// A second callback with the same layout must not notify the listener again.
		detector.onGlobalLayout();
		assertEquals(1, opened);
		assertEquals(0, closed);

		content.layout(0, 0, 100, 900); // a tenth is below the threshold
		detector.onGlobalLayout();
		detector.onGlobalLayout();
		assertEquals(1, opened);
		assertEquals(1, closed);
	}
}
