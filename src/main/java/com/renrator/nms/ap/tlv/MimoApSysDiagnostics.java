/*
 * Diagnostics variant that adds one extra ApRadioPerf entry to the inherited radio list.
 */
package com.renrator.nms.ap.tlv;

import com.renrator.nms.ap.tlv.data.ApRadioPerf;

public class MimoApSysDiagnostics extends ApSysDiagnostics
{
	public MimoApSysDiagnostics(int mgmtIntfCount)
	{
		super(mgmtIntfCount);
		this.getRadioPerf().add(new ApRadioPerf());
	}
}
