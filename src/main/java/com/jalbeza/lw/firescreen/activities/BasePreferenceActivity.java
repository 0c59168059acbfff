/*
 * Base settings screen that inflates lists_preferences, binds the banner container, creates an
 * AdsManager, reads the premium flag and fills in defaults for missing preferences. Leaving the
 * screen goes through an interstitial: back press and loadInterstitialEnd finish inside the
 * listener's startAction. loadInterstitial(true) also sets PREF_CREATE_OWN and opens
 * FlamesActivity. The wallpaper launch mirrors BaseActivity but uses WallpaperManager constants.
 */
package com.jalbeza.lw.firescreen.activities;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.camocode.android.ads.ActionAdListener;
import com.camocode.android.ads.AdsManager;
import com.jalbeza.lw.firescreen.Const;
import com.jalbeza.lw.firescreen.R;
import com.google.android.gms.ads.AdListener;

public class BasePreferenceActivity extends PreferenceActivity implements Const {
    protected AdsManager adsManager;
    protected boolean mIsPremium = false;
    /**
     * Assigned by BasePreferenceActivity_ViewBinding when ButterKnife.bind runs in onCreate. It is
     * package-private so that generated class can write to it.
     */
    @BindView(R.id.layoutBannerContainer)
    RelativeLayout bannerContainer;

    /**
     * Each default helper opens its own editor and uses apply(), so the value is visible in memory
     * at once and written to disk in the background.
     */
    private void setDefaultBgColor(SharedPreferences preferences) {
        preferences.edit().putString(PREF_BACKGROUND_COLOR, "#000000").apply();
    }

    private void setDefaultCrackType(SharedPreferences preferences) {
        // Crack types are stored as strings, so readers must use getString for this key and for
        // PREF_CRACK_TYPE_WALLPAPER.
        preferences.edit().putString(PREF_CRACK_TYPE, "4").apply();
    }

    private void setDefaultCracksAbove(SharedPreferences preferences) {
        preferences.edit().putBoolean(PREF_CRACK_ABOVE, false).apply();
    }

    private void setDefaultDrawFlames(SharedPreferences preferences) {
        preferences.edit().putBoolean(PREF_DRAW_FLAMES, false).apply();
    }
    private void setDefaultSize(SharedPreferences preferences) {
        preferences.edit().putInt(PREF_CRACK_SIZE, 100).apply();
    }

    private void setDefaultSizeWallpaper(SharedPreferences preferences) {
        preferences.edit().putInt(PREF_CRACK_SIZE_WALLPAPER, 100).apply();
    }

    private void setDefaultSound(SharedPreferences preferences) {
        preferences.edit().putBoolean(PREF_SOUND, true).apply();
    }

    private void setDefaultVolume(SharedPreferences preferences) {
        preferences.edit().putInt(PREF_VOLUME, 100).apply();
    }

    /**
     * apply() updates the shared in-memory preferences at once, so FlamesActivity sees
     * PREF_CREATE_OWN as true when it starts in the same process.
     */
    private void startCrackScreen() {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(PREF_CREATE_OWN, true).apply();
        startActivity(new Intent(this, FlamesActivity.class));
    }

    /**
     * Needs onCreate to have run first: bannerContainer comes from ButterKnife.bind and adsManager
     * is created there.
     */
    public void enableAdmob() {
        adsManager.loadAdmobBanner(this, bannerContainer, new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d("AdsManager", "Admob banner failed to load: " + errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * In the ad callback, finish() comes before startCrackScreen. Finishing does not cancel the
     * startActivity call that follows, so with startCracks true this screen closes as
     * FlamesActivity opens.
     */
    protected void loadInterstitial(final boolean startCracks) {
        adsManager.showInterstitial(this, new ActionAdListener() {
            @Override
            public void startAction() {
                finish();
                if (startCracks) {
                    startCrackScreen();
                }
            }
        });
    }

    protected void loadInterstitialEnd() {
        adsManager.showInterstitial(this, new ActionAdListener() {
            @Override
            public void startAction() {
                finish();
            }
        });
    }

    /**
     * The action is empty, so the ad is shown and the screen stays open.
     */
    protected void loadInterstitialStart() {
        adsManager.showInterstitial(this, new ActionAdListener() {
            @Override
            public void startAction() {}
        });
    }

    /**
     * super.onBackPressed is not called, so the screen closes only when the ad listener's
     * startAction runs finish().
     */
    @Override
    public void onBackPressed() {
        adsManager.showInterstitial(this, new ActionAdListener() {
            @Override
            public void startAction() {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, or the lookup for layoutBannerContainer
        // in the decor view would fail.
        setContentView(R.layout.lists_preferences);
        ButterKnife.bind(this);
        adsManager = new AdsManager(this);

        // Get a reference to the SharedPreferences instance
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // The premium key comes from a string resource and is the same key BaseActivity.saveData
        // writes to.
        mIsPremium = sp.getBoolean(getString(R.string.productIdRemoveAds), false); // check for premium user

        // Each default is written only when its key is absent, so values the user has set survive.
        // On first launch, for example, PREF_VOLUME and PREF_VOLUME_WALLPAPER both become 100.
        if (!sp.contains(PREF_SOUND)) {
            setDefaultSound(sp);
        }

        if (!sp.contains(PREF_DRAW_FLAMES)) {
            setDefaultDrawFlames(sp);
        }

        if (!sp.contains(PREF_CRACK_ABOVE)) {
            setDefaultCracksAbove(sp);
        }

        if (!sp.contains(PREF_VOLUME)) {
            setDefaultVolume(sp);
        }

        if (!sp.contains(PREF_CRACK_SIZE)) {
            setDefaultSize(sp);
        }

        if (!sp.contains(PREF_CRACK_SIZE_WALLPAPER)) {
            setDefaultSizeWallpaper(sp);
        }

        // The three wallpaper defaults are written inline and have no helper methods.
        if (!sp.contains(PREF_VOLUME_WALLPAPER)) {
            sp.edit().putInt(PREF_VOLUME_WALLPAPER, 100).apply();
        }

        if (!sp.contains(PREF_SOUND_WALLPAPER)) {
            sp.edit().putBoolean(PREF_SOUND_WALLPAPER, true).apply();
        }

        if (!sp.contains(PREF_CRACK_TYPE_WALLPAPER)) {
            sp.edit().putString(PREF_CRACK_TYPE_WALLPAPER, "4").apply();
        }

        if (!sp.contains(PREF_BACKGROUND_COLOR)) {
            setDefaultBgColor(sp);
        }

        if (!sp.contains(PREF_CRACK_TYPE)) {
            setDefaultCrackType(sp);
        }

        if (!sp.contains(PREF_CREATE_OWN)) {
            setDefaultCreateOwn(sp);
        }
    }

    protected void setAsWallpaper() {
        try {
            ComponentName componentName = new ComponentName( //
                    getPackageName(), "com.jalbeza.lw.firescreen.FireWallpaperService");
            Log.d(TAG, "Component name: " + componentName.toString());

            Intent intent = new Intent( //
                    WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra( //
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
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

    /**
     * Public, unlike the other default helpers. It writes the same true value that
     * startCrackScreen stores before opening FlamesActivity.
     */
    public void setDefaultCreateOwn(SharedPreferences sp) {
        sp.edit().putBoolean(PREF_CREATE_OWN, true).apply();
    }
}
