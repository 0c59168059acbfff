/*
 * Stand-in for the AdListener of Google's ad SDK, which no registry here serves: only the callbacks
 * that the app overrides, doing nothing.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLoaded() {
	}
}
