/*
 * Fills LanucherActivity's seven view fields from a view tree and, on unbind, clears them.
 */
package com.jalbeza.lw.firescreen.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalbeza.lw.firescreen.R;

/**
 * The binding that ButterKnife.bind finds by name for LanucherActivity's @BindView fields.
 */
public class LanucherActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbound, which is how unbind spots a repeat call.
   */
  private LanucherActivity target;

  public LanucherActivity_ViewBinding(LanucherActivity target) {
    // Searching the window's decor view needs the activity's content view set first.
    this(target, target.getWindow().getDecorView());
  }

  public LanucherActivity_ViewBinding(LanucherActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field when the id is absent or its view is
    // not of the given class.
    target.buttonSetWallpaper = Utils.findRequiredViewAsType(source, R.id.buttonSetWallpaper, "field 'buttonSetWallpaper'", Button.class);
    target.buttonSettings = Utils.findRequiredViewAsType(source, R.id.buttonSettings, "field 'buttonSettings'", Button.class);
    target.buttonCloseFire = Utils.findRequiredViewAsType(source, R.id.buttonCloseFire, "field 'buttonCloseFire'", Button.class);
    target.buttonViewMyOtherApps = Utils.findRequiredViewAsType(source, R.id.buttonViewMyOtherApps, "field 'buttonViewMyOtherApps'", Button.class);
    target.buttonOfferWall = Utils.findRequiredViewAsType(source, R.id.buttonOfferWall, "field 'buttonOfferWall'", ImageButton.class);
    target.listViewFreeApps = Utils.findRequiredViewAsType(source, R.id.listViewFreeApps, "field 'listViewFreeApps'", ListView.class);
    target.layoutBannerContainer = Utils.findRequiredViewAsType(source, R.id.layoutBannerContainer, "field 'layoutBannerContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LanucherActivity target = this.target;
    // A second unbind throws instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbind.
    target.buttonSetWallpaper = null;
    target.buttonSettings = null;
    target.buttonCloseFire = null;
    target.buttonViewMyOtherApps = null;
    target.buttonOfferWall = null;
    target.listViewFreeApps = null;
    target.layoutBannerContainer = null;
  }
}
