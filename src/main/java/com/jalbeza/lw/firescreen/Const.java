/*
 * Holds the preference keys, log tag, timing values and request code that activities reach without
 * a prefix by implementing this interface, as BaseActivity and BasePreferenceActivity both do.
 */
package com.jalbeza.lw.firescreen;

public interface Const {
	String ACTION_FROM_SPLASH = "ACTION_FROM_SPLASH";
	String ACTION_FROM_CRACS = "ACTION_FROM_CRACS";

	/**
	 * Most settings have an activity key and a matching _WALLPAPER key; BasePreferenceActivity
	 * writes a default for each side when its key is missing, such as crack type "4", size 100,
	 * volume 100 and sound on.
	 */
	String PREF_CRACK_TYPE = "prefCrackType";
	String PREF_CRACK_TYPE_WALLPAPER = "prefCrackTypeWallpaper";
	String PREF_CRACK_ABOVE = "prefCrackAbove";
	String PREF_CLOSE_CRACKS = "prefCloseCracks";
	String PREF_CRACK_SIZE = "prefCrackSize";
	String PREF_CRACK_SIZE_WALLPAPER = "prefCrackSizeWallpaper";
	String PREF_VOLUME = "prefVolume";
	String PREF_VOLUME_WALLPAPER = "prefVolumeWallpaper";
	String PREF_SOUND = "prefSound";
	String PREF_SOUND_WALLPAPER = "prefSoundWallpaper";
	String PREF_BACKGROUND_COLOR = "prefBackgroundColor";
	/**
	 * The constant name and the stored key differ, so stored data is found under "prefDrawByPuff",
	 * not under a key matching the name.
	 */
	String PREF_PUFF_ON = "prefDrawByPuff";
	String PREF_GALLERY = "prefGallery";
	String PREF_CREATE_OWN = "prefCreateOwn";

	String GA_GAME_KEY = "YOUR_GA_GAME_KEY";
	String GA_SECRET_KEY = "YOUR_GA_SECRET_KEY";
	String TAG = "firescreen";

	int SPLASH_TIMEOUT = 2000;
	int MIN_VOLUME = 600;
	/**
	 * Milliseconds, as the name states; the other time values here carry no unit in their names.
	 */
	int ADS_LOAD_DELAY_MILLIS = 500;
	String GA_B_STARTAPP_VIEW = "STARTAPP:VIEWOFFERWALL";
	String PREF_SNAKE = "prefSnake";
	String PREF_DRAW_FLAMES = "prefDrawFlames";
	String PREF_DRAW_FLAMES_SIZE = "prefFlameSize";
	String RANDOM_MODE = "RANDOM_SCARE_MODE";
	int ADS_NATIVE_ADS_PRESENTATION = 7000;
	String TAG_CONTAINER_ID = "YOUR_TAG_CONTAINER_ID";

	// (arbitrary) request code for the purchase flow
	int RC_REQUEST = 10221;
	String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkdUJNxG06k6kXLU6TwXNLWPXTMolxZHtCnNlKftNvBzoy/Deyp6k9t6BpMGkQ5wl3zIRyxhbECRz4Q+1tplYDYnXzmwVvuM4U8haQREimXv6AlaDu/JzrvPJSMyWn6Ldb0HxBffQ/DhrPh+W8uYDDGnniUw/F0NqhAfJx2aU/kKApF3Yn6OvZK5jdB8HWIivybRJSaCYxAQXgdNpyva57WdNYn+pyPpF6mTqZzSMgF9GOx9XwvFGbPJf9qBfwj+Qb4qbv05SzA8NTrxkvK/53p7LpA+nmqsd+pBY4G9tzP1FOwpapeNhtESbJYVZPjIAsPC0/8nhkXXvAm78PLF8hwIDAQAB";

	int TIMEOUT = 2;
}
