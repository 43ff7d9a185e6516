package com.renrator.smt.client.sound;

import java.awt.Toolkit;

import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;

/**
 * When submitted to an executor, run executes on the executor's thread. The thread name is then
 * unused.
 */
public class FtSmtSoundPlayTask extends Thread {
	
	int interval;
	int count;
	double gain;
	
	public FtSmtSoundPlayTask(String taskName, int intervalMilliseconds, int playCount, double gainValue) 
	{
		super(taskName);
		interval = intervalMilliseconds;
		count = playCount;
		gain = gainValue;
	}

	private void playSystemBeep()
	{
		Toolkit.getDefaultToolkit().beep();
	}
	
	/**
	 * 
	 * @param gain - linear gain, converted to decibels for the clip
	 */
	private void playBeepSound(double gain)
	{	    
		Clip clip = FtSmtSoundPlayer.getInstance().getClip();
		// There is no clip if setupSound failed or never ran. The beep is then skipped without
		// error.
		if(null == clip)
		{
			return;
		}
	    try 
        {
            FloatControl gainControl = (FloatControl)clip.getControl(FloatControl.Type.MASTER_GAIN);
            // Converts linear gain to decibels as 20·log10(gain). For example, 0.1 gives -20 dB
            // and 1.0 gives 0 dB. A value outside the control's range makes setValue throw, which
            // is caught below.
            float dB = (float) (Math.log(gain) / Math.log(10.0) * 20.0);
            gainControl.setValue(dB);
	        // Stopping and rewinding first makes each call replay the clip from its start, even if
	        // the previous play has not finished.
	        clip.stop();
	        clip.setFramePosition(0);
	        clip.start();	        
        } 
        catch(Exception exp)
        {
            System.out.println(exp.toString());	
        }
	}
	
	/**
	 * 
	 * @param intervalMSec - interval between two consecutive beeps.
	 * @param count - total number beeps playback 
	 */
	private void playRepeatBeep(int intervalMSec, int count)
	{
		if(0 == count)
		{
			// no beeps playback
			return;
		}
		// With a zero interval, only one system beep plays, whatever count is.
		if(0 == intervalMSec)
		{
			playSystemBeep();
			return;
		}
		
		for(int x=0; x<count; x++)
		{
			try
			{
				playSystemBeep(); // system beep sound
				Thread.sleep(intervalMSec);		
			}
			catch(Exception exp)
			{
				// none
			}
		}
	}

	/**
	 * 
	 * @param interval - pause in milliseconds after each beep
	 * @param count - total number of beeps
	 * @param gain - linear gain of each beep
	 */
	public void playBeepSound(int interval, int count, double gain)
	{	
		
		// A non-positive count or a negative interval plays nothing. A zero interval plays the
		// beeps back to back.
		if(count <= 0)
		{
			return;
		}
		if(interval < 0)
		{
			return;
		}
		
		for(int i=0; i<count; i++)
		{
			try
	        {	
				playBeepSound(gain);
		        // The sleep follows every beep, including the last. With the single-thread
		        // executor, this also delays the next queued task.
		        Thread.sleep(interval);
	        }
			catch(Exception exp)
	        {
				// none
	        }
		}
	}
	
	public void run()
	{
		playBeepSound(interval, count, gain);
	}


}
