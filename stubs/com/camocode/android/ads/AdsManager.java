/*
 * Stand-in for the ad service's manager. No ad can be had here: an interstitial runs its action at
 * once, a banner fails to load with a no-fill code, and the lifecycle calls do nothing.
 */
package com.camocode.android.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;

public class AdsManager {
	/** The no-fill code of an ad request. */
	private static final int ERROR_CODE_NO_FILL = 3;

	public AdsManager(Activity activity) {
	}

	public void showInterstitial(Activity activity, ActionAdListener listener) {
		listener.startAction();
	}

	public void loadAdmobBanner(Activity activity, RelativeLayout container, AdListener listener) {
		listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
	}

	public void onPause(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}
}
