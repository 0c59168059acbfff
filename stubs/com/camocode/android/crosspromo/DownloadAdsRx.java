/*
 * Stand-in for the cross-promotion feed, whose server is not here: it adds no entries to the list
 * or category that it is given.
 */
package com.camocode.android.crosspromo;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.widget.ListView;

public class DownloadAdsRx {
	public DownloadAdsRx(ListView list, Context context, AdLocations location) {
	}

	public DownloadAdsRx(PreferenceCategory category, Context context, AdLocations location) {
	}
}
