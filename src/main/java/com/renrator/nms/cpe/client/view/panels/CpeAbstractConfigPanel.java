/*
 * Base for CPE config panels: subclasses store their result in config and an operation code, which
 * is 5 unless changed, for callers to read.
 */
package com.renrator.nms.cpe.client.view.panels;

import javax.swing.JPanel;

public abstract class CpeAbstractConfigPanel extends JPanel implements CpeOkCancelInterface {
	protected int configOperation = 5;
	protected Object config;
	public Object getConfig() {
		return config;
	}
	public int getConfigOperation() {
		return configOperation;
	}
}
