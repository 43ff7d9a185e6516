/*
 * Decodes one detailed per-client statistics record from a BytesBuffer by reading fixed-width
 * fields in a set order: identity and radio fields first, then receive counters, then transmit
 * counters, then user-data totals. The version argument picks the counter width: 2 and above read
 * counters with removeLong, lower versions read them with removeUnsignedInt, and a negative
 * version reads nothing. Several totals are always read as 8 raw bytes into non-negative
 * BigIntegers. parseClientBucketStats can later overwrite just the four unicast counters from a
 * shorter record that follows the same version rule. Getters, some overriding ClientStats, and
 * toString expose the results.
 */
package com.renrator.nms.ap.tlv;

import com.renrator.nms.util.RenratorMacAddress;

import java.io.Serializable;
import java.math.BigInteger;

public class ClientsStatsDetailed extends ClientStats implements Serializable {

	// unique id given to client device
	private int stationId;
	private String ssid;
	private String macAddress;
	/**
	 * Kept as the raw int from the buffer; toString prints it as a plain decimal number, not in
	 * dotted form.
	 */
	private int ipAddress;

	private String bssid;
    private short freq;               /* frequency */
    private short channel;            /* channel number */
    private short txPower;            /* tx power */
    private int vlanTag;            /* VLAN tag */ 
    private int clientType;         /* Client Type */
    private int assocTime;          /* Association time */
    private int authenticationTime; /* Authentication time */
    private String apName;            /* ap-name of the client is associated on */
    private String cipherType;        /* encryption type */
    private byte authentication;    /* Client is authenticated or not */ 
    private String radioMode;         /* radio-mode specified, 802.11a or 802.b/g etc */
	private int dataRate;
	private int avgDataRate;
	private int rssi;
	private int avgRssi;
	/**
	 * Signal and noise levels are stored with 256 already subtracted from the raw values.
	 */
	private int signalLevel;
	private int noiseLevel;
	private int  signalNoiseRatio;

	private long rxDataFrame;
	private long rxMgmtFrame;
	/**
	 * These totals are unsigned 64-bit values held in BigInteger, so counts above Long.MAX_VALUE
	 * stay positive.
	 */
	private BigInteger rxDataCounts;
	private long rxMgmtBytes;
	private long rxWdsData;
	private long rxWdsBytes;
	private long rxCtrlFrames;
	private long rxCtrlBytes;
	private long rxUnicastpkts;
	private long rxMulticastPkts;
	private long rxUnicastBytes;
	private long rxMulticastBytes;

	private long txDataFrame;
	private long txMgmtFrame;
	private BigInteger txDataCounts;
	private long txMgmtBytes;
	private long txWdsData;
	private long txWdsBytes;
	private long txUnicastpkts;
	private long txMulticastPkts;
	private long txUnicastBytes;
	private long txMulticastBytes;
	
	private BigInteger rxUserDataBytes;
    private long rxUserDataFrames;
	private BigInteger txUserDataBytes;
    private long txUserDataFrames;

	/**
	 * Leaves every field at its default: strings and BigIntegers null, numbers zero.
	 */
	public ClientsStatsDetailed() {
	}

