/*
 * Binds a list handed in at construction to rows of item_app_row. Its ViewHolder is public and
 * static so AdapterClean can reuse the same row views.
 */
package com.melveto.systemtool.booster.toolbox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.model.AppInfo;
import com.melveto.systemtool.booster.toolbox.utils.StorageSpaceUtils;

import java.util.List;

/**
 * The running apps a boost will stop: icon, name and package size.
 */
public class Adapterboost extends RecyclerView.Adapter<Adapterboost.ViewHolder> {
    private Context mContext;
    private List<AppInfo> mDataSet;

    public Adapterboost(Context context, List<AppInfo> dataSet) {
        mContext = context;
        // The caller's list is kept by reference, not copied, so the caller must notify this
        // adapter after changing it.
        mDataSet = dataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_app_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppInfo app = mDataSet.get(position);
        holder.icon.setImageDrawable(app.getAppIcon());
        holder.name.setText(app.getAppName());
        // The package size is formatted by StorageSpaceUtils.convertStorage.
        holder.size.setText(StorageSpaceUtils.convertStorage(app.getPkgSize()));
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Row views of item_app_row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView size;

        /**
         * Looks up the three row views once per holder, so binding does not search the view tree
         * again.
         */
        public ViewHolder(View rootView) {
            super(rootView);
            icon = rootView.findViewById(R.id.img_icon);
            name = rootView.findViewById(R.id.tv_name);
            size = rootView.findViewById(R.id.tv_size);
        }
    }
}
