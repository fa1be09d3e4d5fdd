/*
 * Runs on IntentService's worker thread, one intent at a time. It builds the address list from
 * gateway and netmask and submits one reachability probe per address to a 16-thread pool. It then
 * reads the answers in list order, so progress advances in order even when probes finish out of
 * order. Each reachable host becomes a Device labelled router, this phone or other, with its MAC
 * from the ARP table. Any exception sends RESULT_CANCELED and ends the scan; otherwise a final
 * bundle with state 2 carries the list.
 */
package com.melveto.systemtool.booster.toolbox.services;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.format.Formatter;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.ListDeviceConnectWifi;
import com.melveto.systemtool.booster.toolbox.helper.ScanRangeHelper;
import com.melveto.systemtool.booster.toolbox.model.Device;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Scans the Wi-Fi network for hosts that answer. The range comes from the Wi-Fi DHCP info (router
 * address and netmask) and is walked in ScanRangeHelper's order. Progress ("receiver_state" 1) and
 * the final device list go back through the ResultReceiver in the "scan_service_receiver" extra.
 */
public class ScanService extends IntentService {
    /**
     * Milliseconds per isReachable probe. If the range holds 254 addresses and none answer, 16
     * threads need about 16 rounds, roughly 4.8 seconds.
     */
    private static final int TIMEOUT = 300;
    private static final int THREADS = 16;

    public ScanService() {
        super("ScanService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra(ListDeviceConnectWifi.SCAN_RECEIVER);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        String ownIp = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        // Formatted the same way as the own address, so the fallback 0x00ffffff below reads as
        // 255.255.255.0.
        String routerIp = Formatter.formatIpAddress(dhcpInfo.gateway);
        // Newer systems may leave the netmask at 0; a /24 network is taken then.
        String netmask = Formatter.formatIpAddress(dhcpInfo.netmask == 0 ? 0x00ffffff : dhcpInfo.netmask);
        ArrayList<Device> devices = new ArrayList<>();
        ExecutorService pool = Executors.newFixedThreadPool(THREADS);
        try {
            List<String> ips = new ScanRangeHelper(routerIp, netmask).getAllIpAddresses();
            List<Future<Boolean>> answers = new ArrayList<>();
            for (final String ip : ips) {
                // Each probe is queued at submit time, and at most THREADS run at once.
                answers.add(pool.submit(() -> InetAddress.getByName(ip).isReachable(TIMEOUT)));
            }
            for (int i = 0; i < ips.size(); i++) {
                String ip = ips.get(i);
                // get blocks until this probe finishes. A failed probe rethrows wrapped in an
                // exception, which ends the whole scan through the catch.
                if (answers.get(i).get()) {
                    // The router test comes first, so an address equal to the gateway is labelled
                    // router even if it is also this device's own.
                    boolean router = ip.equals(routerIp);
                    String description = router ? getString(R.string.device_router)
                            : ip.equals(ownIp) ? getString(R.string.device_this) : getString(R.string.device_other);
                    devices.add(new Device(router ? R.drawable.ic_net_router : R.drawable.ic_net_device, ip, getMacAddress(ip), description));
                }
                Bundle progress = new Bundle();
                progress.putInt(ListDeviceConnectWifi.RECEIVER_STATE, 1);
                progress.putInt(ListDeviceConnectWifi.PROGRESS, i + 1);
                progress.putInt(ListDeviceConnectWifi.TOTAL, ips.size());
                // Sent for every address, answered or not, so PROGRESS climbs to TOTAL one step at
                // a time.
                receiver.send(Activity.RESULT_OK, progress);
            }
        } catch (Exception e) {
            e.printStackTrace();
            receiver.send(Activity.RESULT_CANCELED, new Bundle());
            return;
        } finally {
            // shutdownNow interrupts probes still running after an early exception; on success
            // every future has already been read.
            pool.shutdownNow();
        }
        // State 2 marks the final message, as against the state-1 progress messages.
        Bundle result = new Bundle();
        result.putInt(ListDeviceConnectWifi.RECEIVER_STATE, 2);
        result.putParcelableArrayList(ListDeviceConnectWifi.AVAILABLE_DEVICES_LIST, devices);
        receiver.send(Activity.RESULT_OK, result);
    }

    /**
     * The host's hardware address from the system ARP table, or "N/A" when it is not listed there.
     */
    private static String getMacAddress(String ip) {
        // Each ARP table line reads IP, hardware type, flags, hardware address, mask, device. The
        // header line's first column is "IP", so it never matches an address.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length > 3 && parts[0].equals(ip)) {
                    return parts[3];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "N/A";
    }
}
