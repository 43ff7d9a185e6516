/*
 * Prints each node info it receives, then wakes every thread waiting on the lock passed to its
 * constructor, which is how TestFunctionsMrm.main paces its loop.
 */
package com.renrator.nms.tlv;

class Tlv2MrmCallbackListener implements ITlvCallbackInterface
{
	public static Object nodeConfigChangeMonitor = new Object();
	Object sync;
	public Tlv2MrmCallbackListener(Object sync){
		this.sync = sync;
	}
	public void receivedNodeInfo(NmsFaultOrConfigChange tlvMrmIntf) {
		System.out.println("-----------------> ... Callback received a response "+ tlvMrmIntf.toString() );
		synchronized(sync){
			try{
				sync.notifyAll();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
