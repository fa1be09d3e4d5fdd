/*
 * Builds the ordered list of address strings to probe for a ScanRange, converting each long value
 * with IpTranslator. When the router lies inside the scan range, the list starts with scanStart
 * and then steps alternately above and below the router. Otherwise it lists the range in ascending
 * order.
 */
package com.melveto.systemtool.booster.toolbox.helper;

import io.evercam.network.discovery.IpTranslator;
import io.evercam.network.discovery.ScanRange;

import java.util.ArrayList;

public class ScanRangeHelper extends ScanRange {
    /**
     * A value of 2 means the next step goes up and 1 means it goes down. Because this is a field,
     * its value after one call is where the next call's alternation begins.
     */
    private int pt_move = 2;

    public ScanRangeHelper(String ip, String subnetMask) throws Exception {
        super(ip, subnetMask);
    }

    public ArrayList<String> getAllIpAddresses() {
        ArrayList<String> list = new ArrayList<>();
        long router = this.getRouterIp();
        long scanStart = this.getScanStart();
        long scanEnd = this.getScanEnd();
        // With scanStart 10, scanEnd 14, router 12 and a size() of 5, the loop runs four times and
        // the list becomes 10, 13, 12, 14, 11.
        if (router <= scanEnd && router >= scanStart) {
            // Start from the router and alternate outwards in both directions
            list.add(IpTranslator.getIpFromLongUnsigned(scanStart));
            long rangeSize = this.size() - 1L;
            long higher = router + 1L;
            for (int i = 0; i < rangeSize; i++) {
                // Once the lower side is used up, only upward steps remain; once higher passes
                // scanEnd, only downward steps remain.
                if (router <= scanStart) {
                    pt_move = 2;
                } else if (higher > scanEnd) {
                    pt_move = 1;
                }
                if (pt_move == 1) {
                    list.add(IpTranslator.getIpFromLongUnsigned(router));
                    pt_move = 2;
                    router -= 1;
                } else if (pt_move == 2) {
                    list.add(IpTranslator.getIpFromLongUnsigned(higher));
                    pt_move = 1;
                    higher += 1;
                }
            }
        } else {
            while (scanStart <= scanEnd) {
                list.add(IpTranslator.getIpFromLongUnsigned(scanStart));
                scanStart++;
            }
        }
        return list;
    }


}
