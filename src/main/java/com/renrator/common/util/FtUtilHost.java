package com.renrator.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * A utility class.
 * 
 * The methods in this class are for information related to the host system of
 * where the code is running, such as the OS type and the system user, and for
 * invoking external system commands.
 */
public class FtUtilHost
{
	/**
	 * Holds the command last passed to a string-based runner; every such call, and each batch
	 * step, overwrites it.
	 */
	public static String	command;

	/**
	 * Returns the user home directory of the local system.
	 * 
	 * @return the value of the "user.home" system property
	 */
	public static String getSystemUserHome()
	{
		return System.getProperty("user.home");
	}

	/**
	 * Returns true if the Host Operation System is Windows.
	 * 
	 * @return true on Windows, false otherwise
	 */
	public static boolean isOsWindows()
	{
		boolean result = false;

		//	determine OS type	
		String osName = System.getProperty("os.name");
		// Only the name prefix is checked; any other system, such as macOS, makes both this and
		// isOsLinux return false.
		if (osName.startsWith("Linux"))
		{
			result = false;
		}
		else if (osName.startsWith("Windows"))
		{
			result = true;
		}
		else
		{
			result = false;
		}
		return result;
	}

	/**
	 * Returns true if the Host Operation System is Linux.
	 * 
	 * @return true on Linux, false otherwise
	 */
	public static boolean isOsLinux()
	{
		boolean result = false;

		//	determine OS type	
		String osName = System.getProperty("os.name");
		if (osName.startsWith("Linux"))
		{
			result = true;
		}
		else if (osName.startsWith("Windows"))
		{
			result = false;
		}
		else
		{
			result = false;
		}
		return result;
	}

	/**
	 * Basic utility to invoke an external system command.
	 * 
	 * Execute a system command using Runtime.  Blocks until completion.
	 * 
	 * @param command The command to execute.
	 */
	public static void systemCommandBlocking(String command)
	{
		FtUtilHost.command = command;

		Runnable newTask = new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// exec with a single string splits it on whitespace into program and
					// arguments; no shell is involved, so quotes and pipes are not interpreted.
					Process p = Runtime.getRuntime().exec(FtUtilHost.command);

					InputStream i = p.getInputStream();
					p.getOutputStream();
					drainInBackground(new InputStreamReader(p.getErrorStream()));

					//	the collected output is currently not used
					String output = "@@@ EXECUTE command RESULT:" + "\n";
					byte[] b = new byte[1];
					while (i.read(b) != -1)
					{
						output += new String(b);
					}

					p.waitFor();
				}
				catch (Exception e)
				{
				}
			}
		};
		// run is called directly, so the task executes on the caller's thread and this method
		// returns only after it.
		newTask.run();
	}

	/**
	 * Basic utility to invoke an external system command.
	 * 
	 * Execute a system command using Runtime and print its standard output and
	 * standard error.  Returns once both streams have been read to the end.
	 * 
	 * @param command
	 */
	public static void systemCommandNonblocking(String[] command)
	{
		String s = null;

		try
		{
			// Each array element is passed as one argument, so arguments containing spaces need no
			// quoting; element 0 is the program.
			Process p = new ProcessBuilder(command).redirectErrorStream(true).start();

			BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));

			BufferedReader stdError = new BufferedReader(new InputStreamReader(p.getErrorStream()));

			// read the output from the command:
			while ((s = stdInput.readLine()) != null)
			{
				System.out.println(s);
			}

			// read any errors from the attempted command:
			while ((s = stdError.readLine()) != null)
			{
				System.out.println(s);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Basic utility to invoke an external system command.
	 * 
	 * Execute a system command using Runtime and discard its standard output and
	 * standard error.  Returns once both streams have been read to the end.
	 * 
	 * @param command
	 */
	public static void systemCommandNonblocking(String command)
	{
		FtUtilHost.command = command;
		String s = null;

		try
		{
			Process p = Runtime.getRuntime().exec(FtUtilHost.command);

			BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));

			BufferedReader stdError = new BufferedReader(new InputStreamReader(p.getErrorStream()));

			drainInBackground(stdError);

			// drain the output from the command:
			while ((s = stdInput.readLine()) != null)
			{
			}

			// drain any errors from the attempted command:
			while ((s = stdError.readLine()) != null)
			{
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Basic utility to invoke an external system command.
	 * 
	 * Execute a system command using Runtime.  Its output and error streams are
	 * handled on separate threads; returns without waiting for completion.
	 * 
	 * @param command String
	 */
	public static void systemCommand(String command)
	{
		FtUtilHost.command = command;

		try
		{
			Process p = Runtime.getRuntime().exec(command);
			// Each stream is read on its own thread, so this returns right after the start calls
			// without waiting for the process.
			FtUtilHostStreamForOutput error = new FtUtilHostStreamForOutput(p.getErrorStream(), "ERROR");
			FtUtilHostStreamForOutput out = new FtUtilHostStreamForOutput(p.getInputStream(), "OUTPUT");

			// kick them off
			error.start();
			out.start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Basic utility to invoke a batch of external system commands.
	 * 
	 * Execute each command using Runtime without waiting for completion.
	 * 
	 * @param batch
	 */
	public static void systemCommandsBatch(String[] batch)
	{
		// Returns once every command has been started.
		systemCommandsBatch(batch, false);
	}

	/**
	 * Basic utility to invoke a batch of external system commands.
	 * 
	 * Execute each command using Runtime.  Blocks until all of them have
	 * completed if waitForCompletion is true.
	 * 
	 * @param batch
	 * @param waitForCompletion
	 */
	public static void systemCommandsBatch(String[] batch, boolean waitForCompletion)
	{
		// Slots are indexed by batch position; a slot of p stays null when its exec throws, which
		// the wait loop skips.
		Process[] p = new Process[batch.length];
		FtUtilHostStreamForOutput[] error = new FtUtilHostStreamForOutput[batch.length];
		FtUtilHostStreamForOutput[] out = new FtUtilHostStreamForOutput[batch.length];

		// All commands are started before any wait, so with waitForCompletion they run side by
		// side and the method returns after the slowest ends.
		for (int i = 0; i < batch.length; i++)
		{
			command = batch[i];

			try
			{
				p[i] = Runtime.getRuntime().exec(batch[i]);
				error[i] = new FtUtilHostStreamForOutput(p[i].getErrorStream(), "ERROR");
				out[i] = new FtUtilHostStreamForOutput(p[i].getInputStream(), "OUTPUT");

				// kick them off
				error[i].start();
				out[i].start();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		for (int i = 0; i < batch.length; i++)
		{
			try
			{
				if (p[i] != null && waitForCompletion)
				{
					p[i].waitFor();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	private static void drainInBackground(final Reader reader)
	{
		Thread t = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				char[] buf = new char[4096];
				try
				{
					while (reader.read(buf) != -1)
					{
					}
				}
				catch (IOException e)
				{
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

}
