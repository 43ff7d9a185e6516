package com.renrator.nms.client.terminal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Copies everything read from one stream to another on its own thread, optionally echoing it
 * to a print stream (standard out) as well, until the input ends or processing is stopped.
 */
public class StreamPiper extends Thread {

	private final InputStream in;
	private final OutputStream out;
	private volatile PrintStream echo;
	private volatile boolean processing = true;

	/**
	 * @param in   stream read from
	 * @param out  stream written to
	 * @param echo stream the data is also written to, or null
	 */
	public StreamPiper(InputStream in, OutputStream out, PrintStream echo) {
		this.in = in;
		this.out = out;
		this.echo = echo;
		setDaemon(true);
	}

	/** Stops the copy to the echo stream; the piping itself goes on. */
	public void stopEcho() {
		echo = null;
	}

	public void stopProcessing() {
		processing = false;
		interrupt();
	}

	public void run() {
		byte[] buffer = new byte[1024];
		try {
			while (processing) {
				int n = in.read(buffer);
				if (n < 0) {
					break;
				}
				out.write(buffer, 0, n);
				out.flush();
				PrintStream e = echo;
				if (e != null) {
					e.write(buffer, 0, n);
					e.flush();
				}
			}
		} catch (IOException ex) {
			// the process or the reader went away
		} finally {
			try {
				out.close();
			} catch (IOException ex) {
				// nothing left to close
			}
		}
	}
}
