/*
 * Reuses Adapterboost's ViewHolder and the item_app_row layout, so these rows look like the boost
 * list. Unlike Adapterboost, the rows come only through addData, which can replace them at any
 * time.
 */
package com.melveto.systemtool.booster.toolbox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.model.Item;
import com.melveto.systemtool.booster.toolbox.utils.StorageSpaceUtils;

import java.util.ArrayList;

/**
 * The apps whose cache the battery saver found: icon, name and cache size.
 */
public class AdapterClean extends RecyclerView.Adapter<Adapterboost.ViewHolder> {
    private Context mContext;
    private ArrayList<Item> mItems = new ArrayList<>();

    public AdapterClean(Context context) {
        mContext = context;
    }

    /**
     * Shows the given items in place of the ones before.
     */
    public void addData(ArrayList<Item> items) {
        // Copies into a fresh list, so later changes to the caller's list do not alter the rows
        // without a refresh; a null argument throws NullPointerException.
        mItems = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public Adapterboost.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Adapterboost.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_app_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Adapterboost.ViewHolder holder, int position) {
        Item item = mItems.get(position);
        holder.icon.setImageDrawable(item.getIcon());
        holder.name.setText(item.getAppName());
        // The cache size is formatted by StorageSpaceUtils.convertStorage before it is shown.
        holder.size.setText(StorageSpaceUtils.convertStorage(item.getCacheSize()));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
