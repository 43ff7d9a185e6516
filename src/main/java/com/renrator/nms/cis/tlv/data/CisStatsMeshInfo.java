package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.BytesBuffer;

import java.io.Serializable;

/**
 * Summary statistics of one mesh served by a CIS, read from a statistics response: mesh id and
 * the counts of static, attached mobile and configured mobile nodes, each a 4-byte integer.
 * CisDetailedStatsMeshInfo reads the detailed form into the same fields.
 */
public class CisStatsMeshInfo implements Serializable {

	protected int meshId;
	protected int numStaticNodes;
	protected int numAttachedMobileNodes;
	protected int numConfiguredMobileNodes;

	protected CisStatsMeshInfo() {
	}

	public CisStatsMeshInfo(BytesBuffer response, int version) {
		if (version >= 0) {
			meshId = response.removeInt();
			numStaticNodes = response.removeInt();
			numAttachedMobileNodes = response.removeInt();
			numConfiguredMobileNodes = response.removeInt();
		}
	}

	public int getMeshId() {
		return meshId;
	}

	public int getNumStaticNodes() {
		return numStaticNodes;
	}

	public int getNumAttachedMobileNodes() {
		return numAttachedMobileNodes;
	}

	public int getNumConfiguredMobileNodes() {
		return numConfiguredMobileNodes;
	}
}
