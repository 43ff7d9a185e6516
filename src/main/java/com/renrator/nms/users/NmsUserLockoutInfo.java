/*
 * Process-wide map from plain-text username to that user's failed-login record. addUserLockoutInfo
 * drops timestamps older than durationInvalidAttempt seconds and sets the attempt count to those
 * left. getLockoutStatus reports a lockout while that count has reached maxInvalidAttempts and the
 * oldest kept failure is still inside the window. Both limits are static and shared.
 */
package com.renrator.nms.users;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("serial")
public class NmsUserLockoutInfo extends HashMap<String, NmsLockoutInfo> {

	// singleton class
	private static NmsUserLockoutInfo instance = null;

	private static long maxInvalidAttempts = 0;

	private static long durationInvalidAttempt = 0;

	// refresh period in seconds
	private static final long REFRESH_PERIOD = 300;

	private static final long MILLISECOND = 1000;

	/**
	 * 
	 * @return instance
	 */
	public static synchronized NmsUserLockoutInfo getInstance() {

		long refreshPeriod = REFRESH_PERIOD;

		if (instance == null) {
			instance = new NmsUserLockoutInfo();
		}

		return instance;
	}

	public void addUserLockoutInfo(NmsLockoutInfo lockoutInfo) {
		ArrayList<Long> loginTimeStamp = lockoutInfo.getLoginTimeStamp();
		if (loginTimeStamp != null) {
			for (Iterator<Long> iter = loginTimeStamp.iterator(); iter.hasNext();) {
				Long loginerror = iter.next();
				long loginTimeStampDuration = System.currentTimeMillis() - loginerror;
				// Removing through the list and restarting the iterator avoids a
				// ConcurrentModificationException; with a 600 s window and failures 700 s and 100
				// s ago, the first is dropped and the count becomes 1.
				if (TimeUnit.SECONDS.convert(loginTimeStampDuration, TimeUnit.MILLISECONDS) > durationInvalidAttempt) {
					loginTimeStamp.remove(loginerror);
					iter = loginTimeStamp.iterator();
				}
			}
			lockoutInfo.setInvalidAttempts(loginTimeStamp.size());
		}
		put(lockoutInfo.retreiveUserName(), lockoutInfo);
	}

	/**
	 * Removes the lockoutinfo of the specified user from the list
	 * 
	 * @param lockoutInfo
	 */
	public void deleteUser(NmsLockoutInfo lockoutInfo) {
		remove(lockoutInfo.retreiveUserName());
	}

	/**
	 * Removes the lockoutinfo of the specified user from the list
	 * 
	 * @param userName
	 */
	public void deleteUser(String userName) {
		remove(userName);
	}

	public NmsLockoutInfo getUser(String userName) {
		return get(userName);
	}
	
	public boolean getLockoutStatus(String userName) {
		NmsLockoutInfo lockoutInfo = get(userName);
		if(lockoutInfo == null) {
			return false;
		}
		ArrayList<Long> loginTimeStamp = lockoutInfo.getLoginTimeStamp();
		// Index 0 holds the oldest failure; each positive check appends one more failure and
		// re-stores the entry.
		if (lockoutInfo.getInvalidAttempts() >= maxInvalidAttempts) {
			Long loginerror = loginTimeStamp.get(0);
			long loginTimeStampDuration = System.currentTimeMillis() - loginerror;
			if (TimeUnit.SECONDS.convert(loginTimeStampDuration, TimeUnit.MILLISECONDS) > durationInvalidAttempt) {
				return false;
			}
			lockoutInfo.setLoginTimeStamp(new Date());
			addUserLockoutInfo(lockoutInfo);
			return true;
		}
		return false;
	}

	public static void setMaxInvalidAttempts(long maxInvalidAttempts) {
		NmsUserLockoutInfo.maxInvalidAttempts = maxInvalidAttempts;
	}

	public static void setDurationInvalidAttempt(long durationInvalidAttempt) {
		NmsUserLockoutInfo.durationInvalidAttempt = durationInvalidAttempt;
	}
}
