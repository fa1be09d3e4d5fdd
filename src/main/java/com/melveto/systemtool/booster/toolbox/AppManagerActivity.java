/*
 * Loads the non-system apps, other than this one, on an AsyncTask and hands them to
 * AppManagerAdapter through mApps. The adapter holds that list from construction, and the list is
 * changed only on the main thread. A row tap opens the system app-details page. The uninstall
 * button records the app in mUninstalling before starting the system uninstall dialog.
 * onActivityResult then asks the package manager whether the app is gone. showList follows every
 * change to mApps, so the adapter and the count text agree.
 */
package com.melveto.systemtool.booster.toolbox;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.adapter.AppManagerAdapter;
import com.melveto.systemtool.booster.toolbox.model.AppInfo;
import com.melveto.systemtool.booster.toolbox.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * App manager: the installed user apps; a row opens the app's system page and its uninstall
 * button asks the system to uninstall it, after which the list drops the app if it is gone.
 */
public class AppManagerActivity extends AppCompatActivity implements AppManagerAdapter.OnItemClickListener {
    /**
     * Request code that onActivityResult matches to recognise the return from the uninstall
     * dialog.
     */
    static final int REQUEST_UNINSTALL = 1;
    /**
     * Final and shared by reference with the adapter, so it is filled and edited in place and
     * never replaced.
     */
    private final List<AppInfo> mApps = new ArrayList<>();
    private AppManagerAdapter mAdapter;
    private AppInfo mUninstalling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);
        RecyclerView list = findViewById(R.id.recycler_app);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AppManagerAdapter(this, mApps);
        mAdapter.setOnItemClickListener(this);
        list.setAdapter(mAdapter);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        new AsyncTask<Void, Void, List<AppInfo>>() {
            @Override
            protected List<AppInfo> doInBackground(Void... params) {
                PackageManager pm = getPackageManager();
                List<AppInfo> apps = new ArrayList<>();
                for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                    // User-installed apps have FLAG_SYSTEM clear; updated system apps keep it, so
                    // they are left out as well. This app's own package is skipped too.
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(getPackageName())) {
                        apps.add(new AppInfo(info, pm));
                    }
                }
                return apps;
            }

            @Override
            protected void onPostExecute(List<AppInfo> apps) {
                // onPostExecute runs on the main thread, so the list grows only where the adapter
                // reads it.
                mApps.addAll(apps);
                showList();
            }
        }.execute();
    }

    private void showList() {
        mAdapter.notifyDataSetChanged();
        ((TextView) findViewById(R.id.tv_count)).setText(getString(R.string.installed_apps_count, mApps.size()));
    }

    @Override
    public void onClick(int position, AppInfo mData) {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + mData.getPackname())));
    }

    @Override
    public void onLongClick(int position, AppInfo mData) {
    }

    @Override
    public void onUnInstall(int position, AppInfo mData) {
        mUninstalling = mData;
        startActivityForResult(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + mData.getPackname())), REQUEST_UNINSTALL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog's result code is not relied on. Asking the package manager shows whether the
        // package is really gone, so an app whose uninstall was cancelled stays in the list.
        if (requestCode == REQUEST_UNINSTALL && mUninstalling != null
                && !Utils.isPackageInstalled(mUninstalling.getPackname(), getPackageManager())) {
            mApps.remove(mUninstalling);
            showList();
        }
        // Cleared after every result, so a later unrelated result cannot act on a stale app.
        mUninstalling = null;
    }
}
