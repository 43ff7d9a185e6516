package com.renrator.nms.notification;

import com.renrator.nms.rmi.Mrm2RmiFaultsOrConfigChangesQueue;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.util.Debug;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * This timer calls the parser to parse the Notifications.xml file from time to time
 * and then sends the latest message to the clients
 * 
 */
public class NotificationTimerTask extends TimerTask
{
	//holds the instance of the class
	private static NotificationTimerTask instance = new NotificationTimerTask();
	//timer object to handle timer event
	private Timer timer;
	
	//The URL of Notification XML file
	private static final String NOTIFICATION_URL = "http://localhost:8084/firetideana/Notifications.xml";
	
	//timeout between the successive timer events
	private static long timeout = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
	
	/**
	 * A TimerTask can be scheduled only once, so calling startTimer after stopTimer, or calling it
	 * twice, throws IllegalStateException.
	 */
	private NotificationTimerTask() {} //singleton, use getInstance()
	
	public static NotificationTimerTask getInstance()
	{
		return instance;
	}
	
	public void setTimeout(int secs)
	{
		// Takes effect only for a later startTimer. The product is an int, so values above 2147483
		// seconds overflow before widening to long.
		timeout = secs * 1000;
	}
	
	
	@Override
	public void run()
	{
		//parse the Notifications.xml file
		NotificationParser.getInstance().readNotificationsFromUrl(NOTIFICATION_URL);
		Notifications notifications = NotificationParser.getInstance().getNotifications();
		if(notifications == null) {
			return;
		}
		//send the new notification to the clients
		NotificationMessage notification = notifications.getNewNotification();
		if(notification != null)
		{
			sendNotificationToClients(notification);
		}
	}
	
	/**
	 * Add the notification message to the RMI queue and 
	 * return true on success
	 * @param msg
	 * @return true if successful otherwise false
	 */
	private boolean sendNotificationToClients(NotificationMessage msg)
	{
		boolean success = true;
		NmsFaultOrConfigChange nmsFaultOrConfigChange = new NmsFaultOrConfigChange();
		nmsFaultOrConfigChange.setType(408);
		nmsFaultOrConfigChange.setValue(msg);
		nmsFaultOrConfigChange.setTime(System.currentTimeMillis());
		Mrm2RmiFaultsOrConfigChangesQueue mrm2RmiFaultsOrConfigChangesQueue = Mrm2RmiFaultsOrConfigChangesQueue
				.getInstance();
		Object mrm2RmiLock = mrm2RmiFaultsOrConfigChangesQueue.getMrm2RmiLock();
		try
		{
			// The queue's own lock serializes this publish with its other users.
			synchronized (mrm2RmiLock)
			{
				mrm2RmiFaultsOrConfigChangesQueue.publishEvent(nmsFaultOrConfigChange);
			}
		}
		catch (Exception e)
		{
			success = false;
			Debug.error(e);
		}
		return success;
	}
	
	public void startTimer()
	{
		//parse the Notifications.xml file
		NotificationParser.getInstance().readNotificationsFromUrl(NOTIFICATION_URL, false);
		// Runs on a daemon thread, so the timer does not keep the JVM alive.
		timer = new Timer(true);
		timer.scheduleAtFixedRate(NotificationTimerTask.this, 0, timeout);
	}
	
	public void stopTimer()
	{
		if(timer != null)
			timer.cancel();
	}
}
