/*
 * Serves one VAP group's settings as an SNMP table row: each get/set pair reads or writes a field
 * of the VAP object that the shared RenratorSnmpConfigManager returns for the row's name. The name
 * comes from the instance index through setIndex, and the accessors look the VAP up again on each
 * call, so the verify result is the only value the entry holds itself. On/off fields are
 * translated between the device's 1/0 bytes and the TRUTH_VALUE_ENABLE/DISABLE codes, and a stored
 * value outside 1/0 is reported as AgentException code 12. Setters that take a value reject null
 * with code 10 before touching the manager. The apply and verify columns start configuration
 * operations instead of storing a value.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.util.ConversionUtils;

public class VapGroupConfigEntry extends RenratorTableEntry
{
  /**
   * Set only by setIndex and null until then; getrowStatus reports 7 while it is null.
   */
  private String vapGroupName;
  /**
   * Instance fields, but final with constant initialisers, so they are constant variables that the
   * setters below can use as switch case labels.
   */
  protected final int TRUTH_VALUE_ENABLE = 1;
  protected final int TRUTH_VALUE_DISABLE = 2;
  
  /**
   * Codes 1 to 4 are reported by getVapConfigApply, while 5 to 7 are accepted as commands by
   * setVapConfigApply.
   */
  public static final int VAP_CONFIG_APPLY_DONE = 1;
  public static final int VAP_CONFIG_APPLY_ERROR = 2;
  public static final int VAP_CONFIG_APPLY_PENDING = 3;
  public static final int VAP_CONFIG_APPLY_IN_PROGRESS = 4;
  public static final int VAP_CONFIG_APPLY_ROLLBACK = 5;
  public static final int VAP_CONFIG_APPLY_START = 6;
  public static final int VAP_CONFIG_RECONCILE = 7;

  /**
   * START is the only writable value; the other three are the states read back afterwards.
   */
  public static final int VERIFY_OPERATION_START = 1;
  public static final int VERIFY_OPERATION_VERIFYING = 2;
  public static final int VERIFY_OPERATION_CONSISTENT = 3;
  public static final int VERIFY_OPERATION_INCONSISTENT = 4;
  
  /**
   * Held by this entry rather than the config manager, so each new entry reports CONSISTENT until
   * a verify is run on it.
   */
  private Integer vapConfigVerify;

  public VapGroupConfigEntry()
  {
    vapConfigVerify = new Integer(VERIFY_OPERATION_CONSISTENT);
  }
  
  // The index is the VAP group name encoded as an instance OID.
  public void setIndex(int[] index)
  {
    vapGroupName = ConversionUtils.instArrayToVapName(index);
  }

  public String getVapGroupName()
  {
    return (vapGroupName);
  }

  /**
   * The value is ignored because the name is derived only from the index.
   */
  public synchronized void setVapGroupName(String p_value)
  {
    // nothing to be done
  }

  public Integer getVapEnable() throws AgentException
  {
    // The VAP is looked up fresh from the manager each time; stored 1 reads as ENABLE (1), stored
    // 0 as DISABLE (2), and any other byte fails with code 12.
    switch(getConfigManager().getVap(vapGroupName).getVapState())
    {
      case 1:
        return(new Integer(TRUTH_VALUE_ENABLE));
      case 0:
        return(new Integer(TRUTH_VALUE_DISABLE));
      default:
        throw(new AgentException("", (byte)12));
    }
  }

  public synchronized void setVapEnable(Integer value) throws AgentException
  {
    // Checked before the switch because switching on an Integer unboxes it, and a null would raise
    // NullPointerException instead of an AgentException.
    if(value == null)
    {
      throw(new AgentException("", (byte)10));
    }
    // ENABLE (1) stores byte 1 and DISABLE (2) stores byte 0, so writing 2 leaves the VAP state at
    // 0; any other code fails with 12 and changes nothing.
    switch(value)
    {
      case TRUTH_VALUE_ENABLE:
        getConfigManager().getVap(vapGroupName).setVapState((byte)1);
        break;
      case TRUTH_VALUE_DISABLE:
        getConfigManager().getVap(vapGroupName).setVapState((byte)0);
        break;
      default:
        throw(new AgentException("", (byte)12));
    }
    
  }

  public String getVapGroupSsid() throws AgentException
  {
    return(getConfigManager().getVap(vapGroupName).getSSID());
  }

  public synchronized void setVapGroupSsid(String value) throws AgentException
  {
    if(value == null)
    {
      throw(new AgentException("", (byte)10));
    }
    // The SSID is passed on as given, with no length check at this level.
    getConfigManager().getVap(vapGroupName).setSSID(value);
  }

  public Integer getVapSsidSuppress() throws AgentException
  {
    switch(getConfigManager().getVap(vapGroupName).getSuppressSSID())
    {
      case 0:
        return(new Integer(TRUTH_VALUE_DISABLE));
      case 1:
        return(new Integer(TRUTH_VALUE_ENABLE));
      default:
        throw(new AgentException("", (byte)12));
    }
  }

  public synchronized void setVapSsidSuppress(Integer value) throws AgentException
  {
    if(value == null)
    {
      throw(new AgentException("", (byte)10));
    }
    switch(value)
    {
      case TRUTH_VALUE_ENABLE:
        getConfigManager().getVap(vapGroupName).setSuppressSSID((byte)1);
        break;
      case TRUTH_VALUE_DISABLE:
        getConfigManager().getVap(vapGroupName).setSuppressSSID((byte)0);
        break;
      default:
        throw(new AgentException("", (byte)12));
    }
    
  }

  public Integer getVapDtimPeriod() throws AgentException
  {
    return(new Integer(getConfigManager().getVap(vapGroupName).getDtimInterval()));
  }

  public synchronized void setVapDtimPeriod(Integer value) throws AgentException
  {
    if(value == null)
    {
      throw(new AgentException("", (byte)10));
    }
    // No range check: shortValue keeps only the low 16 bits, so 70000 is stored as 4464 and 40000
    // as -25536.
    getConfigManager().getVap(vapGroupName).setDtimInterval(value.shortValue());
  }

  public Integer getVapFragmentationThreshold() throws AgentException
  {
    return(new Integer(getConfigManager().getVap(vapGroupName).getFragThreshold()));
  }

  public synchronized void setVapFragmentationThreshold(Integer value) throws AgentException
  {
    if(value == null)
    {
      throw(new AgentException("", (byte)10));
    }
    // Narrowed to short exactly as for the DTIM period.
    getConfigManager().getVap(vapGroupName).setFragThreshold(value.shortValue());
  }

  public Integer getVapRtsThreshold() throws AgentException
  {
    return(new Integer(getConfigManager().getVap(vapGroupName).getRtsThreshold()));
  }

  public synchronized void setVapRtsThreshold(Integer value) throws AgentException
  {
    if(value == null)
    {
      throw(new AgentException("", (byte)10));
    }
    // Narrowed to short exactly as for the DTIM period.
    getConfigManager().getVap(vapGroupName).setRtsThreshold(value.shortValue());
  }

  public Integer getVapVlanEnable() throws AgentException
  {
    switch(getConfigManager().getVap(vapGroupName).getAdvancedConfig().getVlanState())
    {
      case 1:
        return(new Integer(TRUTH_VALUE_ENABLE));
      case 0:
        return(new Integer(TRUTH_VALUE_DISABLE));
      default:
        throw(new AgentException("", (byte)12));
    }
  }

  public synchronized void setVapVlanEnable(Integer value) throws AgentException
  {
    if(value == null)
    {
      throw(new AgentException("", (byte)10));
    }
    switch(value)
    {
      case TRUTH_VALUE_ENABLE:
        getConfigManager().getVap(vapGroupName).
            getAdvancedConfig().setVlanState((byte)1);
        break;
      case TRUTH_VALUE_DISABLE:
        getConfigManager().getVap(vapGroupName).
            getAdvancedConfig().setVlanState((byte)0);
        break;
      default:
        throw(new AgentException("", (byte)12));
    }
  }

  public Integer getVapVlanId() throws AgentException
  {
    return(getConfigManager().getVap(vapGroupName).getAdvancedConfig().getVlanTag());
  }

  public synchronized void setVapVlanId(Integer value) throws AgentException
  {
    // VLAN ids 0 and 1 are rejected
    if((value == null) ||
       (value.intValue() == 0) || (value.intValue() == 1 ))
    {
      throw(new AgentException("", (byte)10));
    }
    getConfigManager().getVap(vapGroupName).getAdvancedConfig().setVlanTag(value);
  }

  public Integer getVapWdsEnable() throws AgentException
  {
    switch(getConfigManager().getVap(vapGroupName).getWdsState())
    {
      case 1:
        return(new Integer(TRUTH_VALUE_ENABLE));
      case 0:
        return(new Integer(TRUTH_VALUE_DISABLE));
      default:
        throw(new AgentException("", (byte)12));
    }
  }

  public synchronized void setVapWdsEnable(Integer value) throws AgentException
  {
    if(value == null)
    {
      throw(new AgentException("", (byte)10));
    }
    switch(value)
    {
      case TRUTH_VALUE_ENABLE:
        getConfigManager().getVap(vapGroupName).setWdsState((byte)1);
        break;
      case TRUTH_VALUE_DISABLE:
        getConfigManager().getVap(vapGroupName).setWdsState((byte)0);
        break;
      default:
        throw(new AgentException("", (byte)12));
    }
  }

  public Integer getVapRateLimitEnable() throws AgentException
  {
    // Enable is derived from the rate itself: 0 or a negative rate reads DISABLE, while 250 reads
    // ENABLE.
    if(getConfigManager().getVap(vapGroupName).getDataRateConfig().getVapBitRate() > 0)
    {
      return(new Integer(TRUTH_VALUE_ENABLE));
    }
    return(new Integer(TRUTH_VALUE_DISABLE));
  }

  public synchronized void setVapRateLimitEnable(Integer value) throws AgentException
  {
    if(value == null)
    {
      throw(new AgentException("", (byte)10));
    }
    switch(value)
    {
      case TRUTH_VALUE_ENABLE:
        // Enabling writes rate 1, so an existing limit of 500 becomes 1; for that reason the rate
        // must be written after the enable column, not before.
        getConfigManager().getVap(vapGroupName).getDataRateConfig().setVapBitRate(1);
        break;
      case TRUTH_VALUE_DISABLE:
        // Writes 0, the value getVapRateLimitEnable reads as disabled.
        getConfigManager().getVap(vapGroupName).getDataRateConfig().setVapBitRate(0);
        break;
      default:
        throw(new AgentException("", (byte)12));
    }
    
  }

  public Integer getVapRateLimit() throws AgentException
  {
    return(getConfigManager().getVap(vapGroupName).getDataRateConfig().getVapBitRate());
  }

  public synchronized void setVapRateLimit(Integer value) throws AgentException
  {
    if(value == null)
    {
      throw(new AgentException("", (byte)10));
    }
    // No range check; writing 0 here also makes the enable column read DISABLE.
    getConfigManager().getVap(vapGroupName).getDataRateConfig().setVapBitRate(value);
  }

  public Integer getVapUserRateLimitEnable() throws AgentException
  {
    // Same rule as the VAP rate: any user rate above 0 reads as ENABLE.
    if(getConfigManager().getVap(vapGroupName).getDataRateConfig().getUserBitRate() > 0)
    {
      return(new Integer(TRUTH_VALUE_ENABLE));
    }
    return(new Integer(TRUTH_VALUE_DISABLE));
  }

  public synchronized void setVapUserRateLimitEnable(Integer value) throws AgentException
  {
    if(value == null)
    {
      throw(new AgentException("", (byte)10));
    }
    switch(value)
    {
      case TRUTH_VALUE_ENABLE:
        // As with the VAP rate, enabling overwrites any existing user limit with 1.
        getConfigManager().getVap(vapGroupName).getDataRateConfig().setUserBitRate(1);
        break;
      case TRUTH_VALUE_DISABLE:
        getConfigManager().getVap(vapGroupName).getDataRateConfig().setUserBitRate(0);
        break;
      default:
        throw(new AgentException("", (byte)12));
    }
  }

  public Integer getVapUserRateLimit() throws AgentException
  {
    return(getConfigManager().getVap(vapGroupName).getDataRateConfig().getUserBitRate());
  }

  public synchronized void setVapUserRateLimit(Integer value) throws AgentException
  {
    if(value == null)
    {
      throw(new AgentException("", (byte)10));
    }
    getConfigManager().getVap(vapGroupName).getDataRateConfig().setUserBitRate(value);
  }

  public Integer getVapIcbEnable() throws AgentException
  {
    switch(getConfigManager().getVap(vapGroupName).getAdvancedConfig().getIcbSetting())
    {
      case 1:
        return(new Integer(TRUTH_VALUE_ENABLE));
      case 0:
        return(new Integer(TRUTH_VALUE_DISABLE));
      default:
        throw(new AgentException("", (byte)12));
    }
  }

  public synchronized void setVapIcbEnable(Integer value) throws AgentException
  {
    if(value == null)
    {
      throw(new AgentException("", (byte)10));
    }
    switch(value)
    {
      case TRUTH_VALUE_ENABLE:
        getConfigManager().getVap(vapGroupName).
           getAdvancedConfig().setIcbSetting((byte)1);
        break;
      case TRUTH_VALUE_DISABLE:
        getConfigManager().getVap(vapGroupName).
           getAdvancedConfig().setIcbSetting((byte)0);
        break;
      default:
        throw(new AgentException("", (byte)12));
    }
  }

  public Integer getVapIappEnable() throws AgentException
  {
    switch(getConfigManager().getVap(vapGroupName).getAdvancedConfig().getIappState())
    {
      case 1:
        return(new Integer(TRUTH_VALUE_ENABLE));
      case 0:
        return(new Integer(TRUTH_VALUE_DISABLE));
      default:
        throw(new AgentException("", (byte)12));
    }
  }

  public synchronized void setVapIappEnable(Integer value) throws AgentException
  {
    if(value == null)
    {
      throw(new AgentException("", (byte)10));
    }
    switch(value)
    {
      case TRUTH_VALUE_ENABLE:
        // This setter takes an int where the other advanced settings take a byte.
        getConfigManager().getVap(vapGroupName).
            getAdvancedConfig().setIappState(1);
        break;
      case TRUTH_VALUE_DISABLE:
        getConfigManager().getVap(vapGroupName).
            getAdvancedConfig().setIappState(0);
        break;
      default:
        throw(new AgentException("", (byte)12));
    }
  }

  public Integer getVapIappPort() throws AgentException
  {
    return(getConfigManager().getVap(vapGroupName).getAdvancedConfig().getIappPort());
  }

  public synchronized void setVapIappPort(Integer value) throws AgentException
  {
    if(value == null)
    {
      throw(new AgentException("", (byte)10));
    }
    // The port is stored as given, with no range check here.
    getConfigManager().getVap(vapGroupName).getAdvancedConfig().setIappPort(value);
  }

  public Integer getVapWmmEnable() throws AgentException
  {
    switch(getConfigManager().getVap(vapGroupName).getAdvancedConfig().getWmmState())
    {
      case 1:
        return(new Integer(TRUTH_VALUE_ENABLE));
      case 0:
        return(new Integer(TRUTH_VALUE_DISABLE));
      default:
        throw(new AgentException("", (byte)12));
    }
  }

  public synchronized void setVapWmmEnable(Integer value) throws AgentException
  {
    if(value == null)
    {
      throw(new AgentException("", (byte)10));
    }
    switch(value)
    {
      case TRUTH_VALUE_ENABLE:
        getConfigManager().getVap(vapGroupName).
            getAdvancedConfig().setWmmState((byte)1);
        break;
      case TRUTH_VALUE_DISABLE:
        getConfigManager().getVap(vapGroupName).
            getAdvancedConfig().setWmmState((byte)0);
        break;
      default:
        throw(new AgentException("", (byte)12));
    }
  }

  public Integer getVapConfigApply() throws AgentException
  {                            
    // The checks run in order of precedence: a running operation outranks a recorded failure,
    // which outranks unapplied changes, and DONE is reported only when none of them holds, so a
    // recorded failure still reads ERROR even if there are new edits.
    if(getConfigManager().isVapOperationInProgress(vapGroupName))
    {
      return(new Integer(VAP_CONFIG_APPLY_IN_PROGRESS));
    }
    else if(getConfigManager().isVapLastOperationInFailure(vapGroupName))
    {
      return(new Integer(VAP_CONFIG_APPLY_ERROR));
    } else if(getConfigManager().isVapConfigChanged(vapGroupName)) {
      return(new Integer(VAP_CONFIG_APPLY_PENDING));
    }
    else
    {
      return(new Integer(VAP_CONFIG_APPLY_DONE));
    }
  }
  
  public synchronized void setVapConfigApply(Integer p_value)
                        throws AgentException
  {
    if(p_value == null)
    {
      throw(new AgentException("", (byte)10));
    }
    switch(p_value.intValue())
    {
      case VAP_CONFIG_APPLY_START:
        // START is refused with code 13 while an operation is running, so this column never starts
        // a second apply on top of one already in progress.
        if(getConfigManager().isVapOperationInProgress(vapGroupName))
        {
          throw(new AgentException("", (byte)13));
        }
        getConfigManager().applyVapConfig(vapGroupName);
        break;
      case VAP_CONFIG_RECONCILE:
        // Reconcile skips the in-progress check and passes its own code 7 along with two nulls.
        getConfigManager().applyVapConfig(vapGroupName, 7, null, null);
        break;
      case VAP_CONFIG_APPLY_ROLLBACK:
        // accepted, but no action is taken
        break;
      // The readable status codes are refused with 12, while any number outside 1 to 7 is refused
      // with 10.
      case VAP_CONFIG_APPLY_ERROR:
      case VAP_CONFIG_APPLY_DONE:
      case VAP_CONFIG_APPLY_PENDING:
      case VAP_CONFIG_APPLY_IN_PROGRESS:
        throw(new AgentException("", (byte)12));
      default:
        throw(new AgentException("", (byte)10));
    }
  }

  public String getVapConfigErrorString() throws AgentException
  {
    // The message text is kept by the manager, not by this entry.
    return(getConfigManager().getLastVapConfigOperationError(vapGroupName));
  }
  
  public synchronized void setVapConfigErrorString(String p_value)
  {
    // nothing to be done
  }

  public Integer getVapConfigVerify() throws AgentException
  {
    // Not synchronized, so a GET made while setVapConfigVerify is comparing can return VERIFYING.
    return(vapConfigVerify);
  }

  public synchronized void setVapConfigVerify(Integer p_value)
                        throws AgentException
  {
    if(p_value == null)
    {
      throw(new AgentException("", (byte)10));
    }
    switch(p_value.intValue())
    {
      case VERIFY_OPERATION_START:
        // Set before the comparison so that concurrent readers see VERIFYING while
        // compareVapConfig runs.
        vapConfigVerify = new Integer(VERIFY_OPERATION_VERIFYING);
        boolean result = getConfigManager().compareVapConfig(vapGroupName);
        // A true comparison stores CONSISTENT (3) and a false one stores INCONSISTENT (4).
        vapConfigVerify = new Integer(result ? VERIFY_OPERATION_CONSISTENT :
                                               VERIFY_OPERATION_INCONSISTENT);
        break;
      case VERIFY_OPERATION_VERIFYING:
      case VERIFY_OPERATION_CONSISTENT:
      case VERIFY_OPERATION_INCONSISTENT:
        // Unlike the apply column, both the state values and any unknown value fail with code 12
        // here.
        throw(new AgentException("", (byte)12));
      default:
        throw(new AgentException("", (byte)12));
    }
  }


  public String getVapConfigComparison() throws AgentException
  {
    return(getConfigManager().getVapComparisonStr(vapGroupName));
  }
  
  public synchronized void setVapConfigComparison(String p_value)
  {
    // nothing to be done
  }


  public Integer getVapCpeState() throws AgentException
  {
    // Same 1/0 to ENABLE/DISABLE mapping as the other state columns.
    switch(getConfigManager().getVap(vapGroupName).getVapCpeState())
    {
      case 1:
        return(new Integer(TRUTH_VALUE_ENABLE));
      case 0:
        return(new Integer(TRUTH_VALUE_DISABLE));
      default:
        throw(new AgentException("", (byte)12));
    }
  }

  public synchronized void setVapCpeState(Integer value) throws AgentException
  {
    if(value == null)
    {
      throw(new AgentException("", (byte)10));
    }
    switch(value)
    {
      case TRUTH_VALUE_ENABLE:
        getConfigManager().getVap(vapGroupName).setVapCpeState((byte)1);
        break;
      case TRUTH_VALUE_DISABLE:
        getConfigManager().getVap(vapGroupName).setVapCpeState((byte)0);
        break;
      default:
        throw(new AgentException("", (byte)12));
    }
    
  }

  public Integer getVapGroupStatus() throws AgentException
  {
    // Existence is checked through the getVapGrpMgr map rather than getVap: a present name gives 1
    // and an absent one gives 3.
    if(getConfigManager().getVapGrpMgr().get(getVapGroupName()) != null)
    {
      return(new Integer(1));
    }
    return(new Integer(3));
  }

  // row status values 1..6 are not writable
  public synchronized void setVapGroupStatus(Integer value) throws AgentException
  {
    // Null and any value outside 1 to 6 fail with code 10, so no value is ever accepted.
    if(value == null)
    {
      throw(new AgentException("", (byte)10));
    }
    switch(value)
    {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
        throw(new AgentException("", (byte)12));
      default:
        throw(new AgentException("", (byte)10));
    }
  }

  public Integer getrowStatus()
  {
    // The value 2 survives only when an AgentException is raised and swallowed below.
    Integer status = new Integer(2);
    try
    {
      // A null name or a VAP that getVap cannot find gives 7; otherwise getVapGroupStatus chooses,
      // so a VAP that getVap finds but getVapGrpMgr does not gives 3.
      status = (vapGroupName!=null) &&
               (getConfigManager().getVap(getVapGroupName())!=null)?
               getVapGroupStatus() :
               new Integer(7);
    }
    catch(AgentException ae){}
    return(status);
  }

  public void setrowStatus(Integer value)
  {
    try
    {
      // setVapGroupStatus throws on every path, and the exception is discarded here, so a
      // row-status write leaves the entry unchanged and reports no error through this method.
      setVapGroupStatus(value);
    }
    catch(AgentException ae){}
  }

  public RenratorSnmpConfigManager getConfigManager() throws AgentException
  {
    // The manager is fetched on every call instead of being kept in a field.
    return(RenratorSnmpConfigManager.getConfigManager());
  }
  
}
