/*
 * Scan results come in through onScanMessage from the two scans that BaseActivityJunk starts in
 * onCreate. Each finish message fills one group, and showResult draws the list only once both
 * groups exist, which is also when the clean button is enabled. cleanClick then works on those
 * groups, so it relies on both being set, and keeping the button disabled until then stops it from
 * running early.
 */
package com.melveto.systemtool.booster.toolbox;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.activity.BaseActivityJunk;
import com.melveto.systemtool.booster.toolbox.model.JunkInfo;
import com.melveto.systemtool.booster.toolbox.utils.FileUtils;
import com.melveto.systemtool.booster.toolbox.utils.Pref;
import com.melveto.systemtool.booster.toolbox.utils.StorageSpaceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Junk clean: scans the app caches and the running apps, lists both groups with their sizes and,
 * on clean, clears the caches it may clear, stops the background apps and stores the time of the
 * clean under Pref CHECKJUNKFILE.
 */
public class RubishCleanActivity extends BaseActivityJunk {
    Button mButtonClean;
    ExpandableListView mJunkListView;
    ImageView mIVProgress1;
    ImageView mIVProgress2;
    ImageView mIVProgress3;
    ImageView mIVProgress4;
    ImageView mIVProgress5;
    TextView tvTotalSize;
    TextView tvFileScanning;
    LinearLayout layoutStatusScan;
    ImageView progressClean;
    AdView mAdView;
    LinearLayout ln_banner;

    /**
     * Both groups stay null until their scan's finish message arrives, and showResult checks them
     * to know whether the other scan is done.
     */
    private JunkInfo mCacheGroup;
    private JunkInfo mProcessGroup;
    /**
     * Counts the progress messages of both scans together, so the lit mark keeps moving whichever
     * scan reports.
     */
    private int mScanned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rubish_clean);
        ButterKnife.bind(this);
        mAdView.loadAd(new AdRequest.Builder().build());
        // Stays disabled until showResult has both groups, because cleanClick reads mProcessGroup.
        mButtonClean.setEnabled(false);
        startScan();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onScanMessage(int what, Object obj) {
        switch (what) {
            case MSG_SYS_CACHE_POS:
            case MSG_PROCESS_POS:
                // The five marks light one after the other while items come in.
                ImageView[] marks = {mIVProgress1, mIVProgress2, mIVProgress3, mIVProgress4, mIVProgress5};
                for (int i = 0; i < marks.length; i++) {
                    // Only the mark at mScanned mod 5 is fully opaque: when mScanned is 7, index 7
                    // % 5 = 2 (the third mark) is lit and the others dim to 0.3.
                    marks[i].setAlpha(i == mScanned % marks.length ? 1f : 0.3f);
                }
                mScanned++;
                tvFileScanning.setText(((JunkInfo) obj).mPackageName);
                break;
            case MSG_SYS_CACHE_FINISH:
                // Only the first element is taken, and it serves as the cache group: its own
                // mChildren and mSize become the group's rows and size.
                mCacheGroup = ((ArrayList<JunkInfo>) obj).get(0);
                showResult();
                break;
            case MSG_PROCESS_FINISH:
                mProcessGroup = new JunkInfo();
                mProcessGroup.name = getString(R.string.running_apps);
                mProcessGroup.mChildren = (ArrayList<JunkInfo>) obj;
                // The process list arrives without a total, so the group size is summed here: apps
                // of 20 MB and 35 MB give 55 MB.
                for (JunkInfo info : mProcessGroup.mChildren) {
                    mProcessGroup.mSize += info.mSize;
                }
                showResult();
                break;
        }
    }

    /**
     * Once both scans have ended, lists the two groups, each with its apps, and the total size.
     */
    private void showResult() {
        // The first finish message returns here; the second, handled on the same main thread,
        // finds both groups set and draws the list.
        if (mCacheGroup == null || mProcessGroup == null) {
            return;
        }
        List<Map<String, String>> groups = new ArrayList<>();
        List<List<Map<String, String>>> children = new ArrayList<>();
        // The adapter pairs groups.get(i) with children.get(i), so both lists are built in the
        // same order: cache first, running apps second.
        for (JunkInfo group : new JunkInfo[]{mCacheGroup, mProcessGroup}) {
            groups.add(row(group));
            List<Map<String, String>> rows = new ArrayList<>();
            for (JunkInfo child : group.mChildren) {
                rows.add(row(child));
            }
            children.add(rows);
        }
        // Group and child rows use the same keys and the same two-line system layouts, with the
        // name above the size.
        String[] from = {"name", "size"};
        int[] to = {android.R.id.text1, android.R.id.text2};
        mJunkListView.setAdapter(new SimpleExpandableListAdapter(this,
                groups, android.R.layout.simple_expandable_list_item_2, from, to,
                children, android.R.layout.simple_list_item_2, from, to));
        tvTotalSize.setText(StorageSpaceUtils.convertStorage(mCacheGroup.mSize + mProcessGroup.mSize));
        layoutStatusScan.setVisibility(View.GONE);
        mJunkListView.setVisibility(View.VISIBLE);
        mButtonClean.setEnabled(true);
    }

    private static Map<String, String> row(JunkInfo info) {
        Map<String, String> row = new HashMap<>();
        // Falls back to the package name for entries that have no display name.
        row.put("name", info.name != null ? info.name : info.mPackageName);
        row.put("size", StorageSpaceUtils.convertStorage(info.mSize));
        return row;
    }

    public void cleanClick() {
        progressClean.setVisibility(View.VISIBLE);
        // One full turn around the icon's centre lasting one second; the deleting and stopping
        // below run on the main thread right after it starts, and the screen closes at the end.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        progressClean.startAnimation(rotate);
        // Only this app's own cache folders are deleted; getExternalCacheDir returns null when
        // external storage is unavailable, hence the check.
        for (File cache : new File[]{getCacheDir(), getExternalCacheDir()}) {
            if (cache != null) {
                FileUtils.deleteRecursive(cache);
            }
        }
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (JunkInfo info : mProcessGroup.mChildren) {
            // Skips this app's own package so the clean never targets itself.
            if (!getPackageName().equals(info.mPackageName)) {
                am.killBackgroundProcesses(info.mPackageName);
            }
        }
        Pref.putLong("CHECKJUNKFILE", System.currentTimeMillis());
        startActivity(new Intent(this, JustCleanJunkFinishActivity.class));
        finish();
    }
}
