/*
 * Stand-in for the cross-promotion feed's places, spelled as the app spells them.
 */
package com.camocode.android.crosspromo;

public enum AdLocations {
	launcher, wallapaper_settings
}
