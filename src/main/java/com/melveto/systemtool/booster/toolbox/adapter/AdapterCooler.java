/*
 * Shows two lists as one: positions 0 to appCount() - 1 map to the launcher entries, and the
 * positions after them map to the applications. getView checks each item's runtime type to choose
 * how to load its icon and label.
 */
package com.melveto.systemtool.booster.toolbox.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellefen.applock.R;

import java.util.List;

/**
 * The apps the cooler lists as heating the phone: first the launcher entries, then the
 * applications, each with its icon and label. Either list may be null.
 */
public class AdapterCooler extends BaseAdapter {
    private Context mContext;
    private List<ResolveInfo> mApps;
    private PackageManager mPackageManager;
    private List<ApplicationInfo> mApplications;

    public AdapterCooler(Context context, List<ResolveInfo> apps, PackageManager packageManager, List<ApplicationInfo> applications) {
        mContext = context;
        mApps = apps;
        mPackageManager = packageManager;
        mApplications = applications;
    }

    /**
     * A null list counts as empty, so getCount and getItem stay consistent when either list is
     * missing.
     */
    private int appCount() {
        return mApps == null ? 0 : mApps.size();
    }

    @Override
    public int getCount() {
        return appCount() + (mApplications == null ? 0 : mApplications.size());
    }

    @Override
    public Object getItem(int position) {
        // Example: with 3 launcher entries and 2 applications, getCount is 5, and position 4 gives
        // mApplications.get(4 - 3), the second application.
        return position < appCount() ? mApps.get(position) : mApplications.get(position - appCount());
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the lists change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and only a new row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_app_row, parent, false);
        }
        Object item = getItem(position);
        ImageView icon = convertView.findViewById(R.id.img_icon);
        TextView name = convertView.findViewById(R.id.tv_name);
        // Any item that is not a ResolveInfo is treated as an ApplicationInfo.
        if (item instanceof ResolveInfo) {
            icon.setImageDrawable(((ResolveInfo) item).loadIcon(mPackageManager));
            name.setText(((ResolveInfo) item).loadLabel(mPackageManager));
        } else {
            icon.setImageDrawable(((ApplicationInfo) item).loadIcon(mPackageManager));
            name.setText(((ApplicationInfo) item).loadLabel(mPackageManager));
        }
        // The shared row layout has a size field that this list has no value for, so it is hidden.
        convertView.findViewById(R.id.tv_size).setVisibility(View.GONE);
        return convertView;
    }
}
