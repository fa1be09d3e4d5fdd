/*
 * Shows network devices, one row each with icon, local IP, MAC address and description, and
 * forwards a tap on a row to the OnDeviceClickListener given at construction. Each holder keeps
 * the Device it last showed and a reference to the adapter, and its ButterKnife-bound click
 * handler reads the listener from that adapter. setDevices only swaps the list reference, so
 * callers must notify the adapter themselves.
 */
package com.melveto.systemtool.booster.toolbox.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.interfaces.OnDeviceClickListener;
import com.melveto.systemtool.booster.toolbox.model.Device;

import java.util.ArrayList;

public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Device> mDevices;
    private int mTotalDevices = 0;
    OnDeviceClickListener mListner;

    public DeviceAdapter(ArrayList<Device> devices, int totalDevices, OnDeviceClickListener listner) {
        mDevices = devices;
        mTotalDevices = totalDevices;
        mListner = listner;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any devices are known.
        return mDevices == null ? 0 : mDevices.size();
    }

    /**
     * Every holder comes from onCreateViewHolder below as a DevicesViewHolder, so the cast in this
     * method holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DevicesViewHolder) holder).bindData(mDevices.get(position));
    }

    public class DevicesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.device_icon)
        ImageView mDeviceIcon;
        @BindView(R.id.device_ip)
        TextView mDeviceIp;
        @BindView(R.id.device_mac)
        TextView mDeviceMac;
        @BindView(R.id.device_description)
        TextView mDeviceDescripton;
        Device device;
        final DeviceAdapter devicesRecyclerViewAdapter;


        public DevicesViewHolder(DeviceAdapter devicesRecyclerViewAdapter, View itemView) {
            super(itemView);
            this.devicesRecyclerViewAdapter = devicesRecyclerViewAdapter;
            ButterKnife.bind(this, itemView);
        }

        public void bindData(Device item) {
            mDeviceIcon.setImageResource(item.mIconTypeResources);
            mDeviceIp.setText(item.mLocalIP);
            mDeviceMac.setText(item.mMacAddress);
            mDeviceDescripton.setText(item.mDescription);
            // Stored so that a later tap reports the device this row currently shows.
            device = item;
        }

        @OnClick(R.id.device_item)
        public void itemClicked(View view) {
            devicesRecyclerViewAdapter.mListner.onItemClicked(device);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_item_list, parent, false);
        // The row width is forced to the RecyclerView's current width in pixels, overriding the
        // width set in device_item_list.
        view.getLayoutParams().width = parent.getWidth();
        return new DevicesViewHolder(this, view);
    }

    public void setDevices(ArrayList<Device> devices) {
        this.mDevices = devices;
    }

    public void setTotalDevices(int totalDevices) {
        mTotalDevices = totalDevices;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets type 1 and every other row type 2; onCreateViewHolder ignores the type,
        // so both inflate the same layout.
        return position == 0 ? 1 : 2;
    }
}
