package com.renrator.nms.cis.tlv;

import com.renrator.nms.cis.tlv.data.FmcMobileNodePerformance;
import com.renrator.nms.cis.tlv.data.FmcMobileNodePortPerformance;
import com.renrator.nms.cis.tlv.data.FmcMobileNodeRadioPerf;

import java.io.Serializable;

/**
 * Diagnostics of a mobile node as its CIS reports them: CPU and memory, one entry per port and
 * one per radio. A part the node has not reported is null.
 */
public class FmcMobileNodeDiagnostics implements Serializable {

	private FmcMobileNodePerformance mobileNodePerf;
	private FmcMobileNodePortPerformance[] mobileNodePortPerf;
	private FmcMobileNodeRadioPerf[] mobileNodeRadioPerf;
	/** When these values were last refreshed from the node, epoch milliseconds; 0 never. */
	private long lastRefreshTime;

	public FmcMobileNodePerformance getMobileNodePerf() {
		return mobileNodePerf;
	}

	public FmcMobileNodePortPerformance[] getMobileNodePortPerf() {
		return mobileNodePortPerf;
	}

	public FmcMobileNodeRadioPerf[] getMobileNodeRadioPerf() {
		return mobileNodeRadioPerf;
	}

	public long getLastRefreshTime() {
		return lastRefreshTime;
	}
}
