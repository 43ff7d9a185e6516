/*
 * Tests reachability by opening a TCP connection to port 23 of the host. It returns true, closing
 * the socket, when the connection succeeds, and false when the host is unknown or the connection
 * fails.
 */
package com.renrator.nms.util;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public abstract class Ping 
{
	public static boolean ping(String host)
	{
		boolean result = false;	
		Socket s = null;
		try {
			s = new Socket(host, 23);				
			result=true;
		}
		catch (UnknownHostException e) {	
			result=false;
		}
		catch (IOException e) {
			result=false;
		}
		if (result) {
			try {
				s.close();
			}
			catch (IOException eb) {
				Debug.print("IOException closing socket\n");
			}
		}
		
		return(result);
	}
}
