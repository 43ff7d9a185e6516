/*
 * Stand-in for the telnet client program that the NMS client's Telnet Shell starts
 * (jTelnetClient.jar, class thor.app.telnet), which is outside code that is not shipped. Not part
 * of the product: it connects to a host and port and copies its standard input to the socket and
 * the socket to its standard output, so that the client's expect steps and terminal window talk
 * to the server's telnet service.
 *
 * Run: java -classpath jTelnetClient.jar thor.app.telnet host port
 */
package thor.app;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class telnet
{
	public static void main(String[] args) throws IOException
	{
		Socket s = new Socket(args[0], Integer.parseInt(args[1]));
		Thread keys = new Thread(() -> {
			try {
				copy(System.in, s.getOutputStream());
				s.shutdownOutput();
			} catch (IOException e) {
				// the session ended
			}
		});
		keys.setDaemon(true);
		keys.start();
		try {
			copy(s.getInputStream(), System.out);
		} catch (IOException e) {
			// the session ended
		}
		System.exit(0);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException
	{
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
			out.flush();
		}
	}
}
