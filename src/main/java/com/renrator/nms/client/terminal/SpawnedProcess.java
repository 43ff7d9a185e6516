/*
 * Drives a command started through ProcessRunner in the style of Expect. expect and expectErr poll
 * the process stdout or stderr byte by byte until a case-insensitive match, while an optional
 * Timer, reporting back through the TimerEventListener callbacks, ends the wait by clearing the
 * shared continueReading flag. send writes text to the process stdin, interact hands the streams
 * to a telnet window, and stop ends the process. Both reading loops share the flag and
 * expectTimer, so an expect started while another is waiting resets the flag for both.
 */
package com.renrator.nms.client.terminal;

import java.awt.Frame;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStreamWriter;

/**
 * Runs a command through ProcessRunner. As a TimerEventListener it lets the Timer of the running
 * expect end its wait by clearing continueReading.
 */
public class SpawnedProcess implements TimerEventListener {
	/*
		 * String to store the command
		 */
   private String m_sCommand = null;
   /**
    * Timeout used by the one-argument expect and expectErr; -1 means wait without a timer.
    */
   private long m_lDefaultTimeOut = -1;
   private InputStream inStream = null;
   private InputStream errStream = null;
   private BufferedWriter out = null;
   /**
	 * This is the debugging attribute of the Engine.
	 */
	Debugger debug = new Debugger("SpawnedProcess", true );
	
	private ProcessRunner ps = null;
	
	/**
	 * Loop condition of both reading loops; it is volatile so a clear made by a timer callback is
	 * seen by the polling loop.
	 */
	private volatile boolean continueReading = true; 
	
	/**
	 * Timer of the timed expect now waiting, null between expects: the timer of an earlier expect,
	 * left running after its match, ends no later wait.
	 */
	private volatile Timer expectTimer = null;
	
	private StreamPiper interactIn = null;
	private StreamPiper interactOut = null;
	private StreamPiper interactErr = null;
	
	/**
	 * Constructor
	 * @param command
	 * @param timeOut
	 * @throws ExpectJException
	 */
   SpawnedProcess(String command,long timeOut)throws ExpectJException{
	  
	   this.m_sCommand = command;
	   this.m_lDefaultTimeOut = timeOut;
	   
	   // The command is started at construction, so every SpawnedProcess owns a running process,
	   // and its streams are taken only after start.
	   ps = new ProcessRunner( command, -1 );
	   ps.start();
	   debug.print("Spawned Process: " + command);
	   
	   inStream = ps.getInputStream();
	   errStream = ps.getErrorStream();
	   // stdin is wrapped in a BufferedWriter using the platform default charset, which is why
	   // send has to flush.
	   out = new BufferedWriter(new OutputStreamWriter(ps.getOutputStream()));
	   
   }

   public synchronized void timerTimedOut()
   {
	   // The flag is cleared only while an expect has a timer registered; once expect has nulled
	   // expectTimer, a late callback leaves isLastExpectTimeOut unchanged.
	   if( expectTimer != null && expectTimer.getStatus() != Timer.STARTED )
		   continueReading = false;
   }
   
   public void timerInterrupted( InterruptedException ie )
   {
	   if( expectTimer != null && expectTimer.getStatus() != Timer.STARTED )
		   continueReading = false;
   }
   
   public boolean isLastExpectTimeOut()
   {
	   // True after a timer expiry or interruption, until the next expect resets it. End of
	   // stream does not set it.
	   return !continueReading;
   }
   
   public void expect(String str,long timeOut)throws ExpectJException{
       
       try{
		   debug.print("SpawnedProcess.expect(" +str+")");
		   
		   Timer timer = null;
		   // The flag is reset for every expect. With a timeout of -1 no timer is started, and it
		   // waits until a match or the end of the stream.
		   continueReading = true;
		   if(timeOut != -1){
			   timer = new Timer( timeOut, this );
			   expectTimer = timer;
			   timer.startTimer();
		   }
		   boolean found = false;
		   int c =0;
		   StringBuffer bfr = new StringBuffer();
		   // When nothing is available the loop sleeps 500 ms before checking the flag again, so a
		   // timeout is noticed up to about half a second late and read is never called with no
		   // data waiting.
		   while( continueReading )
		   {
			   if( (inStream.available()) == 0)
			   {
				   Thread.sleep(500);
				   continue;
			   }
			   if((c=inStream.read()) == -1)
			   {
				   break;
			   }
		    
			   // Each byte becomes one char, so multi-byte text is not decoded.
			   bfr.append((char)c);
				
			   // A case-insensitive substring test on the trimmed text of the current line:
			   // expecting "login:" against the bytes "Login: " matches as soon as ':' arrives,
			   // because "LOGIN:" contains "LOGIN:".
			   if(bfr.toString().trim().toUpperCase().indexOf(str.toUpperCase()) != -1)
			   {
				   debug.print("Matched for "+str+":"+bfr);
				   found = true;
				   break;
			   }
				
				// The buffer is cleared at each newline, so a pattern spanning two lines never
				// matches.
				if( c == '\n' )
				{
					debug.print("Line read: " + bfr);
					bfr.setLength(0);
				}
		   }
		   expectTimer = null;
		   
		   // A timeout and end of stream both end here, and the catch wraps this into an
		   // ExpectJException whose previous exception carries this message.
		   if(!found)
			   throw new Exception("Timer Expired");
		   debug.print("expect Over");
		   debug.print("Found: " + found);
		   debug.print("Continue Reading:" + continueReading);
		   if( timer != null )
			   debug.print( "Timer Status:" + timer.getStatus());
       }catch(Exception e){
   	   throw new ExpectJException( "Error in SpawnedProcess.expect", e);
       }
   }

