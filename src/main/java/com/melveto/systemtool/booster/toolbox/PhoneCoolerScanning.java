/*
 * Shows a phone-cooler scan screen: a background task lists launcher activities and installed
 * applications, keeps a random subset of each, and hands both to an AdapterCooler on the list
 * view. Meanwhile a stored temperature is printed, the CpuCoolView animation runs from resume
 * until destroy, and a four-second timer swaps the loading panel for the list, whatever state the
 * task is in. The task passes its results to the UI thread through the mAllApps, mApplications and
 * mPackageManager fields rather than through its return value. The optimize button and the menu
 * icon each open another screen and close this one.
 */
package com.melveto.systemtool.booster.toolbox;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.adapter.AdapterCooler;
import com.melveto.systemtool.booster.toolbox.adapter.Adapterboost;
import com.melveto.systemtool.booster.toolbox.model.AppInfo;
import com.melveto.systemtool.booster.toolbox.utils.Pref;
import com.melveto.systemtool.booster.toolbox.utils.Utils;
import com.melveto.systemtool.booster.toolbox.viewcpu.CpuCoolView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PhoneCoolerScanning extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.ln_list)
    LinearLayout ln_list;
    @BindView(R.id.ln_loading)
    RelativeLayout ln_loading;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.img_Back)
    ImageView imgBack;
    @BindView(R.id.btn_optimize)
    TextView btn_optimize;
    @BindView(R.id.tv_temp)
    TextView tv_temp;
    @BindView(R.id.cpu_cool_loading_view)
    CpuCoolView cpuCoolLoadingView;
    @BindView(R.id.progressBar)
    CircularProgressBar progressBar;
    @BindView(R.id.softlist)
    ListView softlist;

    /**
     * Set inside doInBackground, so it is null until the task has run; onPostExecute hands it to
     * the adapter.
     */
    private PackageManager mPackageManager;
    /**
     * Filled on the worker thread and read in onPostExecute on the UI thread; it stays null if the
     * launcher query returned null.
     */
    private List<ResolveInfo> mAllApps;
    Intent intent;
    public AppInfo appInfo;
    AsyncTask<Void, Integer, List<ResolveInfo>> task;
    Adapterboost adapter;
    /**
     * Random subset of getInstalledApplications, built alongside mAllApps and passed to the
     * adapter as its fourth argument.
     */
    private List<ApplicationInfo> mApplications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_cooler_scanning);
        ButterKnife.bind(this);
        // Pref has to be initialised before the temperature is read from it further down.
        Pref.init(PhoneCoolerScanning.this);
        tvTitle.setText(getString(R.string.phone_cooler));
        imgBack.setOnClickListener(this);
        btn_optimize.setOnClickListener(this);
        findViewById(R.id.img_more).setOnClickListener(this);

        // The work runs on a background thread and onPostExecute runs on the UI thread, so the
        // list view is only touched there.
        task = new AsyncTask<Void, Integer, List<ResolveInfo>>() {
            @Override
            protected List<ResolveInfo> doInBackground(Void... params) {
                // Randomly pick about one in five launcher apps and installed applications
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                mPackageManager = getApplicationContext().getPackageManager();
                // Flags 0 asks for the plain list of activities that match ACTION_MAIN with
                // CATEGORY_LAUNCHER, one ResolveInfo per launcher entry.
                List<ResolveInfo> mAllAppsTemp = mPackageManager.queryIntentActivities(intent,
                        0);
                if (mAllAppsTemp != null) {
                    mAllApps = new ArrayList<ResolveInfo>();
                    for (int i = 0; i < mAllAppsTemp.size(); i++) {
                        Random random = new Random();
                        // nextInt(5) yields 0 to 4, so each entry is kept with a chance of 1 in 5;
                        // with 40 launcher entries about 8 survive, and the count changes from run
                        // to run.
                        if(random.nextInt(5) == 1){
                            mAllApps.add(mAllAppsTemp.get(i));
                        }

                    }

                }
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ApplicationInfo> listApps = mPackageManager.getInstalledApplications(
                        PackageManager.GET_META_DATA);
                if (listApps != null) {
                    mApplications = new ArrayList<>();
                    for (int i = 0; i < listApps.size(); i++) {
                        Random random = new Random();
                        if(random.nextInt(5) == 1){
                            mApplications.add(listApps.get(i));
                        }
                    }
                }
                // Only mAllApps is returned. mApplications reaches the adapter through its
                // field.
                return mAllApps;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(List<ResolveInfo> lists) {
                super.onPostExecute(lists);
                // The list view gets its adapter only here, so until the scan finishes the list
                // shows nothing.
                softlist.setAdapter(new AdapterCooler(getApplicationContext(), mAllApps, mPackageManager, mApplications));
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
            }
        };
        task.execute();

        DecimalFormat dec = new DecimalFormat("0.0");

        // The stored value is read as tenths of a degree: the default 300 shows "30.0°", and 365
        // would show "36.5°". The pattern "0.0" always prints one decimal.
        tv_temp.setText(dec.format(Pref.getLong("template",300) * 0.1) + "°");
        // Handler() binds to the UI thread's looper because onCreate runs there. After 4000 ms the
        // list replaces the loading panel, whether or not onPostExecute has set the adapter yet.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ln_list.setVisibility(View.VISIBLE);
                ln_loading.setVisibility(View.GONE);
            }
        }, 4000);
    }

    @Override
    public void onClick(View view) {
        // Both forward actions call finish after startActivity, so pressing back from SettingApp
        // or PhoneCoolerEffect does not return here.
        switch (view.getId()) {
            case R.id.img_Back:
                finish();
                break;
            case R.id.img_more:
                intent = new Intent(PhoneCoolerScanning.this, SettingApp.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_optimize:
                intent = new Intent(PhoneCoolerScanning.this, PhoneCoolerEffect.class);
                startActivity(intent);
                finish();
                break;

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is refreshed only when appInfo names a package that Utils.isPackageInstalled
        // does not report as installed; a null appInfo or a null package name skips the refresh.
        if (appInfo != null) {
            if (appInfo.getPackname() != null) {
                if (!Utils.isPackageInstalled(appInfo.getPackname(), getPackageManager())) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The animation starts on every resume but is stopped only in onDestroy, not in onPause.
        cpuCoolLoadingView.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cpuCoolLoadingView.stop();
        // An AsyncTask runs only once, so the scan goes on through a pause and is cancelled here.
        task.cancel(true);
    }
}
