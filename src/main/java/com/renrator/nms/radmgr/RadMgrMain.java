package com.renrator.nms.radmgr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Date;

/**
 * Main RadMgr class.
 * 
 */

public class RadMgrMain
{
	/**
	 * Static so the shutdown hook and every instance share one process; radiusProcess is replaced
	 * on each successful start.
	 */
	static private ProcessBuilder 			processBuilder = null;
	static private Process		 			radiusProcess = null;
	static private RadMgrMain				instance = null;
	
	/**
	 * Radius liveness is judged by this thread, which ends once the process output reaches end of
	 * stream.
	 */
	private ProcMonitor	monitorThread;
	
	/**
	 * Private constructor for singleton implementation
	 */
	private RadMgrMain()
	{
		//1. Get a process builder.
		processBuilder = getProcessBuilder();
		//Merge the stderr output into the stdout output
		processBuilder.redirectErrorStream(true);
		//Start up the radius process
		startRadiusProcess();
		
		//2. Set up the exit thread to shut down radius on exit.
		ExitThread exitThread = new ExitThread();
		// Registered before the RMI setup, so the System.exit calls in the error handlers still
		// run the hook and destroy the radius process just started.
		Runtime.getRuntime().addShutdownHook(exitThread);
			
		//3. Set up RMI listener
		try
		{
			RadMgrRmiUtil.startRmiRegistry();
			System.out.println("RMI registry started ok.");
			RadMgrRmiUtil.bindRmiServerObject();
		}
		catch (SecurityException e)
		{
			// Must stay ahead of the Exception catch, since SecurityException is a subclass; the
			// reverse order does not compile.
			securityIssue(e);
		}
		catch (Exception e)
		{
			//There was a problem launching the RMI registry.  Assume that
			//another instance of the Radius Manager is running
			anotherInstanceRunning(e);
		}
	}
	
  	/**
	 * Returns a process builder suitable for this operating system
	 */
	private static ProcessBuilder getProcessBuilder()
	{
		ProcessBuilder	result = new ProcessBuilder();
		// On Windows radiusd.exe runs from its bin folder, so the relative "../etc/raddb" config
		// path resolves against it. Elsewhere radiusd must be found on the PATH.
		if (isOsTypeWindows())
		{
			String[] args = {
				"C:\\FreeRADIUS.net\\bin\\radiusd.exe", 
				"-d", "../etc/raddb", 
				"-AX"
				};
			result.command(args);
			String directory = "C:\\FreeRADIUS.net\\bin";
			File directoryFile = new File(directory);
			if (!directoryFile.exists())
			{
				//todo
			}
			// If this folder does not exist, start() throws IOException, which startRadiusProcess
			// reports as a failed start.
			result.directory(directoryFile);
		}
		else
		{
			String[] args = {
				"radiusd", 
				"-X"
				};
			result.command(args);
		}
			
		return result;
	}
	
	/**
	 * Stores the object so later getInstance calls from RMI threads reuse it instead of building a
	 * second manager.
	 */
	public static void main(String[] args)
	{
		//Pick up the instance of the RadMgrMain object.  This will
		//load the remote actionable components.
		instance= new RadMgrMain();
	}
	
	/**
	 * Return the RadMgrMain singleton instance. 
	 * 
	 * @return the RadMgrMain singleton instance.
	 */
	public static RadMgrMain getInstance()
	{
		// Building the manager here has side effects: it starts radius, the registry and the
		// binding.
		if (instance == null)
			instance = new RadMgrMain();
		return instance;
	}
	
	/**
	 * This method is called when a security issue can keeps us from
	 * easily seeing if another instance is running.  Indicate that
	 * there's a security issue and exit
	 * 
	 * @param e
	 */
	private void securityIssue(SecurityException e)
	{
			String errorMessage = "RADIUS Manager encountered a security " +
			"issue in executing the java binaries.\n" +
			"Ensure the java permissions are properly set with the " +
			"java.policy file.\n" +
			e.getMessage();
			// The shutdown hook still runs and destroys the radius process.
			System.err.println(errorMessage);
			System.exit(1);
	}
	/**
	 * This method is called when the assumption is made that an instance
	 * of RadiusManager is already running. Indicate that an instance is
	 * already running and exit.
	 * 
	 * @param e
	 */
	private void anotherInstanceRunning(Exception e)
	{
			String errorMessage = "Error starting RADIUS Manager.  Check " +
			"your processes to ensure another instance of the FreeRADIUS " +
			"Server is not active and retry.\n" +
			e.getMessage();
			System.err.println(errorMessage);
			System.exit(1);
	}
	
