/*
 * Holds the neighbour AP list from a diagnostics TLV group as a map keyed by MAC address, plus an
 * AP count. createTlvs builds nothing and returns true. parseTlvs clears and rebuilds the map and
 * count on each call from the group the parser has just extracted.
 */
package com.renrator.nms.cpe.tlv.data;

import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.cpe.tlv.CpeTlvCreate;
import com.renrator.nms.cpe.tlv.CpeTlvCreateParseOperations;
import com.renrator.nms.cpe.tlv.CpeTlvParser;
import com.renrator.nms.cpe.tlv.ExtractTlvStruct;
import com.renrator.nms.cpe.tlv.InsertTlvStruct;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

public class CpeAllNeighborInfo implements Serializable, CpeTlvConstants, CpeTlvCreateParseOperations
{
	private int numAps = 0;
	private HashMap<Long, CpeNeighborApInfo> apInfo = new HashMap<Long, CpeNeighborApInfo >();

	public int getNumAps() {
		return numAps;
	}

	public void setNumAps(int numAps) {
		this.numAps = numAps;
	}

	public HashMap<Long, CpeNeighborApInfo> getApInfo() {
		return apInfo;
	}

	public void setApInfo(HashMap<Long, CpeNeighborApInfo> apInfo) {
		this.apInfo = apInfo;
	}

	public boolean createTlvs(int cpeSerialInt, ArrayList<InsertTlvStruct> tlvArray, CpeTlvCreate tlvCreate, Connection dbCon) throws CpeException
	{
		return true;
	}
	
	public void parseTlvs(int cpeSerialInt, ArrayList<ExtractTlvStruct> tlvArray, CpeTlvParser tlvParser, Connection dbCon) throws CpeException
	{
		// SSID, channel and RSSI are held until a MAC TLV arrives, so they must precede that AP's
		// MAC; a value not resent for the next AP carries over from the previous one.
		String ssid = "";
		int rssi = 0;
		int channel = 0;
		long mac = 0L;

		getApInfo().clear();
		numAps = 0;

		// The loop bound is the parser's count for the current group, and index 0, the group
		// header, is skipped.
		for(int y = 1; y < tlvParser.getNumTlvs(); y++)
		{
			switch(tlvArray.get(y).getTlvType())
			{				
				case 721920:
				{
					channel = tlvArray.get(y).getEbb().removeInt();
					CpeLogManager.fine("neighbor ap channel is " + channel);
					break;
				}

				case 721664:
				{
					rssi = tlvArray.get(y).getEbb().removeInt();
					CpeLogManager.fine("neighbor ap rssi is " + rssi);
					break;
				}

				case 721408:
				{
					mac = tlvArray.get(y).getEbb().removeLong();
					CpeLogManager.fine("neighbor ap mac addr is " + Long.toHexString(mac));
					// A repeated MAC updates the existing entry, so the map holds one entry per
					// address with the latest values.
					CpeNeighborApInfo ni = getApInfo().get(mac);
					if (ni == null)	{
						ni = new CpeNeighborApInfo();
						getApInfo().put(mac, ni);
					}	
					ni.setNeibhborApSsid(ssid);
					ni.setNeighborApChannel(channel);
					ni.setNeighborApMacAddr(mac);
					ni.setNeighborApRssi(rssi);
					break;
				}

				case 721152:
				{
					ssid = tlvArray.get(y).getEbb().removeCString();
					CpeLogManager.fine("neighbor ap ssid is " + ssid);
					break;
				}
				
				case 722176:
				{
					// numAps comes from the count TLV and is not derived from the map size.
					numAps = tlvArray.get(y).getEbb().readInt();
					CpeLogManager.fine("num ap is " + numAps);
					break;
				}
	
				default:
					CpeLogManager.severe("unknown sub-type in CPE_DIAG_STATS_TLV : " + tlvArray.get(y).getTlvType());
			}
		}
	}
}
