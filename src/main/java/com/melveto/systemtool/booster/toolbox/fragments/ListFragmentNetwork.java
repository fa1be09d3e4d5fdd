/*
 * Lists launcher apps with per-app received and sent byte counts, for Wi-Fi or mobile as chosen by
 * the type argument. onCreateView builds the view, adapter and database helper once and reuses
 * them. Each onResume clears the list and starts a background task. That task walks the launcher
 * activities, reads network totals for each app's UID and publishes one Package per activity. On
 * the main thread, onProgressUpdate hands each item to getDataAppFromDB, which adds it to the
 * adapter, and onPause cancels the task. Tapping an item opens StatsActivity with its package
 * name.
 */
package com.melveto.systemtool.booster.toolbox.fragments;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.StatsActivity;
import com.melveto.systemtool.booster.toolbox.adapter.PackageAdapter;
import com.melveto.systemtool.booster.toolbox.database.DBHelperApp;
import com.melveto.systemtool.booster.toolbox.helper.NetworkStatsHelper;
import com.melveto.systemtool.booster.toolbox.helper.PackageManagerHelper;
import com.melveto.systemtool.booster.toolbox.interfaces.OnPackageClickListener;
import com.melveto.systemtool.booster.toolbox.model.Package;

import java.util.ArrayList;
import java.util.List;

public class ListFragmentNetwork extends Fragment implements OnPackageClickListener {
    /**
     * Bundle key under which newInstance stores the type and doInBackground reads it back.
     */
    private static String itemType = "itemChanel";
    private ProgressBar progressbar;
    private PackageAdapter packageAdapter;
    private DBHelperApp dbHelperApp;
    private View view;
    private List<Package> packageList = new ArrayList<>();
    /**
     * Overwritten for every app the task visits, so these hold only the most recent app's counts.
     */
    private long dataUp = 0;
    private long dataDown = 0;

    /**
     * A type of "wifi" selects Wi-Fi statistics on API 23+. Any other value selects mobile
     * statistics.
     */
    public static ListFragmentNetwork newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString(itemType, type);
        ListFragmentNetwork fragment = new ListFragmentNetwork();
        fragment.setArguments(bundle);
        return fragment;
    }

    RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_list_data, container, false);
            recyclerView = view.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            packageAdapter = new PackageAdapter(getActivity(), packageList, this);
            recyclerView.setAdapter(packageAdapter);
            dbHelperApp = new DBHelperApp(getActivity());
        }
        return view;
    }

    private getPackagesDataSystem packagesTask;

    @Override
    public void onResume() {
        super.onResume();
        // Clearing before reloading stops each resume from appending a second copy of every app.
        if (packageAdapter.getItemCount() > 0)
            packageAdapter.clear();
        packagesTask = new getPackagesDataSystem();
        packagesTask.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets the cancelled flag, which doInBackground checks before each app, so the loop stops
        // at the next app.
        packagesTask.cancel(true);
    }

    /**
     * Reads the app's row by UID, taking columns 3 and 4 only when a row exists and closing the
     * cursor. It then adds a fresh Package copying data's fields to the adapter.
     */
    private void getDataAppFromDB(Package data) {
        Cursor cursor = dbHelperApp.getAppByUID(data.getUid());
        if (cursor != null)
            cursor.moveToFirst();
        long ramtime = 0;
        long ramusage = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                ramtime = cursor.getLong(3);
                ramusage = cursor.getLong(4);
            }
            cursor.close();
        }
        packageAdapter.addItem(new Package(data.getUid(), data.getAppname(), data.getPackageName(), data.getMobileWifiRx(), data.getMobileWifiTx(), data.getAppIcon()));
    }

    @Override
    public void onClick(Package packageData) {
        Intent intent = new Intent(getActivity(), StatsActivity.class);
        intent.putExtra("ExtraPackage", packageData.getPackageName());
        startActivity(intent);
    }

    /**
     * Takes no input, reports each app as a Package progress value, and returns no result.
     */
    public class getPackagesDataSystem extends AsyncTask<String, Package, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... strings) {
            PackageManager pkgManager = getActivity().getPackageManager();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // queryIntentActivities returns one entry per launcher activity, so an app with two
            // launcher activities is listed twice.
            List<ResolveInfo> packages = pkgManager.queryIntentActivities(mainIntent, PackageManager.GET_META_DATA);
            // appName carries over between iterations. If a label lookup fails, the previous app's
            // label, or "" for the first, is kept.
            String appName = "";
            for (int i = 0; i < packages.size(); i++) {
                // Checked once per app, which is as fast as a cancel from onPause can take effect.
                if (isCancelled()) break;
                ResolveInfo resolveInfo = packages.get(i);
                // The UID is the key for both the network statistics and the database lookup.
                int uId = PackageManagerHelper.getPackageUid(getActivity(), resolveInfo.activityInfo.packageName);
                PackageManager packageManager = getActivity().getApplicationContext().getPackageManager();
                ApplicationInfo applicationinfo = null;
                try {
                    applicationinfo = packageManager.getApplicationInfo(resolveInfo.activityInfo.packageName, PackageManager.GET_META_DATA);
                    appName = (String) packageManager.getApplicationLabel(applicationinfo);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // On API 23+ the counts come from NetworkStatsManager for the chosen network type.
                // Older versions use TrafficStats totals for the UID across all networks, whatever
                // the type argument says.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    NetworkStatsManager networkStatsManager = (NetworkStatsManager)
                            getActivity().getSystemService(Context.NETWORK_STATS_SERVICE);
                    NetworkStatsHelper networkStatsHelper = new NetworkStatsHelper(
                            networkStatsManager, uId);
                    if (getArguments().getString(itemType).equals("wifi")) {
                        // Received bytes go into dataUp and sent bytes into dataDown. The Package
                        // constructor gets them in that order, matching the Rx-then-Tx order that
                        // getDataAppFromDB copies.
                        dataUp = networkStatsHelper.getPackageRxBytesWifi();
                        dataDown = networkStatsHelper.getPackageTxBytesWifi();
                    } else {
                        dataUp = networkStatsHelper.getPackageRxBytesMobile(getActivity());
                        dataDown = networkStatsHelper.getPackageTxBytesMobile(getActivity());
                    }
                } else {
                    dataUp = TrafficStats.getUidRxBytes(uId);
                    dataDown = TrafficStats.getUidTxBytes(uId);
                }
                Package packageItem = new Package(uId, appName,
                        resolveInfo.activityInfo.packageName, dataUp, dataDown, resolveInfo.loadIcon(getContext().getPackageManager()));
                // Passes the item to onProgressUpdate on the main thread, because the adapter must
                // not be touched from this background thread.
                publishProgress(packageItem);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(final Package... values) {
            super.onProgressUpdate(values);
            // Only values[0] is read, since each publishProgress call sends exactly one item.
            getDataAppFromDB(values[0]);
        }

        @Override
        protected void onPostExecute(Void strings) {
            super.onPostExecute(strings);
        }
    }
}
