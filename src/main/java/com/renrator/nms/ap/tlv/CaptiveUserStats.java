/*
 * Decodes one user record from a BytesBuffer as three fixed-width text slots followed by an
 * integer type code. It exposes the values through getters, a one-line toString, and a lookup that
 * turns a type code into a label.
 */
package com.renrator.nms.ap.tlv;

import java.io.Serializable;

public class CaptiveUserStats implements Serializable {

	/**
	 * Slot widths in bytes, read in this order before the type code; a change to any width shifts
	 * every field read after it.
	 */
	private final static int MAX_USER_NAME_LEN   = 64;
	private final static int MAX_MAC_LEN         = 32;
	private final static int AUTH_TIME_STR_LEN   = 32;
	
	private String userName;
    private String mac;
    private String authTime;
    private int authType;
    
    public static final String AUTH_TYPE_EXTERNAL = "External";
	public static final String AUTH_TYPE_LOCAL = "Local";
    public static final String AUTH_TYPE_GUEST = "Guest";

	/**
	 * Each string is built from its whole slot and then trimmed, which drops the padding; a
	 * 64-byte name slot holding "guest1" followed by NUL bytes yields "guest1".
	 */
	public CaptiveUserStats(BytesBuffer buffer, int version) {
		userName = new String(buffer.removeBytes(MAX_USER_NAME_LEN).getBuffer()).trim();
        mac = new String(buffer.removeBytes(MAX_MAC_LEN).getBuffer()).trim();
        authTime = new String(buffer.removeBytes(AUTH_TIME_STR_LEN).getBuffer()).trim();
        authType = buffer.removeInt();
	}

	public String getAuthTime() {
		return authTime;
	}

	public int getAuthType() {
		return authType;
	}

	public String getMac() {
		return mac;
	}

	public String getUserName() {
		return userName;
	}

    @Override
    public String toString() {
         StringBuffer buffer = new StringBuffer(" userName " + userName);
         buffer.append(" mac address:" + mac);
         buffer.append(" authTime:" + authTime);
         buffer.append(" authType:" + authType);
         return buffer.toString();
    }
    
    /**
     * Maps the code passed in, not the stored authType field, to a label: 1 gives External, 2
     * Local, 3 Guest, and any other value, including 0, gives the empty string.
     */
    public String getAuthTypeString(int authType ) {
        String type = "";
        switch ( authType ) {
        case 1 :
            type = AUTH_TYPE_EXTERNAL;
            break;        
        case 2 :
            type = AUTH_TYPE_LOCAL;
            break;        
        case 3 :
            type = AUTH_TYPE_GUEST;
            break;        
        default :
            break;
        }
        return type;
    }
}
