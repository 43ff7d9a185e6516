package com.renrator.nms.cperm;

import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.store.CpeDataCollection;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.cpe.tlv.CpeSysDiagnostics;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeFaultOrConfigChange;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.IOException;
import java.util.HashMap;

/**
 * One-shot loader for a single CPE. pendingGetHash is shared and keyed by the serial as a string;
 * an entry means a fetch is in progress and blocks any reload.
 */
public class LoadCpeThread implements Runnable
{

	BasicCpeInfo cpeInfo = null;
	HashMap<String, Object> pendingGetHash = null;

	/**
	 * The map is used by reference and changed both here and by the watchdog thread.
	 */
	LoadCpeThread(BasicCpeInfo info, HashMap<String, Object> pendingGet)
	{
		this.cpeInfo = info;
		this.pendingGetHash = pendingGet;
	}

	public void run()
	{
		String logPrefix = "LoadCpeThread: ";

		CpeLogManager.info(logPrefix + cpeInfo);
		try
		{
			// check for Eval miscellaneous criteria before continue
			if (cpeInfo == null
					|| MrmMain.getInstance().isHVLicenseInvalid())
				return;

			int cpeSerialNo = cpeInfo.getCpeSerial();
			int cpeIpAddress = cpeInfo.getCpeIpAddress();

			// Skip if a fetch for this Cpe is already pending
			if (markPending(cpeSerialNo))
			{
				// Reset whatever comes from the Cpe earlier
				CpeDataCollection.resetCpeSysConfig(cpeSerialNo, false);

				CpeLogManager.info(logPrefix + "upIpAddr=" + cpeIpAddress + ",  "
						+ RenratorIpAddress.getIpAddressString(cpeIpAddress));

				// Fetch the system configuration from the Cpe
				try
				{
					// A failed fetch is only logged and the watchdog still starts. Because the
					// failure already removed the pending entry, the watchdog then sends no NACK.
					this.getCpeSysConfigCperm(cpeInfo);
				}
				catch (Exception e1)
				{
					CpeLogManager.error(e1);
				}

				// If the Cpe is still pending after 30 seconds, drop the
				// pending state and report the failed login.
				final int serial = cpeSerialNo; // final for the inner class

				// Make a thread to kill off the get pending state..
				Thread killGetPendingThread = new Thread("pendingGetMonitorThread " + serial)
				{
					public void run()
					{
						try
						{
							Thread.sleep(30000);
						}
						catch (Exception e)
						{
							CpeLogManager.error(e);
						}
						finally
						{
							// Runs in finally, so an interrupted sleep still performs the check,
							// only earlier.
							if (clearPending(serial))
							{
								// send CSC fail to notify CPE for that we fail
								// to get Cpe.
								sendGetFailMessage(serial);
							}
						}
					};

					private void sendGetFailMessage(int serial)
					{
						CpeFaultOrConfigChange fc = new CpeFaultOrConfigChange();

						CpeLogManager.info("LoadCpeThread::sendGetFailMessage" + ": Sending " + "NACK for CPE : " + serial);

						CpeSysConfig cpeSc = null;
						CpeSysDiagnostics cpeSd = null;
						try
						{
							// A failure here leaves the config null; the event is still sent,
							// carrying null values.
							cpeSc = CpeDataCollection.getCpeSysConfigFromCache(serial);
							cpeSd = CpeDataCollection.getCpeSysDiagnostics(serial);
						}
						catch (Exception e)
						{
							e.printStackTrace();
							cpeSc = null;
						}

						if (cpeSc == null)
						{
							CpeLogManager.info("cpeSc is null for " + serial);
						}

						fc.setValue(cpeSc);
						fc.setSecondValue(cpeSd);
						fc.setSrcSerialNo(serial);
						fc
								.setType(6);

						// Send this change with an error, so that if the intent
						// is to register the Cpe,
						// the registration status can be changed.
						//
						fc.setResponse(new CpeResult(false,
								"Cannot contact the Cpe Node. Unable to login.",
								null, 1));

						// With no callback registered, the failure event is silently dropped.
						if (CpeDataCollection.getICpeTlvCallbackInterface() != null )
					 		CpeDataCollection.getICpeTlvCallbackInterface()
								.cpeEventReceived(fc);
					}
				};

				killGetPendingThread.start();
			}
			else
				CpeLogManager.info(logPrefix + "Ignore reload of cpe upIpAddr="
						+ cpeIpAddress + ",  "
						+ RenratorIpAddress.getIpAddressString(cpeIpAddress));
		}
		catch (Exception e1)
		{
			CpeLogManager.error(e1);
		}
	}

	/**
	 * Connects to the Cpe at ipAddress and gets the system configuration
	 * information. This invokes CpeDataCollection.fetchCpeSysConfig and fetches
	 * the cpe system configuration.
	 */
	private CpeSysConfig getCpeSysConfigCperm(BasicCpeInfo info)
			throws IOException, CpeException
	{
		CpeSysConfig cpe = null;
		int cpeSerialNo = info.getCpeSerial();
		int cpeIpAddress = info.getCpeIpAddress();
		try
		{
			// Clear the arp entry for the Cpe before fetching
			String command = System.getProperty("os.name")
					.equalsIgnoreCase("linux") ? "/sbin/arp -d " : "arp -d ";
			String commandString = command
					+ RenratorIpAddress.getIpAddressString(cpeIpAddress);
			CpeLogManager.info("Clearing arp entries by executing the command "
					+ commandString);
			RenratorUtil.systemCommandNonblocking(commandString);

			cpe = CpeDataCollection.fetchCpeSysConfig(info);
		}
		catch (IOException ioe)
		{
			CpeLogManager.info("[Cperm] getCpeSysConfigCtrlrm"
					+ " for Cpe "
					+ RenratorIpAddress.getIpAddressString(cpeIpAddress)
					+ " failed.  Remove from pendingGetHash.");
			Debug.error(ioe);
			// Every failure path clears the pending mark before rethrowing; only the message is
			// carried into the new exception.
			clearPending(cpeSerialNo);
			throw new IOException(ioe.getMessage());
		}
		catch (CpeException e)
		{
			CpeLogManager.info("[Cperm] getCpeSysConfigCtrlrm"
					+ " for Cpe "
					+ RenratorIpAddress.getIpAddressString(cpeIpAddress)
					+ " failed.  Remove from pendingGetHash.");
			Debug.error(e);
			clearPending(cpeSerialNo);
			throw new CpeException(e.getMessage());
		}
		// Catch any other exceptions and remove from the
		// pending hash
		catch (Exception e)
		{
			CpeLogManager.info("[Cperm] getCpeSysConfigCtrlrm"
					+ " for Cpe "
					+ RenratorIpAddress.getIpAddressString(cpeIpAddress)
					+ " failed.  Remove from pendingGetHash.");
			Debug.error(e);
			clearPending(cpeSerialNo);
			throw new CpeException(e.getMessage());

		}
		return cpe;
	}

	private boolean markPending(int cpeSerialNo)
	{
		synchronized (pendingGetHash)
		{
			if (pendingGetHash.get("" + cpeSerialNo) != null)
				return false;
			pendingGetHash.put("" + cpeSerialNo, cpeInfo);
			return true;
		}
	}

	private boolean clearPending(int cpeSerialNo)
	{
		synchronized (pendingGetHash)
		{
			return pendingGetHash.remove("" + cpeSerialNo) != null;
		}
	}
}
