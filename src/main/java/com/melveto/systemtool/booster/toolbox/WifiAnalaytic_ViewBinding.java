/*
 * Binds the WifiAnalaytic screen's views to its fields and sends four view clicks to its methods,
 * then undoes all of it in unbind. The two-argument constructor looks up each required view in the
 * source tree, casts it where a field needs a typed view, and stores it on the target. For each
 * clickable view it also keeps a private reference, so unbind can later remove that view's
 * listener. The one-argument constructor uses the window's decor view as the source. unbind may
 * run only once, because a second call throws.
 */
package com.melveto.systemtool.booster.toolbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.mellefen.applock.R;
import com.skyfishjy.library.RippleBackground;

public class WifiAnalaytic_ViewBinding implements Unbinder {
  private WifiAnalaytic target;

  /**
   * These four views are kept only so unbind can clear their listeners; img_back and img_share
   * have no field on the target at all.
   */
  private View lnClickListDeviceView;

  private View btnOptimizeView;

  private View imgBackView;

  private View imgShareView;

  @UiThread
  public WifiAnalaytic_ViewBinding(WifiAnalaytic target) {
    // Searching the decor view only works once the activity's content view is set, otherwise the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiAnalaytic_ViewBinding(final WifiAnalaytic target, View source) {
    this.target = target;

    View view;
    target.rippleBackground = Utils.findRequiredViewAsType(source, R.id.content, "field 'rippleBackground'", RippleBackground.class);
    // findRequiredView throws when the id is missing, naming this description, so the layout must
    // contain every bound id.
    view = Utils.findRequiredView(source, R.id.ln_click_ListDevice, "field 'ln_click_ListDevice' and method 'click_showlist'");
    target.ln_click_ListDevice = Utils.castView(view, R.id.ln_click_ListDevice, "field 'ln_click_ListDevice'", LinearLayout.class);
    lnClickListDeviceView = view;
    // The anonymous listener captures the final target; each click it accepts calls
    // click_showlist, and rapid repeat clicks are debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_showlist();
      }
    });
    target.tv_wifi_name = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tv_wifi_name'", TextView.class);
    target.tv_total_connect_wifi = Utils.findRequiredViewAsType(source, R.id.tv_total_connect_wifi, "field 'tv_total_connect_wifi'", TextView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.img_network_status = Utils.findRequiredViewAsType(source, R.id.img_network_status, "field 'img_network_status'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_optimize, "field 'btn_optimize' and method 'clickOptimizeWifi'");
    target.btn_optimize = Utils.castView(view, R.id.btn_optimize, "field 'btn_optimize'", Button.class);
    btnOptimizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOptimizeWifi();
      }
    });
    target.ln_device = Utils.findRequiredViewAsType(source, R.id.ln_device, "field 'ln_device'", LinearLayout.class);
    // Only a listener is attached here, with no field assignment, so the view is looked up but not
    // cast.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'ClickBack'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "method 'ClickShare'");
    imgShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiAnalaytic target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the cleanup makes any repeat call fail at the guard above.
    this.target = null;

    target.rippleBackground = null;
    target.ln_click_ListDevice = null;
    target.tv_wifi_name = null;
    target.tv_total_connect_wifi = null;
    target.mAdView = null;
    target.img_network_status = null;
    target.btn_optimize = null;
    target.ln_device = null;

    // Removing each listener drops its captured reference to the target, so the view no longer
    // keeps the activity reachable.
    lnClickListDeviceView.setOnClickListener(null);
    lnClickListDeviceView = null;
    btnOptimizeView.setOnClickListener(null);
    btnOptimizeView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgShareView.setOnClickListener(null);
    imgShareView = null;
  }
}
