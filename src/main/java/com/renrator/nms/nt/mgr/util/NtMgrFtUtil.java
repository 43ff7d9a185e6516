package com.renrator.nms.nt.mgr.util;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

public class NtMgrFtUtil {

    /**
     * 
     * @param apSerialNo
     *            a compressed MAC address that is derived from the node type
     *            and the interface MAC generated from the NODE CONTROLLER ULC
     * @return an integer representation of the IP, which can be used to
     *         identify the AP or Node uniquely
     */
    public static int getApSerialNoInt(String apSerialNo) {
	String fn = "NodeApInfo::getApSerialNoInt: ";
	// Stays 0 for a null or empty serial and when the conversion throws, so callers must treat 0
	// as no result. The failure is logged.
	int result = 0;
	if (apSerialNo != null && !apSerialNo.equalsIgnoreCase("")) {
	    try {
		result = RenratorIpAddress
			.getIpAddress(RenratorUtil
				.convertFullSerialToIp(apSerialNo));
	    } catch (Exception e) {
		Debug.D0_AP(fn + "from apSerialNo <" + apSerialNo
			+ "> => Failed.");

		NtMgrLogManager.severe(e);
	    }
	}
	return result;
    }

}
