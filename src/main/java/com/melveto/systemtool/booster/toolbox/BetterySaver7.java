/*
 * Shows cached items found by ServiceClean and lets the user clear them before moving on to
 * BoostingActivity. init binds the service and wires the buttons. Once connected, the service
 * reports back through this activity's OnActionListener methods, and a scan starts only if none is
 * running and none has completed here. onScanCompleted either shows the list or, when nothing was
 * found, skips straight to BoostingActivity. An interstitial ad is requested in init and shown on
 * back navigation if it has loaded by then, and onDestroy detaches the listener and unbinds,
 * closing what init opened.
 */
package com.melveto.systemtool.booster.toolbox;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mellefen.applock.MainActivity2;
import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.adapter.AdapterClean;
import com.melveto.systemtool.booster.toolbox.model.Item;
import com.melveto.systemtool.booster.toolbox.services.ServiceClean;
import com.melveto.systemtool.booster.toolbox.utils.Pref;

import java.util.ArrayList;
import java.util.List;

public class BetterySaver7 extends AppCompatActivity implements ServiceClean.OnActionListener {
    /**
     * Set after the first completed scan, so a later reconnection to the service does not start
     * another scan.
     */
    private boolean mAlreadyScanned = false;
    AdapterClean cleanAdapter;
    Resources res;
    AsyncTask<Void, Integer, List<ResolveInfo>> task;
    /**
     * Holds a copy of the items from the last scan; it is emptied again when a clean completes.
     */
    List<Item> mCacheListItem = new ArrayList<>();
    /**
     * Cache total read from the service when a scan finds items, or 0 if the service has
     * disconnected by then.
     */
    long mCacheSize;
    InterstitialAd mInterstitialAd;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.btn_back)
    ImageView btn_back;

    @BindView(R.id.ln_list_item)
    LinearLayout ln_list_item;

    @BindView(R.id.ln_scanning)
    LinearLayout ln_scanning;

    @BindView(R.id.dangquetcpu_)
    TextView dangquetcpu_;

    @BindView(R.id.clear_button)
    Button clearButton;

    @BindView(R.id.list_cache)
    ListView list_cache;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is cast to ServiceClean's own binder type, and the listener is registered
            // before any scan so that progress and completion reach this activity.
            mCleanerService = ((ServiceClean.CleanerServiceBinder) iBinder).getService();
            mCleanerService.setOnActionListener(BetterySaver7.this);
            // Each check blocks a second scan: one while the service is still scanning, the other
            // after this screen has already received results.
            if (!mCleanerService.isScanning() && !mAlreadyScanned) {
                mCleanerService.scanCache();
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The listener is dropped before the reference is cleared, so the service keeps no
            // callback into this activity.
            mCleanerService.setOnActionListener(null);
            mCleanerService = null;
        }
    };
    private ServiceClean mCleanerService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        setContentView(R.layout.activity_bettery_saver7);
        ButterKnife.bind(this);
        Pref.init(this);

        // The ad only starts loading here, so showInterstitial can show it only if loading has
        // finished by the time the user leaves.
        AdRequest adRequestI = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ads_inter_home));
        mInterstitialAd.loadAd(adRequestI);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(cleanAdapter);

        res = getResources();

        // The adapter is created here and set on recyclerView when a scan completes.
        cleanAdapter = new AdapterClean(getApplicationContext());
        // BIND_AUTO_CREATE starts the service if needed; the service arrives later through
        // mServiceConnection, not from this call.
        bindService(new Intent(getApplicationContext(), ServiceClean.class), mServiceConnection, Context.BIND_AUTO_CREATE);

        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Cleaning starts only when the service is connected, idle and reports a cache
                // size above 0. The screen moves on to BoostingActivity in every case, for example
                // at once if the service is still scanning.
                if (mCleanerService != null && !mCleanerService.isScanning() && !mCleanerService.isCleaning() && mCleanerService.getCacheSize() > 0) {
                    mCleanerService.cleanCache();
                }
                Intent intent = new Intent(getApplicationContext(), BoostingActivity.class);
                // The same extra is sent when a scan finds nothing, so BoostingActivity is opened
                // the same way from both paths.
                intent.putExtra("batterysaver", "batterysaver");
                startActivity(intent);
                finish();
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(BetterySaver7.this, MainActivity2.class);
                startActivity(intent);
                // The ad is shown after MainActivity2 is started and before this screen finishes;
                // nothing is shown if it has not loaded.
                showInterstitial();
                finish();
            }
        });

    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Shows the ad, if loaded, before the default back handling finishes this activity.
        showInterstitial();
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void onScanStarted(Context context) {

    }

    public void onScanProgressUpdated(Context context, int current, int max) {
    }

    /**
     * Called by the service when scanning ends: the items are copied into mCacheListItem and added
     * to the adapter, which is then set on recyclerView.
     */
    public void onScanCompleted(Context context, ArrayList<Item> items) {
        mCacheListItem.clear();
        mCacheListItem.addAll(items);
        cleanAdapter.notifyDataSetChanged();
        cleanAdapter.addData(items);
        recyclerView.setAdapter(cleanAdapter);
        // With 3 items the list replaces the scanning view and mCacheSize takes the service's
        // total; with 0 items the screen goes straight to BoostingActivity and closes.
        if (items.size() > 0) {
            ln_list_item.setVisibility(View.VISIBLE);
            ln_scanning.setVisibility(View.GONE);

            if (mCleanerService != null) {
                mCacheSize = mCleanerService.getCacheSize();
            } else {
                mCacheSize = 0;
            }
        } else {
            Intent intent = new Intent(getApplicationContext(), BoostingActivity.class);
            intent.putExtra("batterysaver", "batterysaver");
            startActivity(intent);
            finish();
        }
        // Set after either branch, so a reconnection never starts another scan from this screen.
        if (!mAlreadyScanned) {
            mAlreadyScanned = true;
        }
    }

    public void onCleanStarted(Context context) {
    }

    /**
     * Empties the local list and refreshes the adapter. The cleaned size is not used here.
     */
    public void onCleanCompleted(Context context, long cacheSize) {
        mCacheListItem.clear();
        cleanAdapter.notifyDataSetChanged();
    }

    /**
     * Needs API 19, where FLAG_TRANSLUCENT_STATUS exists; the changed attributes take effect only
     * once they are passed back to the window.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean translucent) {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (translucent) {
            // OR sets just this flag and AND with its complement clears just this flag, so the
            // other window flags stay as they were.
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            attributes.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes(attributes);
    }

    @Override
    public void onDestroy() {
        // Pairs with the bindService call in init. The listener is detached first, so a scan or
        // clean still running does not call back into this destroyed screen.
        if (mCleanerService != null) {
            mCleanerService.setOnActionListener(null);
        }
        unbindService(mServiceConnection);
        super.onDestroy();
    }
}
