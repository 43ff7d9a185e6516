package com.renrator.nms.cpe.client.view.panels;

/**
 * Implemented by CPE configuration editors whose OK and Cancel act on one configuration object,
 * together with the operation code that tells how that object is applied.
 */
public interface CpeOkCancelInterface {
	public boolean doOk(Object config);
	public void doCancel(Object config);
	public Object getConfig();
	public int getConfigOperation();
}
