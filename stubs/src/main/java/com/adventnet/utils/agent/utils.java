// Stand-in for the agent toolkit's utils: OID/int-array helpers and error logging.
package com.adventnet.utils.agent;

import java.util.logging.Level;
import java.util.logging.Logger;

public class utils {
    private static final Logger LOG = Logger.getLogger("snmp.agent");

    /** {1,2,3} gives "1.2.3". */
    public static String intArrayToString(int[] arr) {
        if (arr == null)
            return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.length; i++) {
            if (i > 0)
                sb.append('.');
            sb.append(arr[i]);
        }
        return sb.toString();
    }

    /** "1.2.3" (a leading dot is allowed) gives {1,2,3}; an empty string gives an empty array. */
    public static int[] stringToIntArray(String str) {
        if (str == null)
            return new int[0];
        String s = str.startsWith(".") ? str.substring(1) : str;
        if (s.isEmpty())
            return new int[0];
        String[] parts = s.split("\\.");
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++)
            out[i] = (int) Long.parseLong(parts[i].trim());
        return out;
    }

    /** The characters of the string as sub-identifiers, e.g. "AB" gives {65,66}. */
    public static int[] stringToIntegerArray(String str) {
        if (str == null)
            return new int[0];
        int[] out = new int[str.length()];
        for (int i = 0; i < out.length; i++)
            out[i] = str.charAt(i) & 0xff;
        return out;
    }

    /** Concatenation; a null array counts as empty. */
    public static int[] addIntArrays(int[] a, int[] b) {
        if (a == null)
            a = new int[0];
        if (b == null)
            b = new int[0];
        int[] out = new int[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** Counter64 value holder for SnmpCounter64; null counts as 0. */
    public static long[] getLongArray(Long value) {
        return new long[] { value == null ? 0L : value.longValue() };
    }

    public static void handleError(Exception e) {
        LOG.log(Level.FINE, "SNMP request failed: " + e.getMessage());
    }
}
