/*
 * Holds one shared, serializable list of objects with its own monitor; the list is a plain
 * ArrayList, so callers coordinate access through the object from getLock.
 */
package com.renrator.nms.nt.server.handler.event;

import java.io.Serializable;
import java.util.ArrayList;

public class PublishEventQueue extends ArrayList<Object> implements Serializable {

	final Object lock = new Object();
	private static PublishEventQueue instance = null;

	private PublishEventQueue() {

	}

	public static synchronized PublishEventQueue getInstance() {
		if(instance == null)
			instance  = new PublishEventQueue();

		return instance;		
	}
	public Object getLock() {
		return this.lock;
	}

	
}
