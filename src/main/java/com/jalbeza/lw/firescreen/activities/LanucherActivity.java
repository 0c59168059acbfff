/*
 * Main menu screen. It binds its views with ButterKnife and wires buttons for settings,
 * set-wallpaper, the other-apps link and close. It then loads the cross-promotion list, the banner
 * and the GDPR icon.
 */
package com.jalbeza.lw.firescreen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.camocode.android.ads.ActionAdListener;
import com.camocode.android.ads.gdpr.GdprHelper;
import com.jalbeza.lw.firescreen.R;

/**
 * The main menu activity
 * 
 */
public class LanucherActivity extends BaseActivity {
	@BindView(R.id.buttonSetWallpaper)
	Button buttonSetWallpaper;

	@BindView(R.id.buttonSettings)
	Button buttonSettings;

	@BindView(R.id.buttonCloseFire)
	Button buttonCloseFire;

	@BindView(R.id.buttonViewMyOtherApps)
	Button buttonViewMyOtherApps;

	@BindView(R.id.buttonOfferWall)
	ImageButton buttonOfferWall;

	@BindView(R.id.listViewFreeApps)
	ListView listViewFreeApps;

	@BindView(R.id.layoutBannerContainer)
	RelativeLayout layoutBannerContainer;

	/**
	 * Limit the length of a text.
	 * 
	 * @param text
	 *            the text
	 * @param maxLength
	 *            the maximum length
	 * @return the text that can have a maximum <code>maxLength</code> chars
	 */
	private String limit(String text, int maxLength) {
		// Null gives an empty string. Longer text is cut to maxLength and gets "..." appended, so
		// the result can be maxLength + 3 chars; for example, limit("Flames", 3) returns "Fla...".
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text);
		if (sb.length() > maxLength) {
			sb.setLength(maxLength);
			sb.append("...");
		}
		return sb.toString();
	}

	public void myOtherFreeApps(View view) {
		launchLink(getString(R.string.url_more_other_apps));
	}

	@Override
	public void onBackPressed() {
		// Back simply finishes this activity.
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Binding must follow setContentView, since it looks up the ids in the inflated layout. It
		// must also come before the listener setup below, which uses the bound fields.
		ButterKnife.bind(this);

		buttonSettings.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Settings opens only from the ad listener's startAction callback.
				adsManager.showInterstitial(LanucherActivity.this, new ActionAdListener() {
					@Override
					public void startAction() {
						Intent settingsActivity = new Intent(LanucherActivity.this, FirePreferenceActivity.class);
						startActivity(settingsActivity);
					}
				});
			}
		});

		buttonSetWallpaper.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setAsWallpaper();
			}
		});

		buttonViewMyOtherApps.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				launchLink(getString(R.string.url_more_other_apps));
			}
		});

		buttonCloseFire.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// INVISIBLE hides the offer wall button but keeps its space in the layout.
		buttonOfferWall.setVisibility(View.INVISIBLE);

		loadCrossPromo(listViewFreeApps);
		enableAdmob(layoutBannerContainer);
		GdprHelper.addGdprIcon(this);
	}
}
