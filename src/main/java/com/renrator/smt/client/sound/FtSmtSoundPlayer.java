/*
 * Turns signal-strength updates into beeps whose loudness follows the RSSI. init registers the
 * singleton as an observer of the target node model and loads the clip once; each update that
 * carries an FtSmtTargetInfo while sound is enabled maps the current RSSI to a gain band and
 * queues an FtSmtSoundPlayTask. The tasks read the clip back through getInstance().getClip(), so
 * nothing is heard until setupSound has loaded it. A single-thread executor runs the tasks one at
 * a time in submission order, and cleanUp shuts it down.
 */
package com.renrator.smt.client.sound;

import com.renrator.common.util.FtUtilClass;
import com.renrator.smt.common.FtSmtTargetInfo;
import com.renrator.smt.model.FtSmtModelManager;
import com.renrator.smt.util.Debug;

import java.io.BufferedInputStream;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;

/**
 * Class to manage beep sound notification 
 */
public class FtSmtSoundPlayer implements Observer {
	
	/**
	 * Created on first getInstance call and shared by the play tasks.
	 */
	private static FtSmtSoundPlayer instance;
    /**
     * Stays null until setupSound succeeds in getting a line; play tasks return silently while it
     * is null.
     */
    private Clip clip = null;
    
    // Plays the beep tasks one after another on a background thread.
    ExecutorService executor = Executors.newSingleThreadExecutor();
    
    /**
     * Private so instances come only from getInstance.
     */
    private FtSmtSoundPlayer()
    {
    }
    
    public String getClassName() { return (FtUtilClass.getClassName(this.getClass()));}

    public static FtSmtSoundPlayer getInstance()
    {
        // Locking on the class makes concurrent first calls create one instance between them.
        synchronized (FtSmtSoundPlayer.class) 
        {
            if (instance == null)
            {
                instance = new FtSmtSoundPlayer();
            }
        }
        return instance;
    }
    
    public void setupSound()
    {
        // The leading slash makes getResourceAsStream look from the classpath root.
        String resourcesPath = "/sound/ding.wav";
	    // Any failure is printed and not rethrown; if it happens before the line is obtained, clip
	    // keeps its previous value.
	    try
        {
		    AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(new BufferedInputStream(FtSmtSoundPlayer.class.getResourceAsStream(resourcesPath)));
		    AudioFormat audioFormat = audioInputStream.getFormat();
		    DataLine.Info dataLineInfo = new DataLine.Info(Clip.class, audioFormat);
		    clip = (Clip)AudioSystem.getLine(dataLineInfo);
		    clip.open(audioInputStream);
        } 
        catch(Exception e)
        {
            System.out.println(e.toString());
        }
    }
    
    public void init()
    {
        FtSmtModelManager.getInstance().getTargetNodeModel().addObserver(this);
        // Loads the clip only once even if init runs again, though each call adds the observer.
        if(null == clip)
        {
        	setupSound();
        }
    }
    
    public Clip getClip()
    {
    	return clip;
    }
    
