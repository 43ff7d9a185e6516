/*
 * Declares one accessor through which an implementer supplies its help topic id.
 */
package com.renrator.nms.help;

public interface HelpInterface {
	public String getHelpTopicId();
}
