/*
 * Converts IPv4 addresses between dotted strings, ints with the first octet in the high byte, and
 * four-element int arrays, and checks netmasks. Instances are created only by
 * getRenratorIpAddress, which looks in a static HashMap keyed by the dotted string and creates and
 * stores an entry on a miss. Each instance keeps both the int and the string form of its address.
 */
package com.renrator.nms.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Saves ipaddress as an int.
 */
public class RenratorIpAddress {
    private int ipAddress;

    private String ipAddressString = "127.0.0.1";

    private static HashMap<String, RenratorIpAddress> ipAddressHash = new HashMap<String, RenratorIpAddress>(100);

    /**
     * Used to get ipAddressString out of ipAddressInt
     * 
     * @param ipAddressInt
     * @return the dotted ip address string
     */
    public static String getIpAddressString(int ipAddressInt) {
        StringBuffer strBuf = new StringBuffer();
        // Masking each octet with 0xFF after the arithmetic shift drops the sign bits. For
        // example, -1062729215 (0xC0A80A01) prints as 192.168.10.1.
        strBuf.append((ipAddressInt >> 24) & 0x000000FF);
        strBuf.append(".");
        strBuf.append((ipAddressInt >> 16) & 0x000000FF);
        strBuf.append(".");
        strBuf.append((ipAddressInt >> 8) & 0x000000FF);
        strBuf.append(".");
        strBuf.append((ipAddressInt) & 0x000000FF);
        return strBuf.toString();
    }

    public static int getIpAddress(String ipAddressString) {
        ArrayList ipGroup = ParseUtils.parse(ipAddressString, ".");
        // Needs at least four parts. 192 << 24 becomes a negative int but keeps the right bits;
        // parts above 255 are not masked and spill into the next octet.
        int ipAddressInt = Integer.parseInt((String) ipGroup.get(0)) << 24;
        ipAddressInt |= Integer.parseInt((String) ipGroup.get(1)) << 16;
        ipAddressInt |= Integer.parseInt((String) ipGroup.get(2)) << 8;
        ipAddressInt |= Integer.parseInt((String) ipGroup.get(3));
        return ipAddressInt;
    }

    public static int[] getIpAddressArray(int ipAddress) {
        int[] ipAddressArray = new int[4];
        ipAddressArray[0] = (ipAddress >> 24) & 0x000000FF;
        ipAddressArray[1] = (ipAddress >> 16) & 0x000000FF;
        ipAddressArray[2] = (ipAddress >> 8) & 0x000000FF;
        ipAddressArray[3] = (ipAddress) & 0x000000FF;
        return ipAddressArray;
    }

    public static int[] getIpAddressArray(String ipAddress) {
        int[] ipAddressArray = new int[4];
        ArrayList ipGroup = ParseUtils.parse(ipAddress, ".");
        ipAddressArray[0] = Integer.parseInt((String) ipGroup.get(0));
        ipAddressArray[1] = Integer.parseInt((String) ipGroup.get(1));
        // The array starts at zero, so |= here has the same effect as assignment.
        ipAddressArray[2] |= Integer.parseInt((String) ipGroup.get(2));
        ipAddressArray[3] |= Integer.parseInt((String) ipGroup.get(3));
        return ipAddressArray;
    }

    public static int getIpAddress(int[] ipAddressArray) {
        return getIpAddress(ipAddressArray, 0);
    }

    public static int getIpAddress(int[] ipAddressArray, int start) {
        // Entries are not masked, so each must be between 0 and 255.
        int ipAddress = ipAddressArray[start] << 24;
        ipAddress |= ipAddressArray[start + 1] << 16;
        ipAddress |= ipAddressArray[start + 2] << 8;
        ipAddress |= ipAddressArray[start + 3];
        return ipAddress;
    }

    public static String getIpAddressString(int[] ipAddressArray) {
        return getIpAddressString(ipAddressArray, 0);
    }

    public static String getIpAddressString(int[] ipAddressArray, int start) {
        StringBuffer strBuf = new StringBuffer();
        // The masking lets signed byte values print as octets, for example -64 prints as 192.
        strBuf.append((ipAddressArray[start] & 0x000000FF));
        strBuf.append(".");
        strBuf.append((ipAddressArray[start + 1] & 0x000000FF));
        strBuf.append(".");
        strBuf.append((ipAddressArray[start + 2] & 0x000000FF));
        strBuf.append(".");
        strBuf.append((ipAddressArray[start + 3] & 0x000000FF));
        return strBuf.toString();
    }

    public static RenratorIpAddress getRenratorIpAddress(int ipAddress) {
        // The int goes through getIpAddressString first, so the int form and the canonical dotted
        // form of an address share one cached instance.
        return getRenratorIpAddress(getIpAddressString(ipAddress));
    }

    public static RenratorIpAddress getRenratorIpAddress(String ipAddressString) {
        RenratorIpAddress ipAddress = ipAddressHash.get(ipAddressString);
        if (ipAddress == null) {
            ipAddress = new RenratorIpAddress(ipAddressString);
            ipAddressHash.put(ipAddressString, ipAddress);
        }
        return ipAddress;
    }

    /**
     * Checks if netMask is valid
     * 
     * @param netMask
     * @return true if the mask is a contiguous run of leading one bits
     */
    public static boolean isValidNetmask(String netMask) {
        return isValidNetmask(getIpAddress(netMask));
    }

    public static boolean isValidNetmask(int netMask) {
        // shift out trailing zeros; a valid mask then becomes all ones
        while (netMask != 0 && (netMask & 0x00000001) != 1) {
            netMask = netMask >> 1;
        }
        // On an int, the & 0xffffffff does nothing, so this simply tests for -1.
        if ((netMask & 0xffffffff) == 0xffffffff) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Private, so instances come only through getRenratorIpAddress and its cache.
     */
    private RenratorIpAddress(String ipAddressString) {
        this.ipAddressString = ipAddressString;
        this.ipAddress = getIpAddress(ipAddressString);
    }

    private RenratorIpAddress(int ipAddress) {
        this.ipAddress = ipAddress;
        this.ipAddressString = getIpAddressString(ipAddress);
    }

    public String getIpAddressString() {
        return ipAddressString;
    }

    public int getIpAddress() {
        return ipAddress;
    }

    @Override
    public String toString() {
        return getIpAddressString();
    }

    public static void main(String[] arg) {
        String ipString = "192.168.10.1";
        int ipAddress = RenratorIpAddress.getIpAddress(ipString);
        System.out.println("ipAddress = " + ipAddress + " ipAddressString = " + ipString);

        ipString = RenratorIpAddress.getIpAddressString(ipAddress);
        System.out.println("ipAddress = " + ipAddress + " ipAddressString = " + ipString);
    }
}
