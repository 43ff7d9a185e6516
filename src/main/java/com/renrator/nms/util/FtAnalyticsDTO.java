package com.renrator.nms.util;

import java.io.Serializable;

/**
 * Envelope for data exchanged with the licence analytics side through encrypted files: the
 * payload and what kind of payload it is.
 */
public class FtAnalyticsDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private final Object value;
	private final FtAnalyticsDTOType type;

	public FtAnalyticsDTO(Object value, FtAnalyticsDTOType type) {
		this.value = value;
		this.type = type;
	}

	public Object getValue() {
		return value;
	}

	public FtAnalyticsDTOType getType() {
		return type;
	}
}
