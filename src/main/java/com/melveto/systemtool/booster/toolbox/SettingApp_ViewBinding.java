/*
 * Binds SettingApp's back and share image views and its ad view. It also wires taps on the back
 * button, the share button and ln_dich to BackClick, ShareClick and Click_Tran through debouncing
 * listeners. For ln_dich only the click is bound; no field is set. The binding stands alone as an
 * Unbinder, with no parent binding. unbind nulls the fields and detaches all three listeners, and
 * a second call throws.
 */
package com.melveto.systemtool.booster.toolbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.mellefen.applock.R;

public class SettingApp_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what the guard in unbind checks.
   */
  private SettingApp target;

  /**
   * These three views are kept only so that unbind can remove their listeners; ln_dich has no
   * activity field through which it could be reached.
   */
  private View imgBackClickView;

  private View imgShareClickView;

  private View lnDichClickView;

  @UiThread
  public SettingApp_ViewBinding(SettingApp target) {
    // Searches the activity's whole window, starting from its decor view, for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingApp_ViewBinding(final SettingApp target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing img_back reports
    // everything that depends on it.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'BackClick'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageView.class);
    imgBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "field 'img_share' and method 'ShareClick'");
    target.img_share = Utils.castView(view, R.id.img_share, "field 'img_share'", ImageView.class);
    imgShareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShareClick();
      }
    });
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    // Only a click handler is bound here; the ln_dich view itself is not stored on SettingApp.
    view = Utils.findRequiredView(source, R.id.ln_dich, "method 'Click_Tran'");
    lnDichClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click_Tran();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingApp target = this.target;
    // Stops a second unbind, which would otherwise call setOnClickListener on views that have
    // already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_back = null;
    target.img_share = null;
    target.mAdView = null;

    // Removing the listeners breaks the link from each view back to target, and the view
    // references are then dropped.
    imgBackClickView.setOnClickListener(null);
    imgBackClickView = null;
    imgShareClickView.setOnClickListener(null);
    imgShareClickView = null;
    lnDichClickView.setOnClickListener(null);
    lnDichClickView = null;
  }
}
