/*
 * Declares one no-argument, no-result callback, refreshedLastTime, for implementing panels to
 * provide.
 */
package com.renrator.nms.client.view.panels;

public interface StatsInterfacePanel
{
	public void refreshedLastTime();
}
