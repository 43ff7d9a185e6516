/*
 * Wakes every thread waiting on the shared sync object whenever a node info or node event callback
 * arrives, after printing the received change.
 */
package com.renrator.nms.tlv;

class Tlv2MrmCallbackListener implements ITlvCallbackInterface {
	
	public static Object nodeConfigChangeMonitor = new Object();

	//Required for waking other waiting threads 
	Object sync;
	
	public Tlv2MrmCallbackListener(Object sync) {
		this.sync = sync;
	}
	

	
	public void receivedNodeInfo(NmsFaultOrConfigChange fc) {
		
			System.out.println("-----------------> ... Callback received a response " + fc.toString());
			// notifyAll needs the caller to hold the monitor of sync; without it, the call throws
			// IllegalMonitorStateException.
			synchronized(sync) {
				try{
					sync.notifyAll();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
	}

    public void receivedNodeEvent(NmsFaultOrConfigChange fc) {
		System.out.println("-----------------> ... Callback received a response " + fc.toString());
		synchronized(sync) {
			try{
				sync.notifyAll();
			}
			catch(Exception ex ) {
				ex.printStackTrace();
			}
		}
    }
}