    /* (non-Javadoc)
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    @Override
    public void update(Observable o, Object arg) 
    {
    	String fn = getClassName() + "::update: ";
    	Debug.D4_SMT(fn);
    	
    	if(FtSmtModelManager.getInstance().isSoundEnabled() == false)
		{
			return;
		}
    	
    	FtSmtTargetInfo targetInfo = null;
    	
    	// Updates with any other argument type are ignored.
    	if (arg instanceof FtSmtTargetInfo)
		{
			targetInfo = (FtSmtTargetInfo) arg;
			
    		int rssi = targetInfo.getCurrentRssi();
    		int updateIntervalSeconds = FtSmtModelManager.getInstance().getUpdateInterval();
		
    		playSoundForRssi(rssi, updateIntervalSeconds);
		}
    	

    }
    
    /**
     * Plays a beep whose volume grows with the signal strength.
     * 
     * @param rssi
     * @param updateIntervalSeconds
     */
    public void playSoundForRssi(int rssi, int updateIntervalSeconds)
    {
    	String fn = getClassName() + "::playSoundForRssi: ";
    	Debug.D4_SMT(fn + "rssi=" + rssi + ", updateIntervalSeconds=" + updateIntervalSeconds);
    	// The task converts gain to decibels as 20*log10(gain): rssi -95 falls in the first band,
    	// gain 0.1, giving -20 dB; rssi -72 falls in [-75,-70), gain 0.4, about -8 dB; rssi -20 or
    	// higher reaches the final branch, gain 1.0, 0 dB.
    	int interval = 0;
		int count = 1;
    	double gain = 1.0;
    	
    	// Every band passes updateIntervalSeconds unchanged as the task interval with a count of
    	// 1, so only the gain differs from band to band.
    	if (rssi < -90)
		{
    		interval = updateIntervalSeconds;
    		count = 1;
    		gain = 0.1;
		}
		else
		if (rssi >= -90 && rssi < -85)
		{
			interval = updateIntervalSeconds;
    		count = 1;
    		gain = 0.2;
		}
		else
		if (rssi >= -85 && rssi < -80)
		{
			interval = updateIntervalSeconds;
    		count = 1;
    		gain = 0.2;
		}
		else
		if (rssi >= -80 && rssi < -75)
		{
			interval = updateIntervalSeconds;
    		count = 1;
    		gain = 0.3;
		}
		else
		if (rssi >= -75 && rssi < -70)
		{
			interval = updateIntervalSeconds;
    		count = 1;
    		gain = 0.4;
		}
		else
		if (rssi >= -70 && rssi < -65)
		{
			interval = updateIntervalSeconds;
    		count = 1;
    		gain = 0.5;
		}
		else
		if (rssi >= -65 && rssi < -60)
		{
			interval = updateIntervalSeconds;
    		count = 1;
    		gain = 0.6;
		}
		else
		if (rssi >= -60 && rssi < -55)
		{
			interval = updateIntervalSeconds;
    		count = 1;
    		gain = 0.65;
		}
		else
		if (rssi >= -60 && rssi < -55)
		{
			interval = updateIntervalSeconds;
    		count = 1;
    		gain = 0.65;
		}
		else
		if (rssi >= -55 && rssi < -50)
		{
			interval = updateIntervalSeconds;
    		count = 1;
    		gain = 0.7;
		}
		else
		if (rssi >= -50 && rssi < -40)
		{
			interval = updateIntervalSeconds;
    		count = 1;
    		gain = 0.75;
		}
		else
		if (rssi >= -40 && rssi < -30)
		{
			interval = updateIntervalSeconds;
    		count = 1;
    		gain = 0.8;
		}
		else
		if (rssi >= -30 && rssi < -20)
		{
			interval = updateIntervalSeconds;
    		count = 1;
    		gain = 0.9;
		}
		else
		{
			interval = updateIntervalSeconds;
    		count = 1;
    		gain = 1.0;
		}
    	
    	Debug.D4_SMT(fn + "rssi=" + rssi +",interval=" + interval + ",count=" + count);
    	// FtSmtSoundPlayTask extends Thread, but submitting it uses it as a Runnable, so run
    	// executes on the executor's thread and the task is never started as its own thread.
    	FtSmtSoundPlayTask soundPlayTask = new FtSmtSoundPlayTask("FtmSmtSoundPlayTask", interval, count, gain);
    	executor.submit(soundPlayTask);

    }
    
    /**
     * Already queued tasks still play, but a submit after this point is rejected by the executor.
     */
    public void cleanUp()
    {
    	executor.shutdown();
    }
    
    public static void TEST_2()
    {
    	System.out.print("\007");
    	System.out.flush();
    }
    
    /**
     * Calls setupSound directly instead of init, so no observer is registered; the sleeps give the
     * executor time to play the quiet and loud beeps before shutdown.
     */
    public static void TEST_4()
    {
    	FtSmtSoundPlayer.getInstance().setupSound();
    	try
    	{
    		FtSmtSoundPlayer.getInstance().playSoundForRssi(-90, 3);
    		Thread.sleep(5000);
    		FtSmtSoundPlayer.getInstance().playSoundForRssi(-20, 3);
    		Thread.sleep(3000);
    	}
    	catch(Exception exp)
    	{
    		// do nothing
    	}
    	FtSmtSoundPlayer.getInstance().cleanUp();
    }

    public static void main(String[] args)
    {
    	System.out.println("Playing sound ... ");
    	TEST_4();
    }


    
}
