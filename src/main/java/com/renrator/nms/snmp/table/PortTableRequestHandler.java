/*
 * Serves SNMP get and set requests for the port configuration table. Its rows are PortEntry
 * objects indexed by mesh, node and port through PortTableModelListener. getVarbind turns one
 * column of an entry into an SnmpInt, or into an SnmpString for the MAC address. setVarbind checks
 * the type of the incoming value and writes it back through the entry's setter. The index, MAC
 * address, VLAN number and gateway number columns reject sets, and getObjectHash and
 * getObjectTypeHash must change together with the constants, getSubidList and both switch
 * statements.
 */
package com.renrator.nms.snmp.table;

import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class PortTableRequestHandler  extends RenratorTableRequestHandler{
	/**
	 * Column sub-identifiers. PortTableModelListener also returns PORTINDEX as its first column
	 * and PORTSTATUS as its status column, so renumbering either one changes the listener too.
	 */
	public static final int PORTINDEX=1;
	public static final int PORTMACADDRESS=2;
	public static final int PORTENABLE=3;
	public static final int PORTPRIORITY=4;
	public static final int PORTAUTONEGOTIATE=5;
	public static final int PORTSPEED=6;
	public static final int PORTDUPLEX=7;
	public static final int PORTVLANNO=8;
	public static final int PORTGATEWAYNO=9;
	public static final int PORTTAGGED=10;
	public static final int PORTHYBRIDTRUNKENABLE=11;
	public static final int NODEVLANACLFLAG=12;
	public static final int PORTSTATUS=20;

	private static int[] portTableOidRep = getTableOidRep(new int[]{1,4,1,1});

     RenratorSnmpAgent agentName=null;
	public static int[] getPortTableOidRep(){
		return portTableOidRep;
	}

	public int[] getOidRep(){
		return getPortTableOidRep();
	}



	/**
	 * A new array is built on every call, listing columns 1 to 12 and then 20 in ascending order.
	 */
	protected int[] getSubidList(){
		return   new int[]{PORTINDEX,PORTMACADDRESS,
												PORTENABLE,PORTPRIORITY,
												PORTAUTONEGOTIATE,PORTSPEED,
												PORTDUPLEX,PORTVLANNO,
												PORTGATEWAYNO,PORTTAGGED,
												PORTHYBRIDTRUNKENABLE,NODEVLANACLFLAG,
												PORTSTATUS
												};
	}

   private Hashtable objectHash;
   private Hashtable objectTypeHash;
   public PortTableRequestHandler(RenratorSnmpAgent agentName)
   {
	  // The listener creates PortEntry rows, which is what lets getVarbind and setVarbind cast
	  // their entry to PortEntry.
	  setRenratorTableListener(new PortTableModelListener());
	   this.agentName=agentName;
   }

	/**
	 * Built on the first call and reused afterwards. The keys are the constant names and the
	 * values are their sub-identifiers, for example "NODEVLANACLFLAG" maps to 12.
	 */
	public Hashtable getObjectHash()
	{
	  if (objectHash==null){
		objectHash = new Hashtable();
		objectHash.put("PORTINDEX",new Integer(1));
		objectHash.put("PORTMACADDRESS",new Integer(2));
		objectHash.put("PORTENABLE",new Integer(3));
		objectHash.put("PORTPRIORITY",new Integer(4));
		objectHash.put("PORTAUTONEGOTIATE",new Integer(5));
		objectHash.put("PORTSPEED",new Integer(6));
		objectHash.put("PORTDUPLEX",new Integer(7));
		objectHash.put("PORTVLANNO",new Integer(8));
		objectHash.put("PORTGATEWAYNO",new Integer(9));
		objectHash.put("PORTTAGGED",new Integer(10));
		objectHash.put("PORTHYBRIDTRUNKENABLE",new Integer(11));
		objectHash.put("NODEVLANACLFLAG",new Integer(12));
		objectHash.put("PORTSTATUS",new Integer(20));
	   }
		return objectHash;
	}

  /**
   * PORTMACADDRESS is the only column with a different type code. This matches getVarbind, which
   * returns it as an SnmpString while every other column is an SnmpInt.
   */
  public Hashtable getObjectTypeHash()
  {
    if (objectTypeHash==null){
		objectTypeHash = new Hashtable();
		objectTypeHash.put("PORTINDEX",new Integer(2));
		objectTypeHash.put("PORTMACADDRESS",new Integer(4));
		objectTypeHash.put("PORTENABLE",new Integer(2));
		objectTypeHash.put("PORTPRIORITY",new Integer(2));
		objectTypeHash.put("PORTAUTONEGOTIATE",new Integer(2));
		objectTypeHash.put("PORTSPEED",new Integer(2));
		objectTypeHash.put("PORTDUPLEX",new Integer(2));
		objectTypeHash.put("PORTVLANNO",new Integer(2));
		objectTypeHash.put("PORTGATEWAYNO",new Integer(2));
		objectTypeHash.put("PORTTAGGED",new Integer(2));
		objectTypeHash.put("PORTHYBRIDTRUNKENABLE",new Integer(2));
		objectTypeHash.put("NODEVLANACLFLAG",new Integer(2));
		objectTypeHash.put("PORTSTATUS",new Integer(2));
	 }

	return objectTypeHash;
  }
  public com.adventnet.snmp.snmp2.SnmpVar getVarbind(RenratorTableEntry aEntry, int subid, boolean checkAccess, int _$rowNum) throws com.adventnet.utilities.common.AgentException,com.adventnet.snmp.snmp2.agent.AgentSnmpException{
	   	PortEntry entry = (PortEntry)aEntry;

		switch( subid ){ 

			case PORTINDEX:
			{
				// The index column can be read only when checkAccess is false; when checkAccess is
				// set, the request is refused with throwNoAccess against _$rowNum.
				if(checkAccess) com.adventnet.snmp.snmp2.agent.AgentUtil.throwNoAccess(_$rowNum);
				return (new com.adventnet.snmp.snmp2.SnmpInt(entry.getPortIndex()));
			}
			case PORTMACADDRESS:
			{
				return (new com.adventnet.snmp.snmp2.SnmpString(entry.getPortMacAddress()));
			}
			case PORTENABLE:
			{
				return (new com.adventnet.snmp.snmp2.SnmpInt(entry.getPortEnable()));
			}
			case PORTPRIORITY:
			{
				return (new com.adventnet.snmp.snmp2.SnmpInt(entry.getPortPriority()));
			}
			case PORTAUTONEGOTIATE:
			{
				return (new com.adventnet.snmp.snmp2.SnmpInt(entry.getPortAutoNegotiate()));
			}
			case PORTSPEED:
			{
				return (new com.adventnet.snmp.snmp2.SnmpInt(entry.getPortSpeed()));
			}
			case PORTDUPLEX:
			{
				return (new com.adventnet.snmp.snmp2.SnmpInt(entry.getPortDuplex()));
			}
			case PORTVLANNO:
			{
				return (new com.adventnet.snmp.snmp2.SnmpInt(entry.getPortVlanNo()));
			}
			case PORTGATEWAYNO:
			{
				return (new com.adventnet.snmp.snmp2.SnmpInt(entry.getPortGatewayNo()));
			}
			case PORTTAGGED:
			{
				return (new com.adventnet.snmp.snmp2.SnmpInt(entry.getPortTagged()));
			}
			case PORTHYBRIDTRUNKENABLE:
			{
				// Column and getter names differ here: PORTHYBRIDTRUNKENABLE reads
				// getHybridPortEnable, and NODEVLANACLFLAG below reads getVlanAclFlag.
				return (new com.adventnet.snmp.snmp2.SnmpInt(entry.getHybridPortEnable()));
			}
			case NODEVLANACLFLAG:
			{
				return (new com.adventnet.snmp.snmp2.SnmpInt(entry.getVlanAclFlag()));
			}
			case PORTSTATUS:
			{
				return (new com.adventnet.snmp.snmp2.SnmpInt(entry.getPortStatus()));
			}
			default:
			{
			// Unknown sub-identifiers are reported as no such instance; the return null after the
			// switch is reached only if this call returns.
			com.adventnet.snmp.snmp2.agent.AgentUtil.throwNoSuchInstance(_$rowNum);
			}
		}
		return null;
   }
   public void setVarbind(RenratorTableEntry aEntry, int subid, com.adventnet.snmp.snmp2.SnmpVar var, int _$rowNum) throws com.adventnet.utilities.common.AgentException,com.adventnet.snmp.snmp2.agent.AgentSnmpException{
		PortEntry entry = (PortEntry)aEntry; 
		switch( subid ){ 

			case PORTINDEX:
			{
				// Read-only cases have no break and rely on throwNotWritable ending the request;
				// otherwise PORTMACADDRESS would fall through into the PORTENABLE write.
				com.adventnet.snmp.snmp2.agent.AgentUtil.throwNotWritable(_$rowNum);
			}
			case PORTMACADDRESS:
			{
				com.adventnet.snmp.snmp2.agent.AgentUtil.throwNotWritable(_$rowNum);
			}
			case PORTENABLE:
			{
				// Each writable column first rejects anything other than SnmpInt with
				// throwWrongType, and the cast that follows depends on that call not returning.
				if(!(var instanceof com.adventnet.snmp.snmp2.SnmpInt)) 
				com.adventnet.snmp.snmp2.agent.AgentUtil.throwWrongType(_$rowNum);
				entry.setPortEnable(((com.adventnet.snmp.snmp2.SnmpInt)var).intValue());
				break;
			}
			case PORTPRIORITY:
			{
				if(!(var instanceof com.adventnet.snmp.snmp2.SnmpInt)) 
				com.adventnet.snmp.snmp2.agent.AgentUtil.throwWrongType(_$rowNum);
				entry.setPortPriority(((com.adventnet.snmp.snmp2.SnmpInt)var).intValue());
				break;
			}
			case PORTAUTONEGOTIATE:
			{
				if(!(var instanceof com.adventnet.snmp.snmp2.SnmpInt)) 
				com.adventnet.snmp.snmp2.agent.AgentUtil.throwWrongType(_$rowNum);
				entry.setPortAutoNegotiate(((com.adventnet.snmp.snmp2.SnmpInt)var).intValue());
				break;
			}
			case PORTSPEED:
			{
				if(!(var instanceof com.adventnet.snmp.snmp2.SnmpInt)) 
				com.adventnet.snmp.snmp2.agent.AgentUtil.throwWrongType(_$rowNum);
				entry.setPortSpeed(((com.adventnet.snmp.snmp2.SnmpInt)var).intValue());
				break;
			}
			case PORTDUPLEX:
			{
				if(!(var instanceof com.adventnet.snmp.snmp2.SnmpInt)) 
				com.adventnet.snmp.snmp2.agent.AgentUtil.throwWrongType(_$rowNum);
				entry.setPortDuplex(((com.adventnet.snmp.snmp2.SnmpInt)var).intValue());
				break;
			}
			case PORTVLANNO:
			{
				// VLAN and gateway numbers are read-only even though the columns around them are
				// writable; falling through from here would reach the PORTTAGGED write.
				com.adventnet.snmp.snmp2.agent.AgentUtil.throwNotWritable(_$rowNum);
			}
			case PORTGATEWAYNO:
			{
				com.adventnet.snmp.snmp2.agent.AgentUtil.throwNotWritable(_$rowNum);
			}
			case PORTTAGGED:
			{
				if(!(var instanceof com.adventnet.snmp.snmp2.SnmpInt)) 
				com.adventnet.snmp.snmp2.agent.AgentUtil.throwWrongType(_$rowNum);
				entry.setPortTagged(((com.adventnet.snmp.snmp2.SnmpInt)var).intValue());
				break;
			}
			case PORTHYBRIDTRUNKENABLE:
			{
				if(!(var instanceof com.adventnet.snmp.snmp2.SnmpInt)) 
				com.adventnet.snmp.snmp2.agent.AgentUtil.throwWrongType(_$rowNum);
				entry.setHybridPortEnable(((com.adventnet.snmp.snmp2.SnmpInt)var).intValue());
				break;
			}
			case NODEVLANACLFLAG:
			{
				if(!(var instanceof com.adventnet.snmp.snmp2.SnmpInt)) 
				com.adventnet.snmp.snmp2.agent.AgentUtil.throwWrongType(_$rowNum);
				entry.setVlanAclFlag(((com.adventnet.snmp.snmp2.SnmpInt)var).intValue());
				break;
			}
			case PORTSTATUS:
			{
				if(!(var instanceof com.adventnet.snmp.snmp2.SnmpInt)) 
				com.adventnet.snmp.snmp2.agent.AgentUtil.throwWrongType(_$rowNum);
				// Row status is stored like any other integer column, and this handler does not
				// check the value.
				entry.setPortStatus(((com.adventnet.snmp.snmp2.SnmpInt)var).intValue());
				break;
			}
			default:
			{
				com.adventnet.snmp.snmp2.agent.AgentUtil.throwNoSuchInstance(_$rowNum);
				break;
			}
		}
	}
}
