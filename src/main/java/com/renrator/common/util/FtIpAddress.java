package com.renrator.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class stores the IP address in two formats, a String format and integer
 * format for easy use.
 * 
 * The string format is readily usable in a dotted quad form, e.g. 192.168.10.1
 * 
 * It is stored in an integer format where the least significant byte contains
 * the least significant dotted quad and the most significant byte contains the
 * most significant dotted quad.
 * 
 * 172.21.10.1 = 172 << 24 | 21 << 16 | 10 << 8 | 1
 * 
 */
public class FtIpAddress {

    private int ipAddress;

    private String ipAddressString = "127.0.0.1";

    private static HashMap<String, FtIpAddress> ipAddressHash = new HashMap<String, FtIpAddress>(100);

    /**
     * Inverse of getIpAddress(String). The 0xff mask is needed because >> keeps the sign:
     * 0xC0A80A01 >> 24 is 0xFFFFFFC0, and masking it gives 192.
     */
    public static String getIpAddressString(int ipAddress) {
        StringBuffer sb = new StringBuffer();
        sb.append((ipAddress >> 24) & 0xff);
        sb.append(".");
        sb.append((ipAddress >> 16) & 0xff);
        sb.append(".");
        sb.append((ipAddress >> 8) & 0xff);
        sb.append(".");
        sb.append(ipAddress & 0xff);
        return sb.toString();
    }

    public static int getIpAddress(String ipAddressString) {

        ArrayList<String> ipSegments = parse(ipAddressString, ".");
        int ipAddress = 0;

        ipAddress = Integer.parseInt(ipSegments.get(0)) << 24;
        ipAddress |= Integer.parseInt(ipSegments.get(1)) << 16;
        ipAddress |= Integer.parseInt(ipSegments.get(2)) << 8;
        ipAddress |= Integer.parseInt(ipSegments.get(3));

        return ipAddress;
    }

    public static int[] getIpAddressArray(int ipAddress) {
        int[] ipArray = new int[4];

        ipArray[0] = ((ipAddress >> 24) & 0xff);
        ipArray[1] = ((ipAddress >> 16) & 0xff);
        ipArray[2] = ((ipAddress >> 8) & 0xff);
        ipArray[3] = (ipAddress & 0xff);
        return ipArray;
    }

    public static int[] getIpAddressArray(String ipAddressString) {
        int[] ipArray = new int[4];

        ArrayList<String> ipSegments = parse(ipAddressString, ".");

        ipArray[0] = Integer.parseInt(ipSegments.get(0));
        ipArray[1] = Integer.parseInt(ipSegments.get(1));
        ipArray[2] |= Integer.parseInt(ipSegments.get(2));
        ipArray[3] |= Integer.parseInt(ipSegments.get(3));

        return ipArray;
    }

    /**
     * Only null returns false without parsing. Other malformed input throws, the same as in
     * getIpAddress(String). Any 255 segment or a zero last segment is rejected, and no other range
     * is checked.
     */
    public static boolean isIpAddressValid(String ipAddressString) {
        if (ipAddressString == null) {
            return false;
        }
        int[] ipArray = new int[4];

        ArrayList<String> ipSegments = parse(ipAddressString, ".");

        ipArray[0] = Integer.parseInt(ipSegments.get(0));
        ipArray[1] = Integer.parseInt(ipSegments.get(1));
        ipArray[2] |= Integer.parseInt(ipSegments.get(2));
        ipArray[3] |= Integer.parseInt(ipSegments.get(3));

        if ((ipArray[0] == 255) || (ipArray[1] == 255) || (ipArray[2] == 255)
                || (ipArray[3] == 255)) {
            return false;
        }
        if (ipArray[3] == 0) {
            return false;
        }
        return true;
    }

    public static int getIpAddress(int[] ipArray) {
        return getIpAddress(ipArray, 0);
    }

    /**
     * ipArray needs at least offset + 4 elements. Values are not masked here, so each must already
     * be within 0..255.
     */
    public static int getIpAddress(int[] ipArray, int offset) {
        int ipAddress = 0;

        ipAddress = ipArray[offset] << 24;
        ipAddress |= ipArray[offset + 1] << 16;
        ipAddress |= ipArray[offset + 2] << 8;
        ipAddress |= ipArray[offset + 3];

        return ipAddress;
    }

    public static String getIpAddressString(int[] ipArray) {
        return getIpAddressString(ipArray, 0);
    }

    public static String getIpAddressString(int[] ipArray, int offset) {
        StringBuffer sb = new StringBuffer();
        // Masking lets a value stored as a signed byte still print unsigned: -64 & 0xff is 192.
        sb.append(ipArray[offset] & 0xff);
        sb.append(".");
        sb.append(ipArray[offset + 1] & 0xff);
        sb.append(".");
        sb.append(ipArray[offset + 2] & 0xff);
        sb.append(".");
        sb.append(ipArray[offset + 3] & 0xff);
        return sb.toString();
    }

