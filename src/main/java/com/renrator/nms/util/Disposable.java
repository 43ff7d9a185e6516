package com.renrator.nms.util;

/**
 *Represents anything which can be disposed and must be implemented by
 * all the Components/WebPages etc, which need to free all allocated resources
 * when the component is being disposed/closed/destoryed
 */
public interface Disposable {
	/**
	 * Dispose Implementation ot free all the resources allocated
	 * in case of a component they could be frame pane panel etc
	 * in case of a Web Page it could be EJBean references etc
	 */
	public void dispose();
}