	 /**
	  * Runs the same loop as expect but on stderr; it returns normally when nothing matched, so
	  * callers learn of a timeout only through isLastExpectTimeOut.
	  */
	 public void expectErr(String str,long timeOut)throws ExpectJException{
	       
	       try{
			   debug.print("SpawnedProcess.expectErr(" +str+")");
			   
			   Timer timer = null;
			   continueReading = true;
			   if(timeOut != -1){
				   timer = new Timer( timeOut, this );
				   expectTimer = timer;
				   timer.startTimer();
			   }
			   boolean found = false;
			   int c =0;
			   StringBuffer bfr = new StringBuffer();
			   while( continueReading )
			   {
				   if( (errStream.available()) == 0)
				   {
					   Thread.sleep(500);
					   continue;
				   }
				   if((c=errStream.read()) == -1)
				   {
					   break;
				   }
			       
				   bfr.append((char)c);
					
				   if(bfr.toString().trim().toUpperCase().indexOf(str.toUpperCase()) != -1)
				   {
					   debug.print("Matched for "+str+":"+bfr);
					   found = true;
					   break;
				   }
					
					if( c == '\n' )
					{
						debug.print("Line read: " + bfr);
						bfr.setLength(0);
					}
			   }
			   expectTimer = null;
			   
			   debug.print("expectErr Over");
			   debug.print("Found: " + found);
			   debug.print("Continue Reading:" + continueReading);
			   if( timer != null )
				   debug.print( "Timer Status:" + timer.getStatus());
	       }catch(Exception e){
	   	   throw new ExpectJException( "Error in SpawnedProcess.expectErr", e);
	       }
	   }
	 
	 public void expect(String str)throws ExpectJException{
	   expect(str,m_lDefaultTimeOut);
       
   }

	 public void expectErr(String str)throws ExpectJException{
	   expectErr(str,m_lDefaultTimeOut);
     
	 }
	 
	 public boolean isClosed()
	 {
		 return ps.isClosed();
	 }
	 
	 public int getExitValue()
	 {
		 return ps.getExitValue();
	 }

	 public void send(String command)throws ExpectJException{
	       
	       try{
			   debug.print("Sending " + command);
			   // The ExpectJException thrown here is caught below and wrapped in a second one.
			   if(ps.isClosed())
				   throw new ExpectJException("Process already exited with exit code: " + ps.getExitValue());
			   // No line terminator is added, so the caller must include any newline the process
			   // needs.
			   out.write(command);
			   out.flush();
		       
	       }catch(Exception e){
	   	   throw new ExpectJException( "Error in SpawnedProcess.send", e);
	       }
	   }
	
	 public void interact(Frame p, String title, ProcessRunner process) throws ExpectJException
	 {
		 try{
			
		     // The telnet window gets this process's raw streams, while the process argument is a
		     // separate ProcessRunner passed through to it.
		     telnet tel = new telnet( ps.getInputStream(), ps.getOutputStream(), title, process );
			 tel.makeItVisible( p);
			 ps.stopPipingToStandardOut();
		 }
		 catch(Exception e){
    	 	 throw new ExpectJException( "Error in SpawnedProcess.interact", e);
		 }
	 }
	
	public void stop()
	{
		// Each piper is stopped only when set, and the process itself is stopped last.
		if( interactIn != null)
			interactIn.stopProcessing(); 	
		
		if( interactOut != null)
			interactOut.stopProcessing(); 
		
		if( interactErr != null)
			interactErr.stopProcessing(); 
		ps.stop();
	}
	
	public ProcessRunner getPs() {
		return ps;
	}
}
