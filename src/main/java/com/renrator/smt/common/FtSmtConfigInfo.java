/*
 * Holds the application's sound, GPS decimal-mode, metric-unit and update-interval settings as a
 * Serializable value; the constructor sets every field once and the getters only read them.
 */
package com.renrator.smt.common;

import java.io.Serializable;

/**
 * Container for SMT configuration information for the application.
 */
public class FtSmtConfigInfo implements Serializable {
	private boolean isSoundEnabled;
	private boolean isGpsDecimalMode;
	private boolean isMetricMode;
	/**
	 * Always between VALUE_UPDATE_INTERVAL_MIN and VALUE_UPDATE_INTERVAL_MAX after construction.
	 */
	private int updateInterval;
	
	public final static int VALUE_UPDATE_INTERVAL_MIN = 1;
	public final static int VALUE_UPDATE_INTERVAL_MAX = 15;
	public final static int DEFAULT_UPDATE_INTERVAL = 2;
	

	public FtSmtConfigInfo(boolean isSoundEnabled,  boolean isGpsDecimalMode,  boolean isMetricMode,  int updateInterval) {
		this.isSoundEnabled = isSoundEnabled;
		this.isGpsDecimalMode = isGpsDecimalMode;
		this.isMetricMode = isMetricMode;
		// Accepts 1 through 15 inclusive; any other value, e.g. 0 or 20, becomes 1, not the nearer
		// bound or DEFAULT_UPDATE_INTERVAL.
		if ((updateInterval >= VALUE_UPDATE_INTERVAL_MIN) && (updateInterval <= VALUE_UPDATE_INTERVAL_MAX)) {
			this.updateInterval = updateInterval;
		} else {
			// Out of range... correct the issue by setting to minimum allowed update interval...
			this.updateInterval = VALUE_UPDATE_INTERVAL_MIN;
		}
	}

	public boolean isSoundEnabled() {
		return isSoundEnabled;
	}
	
	public boolean isGpsDecimalMode() {
		return isGpsDecimalMode;
	}
	
	public boolean isMetricMode() {
		return isMetricMode;
	}
	
	public int getUpdateInterval() {
		return updateInterval;
	}

}
