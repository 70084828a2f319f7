/*
 * Base click listener whose subclasses handle clicks in onSingleClick, which is reached only
 * through the time check in the final onClick.
 */
package com.mirafen.app.vestigepos.pos;

import android.os.SystemClock;
import android.view.View;

// Ignores clicks that follow the previous one within MIN_CLICK_INTERVAL milliseconds
public abstract class OnSingleClickListener implements View.OnClickListener {
	private final static long MIN_CLICK_INTERVAL = 1000;
	private long mLastClickTime;

	public abstract void onSingleClick(View v);

	@Override
	public final void onClick(View v) {

		long currentClickTime = SystemClock.uptimeMillis();
		long elapsedTime = currentClickTime - mLastClickTime;
		// The time is stored even for ignored clicks, so after one accepted tap, taps 0.6 s apart
		// are all dropped until a full second separates two of them.
		mLastClickTime = currentClickTime;

		if (elapsedTime <= MIN_CLICK_INTERVAL)
			return;
		onSingleClick(v);
	}

}
