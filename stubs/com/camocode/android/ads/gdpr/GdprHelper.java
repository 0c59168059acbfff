/*
 * Stand-in for the ad service's consent helper: there is no consent service here, so it adds no
 * icon.
 */
package com.camocode.android.ads.gdpr;

import android.app.Activity;

public class GdprHelper {
	public static void addGdprIcon(Activity activity) {
	}
}
