/*
 * Plays an alarm tune from a MIDI file on a background thread, and a static flag makes calls
 * return without playing while that thread is still active. On first use the tune is copied from
 * the classpath resource /files/alarm.mid into the user's default directory under the home folder.
 * Each later playback reads that local copy. The thread sleeps for the tune's length plus two
 * seconds, stops and closes the sequencer, and then clears the flag.
 */
package com.renrator.nms.alarm;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;

public class AlarmUtil {
	/**
	 * True when no alarm thread is active; it is cleared before the thread starts and set again at
	 * the end of run.
	 */
	private static boolean flag = true;
	
	public static void soundAlarm() {
		if (flag) {
			flag = false;
			new Thread() {
				public void run() {
					try {
						final String dirPath = System.getProperty("user.home") +
				        File.separator + NmsclGuiUtils.getUserDefaultDirectory();
						
				        File dir = new File(dirPath);
				        if (!dir.exists()) {
				           Debug.print("Creating directory " + dir.getPath());
				           dir.mkdir();
				        }

						final String midiFileName = dirPath + File.separator + "alarm.mid";
						File alarmFile = new File(midiFileName);
						InputStream in = null;
						
						// The copy happens only when the file is missing, so an alarm.mid already
						// in the directory is played as is.
						if(!alarmFile.exists()) {
							try {
								// The alarm.mid is not in the user directory yet,
								// so take it from the resources on the classpath.
								in = AlarmUtil.class.getResourceAsStream("/files/alarm.mid");
								
								// Now, let us write the content to a file on local filesystem, 
								// so that we can use for future reads
								FileOutputStream out = new FileOutputStream(alarmFile);
						
								int len = 0;
								byte[] data = new byte[1024];
								while( (len = in.read(data)) != -1 ) {
									out.write(data, 0, len);
								}
								out.flush();
								out.close();
								in.close();
						
							}catch(Exception e) {
								Debug.error(e);
							}
						}
						InputStream is = new FileInputStream(alarmFile);
						
						Sequence s = MidiSystem.getSequence(is);
						Sequencer sequencer = MidiSystem.getSequencer();
						
						sequencer.open();
						sequencer.setSequence(s);
						sequencer.start();
						// Microseconds divided by 1000 give milliseconds; a tune of 5,000,000 µs
						// sleeps 5000 + 2000 = 7000 ms.
						sleep((sequencer.getMicrosecondLength() / 1000)+2000);
						while (sequencer.isRunning()) {
							sequencer.stop();
						}
						sequencer.close();
						is.close();
					}catch (Exception e) {
						Debug.error(e);
					}
					// This is reached after success and after any caught exception, so a failed
					// playback does not block later alarms.
					flag = true;
				}
			}.start();
		}
	}

}
