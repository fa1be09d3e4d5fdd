/*
 * Shows a list of AppInfo entries as rows with icon, name and formatted package size, and turns
 * taps into calls on one OnItemClickListener. Rows are inflated in onCreateViewHolder, where the
 * ViewHolder fills its annotated view fields through ButterKnife, and filled in onBindViewHolder,
 * which also attaches the tap handlers for the whole row and for tvUnInstall. The list passed to
 * the constructor is kept and read on every bind, so the caller must notify the adapter after
 * changing it.
 */
package com.melveto.systemtool.booster.toolbox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.model.AppInfo;
import com.melveto.systemtool.booster.toolbox.utils.StorageSpaceUtils;

import java.util.List;

public class AppManagerAdapter extends RecyclerView.Adapter<AppManagerAdapter.ViewHolder> {
    /**
     * Package-private and null until setOnItemClickListener is called; each tap handler checks it
     * at tap time, so a listener set after binding still receives taps.
     */
    OnItemClickListener onItemClickListener;
    private Context mContext;
    private List<AppInfo> mDataSet;
    public interface OnItemClickListener {
        void onClick(int position,AppInfo mData);
        void onLongClick(int position,AppInfo mData);
        void onUnInstall(int position,AppInfo mData);
    }

    public AppManagerAdapter(Context mContext, List<AppInfo> dataSet) {
        this.mContext = mContext;
        this.mDataSet = dataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_app2, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // If the entry is null, the row keeps the icon, name and size it showed before, while the
        // tap handlers below are still attached and report null as the item.
        final AppInfo mData = mDataSet.get(position);
        if (mData != null) {
            holder.appIcon.setImageDrawable(mData.getAppIcon());
            holder.appName.setText(mData.getAppName());
            if(mData.isInRom()) {
                holder.size.setText(StorageSpaceUtils.convertStorage(mData.getPkgSize()));
            } else {
                holder.size.setText(StorageSpaceUtils.convertStorage(mData.getPkgSize()));
            }
        }
        // Position and item are captured when the row is bound, so a tap reports them as of the
        // last bind; moving items without rebinding leaves the old position in the handler.
        holder.vRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position,mData);
                }
            }
        });
        holder.tvUnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onUnInstall(position,mData);
                }
            }
        });
        holder.raidoChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.raidoChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }


    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * ViewHolder class
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.app_icon)
        ImageView appIcon;
        @BindView(R.id.app_name)
        TextView appName;
        @BindView(R.id.app_size)
        TextView size;
        @BindView(R.id.tvUnInstall)
        TextView tvUnInstall;
        @BindView(R.id.vRoot)
        View vRoot;
        @BindView(R.id.raidoChecked)
        RadioButton raidoChecked;

        public ViewHolder(View rootView) {
            super(rootView);
            // Fills the annotated fields through AppManagerAdapter$ViewHolder_ViewBinding, which
            // throws while the row is created if item_app2 lacks any of the ids.
            ButterKnife.bind(this, rootView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
