package com.renrator.nms.client.terminal;

import com.renrator.nms.client.RenratorNMS;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * Runs an external command for the expect engine. The command's output is piped to the
 * readers of getInputStream/getErrorStream and echoed to standard out until
 * stopPipingToStandardOut. With a time-out (seconds, -1 for none) the command is stopped when
 * the time is up. The started process is listed in the client's process list, so it is ended
 * when the client quits.
 */
public class ProcessRunner implements TimerEventListener {

	private final String command;
	private final long timeOut;
	private Executor executor = null;
	private StreamPiper outPiper = null;
	private StreamPiper errPiper = null;
	private PipedInputStream inputStream = null;
	private PipedInputStream errorStream = null;
	private Timer timer = null;

	public ProcessRunner(String command, long timeOut) {
		this.command = command;
		this.timeOut = timeOut;
	}

	/**
	 * Starts the command. A failure to start leaves the runner closed with exit value -1.
	 */
	public void start() {
		executor = new Executor(command);
		try {
			executor.startProcess();
			inputStream = new PipedInputStream(64 * 1024);
			errorStream = new PipedInputStream(64 * 1024);
			outPiper = new StreamPiper(executor.getProcess().getInputStream(), new PipedOutputStream(inputStream), System.out);
			errPiper = new StreamPiper(executor.getProcess().getErrorStream(), new PipedOutputStream(errorStream), System.out);
			outPiper.start();
			errPiper.start();
			// the client, when it runs in this JVM, destroys its spawned processes on exit
			if (RenratorNMS.getInstance() != null) {
				RenratorNMS.getInstance().processVector.add(executor.getProcess());
			}
			executor.start();
			if (timeOut != -1) {
				timer = new Timer(timeOut, this);
				timer.startTimer();
			}
		} catch (IOException e) {
			executor.failed();
		}
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public InputStream getErrorStream() {
		return errorStream;
	}

	public OutputStream getOutputStream() {
		return executor.getProcess().getOutputStream();
	}

	public boolean isClosed() {
		return executor == null || executor.isClosed();
	}

	public int getExitValue() {
		return executor == null ? -1 : executor.getExitValue();
	}

	public void stopPipingToStandardOut() {
		if (outPiper != null) {
			outPiper.stopEcho();
		}
		if (errPiper != null) {
			errPiper.stopEcho();
		}
	}

	/**
	 * Ends the command and the piping of its output.
	 */
	public void stop() {
		if (timer != null) {
			timer.stopTimer();
		}
		if (executor != null && executor.getProcess() != null) {
			executor.getProcess().destroy();
			if (RenratorNMS.getInstance() != null) {
				RenratorNMS.getInstance().processVector.remove(executor.getProcess());
			}
		}
		if (outPiper != null) {
			outPiper.stopProcessing();
		}
		if (errPiper != null) {
			errPiper.stopProcessing();
		}
	}

	public Executor getProcess() {
		return executor;
	}

	/** The time-out is over: the command is ended. */
	public void timerTimedOut() {
		stop();
	}

	/** The time-out was called off; the command goes on. */
	public void timerInterrupted(InterruptedException ex) {
	}

	/**
	 * Holds the started process and waits for its end on its own thread.
	 */
	public static class Executor extends Thread {

		private final String command;
		private Process process = null;
		private volatile boolean closed = false;
		private volatile int exitValue = -1;

		Executor(String command) {
			this.command = command;
			setDaemon(true);
		}

		void startProcess() throws IOException {
			process = Runtime.getRuntime().exec(command);
		}

		void failed() {
			closed = true;
		}

		public Process getProcess() {
			return process;
		}

		boolean isClosed() {
			return closed;
		}

		int getExitValue() {
			return exitValue;
		}

		public void run() {
			try {
				exitValue = process.waitFor();
			} catch (InterruptedException e) {
				exitValue = -1;
			}
			closed = true;
		}
	}
}
