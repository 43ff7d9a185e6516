/*
 * Extends node details with keep-alive timing: the time of the last keep alive, an absolute
 * deadline, a timeout count and a sequence id. As a Delayed it sorts by deadline, so a DelayQueue
 * releases it once the deadline passes.
 */
package com.renrator.nms.nt.server.handler.keepalive;

import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class KeepAliveObject extends NodeDetails implements Delayed {

	//delay time
	private long delayTime;
	
	//insert time
	private long insertTime;
	
	//number of timeouts
	private int numTimeouts;
	
	//sequence number
	private long seqId;
	
	
	/**
	 * returns the remaining delay in the given unit
	 */
	@Override
	public long getDelay(TimeUnit unit) {
		// The deadline is an absolute clock value, so one set 5000 ms ahead reads as 5 in SECONDS
		// and turns negative once passed.
		return unit.convert(getDelayTime() - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
	}
	
	@Override
	public int compareTo(Delayed delayed) {
		int ret = 0;
		// Comparing against any other Delayed type throws ClassCastException here.
		KeepAliveObject other = (KeepAliveObject)delayed;
		if(this.getDelayTime() < other.getDelayTime()) {
			ret = -1;
		}
		else if(this.getDelayTime() > other.getDelayTime()) {
			ret = 1;
		}
		else if(this.getInsertTime() == other.getInsertTime()) {
			ret = 0;
		}
		return ret;
	}
	
	public void resetDelayTime(long delayTime) {
		// Stores now plus the given span, as setDelayTime does, so getDelayTime returns an
		// absolute time.
		this.delayTime = System.currentTimeMillis() + delayTime;
	}

	public long getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(long delayTime) {
		this.delayTime = (System.currentTimeMillis() + delayTime);
	}

	public long getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}

	public int getNumTimeouts() {
		return numTimeouts;
	}

	public void setNumTimeouts(int numTimeouts) {
		this.numTimeouts = numTimeouts;
	}
	
	@Override
	public KeepAliveObject getClone() {
		KeepAliveObject keepAliveObj = null;
		try {
			keepAliveObj = (KeepAliveObject)this.clone();
		}catch(Exception exception) {
			// On failure the error is logged and null is returned.
			NtMgrLogManager.severe(exception);
		}
		return keepAliveObj;
	}

	public long getSeqId() {
		return seqId;
	}

	public void setSeqId(long seqId) {
		this.seqId = seqId;
	}
}
