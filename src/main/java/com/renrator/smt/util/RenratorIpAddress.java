/*
 * Converts IPv4 addresses between dotted strings, packed 32-bit ints with the first octet in the
 * top byte, and four-element int arrays. It also tests whether a value is a contiguous netmask.
 * Instances pair a dotted string with its int and are made only by getRenratorIpAddress, which
 * keeps one shared instance per distinct string in a static cache.
 */
package com.renrator.smt.util;

import java.util.ArrayList;
import java.util.HashMap;

public class RenratorIpAddress
{
    //
    // Static helpers for IP Addresses
    //
    public static String getIpAddressString(int ipAddress)
    {
        StringBuffer sb = new StringBuffer();
        // The signed shift followed by & 0xff yields each byte as 0..255 even when the int is
        // negative, e.g. 0xC0A80A01 (-1062729215) gives 192.168.10.1.
        sb.append((ipAddress >> 24) & 0xff);
        sb.append(".");
        sb.append((ipAddress >> 16) & 0xff);
        sb.append(".");
        sb.append((ipAddress >> 8) & 0xff);
        sb.append(".");
        sb.append((ipAddress >> 0) & 0xff);
        return sb.toString();
    }

    public static int getIpAddress(String ipAddressString)
    {
        // Reads entries 0 to 3 of the parsed list, each expected in 0..255; fewer entries throw
        // IndexOutOfBoundsException and non-numeric ones throw NumberFormatException.
        ArrayList<String> ipSegments = ParseUtils.parse(ipAddressString,".");

        int ipAddress = (Integer.parseInt(ipSegments.get(0)) << 24);

        ipAddress |= (Integer.parseInt(ipSegments.get(1)) << 16);

        ipAddress |= (Integer.parseInt(ipSegments.get(2)) << 8);

        ipAddress |= (Integer.parseInt(ipSegments.get(3)));

        return ipAddress;
    }

    public static int[] getIpAddressArray(int ipAddress)
    {
        int ipArray[] = new int[4];
        ipArray[0] = (ipAddress >> 24) & 0xff;
        ipArray[1] = (ipAddress >> 16) & 0xff;
        ipArray[2] = (ipAddress >> 8) & 0xff;
        ipArray[3] = (ipAddress & 0xff);
        return ipArray;
    }

    public static int[] getIpAddressArray(String ipAddressString)
    {
        int ipArray[] = new int[4];
        ArrayList<String> ipSegments = ParseUtils.parse(ipAddressString,".");
        ipArray[0] = Integer.parseInt(ipSegments.get(0));
        ipArray[1] = Integer.parseInt(ipSegments.get(1));
        // Using |= on a freshly zeroed slot has the same effect as a plain assignment.
        ipArray[2] |= Integer.parseInt(ipSegments.get(2));
        ipArray[3] |= Integer.parseInt(ipSegments.get(3));
        return ipArray;
    }

    public static int getIpAddress(int[] ipArray)
    {
        return getIpAddress(ipArray, 0);
    }

    public static int getIpAddress(int[] ipArray, int offset)
    {
        // Reads four elements starting at offset, so the array needs at least offset + 4 entries.
        int ipAddress = (ipArray[offset] << 24);

        ipAddress |= (ipArray[offset + 1] << 16);

        ipAddress |= (ipArray[offset + 2] << 8);

        ipAddress |= (ipArray[offset + 3]);

        return ipAddress;
    }

    public static String getIpAddressString(int[] ipArray)
    {
        return getIpAddressString(ipArray, 0);
    }

    public static String getIpAddressString(int[] ipArray, int offset)
    {
        StringBuffer sb = new StringBuffer();
        // Each element is masked to its low byte, so 256 prints as 0 and -1 prints as 255.
        sb.append(ipArray[offset] & 0xff);
        sb.append(".");
        sb.append(ipArray[offset + 1] & 0xff);
        sb.append(".");
        sb.append(ipArray[offset + 2] & 0xff);
        sb.append(".");
        sb.append(ipArray[offset + 3] & 0xff);
        return sb.toString();
    }

    public static RenratorIpAddress getRenratorIpAddress(int ipAddress)
    {
        // Goes through the dotted form so that an int and its string share one cache entry.
        return getRenratorIpAddress(getIpAddressString(ipAddress));
    }

    public static RenratorIpAddress getRenratorIpAddress(String ipAddressString)
    {
        RenratorIpAddress renratorIpAddress = ipAddressHash.get(ipAddressString);

        if (renratorIpAddress == null)
        {
            renratorIpAddress = new RenratorIpAddress(ipAddressString);
            ipAddressHash.put(ipAddressString, renratorIpAddress);
        }

        return renratorIpAddress;
    }

    public static boolean isValidNetmask(String ipAddressString)
    {
        int ipAddress = getIpAddress(ipAddressString);
        return isValidNetmask(ipAddress);
    }

    public static boolean isValidNetmask(int ipAddress)
    {
        // strip trailing zero bits; a valid mask is then all ones
        for(;ipAddress!=0 && (ipAddress&0x1)!=1;ipAddress>>=1);
        if( (ipAddress & ~0x0) == 0xffffffff)
        {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Constructors are private; instances come only from getRenratorIpAddress.
     */
    private RenratorIpAddress(String ipAddressString)
    {
        this.ipAddressString = ipAddressString;
        ipAddress = getIpAddress(ipAddressString);
    }

    private RenratorIpAddress(int ipAddress)
    {
        this.ipAddress = ipAddress;
        ipAddressString = getIpAddressString(ipAddress);
    }

    public String toString()
    {
        return getIpAddressString();
    }


    //
    // Testing
    //
    public static void main(String[] args)
    {
        // Round trip: prints the packed int for a dotted string, then converts the int back.
        String ipAddressString = "192.168.10.1";

        int ipAddress = getIpAddress(ipAddressString);

        System.out.println("ipAddress = " + ipAddress + " ipAddressString = " + ipAddressString);

        ipAddressString = getIpAddressString(ipAddress);

        System.out.println("ipAddress = " + ipAddress + " ipAddressString = " + ipAddressString);
    }


    //
    //  Member functions
    //
    public int getIpAddress()
    {
        return ipAddress;
    }

    public String getIpAddressString()
    {
        return ipAddressString;
    }


    //
    // Member data
    //
    private int ipAddress;
    private String ipAddressString = "127.0.0.1";

    private static HashMap<String,RenratorIpAddress> ipAddressHash = new HashMap<String,RenratorIpAddress>(100);
}
