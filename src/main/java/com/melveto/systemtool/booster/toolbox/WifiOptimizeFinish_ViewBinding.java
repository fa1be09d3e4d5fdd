/*
 * Binds four views of the WifiOptimizeFinish screen to its fields, with no click handling, and
 * clears those fields again in unbind. Each lookup throws if its id is missing from the source
 * tree, and unbind throws if it is called a second time.
 */
package com.melveto.systemtool.booster.toolbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.mellefen.applock.R;

public class WifiOptimizeFinish_ViewBinding implements Unbinder {
  private WifiOptimizeFinish target;

  @UiThread
  public WifiOptimizeFinish_ViewBinding(WifiOptimizeFinish target) {
    // The decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiOptimizeFinish_ViewBinding(WifiOptimizeFinish target, View source) {
    this.target = target;

    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.img_share = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'img_share'", ImageView.class);
    target.ivBlink = Utils.findRequiredViewAsType(source, R.id.ivBlink, "field 'ivBlink'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiOptimizeFinish target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A null target marks the bindings as cleared, so a later unbind call hits the guard.
    this.target = null;

    target.mAdView = null;
    target.img_back = null;
    target.img_share = null;
    target.ivBlink = null;
  }
}
