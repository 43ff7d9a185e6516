/*
 * Runs a loop that blocks on the RMI server object until the user sends a CPE login, logoff or
 * bulk update. It then hands the item to the CpermMain singleton according to its runtime type.
 * Nothing is dispatched while the license check reports invalid.
 */
package com.renrator.nms.cperm;

import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.config.CpeInfoCollection;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;

public class AddCpeListener extends Thread
{

	private Thread runnable = null;

	public AddCpeListener()
	{
		if (runnable == null)
		{
			// A second Thread wraps this instance as its Runnable and starts at once, so
			// constructing the listener is enough to begin the loop.
			runnable = new Thread(this, "AddCpeListener");
			runnable.start();
		}
	}

	@Override
	public void run()
	{
		while (true)
		{
			Debug.print("Waiting for new Cpe from user.");
			System.out.println("Waiting for new Cpe from user.");
			Object received = NmsRmiUtil.getNmsRmiServerObject()
					.waitForCpeLoginLogoffInfo();

			// check for valid EVAL license before proceeding
			if (!MrmMain.getInstance().isHVLicenseInvalid())
			{
				try
				{
					if (received instanceof CpeInfo)
					{
						CpeInfo info = (CpeInfo) received;
						Debug.print("Woke up with CpeInfo =" + info);
						System.out.println("Woke up with CpeInfo=" + info);
						// A logoff passes a copy from getClone, while a login passes the received
						// object itself.
						if (info.isLogOff())
							CpermMain.getInstance().removeStandAloneCpe(
									info.getClone());
						else
							CpermMain.getInstance().loginStandAloneCpe(info);

					}
					else if (received instanceof CpeInfoCollection)
					{
						CpeInfoCollection infoCollection = (CpeInfoCollection) received;
						CpermMain.getInstance().loadCpeInfoCollection(
								infoCollection);
					}
					else if (received instanceof ArrayList)
					{
						ArrayList cpeList = (ArrayList) received;
						CpermMain.getInstance().manageCpeList(cpeList);
					}
				}
				catch (Exception e)
				{
				}
			}
			// Other types and handler exceptions are dropped silently. The 200 ms pause spaces out
			// passes when the wait returns quickly.
			RenratorUtil.Sleep(200);
		}
	}

}
