/*
 * Connects the six view fields of an AppManagerAdapter.ViewHolder to the views with matching ids
 * inside one row, and releases them again. The constructor fills every field at once from the
 * row's root view, and unbind sets them back to null; unbind may run only once per binding.
 */
package com.melveto.systemtool.booster.toolbox.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellefen.applock.R;

public class AppManagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AppManagerAdapter.ViewHolder target;

  @UiThread
  public AppManagerAdapter$ViewHolder_ViewBinding(AppManagerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view is not of the given class;
    // the quoted text names the field in that error.
    target.appIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'appIcon'", ImageView.class);
    target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", TextView.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.app_size, "field 'size'", TextView.class);
    target.tvUnInstall = Utils.findRequiredViewAsType(source, R.id.tvUnInstall, "field 'tvUnInstall'", TextView.class);
    target.vRoot = Utils.findRequiredView(source, R.id.vRoot, "field 'vRoot'");
    target.raidoChecked = Utils.findRequiredViewAsType(source, R.id.raidoChecked, "field 'raidoChecked'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppManagerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped before the fields are cleared, so a second unbind fails at
    // the check above instead of repeating the work.
    this.target = null;

    target.appIcon = null;
    target.appName = null;
    target.size = null;
    target.tvUnInstall = null;
    target.vRoot = null;
    target.raidoChecked = null;
  }
}
