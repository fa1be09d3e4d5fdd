/*
 * Binds RubishCleanActivity's views to the layout rooted at source. It looks up each required view
 * by id, casts it and stores it in the activity's field, and routes taps on the clean button to
 * cleanClick. The parent binding runs first through super, so the fields that
 * BaseActivityJunk_ViewBinding binds are set before these ones. unbind undoes the work in reverse
 * order: it clears the activity's fields, detaches the listener and then lets the parent unbind. A
 * second call to unbind throws instead of clearing again.
 */
package com.melveto.systemtool.booster.toolbox;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.activity.BaseActivityJunk_ViewBinding;

public class RubishCleanActivity_ViewBinding extends BaseActivityJunk_ViewBinding {
  /**
   * Holds the activity until unbind sets it to null; a null value is how unbind tells that the
   * bindings were already cleared.
   */
  private RubishCleanActivity target;

  /**
   * Keeps the clean button so that unbind can still remove its listener after target.mButtonClean
   * has been nulled.
   */
  private View buttonCleanView;

  @UiThread
  public RubishCleanActivity_ViewBinding(RubishCleanActivity target) {
    // Uses the window's decor view as the root, so each id is looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RubishCleanActivity_ViewBinding(final RubishCleanActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with an error that quotes this description if the layout has no
    // buttonClean, so a missing view shows up at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.buttonClean, "field 'mButtonClean' and method 'cleanClick'");
    target.mButtonClean = Utils.castView(view, R.id.buttonClean, "field 'mButtonClean'", Button.class);
    buttonCleanView = view;
    // ButterKnife's debouncing listener drops a second tap that arrives while the first is still
    // being handled, so one quick double tap runs cleanClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanClick();
      }
    });
    target.mJunkListView = Utils.findRequiredViewAsType(source, R.id.junk_list, "field 'mJunkListView'", ExpandableListView.class);
    target.mIVProgress1 = Utils.findRequiredViewAsType(source, R.id.tvProgress1, "field 'mIVProgress1'", ImageView.class);
    target.mIVProgress2 = Utils.findRequiredViewAsType(source, R.id.tvProgress2, "field 'mIVProgress2'", ImageView.class);
    target.mIVProgress3 = Utils.findRequiredViewAsType(source, R.id.tvProgress3, "field 'mIVProgress3'", ImageView.class);
    target.mIVProgress4 = Utils.findRequiredViewAsType(source, R.id.tvProgress4, "field 'mIVProgress4'", ImageView.class);
    target.mIVProgress5 = Utils.findRequiredViewAsType(source, R.id.tvProgress5, "field 'mIVProgress5'", ImageView.class);
    target.tvTotalSize = Utils.findRequiredViewAsType(source, R.id.tvTotalSize, "field 'tvTotalSize'", TextView.class);
    target.tvFileScanning = Utils.findRequiredViewAsType(source, R.id.tvFileScanning, "field 'tvFileScanning'", TextView.class);
    target.layoutStatusScan = Utils.findRequiredViewAsType(source, R.id.layoutStatusScan, "field 'layoutStatusScan'", LinearLayout.class);
    target.progressClean = Utils.findRequiredViewAsType(source, R.id.progressClean, "field 'progressClean'", ImageView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.ln_banner = Utils.findRequiredViewAsType(source, R.id.ln_banner, "field 'ln_banner'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RubishCleanActivity target = this.target;
    // Guards against a double unbind, which would otherwise reach buttonCleanView after it has
    // been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears target before touching the fields, so any unbind call made during the clearing hits
    // the guard.
    this.target = null;

    target.mButtonClean = null;
    target.mJunkListView = null;
    target.mIVProgress1 = null;
    target.mIVProgress2 = null;
    target.mIVProgress3 = null;
    target.mIVProgress4 = null;
    target.mIVProgress5 = null;
    target.tvTotalSize = null;
    target.tvFileScanning = null;
    target.layoutStatusScan = null;
    target.progressClean = null;
    target.mAdView = null;
    target.ln_banner = null;

    buttonCleanView.setOnClickListener(null);
    buttonCleanView = null;

    // The parent unbinds last, after this class has released its own views.
    super.unbind();
  }
}