    /**
     * Goes through the dotted form so that int and string lookups share one cache entry.
     */
    public static FtIpAddress getRenratorIpAddress(int ipAddress) {
        return getRenratorIpAddress(getIpAddressString(ipAddress));
    }

    /**
     * Repeated calls with an equal string return the same instance. The cache is a plain HashMap,
     * so concurrent callers must synchronize among themselves.
     */
    public static FtIpAddress getRenratorIpAddress(String ipAddressString) {

        FtIpAddress renratorIpAddress = ipAddressHash.get(ipAddressString);

        if (renratorIpAddress == null) {
            renratorIpAddress = new FtIpAddress(ipAddressString);
            ipAddressHash.put(ipAddressString, renratorIpAddress);
        }

        return renratorIpAddress;
    }

    public static boolean isValidNetmask(String ipAddressString) {
        int ipAddress = getIpAddress(ipAddressString);
        return isValidNetmask(ipAddress);
    }

    /**
     * Checks whether or not the netmask stored as an integer is a valid
     * netmask. It validates if the integer consists of all 1's and followed by all
     * 0's example 11111111111111111111111100000000
     * 
     * @param ipAddress netmask as an integer
     */
    public static boolean isValidNetmask(int ipAddress) {

        // push rightmost bits until they are equal to 1.
        // this builds a pad value
        while (ipAddress != 0 && (ipAddress & 1) != 1) {
            // Each shift drops one trailing zero. The shift is arithmetic, so a mask with its top
            // bit set fills with ones from the left: 0xFFFFFF00 becomes 0xFFFFFFFF after 8 shifts.
            // Zero stays 0, and 0xFF00FF00 stops at 0xFFFF00FF; both are rejected.
            ipAddress = ipAddress >> 1;
        }

        // if the pad value contains all 1 then the netmask is valid
        ipAddress = ipAddress & 0xffffffff;
        if (ipAddress == 0xffffffff) {
            return true;
        }
        return false;
    }

	/**
	 * Each octet must be 0 to 255, with up to three digits, and leading zeros such as "01" are
	 * accepted. A null input throws NullPointerException from Pattern.matcher.
	 */
	public static boolean validIp(final String input){
		final String IPADDRESS_PATTERN = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
		"([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
        "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
        "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";
		Pattern p = Pattern.compile(IPADDRESS_PATTERN);
		Matcher m = p.matcher(input);

		boolean bool = m.matches();

		// check each token
		if (bool) {
			String[] ipAry = input.split("\\.");
			
			for(String s:ipAry){
				System.out.println(s);
			}
			
			for (int i=0; i<ipAry.length; i++) {
				int value = Integer.parseInt(ipAry[i]);
				// token - first and last token cannot be zero
				if ( (i == 0 || i == 3) && value == 0) {
					return false;
				}
				if (value < 0 || value > 255) {
					return false;
				}
			}
			return true;
	    }
	    return false;
	}
    
    /**
     * Constructors are private, so instances come only from getRenratorIpAddress. The string is
     * kept exactly as given, not normalized.
     */
    private FtIpAddress(String ipAddressString) {
        this.ipAddressString = ipAddressString;
        this.ipAddress = getIpAddress(ipAddressString);
    }

    private FtIpAddress(int ipAddress) {
        this.ipAddress = ipAddress;
        this.ipAddressString = getIpAddressString(ipAddress);
    }

    @Override
    public String toString() {
        return getIpAddressString();
    }

    public static void main(String[] args) {
        String ipAddressString = "192.168.10.1";
        int ipAddress = 0;
        ipAddress = getIpAddress(ipAddressString);

        System.out.println("ipAddress = " + ipAddress + " ipAddressString = "
                + ipAddressString);

        ipAddressString = getIpAddressString(ipAddress);

        System.out.println("ipAddress = " + ipAddress + " ipAddressString = "
                + ipAddressString);
    }

    public int getIpAddress() {
        return this.ipAddress;
    }

    public String getIpAddressString() {
        return this.ipAddressString;
    }

    /**
     * Every character in delims is treated as a delimiter, and empty tokens are dropped. So
     * "1..2.3.4." still yields four tokens, and an empty string yields an empty list.
     */
    public static ArrayList<String> parse(String stringToParse, String delims) {
        ArrayList<String> results = new ArrayList<String>();
        StringTokenizer st = new StringTokenizer(stringToParse, delims, false);
        while (st.hasMoreTokens()) {
            results.add(st.nextToken());
        }
        return results;

    }
}
