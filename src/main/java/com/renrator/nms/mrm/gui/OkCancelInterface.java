/*
 * Extends HelpInterface with OK and cancel callbacks and a configuration getter.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.help.HelpInterface;

public interface OkCancelInterface extends HelpInterface {
	public boolean doOk(Object obj);
	public void doCancel(Object obj);
	public Object getConfig();
}
