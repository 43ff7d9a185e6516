package com.renrator.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Drains one output stream of a started process on its own thread, so the process never blocks on
 * a full pipe. Each line is printed with the stream type in front, e.g. "OUTPUT> text".
 */
public class FtUtilHostStreamForOutput extends Thread
{
	private InputStream is;
	private String type;

	public FtUtilHostStreamForOutput(InputStream is, String type)
	{
		this.is = is;
		this.type = type;
		setDaemon(true);
	}

	public void run()
	{
		try
		{
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = br.readLine()) != null)
			{
				System.out.println(type + "> " + line);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
