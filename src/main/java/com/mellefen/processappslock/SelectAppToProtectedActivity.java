/*
 * Lists the apps the user can protect and stores the chosen ones. onCreate reads the saved list
 * from the Paper key "app_lock", builds a parallax RecyclerView adapter and starts
 * TaskLoadInstalledApp, which saves the app list under "installed_apps" and then starts
 * TaskGetApps to read it back into the adapter. Each row's switch edits arrPackages and rewrites
 * "app_lock", the key LockService reads. The confirm button and onActivityResult keep returning to
 * the usage-access settings until access is granted, then set "enable_app_lock".
 */
package com.mellefen.processappslock;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.poliveira.parallaxrecyclerview.ParallaxRecyclerAdapter;
import com.mellefen.applock.MainActivity2;
import com.mellefen.applock.R;
import com.mellefen.splash.GrantPermissionActivity;

import io.paperdb.Paper;

import java.util.ArrayList;

public class SelectAppToProtectedActivity extends AppCompatActivity
{
    /**
     * Both this and mActivity hold this activity and are assigned near the end of onCreate.
     */
    Context mcontext;

    AppCompatActivity mActivity;

    RecyclerView mRecyclerView;

    /**
     * Starts empty and is handed to the adapter; rows appear only after TaskGetApps adds them.
     */
    private ArrayList<AppItem> mApplicationList;

    ParallaxRecyclerAdapter<AppItem> adapter;

    /**
     * Packages chosen for locking, kept in memory and written back whole to "app_lock" after every
     * switch change.
     */
    ArrayList<String> arrPackages;

    /**
     * Request code for the usage-access settings screen; onActivityResult acts on this code alone.
     */
    private static final int REQUEST_APPLOCK = 9999;

    private InterstitialAd mInterstitialAd;

