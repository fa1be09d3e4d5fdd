/*
 * Connects ListDeviceConnectWifi's annotated fields to the views with matching ids under a root
 * view, and routes clicks on the back image to Clickback. unbind reverses this: it nulls every
 * field and detaches the click listener. The one-argument constructor uses the activity window's
 * decor view as the root. Each lookup is required, so a missing view or one of the wrong type
 * fails during construction.
 */
package com.melveto.systemtool.booster.toolbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.mellefen.applock.R;

public class ListDeviceConnectWifi_ViewBinding implements Unbinder {
  private ListDeviceConnectWifi target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View imgBackView;

  @UiThread
  public ListDeviceConnectWifi_ViewBinding(ListDeviceConnectWifi target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListDeviceConnectWifi_ViewBinding(final ListDeviceConnectWifi target, View source) {
    this.target = target;

    View view;
    target.mCountTextView = Utils.findRequiredViewAsType(source, R.id.count_textview, "field 'mCountTextView'", TextView.class);
    target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'mInfoLayout'", LinearLayout.class);
    target.mNetworkBssid = Utils.findRequiredViewAsType(source, R.id.network_bssid, "field 'mNetworkBssid'", TextView.class);
    target.mNetworkIpAddress = Utils.findRequiredViewAsType(source, R.id.network_ip_address, "field 'mNetworkIpAddress'", TextView.class);
    target.mNetworkNameTextView = Utils.findRequiredViewAsType(source, R.id.network_name, "field 'mNetworkNameTextView'", TextView.class);
    target.mNoWifiImage = Utils.findRequiredViewAsType(source, R.id.no_wifi, "field 'mNoWifiImage'", AppCompatImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.img_info = Utils.findRequiredViewAsType(source, R.id.img_info, "field 'img_info'", ImageView.class);
    target.network_speed = Utils.findRequiredViewAsType(source, R.id.network_speed, "field 'network_speed'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    // One lookup serves both the img_back field and the click wiring. That is why the error text
    // names both.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'Clickback'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageView.class);
    imgBackView = view;
    // The debouncing listener makes rapid repeated taps call Clickback only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Clickback();
      }
    });
  }

  /**
   * target is nulled before the fields are cleared. A second call therefore finds null and throws
   * instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    ListDeviceConnectWifi target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountTextView = null;
    target.mInfoLayout = null;
    target.mNetworkBssid = null;
    target.mNetworkIpAddress = null;
    target.mNetworkNameTextView = null;
    target.mNoWifiImage = null;
    target.mProgressBar = null;
    target.mRecyclerView = null;
    target.img_info = null;
    target.network_speed = null;
    target.tv_total = null;
    target.mAdView = null;
    target.img_back = null;

    // Removes the listener so the view no longer holds a path back to the activity through
    // Clickback.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