	/**
	 * The read order here is the record layout, so fields must not be reordered. Any version below
	 * 0 skips all reads and leaves the defaults in place.
	 */
	public ClientsStatsDetailed(BytesBuffer buffer, int version) {
		final int MAX_MAC_ADDR_LEN = 6;
		final int MAX_SSID_NAME_LEN = 32;
		
		if (version >= 0) {
			stationId = buffer.removeInt();
			ssid = new String(buffer.removeBytes(MAX_SSID_NAME_LEN).getBuffer()).trim();
			
			// The six raw MAC bytes are packed into a long and then formatted as a string by
			// RenratorMacAddress.
			byte [] macAddr = buffer.removeBytes(MAX_MAC_ADDR_LEN).getBuffer();
			macAddress = new String(RenratorMacAddress.getStrMacAddress(RenratorMacAddress.getLongMacAddress(macAddr))).trim();
			
			ipAddress = buffer.removeInt();
			
			// The BSSID arrives as a 24-byte text slot, unlike the 6 raw bytes of the client MAC,
			// and is trimmed before it is reformatted with colons.
			bssid = RenratorMacAddress.getColonMacAddress(new String(buffer.removeBytes(24).getBuffer()).trim());
	        
		    // This rssi value is read right after the BSSID; avgRssi comes much later, after the
		    // two data rates.
		    rssi = buffer.removeInt();			
		    // Frequency, channel and tx power are read as three shorts between rssi and the VLAN
		    // tag.
		    freq = buffer.removeShort();
            channel = buffer.removeShort();
            txPower = buffer.removeShort();
	        vlanTag = buffer.removeInt();
	        clientType = buffer.removeInt();
	        assocTime  = buffer.removeInt();
	        authenticationTime = buffer.removeInt();
	        // Text slots: ap name 32 bytes, cipher type 8 bytes, then a single authentication
	        // byte, then a 32-byte radio mode slot.
	        apName =  new String(buffer.removeBytes(32).getBuffer()).trim();
	        cipherType = new String(buffer.removeBytes(8).getBuffer()).trim();
	        authentication = buffer.removeByte();
	        radioMode = new String(buffer.removeBytes(32).getBuffer()).trim();
			dataRate = buffer.removeInt();
			avgDataRate = buffer.removeInt();
			
			avgRssi = buffer.removeInt();
			// A raw value of 196 gives -60, and a raw 0 gives -256.
			signalLevel =  (buffer.removeInt() - 256); 
			noiseLevel  =  (buffer.removeInt() - 256); 
					

			signalNoiseRatio = buffer.removeInt();		
			
		    // Both branches must read the same counters in the same order, because a mismatch
		    // would misalign every field that follows.
		    if( version >= 2 ) {
		        rxDataFrame = buffer.removeLong();
		        rxMgmtFrame = buffer.removeLong();		        
		    }
		    else {
			    rxDataFrame = buffer.removeUnsignedInt();
			    rxMgmtFrame = buffer.removeUnsignedInt();		    
		    }
			// BigInteger with signum 1 treats the 8 bytes as a big-endian magnitude, so eight 0xFF
			// bytes give 18446744073709551615 rather than -1. This field is 8 bytes in every
			// version.
			rxDataCounts = new BigInteger(1, buffer.removeBytes(8).getBuffer());
			
			// Eleven counters: the nine remaining receive counters, then txDataFrame and
			// txMgmtFrame, which sit before the 8-byte txDataCounts.
			if( version >= 2 ) {
                rxMgmtBytes = buffer.removeLong();
                rxWdsData   = buffer.removeLong();
                rxWdsBytes  = buffer.removeLong();
                rxCtrlFrames = buffer.removeLong();
                rxCtrlBytes = buffer.removeLong();
	            rxUnicastpkts = buffer.removeLong();
	            rxMulticastPkts = buffer.removeLong();
	            rxUnicastBytes = buffer.removeLong();
	            rxMulticastBytes = buffer.removeLong();
	            txDataFrame    =  buffer.removeLong();
	            txMgmtFrame    =  buffer.removeLong();	            
			}
			else {
                rxMgmtBytes = buffer.removeUnsignedInt();
                rxWdsData   = buffer.removeUnsignedInt();
                rxWdsBytes  = buffer.removeUnsignedInt();
                rxCtrlFrames = buffer.removeUnsignedInt();
                rxCtrlBytes = buffer.removeUnsignedInt();
	            rxUnicastpkts = buffer.removeUnsignedInt();
	            rxMulticastPkts = buffer.removeUnsignedInt();
	            rxUnicastBytes = buffer.removeUnsignedInt();
	            rxMulticastBytes = buffer.removeUnsignedInt();
	            txDataFrame    =  buffer.removeUnsignedInt();
	            txMgmtFrame    =  buffer.removeUnsignedInt();	            
	                
			}
			// Read with the same unsigned 8-byte rule as rxDataCounts, between the two tx frame
			// counts and the remaining tx counters.
			txDataCounts = new BigInteger(1, buffer.removeBytes(8).getBuffer());

            // The transmit block has seven counters and, unlike the receive side, no control-frame
            // or control-byte counters.
            if( version >= 2 ) {
                txMgmtBytes = buffer.removeLong();
                txWdsData   = buffer.removeLong();
                txWdsBytes  = buffer.removeLong();
	            txUnicastpkts = buffer.removeLong();
	            txMulticastPkts = buffer.removeLong();
	            txUnicastBytes = buffer.removeLong();
	            txMulticastBytes = buffer.removeLong();
			}
			else {
                txMgmtBytes = buffer.removeUnsignedInt();
                txWdsData   = buffer.removeUnsignedInt();
                txWdsBytes  = buffer.removeUnsignedInt();
	            txUnicastpkts = buffer.removeUnsignedInt();
	            txMulticastPkts = buffer.removeUnsignedInt();
	            txUnicastBytes = buffer.removeUnsignedInt();
	            txMulticastBytes = buffer.removeUnsignedInt();
			}

	        // Each user-data pair is an unsigned 8-byte byte total followed by a frame count whose
	        // width follows the version rule, and the rx pair comes before the tx pair.
	        rxUserDataBytes = new BigInteger(1, buffer.removeBytes(8).getBuffer());
	        if( version >= 2 )
	            rxUserDataFrames =  buffer.removeLong();
	        else
	            rxUserDataFrames =  buffer.removeUnsignedInt();

	        txUserDataBytes = new BigInteger(1, buffer.removeBytes(8).getBuffer());
	        if( version >= 2 )
	            txUserDataFrames =  buffer.removeLong();
	        else
	            txUserDataFrames =  buffer.removeUnsignedInt();
		 }
	}

