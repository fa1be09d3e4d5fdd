/*
 * Lists installed apps with a switch per row that adds the app's package to, or removes it from,
 * the locked set. The app list comes from the Paper "installed_apps" entry on a background task,
 * and the locked packages come from the "app_lock" entry, which is rewritten on every toggle. Rows
 * decode their icons lazily through IconDecodeTask, and the decoded bitmap is cached on the
 * AppItem. A banner ad is shown when it loads, and when an interstitial is ready a back press
 * shows it first, leaving the screen only after it is closed.
 */
package com.mellefen.processappslock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mellefen.applock.R;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class AppLockerActivity extends AppCompatActivity {

    ListView listView;
    SpinKitView spinKitView;
    private ArrayList<AppItem> mApplicationList;
    AppListAdapter adapterApps;
    Context mcontext;
    AppCompatActivity mActivity;
    /**
     * Packages currently locked; it starts empty when "app_lock" has never been written, and the
     * same list object is mutated and rewritten by the switches.
     */
    ArrayList<String> arrPackages;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    public AdRequest adRequest;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_apps);

        arrPackages = Paper.book().read("app_lock");
        if (arrPackages == null) {
            arrPackages = new ArrayList<>();
        }

        mApplicationList = new ArrayList<>();
        adapterApps = new AppListAdapter(this, android.R.layout.simple_list_item_1, mApplicationList);
        listView = findViewById(R.id.listviewApps);
        listView.setAdapter(adapterApps);
        this.mAdView = findViewById(R.id.idads);
        ImageView imgBack = this.findViewById(R.id.img_back);
        spinKitView = this.findViewById(R.id.spin_kit);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //banner
        adRequest = new AdRequest.Builder().build();
        // The banner becomes visible only when loaded and is hidden on failure.
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                mAdView.setVisibility(View.GONE);
            }
        });
        //interstitial
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                // Load the next interstitial and leave the screen
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                // Closing the interstitial reloads one for next time and then leaves, because
                // onBackPressed skipped the normal back handling to show the ad.
                finish();
            }
        });

        mcontext = this;
        mActivity = this;
        new TaskGetApps().execute();
    }

    @Override
    public void onResume() {
        // The banner is paused, resumed and destroyed alongside the activity.
        this.mAdView.resume();
        super.onResume();

    }

    @Override
    public void onPause() {
        this.mAdView.pause();
        super.onPause();

    }

    @Override
    public void onDestroy() {
        this.mAdView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Show the ad if it's ready
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes one item's icon bytes off the main thread and caches the bitmap on the item.
     */
    class IconDecodeTask extends AsyncTask<String, Void, Bitmap> {
        private final ImageView imageView;
        private AppItem appItem;

        public IconDecodeTask(ImageView imageView, AppItem appItem) {
            this.imageView = imageView;
            this.appItem = appItem;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // An earlier task for the same item may have decoded it and dropped the bytes.
            byte[] bytes = appItem.byteLauncherIcon;
            Bitmap bitmap = appItem.bmLauncher;
            if (bytes != null)
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task stores null, so the next bind of the row starts a new decode.
            if (isCancelled()) {
                bitmap = null;
            }
            appItem.bmLauncher = bitmap;
            if (appItem.bmLauncher != null) {
                // The row may have been recycled for another item by now; the bitmap is set only
                // if the row's tag is still this item.
                if (imageView.getTag() == appItem)
                    imageView.setImageBitmap(bitmap);
                // Once a bitmap is cached, the byte array is dropped; doInBackground then returns
                // the cached bitmap for any later task on this item.
                appItem.byteLauncherIcon = null;
            }

        }
    }

    public class AppListAdapter extends ArrayAdapter<AppItem> {
        private final List<AppItem> mItems;
        private final Context mContext;

        public AppListAdapter(Context context, int resource, List<AppItem> items) {
            super(context, resource, items);
            mItems = items;
            mContext = context;
        }

        /**
         * Reuses recycled row views through a ViewHolder stored as the view tag, and rebinds the
         * label, icon and switch for the item at this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = convertView;

            LayoutInflater inflater =
                    (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (view == null) {
                view = inflater.inflate(R.layout.item_app, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.mTextView.setText(getItem(position).sName);

            try {
                // Icons decode lazily. A row whose item has no bitmap yet shows none and starts a
                // decode task; the tag tells the task which item the row shows by then.
                holder.mImageView.setTag(getItem(position));
                if (getItem(position).bmLauncher == null) {
                    holder.mImageView.setImageDrawable(null);
                    new IconDecodeTask(holder.mImageView, getItem(position)).execute();
                } else
                    holder.mImageView.setImageBitmap(getItem(position).bmLauncher);
            } catch (Exception ex) {
            }
            // The old listener is removed before the switch is reset, so restoring the state of a
            // recycled row cannot add or remove packages.
            holder.mSwitchCompat.setOnCheckedChangeListener(null);
            holder.mSwitchCompat.setChecked(false);
            // The switch is on only if the item's package is in the locked list.
            for (String packageApp : arrPackages) {
                if (getItem(position).sPackage.equals(packageApp)) {
                    holder.mSwitchCompat.setChecked(true);
                    break;
                }
            }
            holder.mSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Adding when already listed would create a duplicate, and remove drops only
                    // the first occurrence; the whole list is then rewritten to "app_lock".
                    if (isChecked)
                        arrPackages.add(getItem(position).sPackage);
                    else
                        arrPackages.remove(getItem(position).sPackage);
                    Log.d("select_app_lock", getItem(position).sPackage);
                    Paper.book().write("app_lock", arrPackages);
                }
            });

            holder.mRootView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            return view;
        }

        class ViewHolder {

            View mRootView;
            ImageView mImageView;
            TextView mTextView;
            SwitchCompat mSwitchCompat;

            ViewHolder(View view) {
                mRootView = view;
                mTextView = view.findViewById(R.id.tvAppName);
                mImageView = view.findViewById(R.id.ivIconApp);
                mSwitchCompat = view.findViewById(R.id.swLock);
            }
        }

    }

    /**
     * Loads the cached app list off the main thread and appends it to the adapter.
     */
    private class TaskGetApps extends AsyncTask<String, Void, ArrayList<AppItem>> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected ArrayList<AppItem> doInBackground(String... params) {

            return Paper.book().read("installed_apps");
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(ArrayList<AppItem> appList) {
            // The spinner is hidden even when no list was stored, which leaves the list empty.
            spinKitView.setVisibility(View.GONE);
            if (appList != null) {
                for (AppItem appInfo : appList) {
                    adapterApps.add(appInfo);
                }
                adapterApps.notifyDataSetChanged();
            }

        }
    }

}
