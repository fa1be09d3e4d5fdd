// Stand-in for io.evercam.network.discovery (not served by any registry here): IPv4 address
// arithmetic with only the members this app calls, written from its callers.
package io.evercam.network.discovery;

/**
 * The host addresses of the IPv4 network that a device address belongs to, given that address
 * (the router's) and the subnet mask. For masks up to /30 the range runs from the network address
 * plus one to the broadcast address minus one; for /31 and /32 it is the whole block. All values
 * are unsigned 32-bit addresses held in longs (see IpTranslator).
 */
public class ScanRange {
    private final long routerIp;
    private final long scanStart;
    private final long scanEnd;

    /**
     * @param ip         the router's (or any device's) address in the network, e.g. "192.168.1.1"
     * @param subnetMask the mask in dotted form, e.g. "255.255.255.0"
     * @throws Exception if either is not an IPv4 address, or the mask's bits are not contiguous
     */
    public ScanRange(String ip, String subnetMask) throws Exception {
        routerIp = IpTranslator.getUnsignedLongFromIp(ip);
        long mask = IpTranslator.getUnsignedLongFromIp(subnetMask);
        long hostBits = ~mask & 0xFFFFFFFFL;
        if ((hostBits & (hostBits + 1)) != 0) {
            throw new IllegalArgumentException("Not a contiguous subnet mask: " + subnetMask);
        }
        long network = routerIp & mask;
        long broadcast = network | hostBits;
        if (hostBits >= 3) {
            scanStart = network + 1;
            scanEnd = broadcast - 1;
        } else {
            scanStart = network;
            scanEnd = broadcast;
        }
    }

    public long getRouterIp() {
        return routerIp;
    }

    /** The first address to scan. */
    public long getScanStart() {
        return scanStart;
    }

    /** The last address to scan, included. */
    public long getScanEnd() {
        return scanEnd;
    }

    /** The number of addresses from getScanStart() to getScanEnd(), both included. */
    public long size() {
        return scanEnd - scanStart + 1;
    }
}
