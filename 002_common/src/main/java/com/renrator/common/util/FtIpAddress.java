package com.renrator.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * <p>Title: FtIpAddress</p>
 *
 * <p>Description: Singleton type class to wrap an IP Address</p>
 * <p>Each instance of this class corresponds to a specific IP Address.</p>
 * <p>Calling FtIpAddress.getRenratorIpAddress(ipAddress) for the same ipAddress should always return the same object.</p>
 * <p>This makes testing for equality easy as it is the same as testing for equality of objects</p>
 * <p>ie. ip1.equals(ip2) or ip1 == ip2</p>
 * <p>Instances are cached in a static hashmap keyed by the ipAddress as a String, so any
 * call to this class with the same ipAddress String will return a reference to the
 * same object. This gives us both fast hashing and uniqueness</p>
 */

public class FtIpAddress
{
    private int     ipAddress;
    private String  ipAddressString = "127.0.0.1";

    private static HashMap<String, FtIpAddress> ipAddressHash = new HashMap<String, FtIpAddress>(100);


    public static String getIpAddressString(final int ipAddress)
    {
        StringBuffer sb = new StringBuffer();
        sb.append((ipAddress >> 24) & 0x000000FF);
        sb.append(".");
        sb.append((ipAddress >> 16) & 0x000000FF);
        sb.append(".");
        sb.append((ipAddress >> 8) & 0x000000FF);
        sb.append(".");
        sb.append(ipAddress & 0x000000FF);


        return(sb.toString());
    }


    public static int getIpAddress(final String ipAddressString)
    {

        ArrayList<String> ipSegments = parse(ipAddressString, ".");

        int ipAddress = Integer.parseInt(ipSegments.get(0)) << 24;
        ipAddress |= Integer.parseInt(ipSegments.get(1)) << 16;
        ipAddress |= Integer.parseInt(ipSegments.get(2)) << 8;
        ipAddress |= Integer.parseInt(ipSegments.get(3));

        return(ipAddress);

    }


    public static int[] getIpAddressArray(final int ipAddress)
    {
        int[] ipArray = new int[4];

        ipArray[0] = (ipAddress >> 24) & 0x000000FF;
        ipArray[1] = (ipAddress >> 16) & 0x000000FF;
        ipArray[2] = (ipAddress >> 8) & 0x000000FF;
        ipArray[3] = ipAddress & 0x000000FF;

        return(ipArray);
    }


    public static int[] getIpAddressArray(final String ipAddressString)
    {
        int[] ipArray = new int[4];

        ArrayList<String> ipSegments = parse(ipAddressString, ".");

        ipArray[0] = Integer.parseInt(ipSegments.get(0));
        ipArray[1] = Integer.parseInt(ipSegments.get(1));
        ipArray[2] |= Integer.parseInt(ipSegments.get(2));
        ipArray[3] |= Integer.parseInt(ipSegments.get(3));

        return(ipArray);
    }
    
    public static boolean isIpAddressValid(final String ipAddressString)  {
    	
    	// Rejects any octet of 255 and a last octet of 0. A malformed non-null string throws
    	// instead of returning false.
    	if (ipAddressString == null)
    		return false;
    	
        int[] ipArray = new int[4];

        ArrayList<String> ipSegments = parse(ipAddressString, ".");

        ipArray[0] = Integer.parseInt(ipSegments.get(0));
        ipArray[1] = Integer.parseInt(ipSegments.get(1));
        ipArray[2] |= Integer.parseInt(ipSegments.get(2));
        ipArray[3] |= Integer.parseInt(ipSegments.get(3));
        
        if (ipArray[0] != 255 && ipArray[1] != 255 && ipArray[2] != 255 && ipArray[3] != 255 && ipArray[3] != 0)
        	return true;
        return false;
    }


    public static int getIpAddress(int[] ipArray)
    {
        return(getIpAddress(ipArray, 0));
    }


