package com.renrator.nms.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes daemon threads named after the given prefix ("prefix-1", "prefix-2", ...), so background
 * tasks do not keep the program alive and show up by name in thread dumps.
 */
public class RenratorThreadFactory implements ThreadFactory {

	private final String namePrefix;
	private final AtomicInteger count = new AtomicInteger(0);

	public RenratorThreadFactory(String namePrefix) {
		this.namePrefix = namePrefix;
	}

	public Thread newThread(Runnable r) {
		Thread t = new Thread(r, namePrefix + "-" + count.incrementAndGet());
		t.setDaemon(true);
		return t;
	}
}
