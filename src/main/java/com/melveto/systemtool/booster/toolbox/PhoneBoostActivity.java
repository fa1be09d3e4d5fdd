package com.melveto.systemtool.booster.toolbox;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.adapter.Adapterboost;
import com.melveto.systemtool.booster.toolbox.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone boost: lists the running apps and, on boost, stops them in the background and hands on to
 * BoostingActivity, which ends the boost.
 */
public class PhoneBoostActivity extends AppCompatActivity {
    private List<AppInfo> mApps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_boost);
        loadRunningApps();
        RecyclerView list = findViewById(R.id.recycler_boost);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new Adapterboost(this, mApps));
        ((TextView) findViewById(R.id.tv_count)).setText(getString(R.string.running_apps_count, mApps.size()));
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_boost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                for (AppInfo app : mApps) {
                    am.killBackgroundProcesses(app.getPackname());
                }
                startActivity(new Intent(PhoneBoostActivity.this, BoostingActivity.class));
                finish();
            }
        });
    }

    /**
     * One entry per installed package that has a running process, this app left out.
     */
    private void loadRunningApps() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        List<String> seen = new ArrayList<>();
        seen.add(getPackageName());
        PackageManager pm = getPackageManager();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // A process name is its package, with ":name" after it for a further process.
            String pkg = process.processName.split(":")[0];
            if (seen.contains(pkg)) {
                continue;
            }
            seen.add(pkg);
            try {
                mApps.add(new AppInfo(pm.getApplicationInfo(pkg, 0), pm));
            } catch (PackageManager.NameNotFoundException e) {
                // a system process with no package of that name
            }
        }
    }
}
