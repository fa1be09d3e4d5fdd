/*
 * Four public fields describing a scanned host, flattened into a Parcel and rebuilt from it in one
 * fixed order.
 */
package com.melveto.systemtool.booster.toolbox.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A host found by the network scan. It is Parcelable because ScanService hands the list back in
 * a result Bundle.
 */
public class Device implements Parcelable {
    /**
     * A drawable resource id; ScanService sets the router icon or the plain device icon.
     */
    public int mIconTypeResources;
    public String mLocalIP;
    public String mMacAddress;
    public String mDescription;

    public Device(int iconTypeResources, String localIP, String macAddress, String description) {
        mIconTypeResources = iconTypeResources;
        mLocalIP = localIP;
        mMacAddress = macAddress;
        mDescription = description;
    }

    /**
     * Reads in the order writeToParcel writes: the int icon, then IP, MAC and description.
     * Changing one order without the other swaps the fields.
     */
    protected Device(Parcel in) {
        this(in.readInt(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIconTypeResources);
        dest.writeString(mLocalIP);
        dest.writeString(mMacAddress);
        dest.writeString(mDescription);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used to rebuild each Device when the list is read back out of the result Bundle.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
