package com.renrator.nms.client.terminal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Terminal window content for a telnet session running over the given streams: the jTelnet
 * terminal panel.
 */
public class VT100Telnet extends jTelnet {

	public VT100Telnet(InputStream in, OutputStream out) throws IOException {
		super(in, out);
	}
}
