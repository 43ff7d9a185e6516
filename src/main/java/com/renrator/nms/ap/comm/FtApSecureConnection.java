/*
 * Extends the secure transport connection so that messages from known CPE addresses go to
 * per-address listener lists instead of the default delivery path. Closing the connection reports
 * an AP node-down event when that reporting is enabled. Listeners live in a map keyed by the
 * decimal string of the int IP address. Registration, deregistration and dispatch all synchronize
 * on mObjectLock, so each CPE listener's messageReceived runs while that lock is held.
 */
package com.renrator.nms.ap.comm;

import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.store.ApIp2SerialHash;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.cpe.store.CpeToApHash;
import com.renrator.nms.cpe.tlv.CpeTlvEventListener;
import com.renrator.nms.cpe.tlv.CpeTlvParseListener;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionListener;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.mnmtransport.FtSecureConnection;
import com.renrator.nms.util.Debug;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class FtApSecureConnection extends FtSecureConnection
{
	/**
	 * Keys come from string concatenation of the int address (e.g. 167772161 becomes "167772161");
	 * registerCpeListener keeps at most one CpeTlvEventListener and at most one
	 * CpeTlvParseListener per address.
	 */
	protected HashMap<String, Vector> mCpeListenerCollection = new HashMap<String, Vector>();

	public	FtApSecureConnection(int index, String name, int port, String user, FtConnectionMgr connMgr) throws IOException
	{
		super(index, name, port, user, connMgr);
	}

	public void registerCpeListener(
			int ipAddrInt,
			FtConnectionListener listener)

	{
		String funcStr = "FtConnection::registerCpeListener:" + ipAddrInt;
		Vector tlvCollection = null;

		synchronized (mObjectLock)
		{
			if (listener != null)
			{
				// Add a call back from a node.  Note that there can be multiple callbacks
				// for each node (ie. 1 for each client)
				tlvCollection = mCpeListenerCollection.get("" + ipAddrInt);
				// When a list already exists, a listener of either CPE type is silently ignored if
				// one of that type is already present; listeners of any other type are appended
				// without a duplicate check.
				if (tlvCollection != null)
				{
					if (listener instanceof CpeTlvEventListener)
					{
						Iterator it = tlvCollection.iterator();
						while (it.hasNext())
						{
							if (it.next() instanceof CpeTlvEventListener)
							{
								return;
							}
						}
					}
					if (listener instanceof CpeTlvParseListener)
					{
						Iterator it = tlvCollection.iterator();
						while (it.hasNext())
						{
							if (it.next() instanceof CpeTlvParseListener)
							{
								return;
							}
						}
					}
				}
				else
				{
					// The first registration for an address creates and stores its list.
					tlvCollection = new Vector();
					mCpeListenerCollection.put("" + ipAddrInt, tlvCollection);
				}
				tlvCollection.add(listener);
			}

			Debug.D4_COMM("----------------------------------------------------------------");
			Debug.D4_COMM("Added a new Listener " + listener.toString());				
			// Dumps every registered listener for all addresses to the debug log; the index
			// restarts at 0 for each address's list.
			Iterator listenerListIterator = mCpeListenerCollection.values().iterator();
			while (listenerListIterator.hasNext()) 
			{
				Vector listenerList = (Vector)listenerListIterator.next();
				for (int i = 0; i < listenerList.size(); i++)
				{
					Debug.D4_COMM("Listener [" + i + "] = " + listenerList.elementAt(i).toString() );				
				}
			}
			Debug.D4_COMM("----------------------------------------------------------------");
		}
	}

	public void deregisterCpeListener(
			int ipAddrInt,
			FtConnectionListener listener)
	{
		Vector nodeCallbackList = null;

		synchronized (mObjectLock)
		{
			if (listener != null)
			{
				nodeCallbackList = mCpeListenerCollection.get("" + ipAddrInt);
				if (nodeCallbackList != null)
				{
					// Vector.remove matches with equals and removes the first match; an unknown
					// address or listener changes nothing, and an emptied list stays in the map.
					nodeCallbackList.remove(listener);
				}
			}
		}
	}

	@Override
	public void notifyMsgReceived(FtMsgHeader hdr, FtMsgBody body)
	{
		String funcStr = "FtConnection::notifyMsgReceived:" + mNodeIpAddr;
		int index = 0;
		FtConnectionListener listener = null;
		Vector nodeCallbackList = null;
		if (hdr != null)
		{
			hdr.dump();
		}
		if(body != null)
		{
			body.dump();
		}

		// Only a header address known to CpeToApHash is routed to the CPE listeners; every other
		// message falls through to the superclass delivery.
		if(CpeToApHash.getInstance().contains(hdr.getIpAddr()))
		{
			if (hdr != null)
			{
				hdr.dump();
			}
			if(body != null)
			{
				body.dump();
			}
			synchronized (mObjectLock)
			{
				if (mCpeListenerCollection != null)
				{
					nodeCallbackList = mCpeListenerCollection.get(hdr.getIpAddr()
							+ "");

					if (nodeCallbackList != null)
					{
						// Looping over an array snapshot lets a listener change the Vector during
						// its callback without disturbing this loop.
						Object[] obj = nodeCallbackList.toArray();
						for (int i = 0; i < obj.length; i++)

						{
							// The index is 1-based and counts invalid entries too, so logged
							// positions match list order.
							index++;
							if (obj[i] instanceof FtConnectionListener)
							{
								listener = (FtConnectionListener) obj[i];
								Debug.D3_COMM(funcStr + ": Notify listener [" + index
										+ "] ... notify ");
								listener.messageReceived(this, hdr, body);
							}
							else
							{
								Debug.D3_COMM(funcStr + ": Notify listener [" + index
										+ "] ... WARNING - invalid listener found.");
							}
						}
					}
				}
			}
		}
		else
		{
			super.notifyMsgReceived(hdr, body);		
		}
	}

	@Override
	public void notifyConnClosed()
	{
		String debuginfo = "FtApSecureConnection::notifyConnClosed: " + this.getNodeIpAddr();

		// Now send node down to aprm
		int nodeIpAddr = this.getNodeIpAddrInt();
		int apSerial   = ApIp2SerialHash.getInstance().getApSerial(nodeIpAddr);
		ApFaultOrConfigChange apFault = new ApFaultOrConfigChange(apSerial);
		apFault.setSrcIpAddr(nodeIpAddr);

		// Don't send this message if disabled
		apFault.setType(22);
		// The event starts as type 22 but is sent only when head-node-down messages are enabled,
		// and then it is switched to type 10 with value "ConnectionLost"; when disabled, nothing
		// is sent and the reason code is left unreset.
		if(FtConnectionMgr.getInstance().isEnableHeadNodeDownMessages())
		{
			int reasonCode = this.getAndResetReasonCode();
			ApLogManager.severe(debuginfo + ": connection to AP node down.  Reason=" +
					FtConnection.REASON_CODE_STRINGS[reasonCode]);
			apFault.setMeshId(this.getMeshIndex());
			apFault.setType(10);	    		
			apFault.setValue("ConnectionLost");

			if (ApDataCollection.getIApTlvCallbackInterface() != null)
			{
				ApDataCollection.getIApTlvCallbackInterface().apEventReceived(apFault);
			}
			else
			{
				ApLogManager.severe("No call back registration from Aprm");
			}
		}
		else
		{
			ApLogManager.severe(debuginfo + "Not sending ap node down since it is not enabled.");
		}
	}
}