    /**
     * Reads ipArray[offset] through ipArray[offset+3]. Elements are not masked, so values outside
     * 0..255 corrupt neighbouring octets.
     */
    public static int getIpAddress(int[] ipArray, int offset)
    {
        int ipAddress = ipArray[offset] << 24;
        ipAddress |= ipArray[offset+1] << 16;
        ipAddress |= ipArray[offset+2] << 8;
        ipAddress |= ipArray[offset+3];

        return(ipAddress);
    }


    public static String getIpAddressString(final int[] ipArray)
    {
        return(getIpAddressString(ipArray, 0));
    }


    public static String getIpAddressString(final int[] ipArray, final int offset)
    {
        StringBuffer sb = new StringBuffer();
        // Unlike getIpAddress(int[], int), each element is masked to its low 8 bits here, so 256
        // prints as 0.
        sb.append(ipArray[offset] &0x000000FF);
        sb.append(".");
        sb.append(ipArray[offset+1] &0x000000FF);
        sb.append(".");
        sb.append(ipArray[offset+2] &0x000000FF);
        sb.append(".");
        sb.append(ipArray[offset+3] &0x000000FF);


        return(sb.toString());
    }


    /**
     * getRenratorIpAddress
     *
     * @param ipAddress int
     * @return FtIpAddress
     */
    public static FtIpAddress getRenratorIpAddress(final int ipAddress)
    {
        return(getRenratorIpAddress(getIpAddressString(ipAddress)));
    }


    /**
     * getRenratorIpAddress
     *
     * @param ipAddressString String
     * @return FtIpAddress
     */
    public static FtIpAddress getRenratorIpAddress(final String ipAddressString)
    {
        FtIpAddress renratorIpAddress = ipAddressHash.get(ipAddressString);
        if(renratorIpAddress == null)
        {
            // The constructor parses the string, so a malformed one throws here and nothing is
            // cached.
            renratorIpAddress = new FtIpAddress(ipAddressString);
            ipAddressHash.put(ipAddressString, renratorIpAddress);
        }

        return(renratorIpAddress);
    }

    public static boolean isValidNetmask(final String ipAddressString) {
    	int ipAddress = getIpAddress(ipAddressString);
    	return isValidNetmask(ipAddress);
    	
    }
    
    public static boolean isValidNetmask(int ipAddress) {
    	
    	while (ipAddress != 0 && (ipAddress & 0x1) != 0x1)
    		ipAddress >>= 1;

    	if ((ipAddress & ~0) == 0xFFFFFFFF)
    		return true;
    	
    	return false;
    }

    /**
     * FtIpAddress
     *
     * @param ipAddressString String
     */
    private FtIpAddress(final String ipAddressString)
    {
        // FtIpAddress is a singleton type class -- A ctor should only be visible within the class

        this.ipAddressString = ipAddressString;

        this.ipAddress = getIpAddress(ipAddressString);
    }


    /**
     * FtIpAddress
     *
     * @param ipAddress int
     */
    private FtIpAddress(final int ipAddress)
    {
        this.ipAddress = ipAddress;

        this.ipAddressString = getIpAddressString(ipAddress);
    }


    /**
     * toString
     *
     * @return String
     */
    @Override
    public String toString()
    {
        return(getIpAddressString());
    }


    public static void main(String[] args)
    {
        String ipAddressString = "192.168.10.1";

        int ipAddress = getIpAddress(ipAddressString);

        System.out.println("ipAddress = "+ipAddress+" ipAddressString = "+ipAddressString);

        ipAddressString = getIpAddressString(ipAddress);

        System.out.println("ipAddress = "+ipAddress+" ipAddressString = "+ipAddressString);

    }


    public int getIpAddress()
    {
        return(ipAddress);
    }


    public String getIpAddressString()
    {
        return(ipAddressString);
    }
    
    /**
     * StringTokenizer treats each character of delims as a separator and drops empty tokens, so
     * "10..0.1" yields three tokens.
     */
    public static ArrayList<String> parse(final String stringToParse, final String delims) {
        ArrayList<String> results = new ArrayList<String>();
        StringTokenizer st = new StringTokenizer(stringToParse, delims,
                false);
        while (st.hasMoreTokens()) {
            results.add(st.nextToken());
        }
        return results;
    }
    
}
