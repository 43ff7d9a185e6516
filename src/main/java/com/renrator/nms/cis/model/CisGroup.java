/*
 * Maps CIS unique ids to CIS ids, both stored as decimal strings, so the int overload of
 * containsKey converts the id before looking it up.
 */
package com.renrator.nms.cis.model;

import java.util.HashMap;

public class CisGroup extends HashMap<String, String>
{

  public void addCis(int cisuid, int cisid)
  {
    put("" + cisuid, "" + cisid);
  }

  public void removeCis(int cisuid)
  {
    remove("" + cisuid);
  }

  public boolean containsKey(int cisuid)
  {
    return containsKey("" + cisuid);
  }

}