	/**
	 * Reads the unicast packet and byte counters from the buffer.
	 */
	public void parseClientBucketStats(BytesBuffer buffer, int version) {
		// Reads tx packets, tx bytes, rx packets and rx bytes, in that order, which differs from
		// the constructor's order. Only these four fields are replaced; all other fields keep
		// their earlier values, and a negative version changes nothing.
		if( version >= 0 ) {
            if( version >= 2 ) {
    	        txUnicastpkts = buffer.removeLong();
                txUnicastBytes = buffer.removeLong();
                rxUnicastpkts = buffer.removeLong();
                rxUnicastBytes = buffer.removeLong();
            }
            else {
                txUnicastpkts = buffer.removeUnsignedInt();
                txUnicastBytes = buffer.removeUnsignedInt();
                rxUnicastpkts = buffer.removeUnsignedInt();
                rxUnicastBytes = buffer.removeUnsignedInt();
            }
		}
	}

	public String getBssid() {
		return bssid;
	}

	public short getFreq() {
		return freq;
	}
	
	public short getChannel() {
		return channel;
	}
	
	public short getTxPower() {
		return txPower;
	}
	public int getVlanTag() {
        return vlanTag;
    }
	public int getClientType() {
        return clientType;
    }
	public int getAssocTime() {
        return assocTime;
    }
	public int getAuthenticationTime() {
        return authenticationTime;
    }
	public String getApName() {
        return apName;
    }
	public String getCipherType() {
        return cipherType;
    }
	public byte getAuthentication() {
        return authentication;
    }
	public String getRadioMode() {
        return radioMode;
    }
	
	public int getDataRate() {
		return dataRate;
	}

	public int getAvgDataRate() {
		return avgDataRate;
	}

	/**
	 * Returns the per-sample rssi read after the BSSID, not the average.
	 */
	@Override
	public int getRssi() {
		return rssi;
	}

	 public int getSignalLevel() {
	        return signalLevel;
	 }
	 
	 
	 public int getNoiseLevel() {
	        return noiseLevel;
	}
	 public int getSignalNoiseRatio() {
	        return signalNoiseRatio;
	}
	public long getRxDataFrame() {
		return rxDataFrame;
	}

	public long getRxMgmtFrame() {
		return rxMgmtFrame;
	}

	public BigInteger getRxDataCounts() {
		return rxDataCounts;
	}

	public long getRxMgmtBytes() {
		return rxMgmtBytes;
	}

	public long getRxWdsData() {
		return rxWdsData;
	}

	public long getRxWdsBytes() {
		return rxWdsBytes;
	}

	public long getRxCtrlFrames() {
		return rxCtrlFrames;
	}

	public long getRxCtrlBytes() {
		return rxCtrlBytes;
	}

	public long getRxUnicastpkts() {
		return rxUnicastpkts;
	}

	public long getRxMulticastPkts() {
		return rxMulticastPkts;
	}

	public long getRxUnicastBytes() {
		return rxUnicastBytes;
	}

	public long getRxMulticastBytes() {
		return rxMulticastBytes;
	}

	public long getTxDataFrame() {
		return txDataFrame;
	}

	public long getTxMgmtFrame() {
		return txMgmtFrame;
	}

	public BigInteger getTxDataCounts() {
		return txDataCounts;
	}

	public long getTxMgmtBytes() {
		return txMgmtBytes;
	}

