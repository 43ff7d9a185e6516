package com.renrator.nms.client.terminal;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Terminal window content for a telnet session running over the given streams: the jTelnet
 * terminal panel, with the keys typed in it sent to the session (the far end echoes them) and the
 * VT100 sequences taken out of the text.
 */
public class VT100Telnet extends jTelnet {

	/** 0 outside an escape sequence, 1 after ESC, 2 inside ESC [; no initializer, see process. */
	private int escape;

	public VT100Telnet(InputStream in, OutputStream out) throws IOException {
		super(in, out);
		addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				try {
					sOut.write(e.getKeyChar());
					sOut.flush();
				} catch (IOException ex) {
					// the session has ended
				}
			}
		});
	}

	/**
	 * ESC [ H moves the cursor home and ESC [ J clears from it to the end of the screen (what
	 * clear sends); other sequences are dropped. The reader thread calls this from within the
	 * parent's constructor, before field initializers would run.
	 */
	void process(byte c) {
		if (escape == 0 && c == 0x1b) {
			escape = 1;
		} else if (escape == 1) {
			escape = c == '[' ? 2 : 0;
		} else if (escape == 2) {
			if (c >= 0x40 && c <= 0x7e) {
				escape = 0;
				if (c == 'H') {
					xloc = 0;
					yloc = 0;
				} else if (c == 'J') {
					for (int i = yloc; i < lines; i++) {
						Arrays.fill(screen[i], i == yloc ? xloc : 0, columns, ' ');
						lineRedraw[i] = true;
					}
				}
			}
		} else {
			super.process(c);
		}
	}
}
