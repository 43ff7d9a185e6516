/*
 * Lazily builds one shared map from string keys to string-to-integer maps. When the radius
 * database flag is set, it is taken from CpePolicyManager; otherwise it starts empty.
 */
package com.renrator.nms.cpe.store;

import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.policymgr.CpePolicyManager;

import java.util.HashMap;
import java.util.Map;

public class ApCpeList extends HashMap<String, Map<String, Integer>>
{
	private static ApCpeList instance = null;
	public static ApCpeList getInstance()
	{
		if(instance == null)
		{
			
			try
			{
				if (DbConnectionMgr.isUseRadDbFlag())
				{
					instance = CpePolicyManager.getInstance().getApCpeList();
					
				}
				else
				{
					instance = new ApCpeList();
				}	
			}
			catch (Exception e)
			{
				// The instance stays null after a failure, so the caller gets null and the next
				// call tries again.
				CpeLogManager.error(e);
			}			
		}
		return instance;
	}
}
