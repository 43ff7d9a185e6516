package com.renrator.nms.tlv;

import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

/**
 * Static route fault event of a node (main TLV 0x1B0000): which route (sub TLV 0x1B0100, short)
 * changed to which state (sub TLV 0x1B0200, byte; 1 up, otherwise down).
 */
public class StaticRouteFault implements TlvConstants, Serializable {

	private static final long serialVersionUID = 1L;

	private short routeId;
	private byte state;

	public short getRouteId() {
		return routeId;
	}

	public byte getState() {
		return state;
	}

	public void parseTlvs(int nodeIpAddr, ArrayList<ExtractTlvStruct> tlvList, TlvParser tlvParser, Connection con) throws NmsException {
		// entry 0 is the main TLV
		for (int i = 1; i < tlvList.size(); i++) {
			ExtractTlvStruct ets = tlvList.get(i);
			if (ets.getEbb() == null) {
				continue;
			}
			switch (ets.getTlvType()) {
			case STATIC_ROUTE_FAULT_ROUTE_ID:
				routeId = ets.getEbb().removeShort();
				break;
			case STATIC_ROUTE_FAULT_STATUS:
				state = ets.getEbb().removeByte();
				break;
			default:
				NmsLogManager.getLogger().severe("unknown sub-type " + ets.getTlvType() + " in static route fault");
			}
		}
	}

	public String toString() {
		return "static route " + routeId + (state == 1 ? " up" : " down");
	}
}
