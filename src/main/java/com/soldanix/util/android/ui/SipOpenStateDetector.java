/*
 * Infers whether the soft keyboard is open on each global layout pass by comparing a view's height
 * with its window root view's height, and notifies the listener only when that inferred state
 * flips.
 */
package com.soldanix.util.android.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import javax.annotation.Nonnull;

public class SipOpenStateDetector implements ViewTreeObserver.OnGlobalLayoutListener {
	
	public static final float KEYBOARD_THRESHOLD = 0.2f;//diff ratio of height/total height
	
	public interface SipOpenStateListener {

		void onKeyboardOpened();

		void onKeyboardClosed();
	}

	@Nonnull private final SipOpenStateListener listener;
	@Nonnull private final View rootView;
	
	/**
	 * Starts false, so a first layout with the keyboard closed fires no callback.
	 */
	private boolean keyboardOpen;
	
	public SipOpenStateDetector(@Nonnull View rootView, @Nonnull SipOpenStateListener listener) {
		this.rootView = rootView;
		this.listener = listener;
	}

	@Override
	public void onGlobalLayout() {     
		int windowRootViewHeight = rootView.getRootView().getHeight();
		float heightDiff = windowRootViewHeight - rootView.getHeight();

		// For example, a root of 1000 and a view of 700 give 300/1000 = 0.3, which is above 0.2,
		// so the keyboard counts as open.
		boolean keyboardOpenNew = (heightDiff/windowRootViewHeight) > KEYBOARD_THRESHOLD;

		if(keyboardOpenNew) {    
			if(!this.keyboardOpen) {
				listener.onKeyboardOpened();
				this.keyboardOpen = true; 
			}
		}
		else {
			if(this.keyboardOpen) {
				listener.onKeyboardClosed();
				this.keyboardOpen = false; 
			}
		}
	}	
	
	public boolean isKeyboardOpen() {
		return keyboardOpen;
	}
}
