/*
 * Abstract base for the app's plain activities that builds an AdsManager in onCreate and passes
 * pause, resume and destroy on to it. Subclasses must run super.onCreate before any ads helper,
 * since adsManager is null until then. It also offers helpers to show alerts, load a banner or
 * cross-promo list, open a link, save the premium flag and send the user to the live wallpaper
 * screen. Premium state sits in mIsPremium and in the default SharedPreferences, keyed by the
 * productIdRemoveAds string resource.
 */
package com.jalbeza.lw.firescreen.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.camocode.android.ads.AdsManager;
import com.camocode.android.crosspromo.AdLocations;
import com.camocode.android.crosspromo.DownloadAdsRx;
import com.jalbeza.lw.firescreen.Const;
import com.jalbeza.lw.firescreen.R;
import com.google.android.gms.ads.AdListener;

import java.util.Random;

public abstract class BaseActivity extends Activity implements Const {
	protected AdsManager adsManager;

	protected boolean mIsPremium = false;
	protected Button buttonMoreFreeApps = null;

	protected Random random = new Random();

	protected void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	protected void complain(String message) {
		Log.e(TAG, "**** Error: " + message);
	}

	/**
	 * A null layout skips the banner. The layout is made visible only in onAdLoaded, so it can
	 * start hidden and stays hidden when loading fails.
	 */
	protected void enableAdmob(final RelativeLayout layout) {
		if (layout != null)
			adsManager.loadAdmobBanner(this, layout, new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					Log.d("AdsManager", "Admob banner failed to load: " + errorCode);
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					layout.setVisibility(View.VISIBLE);
				}
			});
	}

	protected void fireActivatePremium() {
		mIsPremium = true;
	}

	protected void launchLink(String link) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}

	/**
	 * The constructor call does all the work with the list; no reference to the instance is kept.
	 */
	protected void loadCrossPromo(ListView list) {
		new DownloadAdsRx(list, this, AdLocations.launcher);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adsManager = new AdsManager(this);
		PreferenceManager.getDefaultSharedPreferences(this);
	}

	@Override
	public void onDestroy() {
		// The manager is released before super.onDestroy. onResume does the reverse and calls it
		// only after super, so ads resume once the activity is running.
		adsManager.onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		adsManager.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adsManager.onResume(this);
	}

	/**
	 * Writes the flag with commit(), which is synchronous, under the same key
	 * BasePreferenceActivity reads at startup. Only a true value goes on to fireActivatePremium
	 * and the confirmation alert; false is saved without telling the user.
	 */
	protected void saveData(boolean isPremium) {
		this.mIsPremium = isPremium;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(BaseActivity.this);
		prefs.edit()
				.putBoolean(
						getString(R.string.productIdRemoveAds),
						mIsPremium).commit();
		Log.d("firescreen", "Saved data: isPremium = " + mIsPremium);

		if (mIsPremium) {
			fireActivatePremium();
			alert(getString(R.string.confirm_full_version));
		}
	}

	/**
	 * Asks the system to preview FireWallpaperService from this package directly. If startActivity
	 * throws, it falls back to the general live wallpaper chooser with a toast. A failure there
	 * too is only printed.
	 */
	protected void setAsWallpaper() {
		try {
			ComponentName componentName = new ComponentName( //
					getPackageName(), "com.jalbeza.lw.firescreen.FireWallpaperService");
			Log.d(TAG, "Component name: " + componentName.toString());

			Intent intent = new Intent( //
					"android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
			intent.putExtra( //
					"android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
					componentName
			);
			startActivity(intent);
		} catch (Exception e) {
			Log.w(TAG, "Failed to start activity: " + e.getMessage());

			// Launch intent to pick wallpaper
			try {
				Intent intent = new Intent();
				intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				startActivity(intent);

				Toast.makeText(getApplicationContext(), getString(R.string.toast_choose_wallpaper),
						Toast.LENGTH_LONG).show();
			} catch (Exception e1) {
				// Couldn't launch activity for some reason
				e1.printStackTrace();
			}
		}
	}
}