	/**
	 * Is radius running?  Returns true if radius is running.
	 * 
	 * @return <code>true</code> if radius is running.
	 */
	public boolean isRadiusRunning()
	{
		// A null monitor means radius was never started, so it counts as not running.
		if (monitorThread != null && monitorThread.isAlive())
			return true;
		return false;
	}
	
	
	/**
	 * Start the radius process.  If the process is already started, do
	 * nothing.
	 * 
	 * @return <code>true</code> if radius was started, <code>false</code>
	 * otherwise.
	 */
	public boolean startRadiusProcess()
	{
		if (processBuilder != null)
		{
			//If the process is already started, there is nothing to do
			if (!isRadiusRunning())
			{
				try
				{
					//Start the process
					radiusProcess = processBuilder.start();	
					//Start the process monitor to watch for anomalies
					monitorThread = new ProcMonitor(radiusProcess);
					// The monitor drains the merged output, so radius cannot stall on a full pipe,
					// and isRadiusRunning depends on it.
					monitorThread.start();
					return true;
				}
				catch (IOException exception)
				{
					System.out.println("FreeRADIUS.net failed to start: " + 
						exception.getMessage());
					return false;
				}
			}
			else
			{
				// Already running: returns false without starting anything, so false alone does
				// not mean a failed start.
				return false;
			}
		}
		else
		{
			System.out.println("startRadiusProcess failed because " +
				"processBuilder is null.");
			return false;
		}
	}
	
	/**
	 * Stop the radius process.
	 * 
	 * @return <code>true</code> if radius process was properly stopped,
	 * <code>false</code> otherwise.
	 */
	public boolean stopRadiusProcess()
	{
		if (radiusProcess != null)
		{
			try
			{
				//Stop the Process
				radiusProcess.destroy();
				// exitValue throws IllegalThreadStateException until the process has ended,
				// because destroy does not wait. The catch below then prints the failure message.
				System.out.println("FreeRADIUS.net killed with exit status " + 
				radiusProcess.exitValue());
			}
			catch (Exception e)
			{
				System.out.println(
					"FreeRADIUS.net process not successfully destroyed");
			}
		}
		else
		{
			System.out.println(
				"stopRadiusProcess called when FreeRADIUS.net process is not defined");
		}
		// Returns true on every path, even when no process was ever started.
		return true;
	}
	
	/**
	 * Restart the radius process.
	 * 
	 * @return <code>true</code> if radius was successfully restarted,
	 * <code>false</code> otherwise.
	 */
	public boolean restartRadiusProcess()
	{
		//Stop the running process
		if ((radiusProcess != null) && isRadiusRunning())
		{
			try
			{
				//Stop the Process
				radiusProcess.destroy();
				System.out.println("FreeRADIUS.net killed with exit status " + 
				radiusProcess.exitValue());
			}
			catch (Exception e)
			{
				System.out.println(
					"FreeRADIUS.net process not successfully destroyed");
			}
		}
		
		//Give the machine a little time to recover
		try
		{
			// One second for the old monitor to see end of stream. If it is still alive
			// afterwards, the restart returns false and starts nothing.
			Thread.sleep(1000);
		}
		catch (Exception ignore)
		{
		}
		
		//Start the new process
		if (isRadiusRunning())
			return false;
		
		// Same start sequence as startRadiusProcess, but without the already-running check.
		if (processBuilder != null)
		{
			try
			{
				//Start the process
				radiusProcess = processBuilder.start();	
				//Start the process monitor to watch for anomalies
				monitorThread = new ProcMonitor(radiusProcess);
				monitorThread.start();
				return true;
			}
			catch (IOException exception)
			{
					System.out.println("FreeRADIUS.net failed to start: " + 
						exception.getMessage());
					return false;
			}
		}
		else
		{
			System.out.println("restartRadiusProcess failed because " +
				"processBuilder is null.");
			return false;
		}
	}

	

	
	private static boolean isOsTypeWindows()
	{
		String osType =	System.getProperty("os.name", "not specified");
		// Case-insensitive match, e.g. "Windows 10". A missing property gives "not specified",
		// which counts as non-Windows.
		if (osType.toLowerCase().contains("windows"))
			return true;
		else
			return false;
	}
	/**
	 * ProcMonitor is a monitor to watch the external, run RADIUS process
	 * and log any necessary output.  This class should be used only by
	 * RadMgrMain.
	 * 
	 */
	static class ProcMonitor extends Thread
	{
		
