/*
 * Reads the package name from the intent and shows that app's label and icon. It then asks
 * NetworkStatsHelper, built for the app's uid, for four byte counts, and formats each pair,
 * received then sent, into the stats_usage text.
 */
package com.melveto.systemtool.booster.toolbox;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.adapter.PackageAdapter;
import com.melveto.systemtool.booster.toolbox.helper.NetworkStatsHelper;
import com.melveto.systemtool.booster.toolbox.helper.PackageManagerHelper;

/**
 * One app's data use, from the per-app list: received and sent bytes on Wi-Fi and on mobile for
 * the package in the "ExtraPackage" extra.
 */
public class StatsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);
        String packageName = getIntent().getStringExtra("ExtraPackage");
        PackageManager packageManager = getPackageManager();
        // An app removed since the list was built throws NameNotFoundException; the raw package
        // name is shown instead, and the icon keeps the layout's image.
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            ((TextView) findViewById(R.id.tv_stats_name)).setText(packageManager.getApplicationLabel(info));
            ((ImageView) findViewById(R.id.img_stats_icon)).setImageDrawable(packageManager.getApplicationIcon(info));
        } catch (PackageManager.NameNotFoundException e) {
            ((TextView) findViewById(R.id.tv_stats_name)).setText(packageName);
        }
        // Byte counts are read per uid, so packages sharing that uid are counted together; the
        // mobile figures are the only ones that take a Context.
        NetworkStatsHelper helper = new NetworkStatsHelper((NetworkStatsManager) getSystemService(Context.NETWORK_STATS_SERVICE),
                PackageManagerHelper.getPackageUid(this, packageName));
        ((TextView) findViewById(R.id.tv_stats_wifi)).setText(getString(R.string.stats_usage,
                PackageAdapter.humanReadableByteCount(helper.getPackageRxBytesWifi(), true),
                PackageAdapter.humanReadableByteCount(helper.getPackageTxBytesWifi(), true)));
        ((TextView) findViewById(R.id.tv_stats_mobile)).setText(getString(R.string.stats_usage,
                PackageAdapter.humanReadableByteCount(helper.getPackageRxBytesMobile(this), true),
                PackageAdapter.humanReadableByteCount(helper.getPackageTxBytesMobile(this), true)));
        // The back arrow only closes the screen; nothing is stored here.
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
