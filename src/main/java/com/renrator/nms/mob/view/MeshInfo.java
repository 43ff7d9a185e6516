package com.renrator.nms.mob.view;

import java.io.Serializable;

/**
 * One mesh shown in a mobility view, by id and name.
 */
public class MeshInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int meshId;
	private String meshName;

	public MeshInfo(int meshId, String meshName) {
		this.meshId = meshId;
		this.meshName = meshName;
	}

	public int getMeshId() {
		return meshId;
	}

	public String getMeshName() {
		return meshName;
	}
}
