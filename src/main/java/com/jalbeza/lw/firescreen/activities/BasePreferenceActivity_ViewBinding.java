/*
 * Binds layoutBannerContainer from the given view into the activity's bannerContainer field and
 * clears it on unbind. The one-argument constructor searches the window's decor view, so
 * setContentView must already have run.
 */
package com.jalbeza.lw.firescreen.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalbeza.lw.firescreen.R;

public class BasePreferenceActivity_ViewBinding implements Unbinder {
  private BasePreferenceActivity target;

  public BasePreferenceActivity_ViewBinding(BasePreferenceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BasePreferenceActivity_ViewBinding(BasePreferenceActivity target, View source) {
    this.target = target;

    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.layoutBannerContainer, "field 'bannerContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BasePreferenceActivity target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerContainer = null;
  }
}