		/**
		 * One monitor per process start; it owns ps and closes it in dispose.
		 */
		private Process 		localProcess;
		private PrintStream		ps = null;
		
		/**
		 * Constructor.  Pass in the process to monitor
		 * 
		 * @param process - the process to monitor.
		 */
		ProcMonitor(Process process)
		{
			localProcess = process;
		}
		
		private void startTimeStamp()
		{
			if (ps != null)
			{
				Date curTime =
					new Date(System.currentTimeMillis());
				ps.println("PROCMONITOR: " + curTime + " Process Started");
			}
		}
		private void stopTimeStamp()
		{
			if (ps != null)
			{
				Date curTime =
					new Date(System.currentTimeMillis());
				ps.println("PROCMONITOR: " + curTime + " Process Stopped");
			}
		}
		private void messageTimeStamp(String message)
		{
			if (ps != null)
			{
				Date curTime =
					new Date(System.currentTimeMillis());
				ps.println("PROCMONITOR: " + curTime + " Process message " +
					message);
			}
		}
		public void run()
		{
			try
			{
				//Pick up the process output stream
				InputStream is = localProcess.getInputStream();
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				FileOutputStream fos = null;
				//Open the radmgr log file to write the output to
				try
				{
					String userRenratorDirectory = 
						System.getProperty("user.home") +
							File.separator + ".renrator" + 
							File.separator +
							"logs";
					// Not in append mode, so each start truncates radmgr.log. If ~/.renrator/logs
					// does not exist this throws and output goes to the console.
					fos = new FileOutputStream(userRenratorDirectory +
						File.separator + "radmgr.log");
					ps = new PrintStream(fos);
					startTimeStamp();
				}
				catch (Exception e)
				{
					System.err.println("RadMgrMain: " +
						"log file creation failure: " + e.getMessage());
				}
				//Write out to the log file, or the console if there is none
				String line;
				System.out.println("Process output: ");
				// Blocks until radius writes. It returns null only once the process has closed its
				// output, and then the thread ends.
				while ((line = br.readLine()) != null)
				{
					if (ps == null)
						System.out.println(line);
					else
						ps.println(line);
				}
				
				//The process is dead.  Pick up the exit string and
				//deal with the process
				localProcess.waitFor();
				messageTimeStamp("FreeRADIUS.net died with exit status " + 
				localProcess.exitValue());
			}
			catch (IOException e)
			{
				messageTimeStamp("FreeRADIUS.net process monitor died: " + 
					e.getMessage());
			}
			catch(InterruptedException e)
			{
				messageTimeStamp("FreeRADIUS.net process " +
					"monitor killed with exit value " + 
					localProcess.exitValue());
			}
			dispose();
		}
		
		public void dispose()
		{
			if (ps != null)
			{
				stopTimeStamp();
				ps.close();
			}
		}
	}
	
	
	//System Exit Thread (hook)
	class ExitThread extends Thread
	{
		
		public void run()
		{
			System.out.println("RADIUS Manager closing down. Please wait...");
			// Destroys without waiting, so JVM exit is not held up; an unbind failure is only
			// printed.
			if (radiusProcess != null)
				radiusProcess.destroy();
			try
			{
				RadMgrRmiUtil.unbindRmiServerObject();
			}
			catch (Exception e)
			{
				System.out.println("Error in unbind");
			}
			System.out.flush();
		}
	}
}