	public long getTxWdsData() {
		return txWdsData;
	}

	public long getTxWdsBytes() {
		return txWdsBytes;
	}

	public long getTxUnicastpkts() {
		return txUnicastpkts;
	}

	public long getTxMulticastPkts() {
		return txMulticastPkts;
	}

	public long getTxUnicastBytes() {
		return txUnicastBytes;
	}

	public long getTxMulticastBytes() {
		return txMulticastBytes;
	}
	
	public int getAvgRssi() {
		return avgRssi;
	}

	public int getStationId() {
		return stationId;
	}

	@Override
	public String getSsid() {
		return ssid;
	}

	@Override
	public String getMacAddress() {
		return macAddress;
	}
	
	@Override
	public int getIpAddress() {
		return ipAddress;
	}

	@Override
    public String toString() {
	    // Prints every field. On an object built with the no-argument constructor, the strings and
	    // BigIntegers appear as "null". The user-data totals are printed tx first, although they
	    // are read rx first.
	    StringBuffer buffer = new StringBuffer(" station Id:"+stationId);
        buffer.append(" ssid :" + ssid);
        buffer.append(" mac address:" + macAddress);
        buffer.append(" ip address:" + ipAddress);
        buffer.append(" bssid:" + bssid);
        buffer.append(" frequency:" + freq);
        buffer.append(" channel:" + channel);
        buffer.append(" tx power:" + txPower);
        buffer.append(" vlan tag:" + vlanTag);
        buffer.append(" client type:" + clientType);
        buffer.append(" association time:" + assocTime);
        buffer.append(" authentication time:" + authenticationTime);
        buffer.append(" radio mode:" + radioMode);
        buffer.append(" ap name:" + apName);
        buffer.append(" cipher type:" + cipherType);
        buffer.append(" authentication flag:" + authentication);
        buffer.append(" data rate:" + dataRate);
        buffer.append(" average data rate:" + avgDataRate);
        buffer.append(" rssi:" + rssi);
        
        buffer.append(" average rssi:" + avgRssi);
        buffer.append(" signal level:" + signalLevel);
        buffer.append(" noise level:" + noiseLevel);
        buffer.append(" signal to noise ratio:" + signalNoiseRatio);
        buffer.append(" rx data frame:" + rxDataFrame);
        buffer.append(" rx management frame:" + rxMgmtFrame);
        buffer.append(" rx data counts:" + rxDataCounts);
        buffer.append(" rx management bytes:" + rxMgmtBytes);
        buffer.append(" rx wds data:" + rxWdsData);
        buffer.append(" rx wds bytes:" + rxWdsBytes);
        buffer.append(" rx control frames:" + rxCtrlFrames);
        buffer.append(" rx control bytes:" + rxCtrlBytes);
        buffer.append(" rx unicast packets:" + rxUnicastpkts);
        buffer.append(" rx multitcast packets:" + rxMulticastPkts);
        buffer.append(" rx unicast bytes:" + rxUnicastBytes);
        buffer.append(" rx multitcast bytes:" + rxMulticastBytes);
        buffer.append(" tx data frame:" + txDataFrame);
        buffer.append(" tx management frame:" + txMgmtFrame);
        buffer.append(" tx data counts:" + txDataCounts);
        buffer.append(" tx management bytes:" + txMgmtBytes);
        buffer.append(" tx wds data:" + txWdsData);
        buffer.append(" tx wds bytes:" + txWdsBytes);
        buffer.append(" tx unicast packets:" + txUnicastpkts);
        buffer.append(" tx multitcast packets:" + txMulticastPkts);
        buffer.append(" tx unicast bytes:" + txUnicastBytes);
        buffer.append(" tx multitcast bytes:" + txMulticastBytes);
        buffer.append(" tx user data bytes:" + txUserDataBytes);
        buffer.append(" tx user data frames:" + txUserDataFrames);
        buffer.append(" rx user data bytes:" + rxUserDataBytes);
        buffer.append(" rx user data frames:" + rxUserDataFrames);
        return buffer.toString();
    }

    public BigInteger getRxUserDataBytes() {
        return rxUserDataBytes;
    }

    public long getRxUserDataFrames() {
        return rxUserDataFrames;
    }

    public BigInteger getTxUserDataBytes() {
        return txUserDataBytes;
    }

    public long getTxUserDataFrames() {
        return txUserDataFrames;
    }
	
}
