/*
 * Provides a shared map from a string key to maps of names to integers, obtained from
 * CpePolicyManager on first use.
 */
package com.renrator.nms.cpe.store;

import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.policymgr.CpePolicyManager;

import java.util.HashMap;
import java.util.Map;

public class ApCpeList extends HashMap<String,Map<String,Integer>>
{
  
  private static ApCpeList instance = null;

  public static ApCpeList getInstance()
  {
    if(instance == null)
    {
      try
      {
        instance = CpePolicyManager.getInstance().getApCpeList();
      }
      catch (Exception cpe)
      {
        CpeLogManager.error(cpe); 
      }
    }
    return instance;
  }

}
