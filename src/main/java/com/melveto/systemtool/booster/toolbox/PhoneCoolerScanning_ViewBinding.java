/*
 * Connects the view fields of PhoneCoolerScanning to the views of its layout by ID, and releases
 * them again. Construction looks up every view in the given root and assigns it into the activity.
 * unbind nulls the same fields and forgets the activity, and it may be called only once.
 */
package com.melveto.systemtool.booster.toolbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.viewcpu.CpuCoolView;

public class PhoneCoolerScanning_ViewBinding implements Unbinder {
  private PhoneCoolerScanning target;

  @UiThread
  public PhoneCoolerScanning_ViewBinding(PhoneCoolerScanning target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneCoolerScanning_ViewBinding(PhoneCoolerScanning target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent or the view has a different type; the quoted
    // description names the field in that error message.
    target.ln_list = Utils.findRequiredViewAsType(source, R.id.ln_list, "field 'ln_list'", LinearLayout.class);
    target.ln_loading = Utils.findRequiredViewAsType(source, R.id.ln_loading, "field 'ln_loading'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_Back, "field 'imgBack'", ImageView.class);
    target.btn_optimize = Utils.findRequiredViewAsType(source, R.id.btn_optimize, "field 'btn_optimize'", TextView.class);
    target.tv_temp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tv_temp'", TextView.class);
    target.cpuCoolLoadingView = Utils.findRequiredViewAsType(source, R.id.cpu_cool_loading_view, "field 'cpuCoolLoadingView'", CpuCoolView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", CircularProgressBar.class);
    target.softlist = Utils.findRequiredViewAsType(source, R.id.softlist, "field 'softlist'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneCoolerScanning target = this.target;
    // The target is cleared first, so a second unbind fails with this exception instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ln_list = null;
    target.ln_loading = null;
    target.tvTitle = null;
    target.imgBack = null;
    target.btn_optimize = null;
    target.tv_temp = null;
    target.cpuCoolLoadingView = null;
    target.progressBar = null;
    target.softlist = null;
  }
}
