package com.jalbeza.lw.firescreen.preferences;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;

import com.jalbeza.lw.firescreen.R;

/**
 * A link with a green icon: the label is its title, and a click opens the url.
 */
public class IconLinkPreferenceGreen extends Preference {
	private String url;

	public IconLinkPreferenceGreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIcon(R.drawable.icon_link_green);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setLabel(String label) {
		setTitle(label);
	}

	@Override
	protected void onClick() {
		getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
