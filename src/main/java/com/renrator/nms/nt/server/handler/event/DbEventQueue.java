/*
 * Single shared list of pending database rows; the ArrayList is not synchronized, so every add,
 * copy and clear is done while holding the object from getLock.
 */
package com.renrator.nms.nt.server.handler.event;

import java.util.ArrayList;

public class DbEventQueue extends ArrayList<DbEventObject> {

	final Object lock = new Object();
	private static DbEventQueue instance = null;

	private DbEventQueue() {
	}

	public static synchronized DbEventQueue getInstance() {
		if(instance == null)
			instance = new DbEventQueue();
		
		return instance;
	}
	
	public Object getLock() {
		return this.lock;
	}
}
