package com.melveto.systemtool.booster.toolbox.helper;

import android.annotation.TargetApi;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

/**
 * Received and sent byte counts from NetworkStatsManager (API 23), for the whole device over a
 * time window, or for one app's uid since the statistics began. Needs usage access.
 */
@TargetApi(Build.VERSION_CODES.M)
public class NetworkStatsHelper {
    private NetworkStatsManager networkStatsManager;
    private int packageUid;

    public NetworkStatsHelper(NetworkStatsManager networkStatsManager) {
        this.networkStatsManager = networkStatsManager;
    }

    public NetworkStatsHelper(NetworkStatsManager networkStatsManager, int packageUid) {
        this.networkStatsManager = networkStatsManager;
        this.packageUid = packageUid;
    }

    public long getAllRxBytesMobile(long startTime, long endTime, Context context) {
        return getDeviceBucket(ConnectivityManager.TYPE_MOBILE, getSubscriberId(context), startTime, endTime)[0];
    }

    public long getAllTxBytesMobile(long startTime, long endTime, Context context) {
        return getDeviceBucket(ConnectivityManager.TYPE_MOBILE, getSubscriberId(context), startTime, endTime)[1];
    }

    public long getAllRxBytesWifi(long startTime, long endTime) {
        return getDeviceBucket(ConnectivityManager.TYPE_WIFI, "", startTime, endTime)[0];
    }

    public long getAllTxBytesWifi(long startTime, long endTime) {
        return getDeviceBucket(ConnectivityManager.TYPE_WIFI, "", startTime, endTime)[1];
    }

    public long getPackageRxBytesMobile(Context context) {
        return getPackageBytes(ConnectivityManager.TYPE_MOBILE, getSubscriberId(context))[0];
    }

    public long getPackageTxBytesMobile(Context context) {
        return getPackageBytes(ConnectivityManager.TYPE_MOBILE, getSubscriberId(context))[1];
    }

    public long getPackageRxBytesWifi() {
        return getPackageBytes(ConnectivityManager.TYPE_WIFI, "")[0];
    }

    public long getPackageTxBytesWifi() {
        return getPackageBytes(ConnectivityManager.TYPE_WIFI, "")[1];
    }

    /**
     * {received, sent} of the whole device on one network type; {0, 0} when the query fails.
     */
    private long[] getDeviceBucket(int networkType, String subscriberId, long startTime, long endTime) {
        try {
            NetworkStats.Bucket bucket = networkStatsManager.querySummaryForDevice(networkType, subscriberId, startTime, endTime);
            return new long[]{bucket.getRxBytes(), bucket.getTxBytes()};
        } catch (RemoteException | RuntimeException e) {
            return new long[]{0, 0};
        }
    }

    /**
     * {received, sent} of this helper's uid on one network type, summed over its buckets.
     */
    private long[] getPackageBytes(int networkType, String subscriberId) {
        long[] bytes = {0, 0};
        try {
            NetworkStats stats = networkStatsManager.querySummary(networkType, subscriberId, 0, System.currentTimeMillis());
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            while (stats.hasNextBucket()) {
                stats.getNextBucket(bucket);
                if (bucket.getUid() == packageUid) {
                    bytes[0] += bucket.getRxBytes();
                    bytes[1] += bucket.getTxBytes();
                }
            }
            stats.close();
        } catch (RemoteException | RuntimeException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * The SIM's subscriber id for mobile queries; null (all mobile networks) when the app may not
     * read it, as on Android 10 and later.
     */
    private String getSubscriberId(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
