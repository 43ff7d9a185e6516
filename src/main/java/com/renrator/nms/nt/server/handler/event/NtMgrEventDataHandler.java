/*
 * Base for event data handlers, adding package-private init and close hooks that subclasses in
 * this package implement.
 */
package com.renrator.nms.nt.server.handler.event;

import com.renrator.nms.nt.server.handler.INtMgrDataHandler;

public abstract class NtMgrEventDataHandler  implements INtMgrDataHandler {
	
	public NtMgrEventDataHandler() {
		
	}
	
	abstract void init();
	abstract void close() ;
	
}