    SpinKitView spinKitView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.protected_apps_list_layout);

        // A missing key yields null, which is replaced by an empty list so that the bind loop and
        // the switch handlers can use it.
        arrPackages = Paper.book().read("app_lock", null);

        if (arrPackages == null)
        {
            arrPackages = new ArrayList<>();
        }

        mApplicationList = new ArrayList<>();

        mRecyclerView = findViewById(R.id.recycler);

        createAdapter(mRecyclerView);

        Button btnSetPassword = findViewById(R.id.btnSetPassword);

        btnSetPassword.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Usage access comes first: without it the settings screen opens, and
                // onActivityResult carries on the flow under REQUEST_APPLOCK.
                if (!hasUsageStatsPermission(mcontext))
                {
                    startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), REQUEST_APPLOCK);
                }
                else
                {
                    // The flag is written before the overlay check, so it is set even when the
                    // user is sent on to GrantPermissionActivity.
                    Paper.book().write("enable_app_lock", true);

                    if (isOverlayPermissionGranted())
                    {
                        // With an ad ready the activity stays open until onAdClosed finishes it;
                        // without one it closes at once.
                        if (mInterstitialAd.isLoaded())
                        {
                            mInterstitialAd.show();
                        }
                        else
                        {
                            finish();
                        }
                    }
                    else
                    {
                        Intent intent = new Intent(mcontext, GrantPermissionActivity.class);
                        mActivity.startActivity(intent);
                    }
                }
            }
        });

        ImageView imgBack = findViewById(R.id.img_back);

        spinKitView = findViewById(R.id.spin_kit);

        imgBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isOverlayPermissionGranted())
                {
                    Intent intent = new Intent(mcontext, MainActivity2.class);
                    mActivity.startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(mcontext, GrantPermissionActivity.class);
                    mActivity.startActivity(intent);
                }
                // finish runs after either start, so this screen leaves the back stack in both
                // cases.
                finish();
            }
        });

        // Assigned after the click listeners above are attached; those listeners read mcontext,
        // mActivity and mInterstitialAd only when clicked, after onCreate has returned.
        mcontext = this;

        mActivity = this;

        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");


        // The first load starts right away; onAdClosed requests the next one, so an ad shown from
        // the button or from a back press is replaced for later use.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {

            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {

            }

            @Override
            public void onAdOpened()
            {

            }

            @Override
            public void onAdLeftApplication()
            {

            }

            @Override
            public void onAdClosed()
            {
                // Finishing here ends both flows that show the ad: after a back press or the
                // confirm button, the screen closes once the ad is dismissed.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                finish();
            }
        });

        // Started after createAdapter, because the chained TaskGetApps adds its rows to adapter.
        new TaskLoadInstalledApp(mcontext).execute();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Back first shows a loaded ad, and the activity closes when onAdClosed runs; with no ad
        // ready, the default handler closes it at once.
        if (mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
        }
        else
        {
            super.onBackPressed();
        }
    }


    /**
     * Same app-op test as LockService.hasUsageStatsPermission, except that here anything below API
     * 23 (M) counts as granted.
     */
    public static boolean hasUsageStatsPermission(Context context)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        boolean granted = mode == AppOpsManager.MODE_ALLOWED;
        if (mode == AppOpsManager.MODE_DEFAULT)
        {
            granted = (context.checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
        }
        return granted;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult", "requestCode: " + requestCode + " - resultCode: " + resultCode + " - RESULT_OK: " + RESULT_OK);
        switch (requestCode)
        {
            case REQUEST_APPLOCK:
                // The settings screen's result code is ignored and the permission is checked again
                // directly. While access is still missing, the settings screen is reopened, so the
                // user keeps landing there until it is granted.
                if (hasUsageStatsPermission(mcontext))
                {
                    Paper.book().write("enable_app_lock", true);

                    if (isOverlayPermissionGranted())
                    {
                        Intent intent = new Intent(mcontext, MainActivity2.class);
                        mActivity.startActivity(intent);
                    }
                    else
                    {
                        Intent intent = new Intent(mcontext, GrantPermissionActivity.class);
                        mActivity.startActivity(intent);
                    }
                    finish();
                }
                else
                {
                    startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), REQUEST_APPLOCK);
                }

                break;
        }
    }

    /**
     * From API 23 on, the answer comes from Settings.canDrawOverlays for this activity.
     */
    public boolean isOverlayPermissionGranted()
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            if (Settings.canDrawOverlays(this))
            {
                return true;
            }
            else
            { //If permission is not granted
                return false;
            }

        }
        else
        { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    private void createAdapter(RecyclerView recyclerView)
    {
        // Rows come from adapter.getData(); bind, create and count are the three hooks the
        // parallax adapter calls.
        adapter = new ParallaxRecyclerAdapter<AppItem>(mApplicationList)
        {
            @Override
            public void onBindViewHolderImpl(RecyclerView.ViewHolder viewHolder, ParallaxRecyclerAdapter<AppItem> adapter, int i)
            {
                ViewHolder holder = (ViewHolder) viewHolder;

                holder.mTextView.setText(adapter.getData().get(i).sName);

                try
                {

                    // The first bind decodes the stored icon bytes off the main thread, and later
                    // binds reuse the cached bitmap. The tag tells a decode which app the row
                    // shows now; a recycled row shows no icon until its own is decoded.
                    holder.mImageView.setTag(adapter.getData().get(i));
                    if (adapter.getData().get(i).bmLauncher == null)
                    {
                        holder.mImageView.setImageDrawable(null);
                        // The task is given the item itself, so its result is cached on that item
                        // even if this row is recycled in the meantime.
                        IconDecodeTask task = new IconDecodeTask(holder.mImageView, adapter.getData().get(i));
                        task.execute();
                    }
                    else
                    {
                        holder.mImageView.setImageBitmap(adapter.getData().get(i).bmLauncher);
                    }
                }
                catch (Exception ex)
                {

                }

                // Detach the previous listener first: this holder may be recycled from another
                // row, and setChecked below would otherwise fire that row's handler and add or
                // remove the wrong package.
                holder.mSwitchCompat.setOnCheckedChangeListener(null);

                // Defaults to off, then the loop turns it on if the package is stored; each bind
                // scans arrPackages linearly.
                holder.mSwitchCompat.setChecked(false);

                // Check is enable
                for (String s : arrPackages)
                {
                    if (adapter.getData().get(i).sPackage.equals(s))
                    {
                        holder.mSwitchCompat.setChecked(true);
                        break;
                    }
                }

                // Captured on each bind so that the new listener refers to the item this row shows
                // now.
                final AppItem item = adapter.getData().get(i);

                holder.mSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        Log.d("select_apps", item.sPackage);
                        if (isChecked)
                        {
                            arrPackages.add(item.sPackage);
                        }
                        else
                        {
                            // remove(Object) drops only the first matching entry.
                            arrPackages.remove(item.sPackage);
                        }

                        // The whole list is rewritten on each toggle, keeping "app_lock" in step
                        // with the switches.
                        Paper.book().write("app_lock", arrPackages);
                    }
                });

                holder.mRootView.setBackgroundColor(mcontext.getResources().getColor(android.R.color.transparent));
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup viewGroup, ParallaxRecyclerAdapter<AppItem> adapter, int i)
            {
                return new ViewHolder(getLayoutInflater().inflate(R.layout.item_app, viewGroup, false));
            }

            @Override
            public int getItemCountImpl(ParallaxRecyclerAdapter<AppItem> adapter)
            {
                return adapter.getData().size();
            }
        };

        adapter.setOnClickEvent(new ParallaxRecyclerAdapter.OnClickEvent()
        {
            @Override
            public void onClick(View v, int position)
            {
                Toast.makeText(mcontext, "You clicked '" + position + "'", Toast.LENGTH_SHORT).show();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        View header = getLayoutInflater().inflate(R.layout.header, recyclerView, false);

        // The header inflated from R.layout.header sits above the rows and scrolls with a parallax
        // effect.
        adapter.setParallaxHeader(header, recyclerView);

        adapter.setData(mApplicationList);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Decodes one item's stored WEBP icon bytes into a bitmap off the main thread and caches the
     * result on the item.
     */
    class IconDecodeTask extends AsyncTask<String, Void, Bitmap>
    {
        private final ImageView imageView;

        private AppItem appItem;

        public IconDecodeTask(ImageView imageView, AppItem item)
        {
            this.imageView = imageView;
            this.appItem = item;
        }

        @Override
        protected Bitmap doInBackground(String... params)
        {
            // An earlier task for the same item may have decoded it and dropped the bytes.
            byte[] bytes = appItem.byteLauncherIcon;
            return bytes == null ? appItem.bmLauncher : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            // A cancelled task stores null, leaving the item undecoded so that the next bind
            // starts a new task.
            if (isCancelled())
            {
                bitmap = null;
            }

            appItem.bmLauncher = bitmap;

            if (appItem.bmLauncher != null)
            {
                // Identity check against the tag set at bind time: if the view now shows another
                // item, the bitmap is cached but not drawn.
                if (imageView.getTag() == appItem)
                {
                    imageView.setImageBitmap(bitmap);
                }
                // Bytes are dropped only after a successful decode; a failed decode leaves
                // bmLauncher null and keeps the bytes, so a later bind tries again.
                appItem.byteLauncherIcon = null;
            }
        }
    }


    /**
     * Subclass of the shared loader that chains TaskGetApps once the list is saved.
     */
    private class TaskLoadInstalledApp extends TaskLoadInstalledApplication
    {
        public TaskLoadInstalledApp(Context context)
        {
            super(context);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<AppItem> doInBackground(String... params)
        {
            return super.doInBackground(params);
        }

        @Override
        protected void onPostExecute(ArrayList<AppItem> appItems)
        {
            // The parent call writes the list to "installed_apps" when it is non-null; TaskGetApps
            // starts only after that, so its read sees this run's list.
            super.onPostExecute(appItems);

            new TaskGetApps().execute();
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Reads the saved list back from Paper off the main thread and adds its items to the adapter.
     */
    private class TaskGetApps extends AsyncTask<String, Void, ArrayList<AppItem>>
    {
        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected ArrayList<AppItem> doInBackground(String... params)
        {
            return Paper.book().read("installed_apps");
        }

        @Override
        protected void onPostExecute(ArrayList<AppItem> arrResult)
        {
            // The spinner is hidden even when nothing was stored, which leaves the list empty.
            spinKitView.setVisibility(View.GONE);

            int i = 0;

            if (arrResult != null)
            {
                for (AppItem item : arrResult)
                {
                    // Inserting at a counter that starts from 0 keeps the stored order: the first
                    // three items go to positions 0, 1 and 2.
                    adapter.addItem(item, i);
                    i++;
                }

                adapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
        }
    }

    /**
     * Holds the name, icon and lock-switch views of one item_app row.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        View mRootView;

        TextView mTextView;

        ImageView mImageView;

        SwitchCompat mSwitchCompat;

        public ViewHolder(View view)
        {
            super(view);
            mRootView = view;

            mTextView = view.findViewById(R.id.tvAppName);
            mImageView = view.findViewById(R.id.ivIconApp);
            mSwitchCompat = view.findViewById(R.id.swLock);
        }
    }
}
