/*
 * ButterKnife view binding for the four alarm views of MainActivity2: the constructor looks each
 * one up by id in the given root view (the window's decor view by default) and stores it in the
 * activity's field, failing if a view is missing or of another type. unbind clears those fields
 * and the saved target, so a second call throws IllegalStateException.
 */
package com.mellefen.applock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity2_ViewBinding implements Unbinder {
  private MainActivity2 target;

  @UiThread
  public MainActivity2_ViewBinding(MainActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity2_ViewBinding(MainActivity2 target, View source) {
    this.target = target;

    target.ln_FullAlarm = Utils.findRequiredViewAsType(source, R.id.ln_FullAlarm, "field 'ln_FullAlarm'", LinearLayout.class);
    target.ln_TheftAlarm = Utils.findRequiredViewAsType(source, R.id.ln_TheftAlarm, "field 'ln_TheftAlarm'", LinearLayout.class);
    target.cb_TheftlAlarm = Utils.findRequiredViewAsType(source, R.id.cb_TheftlAlarm, "field 'cb_TheftlAlarm'", CheckBox.class);
    target.cb_FullAlarm = Utils.findRequiredViewAsType(source, R.id.cb_FullAlarm, "field 'cb_FullAlarm'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ln_FullAlarm = null;
    target.ln_TheftAlarm = null;
    target.cb_TheftlAlarm = null;
    target.cb_FullAlarm = null;
  }
}
