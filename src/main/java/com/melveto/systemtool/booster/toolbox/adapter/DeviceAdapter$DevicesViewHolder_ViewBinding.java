/*
 * Connects a DeviceAdapter.DevicesViewHolder to its row: four display fields are filled from views
 * found by id, and taps on the device_item view are routed to the holder's itemClicked. unbind
 * clears the fields and the tap listener, and may run only once.
 */
package com.melveto.systemtool.booster.toolbox.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellefen.applock.R;

public class DeviceAdapter$DevicesViewHolder_ViewBinding implements Unbinder {
  private DeviceAdapter.DevicesViewHolder target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View deviceItemView;

  @UiThread
  public DeviceAdapter$DevicesViewHolder_ViewBinding(final DeviceAdapter.DevicesViewHolder target,
      View source) {
    this.target = target;

    target.mDeviceDescripton = Utils.findRequiredViewAsType(source, R.id.device_description, "field 'mDeviceDescripton'", TextView.class);
    target.mDeviceIcon = Utils.findRequiredViewAsType(source, R.id.device_icon, "field 'mDeviceIcon'", ImageView.class);
    target.mDeviceIp = Utils.findRequiredViewAsType(source, R.id.device_ip, "field 'mDeviceIp'", TextView.class);
    target.mDeviceMac = Utils.findRequiredViewAsType(source, R.id.device_mac, "field 'mDeviceMac'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.device_item, "method 'itemClicked'");
    deviceItemView = view;
    // ButterKnife's debouncing listener drops further taps until the main thread has handled the
    // previous one, so a quick double tap calls itemClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.itemClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAdapter.DevicesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceDescripton = null;
    target.mDeviceIcon = null;
    target.mDeviceIp = null;
    target.mDeviceMac = null;

    deviceItemView.setOnClickListener(null);
    deviceItemView = null;
  }
}
