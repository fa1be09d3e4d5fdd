// Stand-in for io.evercam.network.discovery (not served by any registry here): IPv4 address
// arithmetic with only the members this app calls, written from its callers.
package io.evercam.network.discovery;

/** Converts IPv4 addresses between dotted strings and unsigned 32-bit values held in a long. */
public final class IpTranslator {
    private IpTranslator() {
    }

    /** "192.168.1.10" gives 3232235786. Throws IllegalArgumentException for anything else. */
    public static long getUnsignedLongFromIp(String ip) {
        if (ip == null) {
            throw new IllegalArgumentException("No IPv4 address given");
        }
        String[] parts = ip.trim().split("\\.", -1);
        if (parts.length != 4) {
            throw new IllegalArgumentException("Not an IPv4 address: " + ip);
        }
        long value = 0;
        for (String part : parts) {
            int octet;
            try {
                octet = Integer.parseInt(part);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Not an IPv4 address: " + ip, e);
            }
            if (octet < 0 || octet > 255 || part.isEmpty() || part.startsWith("+")) {
                throw new IllegalArgumentException("Not an IPv4 address: " + ip);
            }
            value = (value << 8) | octet;
        }
        return value;
    }

    /** 3232235786 gives "192.168.1.10". Only the low 32 bits are used. */
    public static String getIpFromLongUnsigned(long ip) {
        return ((ip >>> 24) & 0xFF) + "." + ((ip >>> 16) & 0xFF) + "." + ((ip >>> 8) & 0xFF) + "." + (ip & 0xFF);
    }
}
