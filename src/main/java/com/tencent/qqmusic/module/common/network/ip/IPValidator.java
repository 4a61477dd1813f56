/*
 * Checks whether text is a literal IPv4 or IPv6 address using a regex and a hand-written group
 * count, never DNS. IPv6 text first passes a character filter. Any IPv4 tail is then checked and
 * replaced by two zero groups. Finally the hex groups are counted on each side of any '::'.
 */
package com.tencent.qqmusic.module.common.network.ip;

import java.util.regex.Pattern;

/**
 * Tells whether a text is a literal IPv4 or IPv6 address (never resolves host names).
 */
public class IPValidator {

    private static final Pattern IPV4 = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)){3}$");
    private static final Pattern IPV6_CHARS = Pattern.compile("^[0-9a-fA-F:.]+$");

    private static final IPValidator INSTANCE = new IPValidator();

    public static IPValidator getInstance() {
        return INSTANCE;
    }

    public boolean isValid(String ip) {
        return isValidIpv4(ip) || isValidIpv6(ip);
    }

    /**
     * Dotted decimal, four parts of 0 to 255, without leading zeros.
     */
    public boolean isValidIpv4(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }

    /**
     * Full or compressed IPv6 text, also with an IPv4 tail; no brackets, no zone.
     */
    public boolean isValidIpv6(String ip) {
        if (ip == null || ip.indexOf(':') < 0 || !IPV6_CHARS.matcher(ip).matches()) {
            return false;
        }
        return isIpv6Literal(ip);
    }

    private static boolean isIpv6Literal(String ip) {
        String s = ip;
        if (s.indexOf('.') >= 0) {
            int last = s.lastIndexOf(':');
            if (!IPV4.matcher(s.substring(last + 1)).matches()) {
                return false;
            }
            s = s.substring(0, last + 1) + "0:0";
        }
        int dc = s.indexOf("::");
        if (dc < 0) {
            return countGroups(s) == 8;
        }
        int left = countGroups(s.substring(0, dc));
        int right = countGroups(s.substring(dc + 2));
        // '::' stands for at least one zero group, so the written groups may total seven at most;
        // 1::2 gives 1+1. A second '::' leaves an empty group in the right part, and countGroups
        // rejects it.
        return left >= 0 && right >= 0 && left + right <= 7;
    }

    private static int countGroups(String s) {
        if (s.isEmpty()) {
            return 0;
        }
        // Limit -1 keeps trailing empty strings, so a stray leading or trailing ':' shows up as an
        // empty group and fails.
        String[] groups = s.split(":", -1);
        for (String g : groups) {
            if (g.length() < 1 || g.length() > 4) {
                return -1;
            }
            for (int i = 0; i < g.length(); i++) {
                if (Character.digit(g.charAt(i), 16) < 0) {
                    return -1;
                }
            }
        }
        return groups.length;
    }
}
