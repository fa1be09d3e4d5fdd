/*
 * Connects the seven view fields of BetterySaver7 to views found by id under a root view, and
 * clears them again on unbind. ButterKnife.bind in BetterySaver7.init creates it with the activity
 * alone, which searches the whole window. Every lookup is required, so a missing id or a view of
 * another type makes construction fail with an exception.
 */
package com.melveto.systemtool.booster.toolbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellefen.applock.R;

public class BetterySaver7_ViewBinding implements Unbinder {
    private BetterySaver7 target;

    @UiThread
    public BetterySaver7_ViewBinding(BetterySaver7 target) {
        // The decor view is the window's root, so ids anywhere in the activity's content layout
        // are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BetterySaver7_ViewBinding(BetterySaver7 target, View source) {
        this.target = target;

        target.list_cache = Utils.findRequiredViewAsType(source, R.id.list_cache, "field 'list_cache'", ListView.class);
        target.ln_scanning = Utils.findRequiredViewAsType(source, R.id.ln_scanning, "field 'ln_scanning'", LinearLayout.class);
        target.ln_list_item = Utils.findRequiredViewAsType(source, R.id.ln_list_item, "field 'ln_list_item'", LinearLayout.class);
        target.clearButton = Utils.findRequiredViewAsType(source, R.id.clear_button, "field 'clearButton'", Button.class);
        target.dangquetcpu_ = Utils.findRequiredViewAsType(source, R.id.dangquetcpu_, "field 'dangquetcpu_'", TextView.class);
        target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BetterySaver7 target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list_cache = null;
        target.ln_scanning = null;
        target.ln_list_item = null;
        target.clearButton = null;
        target.dangquetcpu_ = null;
        target.btn_back = null;
        target.recyclerView = null;
    }
}
