/*
 * Runs the settings screen: it loads the preference layout and wires listeners that copy each
 * changed value into the default SharedPreferences under its own "pref…" key. It also keeps
 * dependent controls enabled or disabled to match. onCreate is the only setup path. It must first
 * look up every preference field by key, because the listeners and updateControlStatuses
 * dereference those fields. After that it restores checked states, summaries and enabled states
 * from stored values. Two actions end the screen through finish(): the close-cracks button and
 * checking the "cracks below" box.
 */
package com.jalbeza.lw.firescreen.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.util.Log;

import com.camocode.android.crosspromo.AdLocations;
import com.camocode.android.crosspromo.DownloadAdsRx;
import com.jalbeza.lw.firescreen.Const;
import com.jalbeza.lw.firescreen.R;
import com.jalbeza.lw.firescreen.animations.BaseBackgroundPrefs;
import com.jalbeza.lw.firescreen.animations.PrefsTools;
import com.jalbeza.lw.firescreen.preferences.CustomListPreference;
import com.jalbeza.lw.firescreen.preferences.IconLinkPreferenceGreen;

public class FirePreferenceActivity extends BasePreferenceActivity implements Const
{
    /**
     * Each list-style listener below follows one pattern: it stores newValue.toString() under its
     * key, refreshes the summary, and returns true so the framework accepts the change. A null
     * newValue would throw on toString().
     */
    private Preference.OnPreferenceChangeListener typePreferenceListener = new Preference.OnPreferenceChangeListener()
    {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)
        {
            Log.d("firescreen", "New Value Type: " + newValue);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FirePreferenceActivity.this);
            SharedPreferences.Editor prefEditor = prefs.edit();
            // apply() writes the change asynchronously and does not report failure, so nothing
            // here can tell whether the write succeeded.
            prefEditor.putString("prefCrackType", newValue.toString()).apply();
            // The preference passed in must be a CustomListPreference, or the cast inside the
            // helper fails.
            setLabelForCutomListPreferenece(preference, newValue);
            return true;
        }
    };
    private Preference.OnPreferenceChangeListener colorPreferenceListener = new Preference.OnPreferenceChangeListener()
    {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)
        {
            Log.d("firescreen", "New Value Color: " + newValue);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FirePreferenceActivity.this);
            SharedPreferences.Editor prefEditor = prefs.edit();
            prefEditor.putString("prefBackgroundColor", newValue.toString()).apply();
            setLabelForCutomListPreferenece(preference, newValue);
            return true;
        }
    };
    private Preference.OnPreferenceChangeListener flameSizePreferenceListener = new Preference.OnPreferenceChangeListener()
    {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)
        {
            Log.d("firescreen", "New draw flames size: " + newValue);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FirePreferenceActivity.this);
            SharedPreferences.Editor prefEditor = prefs.edit();
            prefEditor.putString("prefFlameSize", newValue.toString()).apply();
            setLabelForCutomListPreferenece(preference, newValue);

            return true;
        }
    };
    /**
     * Checkbox listeners check the type before casting. A value that is not a Boolean is not
     * stored, yet true is still returned, so the framework accepts it anyway.
     */
    private Preference.OnPreferenceChangeListener drawPuffPreferenceListener = new Preference.OnPreferenceChangeListener()
    {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)
        {
            Log.d("PREFS", "Draw puff: " + newValue);
            if (newValue instanceof Boolean) {
                Boolean value = (Boolean) newValue;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FirePreferenceActivity.this);
                SharedPreferences.Editor prefEditor = prefs.edit();
                prefEditor.putBoolean("prefDrawByPuff", value).apply();
            }
            return true;
        }
    };
    /**
     * These preference fields stay null until onCreate assigns them, and listeners that touch them
     * rely on onCreate having run first.
     */
    private Preference closeCracksPreference;
    private Preference buttonStartBrokenGlass;
    private Preference sizePreference;
    private CheckBoxPreference drawFlamesPreference;
    private Preference.OnPreferenceChangeListener drawSnakePreferenceListener = new Preference.OnPreferenceChangeListener()
    {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)
        {
            Log.d("PREFS", "Draw snake: " + newValue);
            if (newValue instanceof Boolean) {
                Boolean value = (Boolean) newValue;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FirePreferenceActivity.this);
                SharedPreferences.Editor prefEditor = prefs.edit();
                prefEditor.putBoolean("prefSnake", value).apply();
            }
            return true;
        }
    };
    /**
     * Besides storing the flag, this listener toggles which controls are usable through
     * updateControlStatuses.
     */
    private Preference.OnPreferenceChangeListener drawFlamesPreferenceListener = new Preference.OnPreferenceChangeListener()
    {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)
        {
            Log.d("PREFS", "Draw flames: " + newValue);
            if (newValue instanceof Boolean) {
                Boolean value = (Boolean) newValue;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FirePreferenceActivity.this);
                SharedPreferences.Editor prefEditor = prefs.edit();
                prefEditor.putBoolean("prefDrawFlames", value).apply();
                // This runs only for a Boolean value; any other type leaves the enabled states
                // untouched.
                updateControlStatuses(value);
            }
            return true;
        }

    };
    private Preference volumePreference;
    private Preference.OnPreferenceChangeListener soundPreferenceListener = new Preference.OnPreferenceChangeListener()
    {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)
        {
            Log.d("PREFS", "New Value Sound: " + newValue);
            if (newValue instanceof Boolean) {
                Boolean value = (Boolean) newValue;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FirePreferenceActivity.this);
                SharedPreferences.Editor prefEditor = prefs.edit();
                prefEditor.putBoolean("prefSound", value).apply();
            }

            return true;
        }

    };
    private CheckBoxPreference cracksAbovePreference;
    /**
     * Keeps "cracks above" and "cracks below" exclusive and ties the background colour control to
     * it: colour is usable only while cracks-above is off.
     */
    private Preference.OnPreferenceChangeListener cracksAbovePreferenceListener = new Preference.OnPreferenceChangeListener()
    {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)
        {
            Log.d("PREFS", "New Value CracksAbove: " + newValue);
            if (newValue instanceof Boolean) {
                Boolean value = (Boolean) newValue;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FirePreferenceActivity.this);
                SharedPreferences.Editor prefEditor = prefs.edit();
                prefEditor.putBoolean("prefCrackAbove", value).apply();
                // value is an unboxed Boolean, so this compares its primitive value.
                if (value == true) {
                    // setChecked does not call cracksBelowPreference's change listener, so
                    // checking "above" does not trigger the wallpaper-and-finish path of "below".
                    cracksBelowPreference.setChecked(false);
                    colorPreference.setEnabled(false);
                } else {
                    // Unchecking "above" re-enables colour but leaves "below" as it is.
                    colorPreference.setEnabled(true);
                }
            }

            return true;
        }

    };
    private CheckBoxPreference cracksBelowPreference;
    private Preference colorPreference;
    private CheckBoxPreference soundPreference;
    private Preference typePreference;
    private CheckBoxPreference drawPuffPreference;
    private CheckBoxPreference drawSnakePreference;
    private IconLinkPreferenceGreen otherApps;
    /**
     * Integer-valued listeners ignore any other type, such as a String, without storing it, but
     * still return true.
     */
    private Preference.OnPreferenceChangeListener volumePreferenceListener = new Preference.OnPreferenceChangeListener()
    {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)
        {
            Log.d("PREFS", "New Value volume: " + newValue);
            if (newValue instanceof Integer) {
                Integer value = (Integer) newValue;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FirePreferenceActivity.this);
                SharedPreferences.Editor prefEditor = prefs.edit();
                prefEditor.putInt("prefVolume", value).apply();
            }

            return true;
        }

    };
    /**
     * Stores the crack size under prefCrackSize only when the value arrives as an Integer.
     */
    private Preference.OnPreferenceChangeListener sizePreferenceListener = new Preference.OnPreferenceChangeListener()
    {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)
        {
            Log.d("PREFS", "New Value crackSize: " + newValue);
            if (newValue instanceof Integer) {
                Integer value = (Integer) newValue;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FirePreferenceActivity.this);
                SharedPreferences.Editor prefEditor = prefs.edit();
                prefEditor.putInt("prefCrackSize", value).apply();
            }
            return true;
        }
    };
    /**
     * Clicking sets prefCloseCracks to true and closes this screen. The flag is only ever written
     * as true here and never cleared.
     */
    private Preference.OnPreferenceClickListener closeCracksPreferenceListener = new Preference.OnPreferenceClickListener()
    {

        public boolean onPreferenceClick(Preference preference)
        {
            Log.i("PREFS", "close cracks");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FirePreferenceActivity.this);
            SharedPreferences.Editor prefEditor = prefs.edit();
            prefEditor.putBoolean("prefCloseCracks", true).apply();
            // finish() comes after apply(), so the write is already queued when the activity ends.
            FirePreferenceActivity.this.finish();
            return true;
        }

    };
    /**
     * Holds the flame-size list. It is enabled only while flame drawing is on, and its summary is
     * refreshed by setLabelForCutomListPreferenece.
     */
    private Preference drawFlamesSizePreference;

    // Shows the label of the entry matching the given value as the summary
    private void setLabelForCutomListPreferenece(Preference p, Object newValue) {
        // Throws ClassCastException if p is not a CustomListPreference; each caller in this class
        // passes a list-backed preference.
        CustomListPreference listpreference = (CustomListPreference) p;
        // Stays empty when no entry value matches, so an unknown stored value clears the summary
        // instead of keeping stale text.
        String summary = "";
        CharSequence[] entries = listpreference.getEntries();
        CharSequence[] entryValues = listpreference.getEntryValues();

        // entries and entryValues are read as parallel arrays indexed together. For example,
        // entries {"Small","Large"}, entryValues {"s","l"} and newValue "L" match at i=1 and give
        // "Large".
        for (int i = 0; i < entries.length; i++) {
            CharSequence entry = entries[i];
            CharSequence entryValue = entryValues[i];
            // The comparison ignores case, and the first match wins if values repeat.
            if (entryValue.toString().equalsIgnoreCase(newValue.toString())) {
                summary = entry.toString();
                break;
            }
        }

        p.setSummary(summary);
    }

    /**
     * Switches between two control groups. When flames are on, crack size, crack type and puff
     * drawing are disabled, and flame size and snake are enabled. When flames are off, it is the
     * other way round.
     */
    private void updateControlStatuses(Boolean flamesSet) {
        if (flamesSet) {
            sizePreference.setEnabled(false);
            typePreference.setEnabled(false);
            drawPuffPreference.setEnabled(false);
            drawFlamesSizePreference.setEnabled(true);
            drawSnakePreference.setEnabled(true);
        } else {
            sizePreference.setEnabled(true);
            typePreference.setEnabled(true);
            drawPuffPreference.setEnabled(true);
            drawSnakePreference.setEnabled(false);
            drawFlamesSizePreference.setEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate must run before the preference screen is built from XML.
        super.onCreate(savedInstanceState);
        BaseBackgroundPrefs prefs = PrefsTools.getPreferences(getApplicationContext());

        // This is the same store the listeners write to, so the states restored below show the
        // last saved choices.
        SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // The layout must be loaded first; every findPreference call below depends on it and would
        // return null without it.
        addPreferencesFromResource(R.xml.fire_settings);
        PreferenceCategory recommendedApps = (PreferenceCategory) getPreferenceScreen().findPreference("recommendedApps");

        // The link target and label for the other-apps entry come from string resources, not from
        // the XML.
        String myAppsUrl = getString(R.string.url_more_other_apps);
        otherApps = (IconLinkPreferenceGreen) getPreferenceScreen().findPreference("other_apps");
        otherApps.setUrl(myAppsUrl);
        otherApps.setLabel(getString(R.string.label_other_apps));

        soundPreference = (CheckBoxPreference) getPreferenceScreen().findPreference("sound");
        soundPreference.setOnPreferenceChangeListener(soundPreferenceListener);
        drawSnakePreference = (CheckBoxPreference) getPreferenceScreen().findPreference("draw_snake");
        drawSnakePreference.setOnPreferenceChangeListener(drawSnakePreferenceListener);
        drawPuffPreference = (CheckBoxPreference) getPreferenceScreen().findPreference("draw_puff");
        drawPuffPreference.setOnPreferenceChangeListener(drawPuffPreferenceListener);
        drawFlamesPreference = (CheckBoxPreference) getPreferenceScreen().findPreference("draw_flames");
        drawFlamesPreference.setOnPreferenceChangeListener(drawFlamesPreferenceListener);
        // There is no cast here because only Preference methods are used.
        // setLabelForCutomListPreferenece still casts it to CustomListPreference later.
        drawFlamesSizePreference = getPreferenceScreen().findPreference("draw_flames_size");
        drawFlamesSizePreference.setOnPreferenceChangeListener(flameSizePreferenceListener);

        cracksAbovePreference = (CheckBoxPreference) getPreferenceScreen().findPreference("cracks_above");
        cracksAbovePreference.setOnPreferenceChangeListener(cracksAbovePreferenceListener);

        cracksBelowPreference = (CheckBoxPreference) getPreferenceScreen().findPreference("cracks_below");
        // The listener for "below" persists nothing itself. It drives the "above" box and its
        // listener instead, so both states end up stored under prefCrackAbove.
        cracksBelowPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
        {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {

                if (newValue instanceof Boolean) {
                    Boolean value = (Boolean) newValue;
                    if (value == true) {
                        // Checking "below" triggers setAsWallpaper, resets both boxes and closes
                        // the screen. This makes "below" act as a one-shot action rather than a
                        // saved choice.
                        setAsWallpaper();
                        // Setting a box directly does not call its change listener, so
                        // cracksAbovePreferenceListener is called too, for prefCrackAbove and the
                        // color control.
                        cracksAbovePreference.setChecked(false);
                        cracksAbovePreferenceListener.onPreferenceChange(cracksAbovePreference, false);
                        cracksBelowPreference.setChecked(false);
                        finish();
                        // Returning true would check "below" again after this listener.
                        return false;

                    } else {
                        // Unchecking "below" turns "above" on. Running its listener by hand stores
                        // true and disables the colour control.
                        cracksAbovePreference.setChecked(true);
                        cracksAbovePreferenceListener.onPreferenceChange(cracksAbovePreference, true);
                    }

                }
                // Reached for unchecking and for values that are not Boolean, so the framework
                // accepts the new state.
                return true;
            }
        });
        // The volume and crack-size listeners rely on the value arriving as an Integer; otherwise
        // they store nothing.
        volumePreference = getPreferenceScreen().findPreference("volume");
        volumePreference.setOnPreferenceChangeListener(volumePreferenceListener);
        sizePreference = getPreferenceScreen().findPreference("size_of_cracks");
        sizePreference.setOnPreferenceChangeListener(sizePreferenceListener);
        closeCracksPreference = getPreferenceScreen().findPreference("button");
        closeCracksPreference.setOnPreferenceClickListener(closeCracksPreferenceListener);

        // Clicking this entry only calls loadInterstitial(true) and stores no preference.
        buttonStartBrokenGlass = getPreferenceScreen().findPreference("buttonStartBrokenGlass");
        buttonStartBrokenGlass.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {

            public boolean onPreferenceClick(Preference preference)
            {
                loadInterstitial(true);
                return true;
            }

        });

        // Type and colour must be list-backed, because their summaries are set through
        // setLabelForCutomListPreferenece below.
        typePreference = getPreferenceScreen().findPreference("cracks_types");
        typePreference.setOnPreferenceChangeListener(typePreferenceListener);
        colorPreference = getPreferenceScreen().findPreference("background_color");
        colorPreference.setOnPreferenceChangeListener(colorPreferenceListener);
        // This applies the same rule as the cracks-above listener at startup: colour is disabled
        // when prefCrackAbove is stored true, and false is the default.
        if (mainPrefs.getBoolean("prefCrackAbove", false)) {
            colorPreference.setEnabled(false);
        } else {
            colorPreference.setEnabled(true);
        }

        // setChecked does not fire the change listeners, so restoring these states writes nothing
        // back to the store.
        cracksAbovePreference.setChecked(mainPrefs.getBoolean("prefCrackAbove", false));
        drawPuffPreference.setChecked(mainPrefs.getBoolean("prefDrawByPuff", false));
        drawFlamesPreference.setChecked(mainPrefs.getBoolean("prefDrawFlames", false));
        // This enabled state is provisional; the later updateControlStatuses call sets the final
        // state for flame size along with the other dependent controls.
        drawFlamesSizePreference.setEnabled(mainPrefs.getBoolean("prefDrawFlames", false));
        soundPreference.setChecked(mainPrefs.getBoolean("prefSound", false));
        // Summaries come from the values returned by the helper read through PrefsTools, not from
        // mainPrefs.
        setLabelForCutomListPreferenece(drawFlamesSizePreference, prefs.getDrawFlamesSize());
        setLabelForCutomListPreferenece(typePreference, prefs.getCrackType());
        setLabelForCutomListPreferenece(colorPreference, prefs.getBackgroundColor());
        // The recommended-apps category is passed along so that DownloadAdsRx can work with it.
        new DownloadAdsRx(recommendedApps, this, AdLocations.wallapaper_settings);
        // This call runs after every field has been assigned, so it can safely touch all five
        // dependent controls.
        updateControlStatuses(prefs.isDrawFlames());
        enableAdmob();
    }

}
