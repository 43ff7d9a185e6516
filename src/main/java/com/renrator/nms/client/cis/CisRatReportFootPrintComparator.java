package com.renrator.nms.client.cis;

import java.sql.Timestamp;
import java.util.Comparator;

/**
 * Comparator for CisRatReportFootPrint
 *
 */
class CisRatReportFootPrintComparator implements Comparator<CisRatReportFootPrint> {
	@Override
	public int compare(CisRatReportFootPrint o1, CisRatReportFootPrint o2) {
		// Orders footprints by attach time, earliest first. Any pair that isn't strictly earlier,
		// equal times included, gives 1, and both timestamps must be non-null.
		Timestamp o1Ts = o1.getAttachTimestamp();
		Timestamp o2Ts = o2.getAttachTimestamp();
		if (o1Ts.before(o2Ts))
			return -1;
		return 1;
	}
}
