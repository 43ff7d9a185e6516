package com.renrator.nms.snmp.cntrl;

import com.adventnet.snmp.snmp2.agent.BaseTableEntry;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.data.ControllerApInfo;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class FtCntrlApNodeEntry extends BaseTableEntry  {


	protected Integer    ftBaseNodeIndex = new Integer( 1); // Be carefull when you set the value
	protected String     ftCntrlApNodeIpAddress  =  "255.255.255.0";                                               // of the index. if 2,3 made as indexes, u ll
	protected String     ftCntrlApNodeSerialNum  =  "ftCntrlApNodeSerialNum not initialized"  ;                                           // have to use a single setindex method, the
	protected String     ftCntrlApNodeGroupName = "ftCntrlApNodeGroupName not initialized"    ;                                         // below is just a sample..
	RenratorSnmpAgent agentName = null;


        private ControllerApInfo apInfo;

	/**
	 * Column ids used both as the Hashtable keys and as the switch cases, so renumbering one place
	 * means renumbering both.
	 */
	static final int FTCNTRLAPNODEIPADDRESS                          =  1 ;
	static final int FTCNTRLAPNODESERIALNUM                                 =  2;
	static final int FTCNTRLAPNODEGROUPNAME 				 =  3;

	/**
	 * Static, so one value is shared by every entry; a set on any row overwrites what another row
	 * recorded.
	 */
	static Integer failedSubId = new Integer(-1) ;

	public void setAgentRef(RenratorSnmpAgent agentName){
		this.agentName = agentName;
	}

	public FtCntrlApNodeEntry(){

	}

        /**
         * Only apInfo is kept, and every column getter reads the live value from it, so an entry
         * made with the no-argument constructor has no data for getAttributes.
         */
        public FtCntrlApNodeEntry(ControllerNode node, ControllerApInfo apInfo){

                this.apInfo = apInfo;
        }
	public Integer getFailedSubId (){
		return failedSubId;
	}

	public void setFailedSubId(Integer id){
		FtCntrlApNodeEntry.failedSubId = id;
	}


	// Returns a table of the values of all the attributes of this row, keyed by column id
	public Hashtable getAttributes() throws Exception {

		Hashtable columnValues = new Hashtable();

		columnValues.put(new Integer (FTCNTRLAPNODEIPADDRESS), getFtCntrlApNodeIpAddress()) ;
		columnValues.put(new Integer (FTCNTRLAPNODESERIALNUM), getFtCntrlApNodeSerialNum()) ;
		columnValues.put(new Integer (FTCNTRLAPNODEGROUPNAME), getFtCntrlApNodeGroupName()) ;

		return columnValues;
	}

	// Returns a table of the values of the 'cols' attributes of this row, keyed by column id
	public Hashtable getAttributes(Enumeration cols) throws Exception {

		Hashtable columnValues = new Hashtable();

		while (cols.hasMoreElements()){
			Integer columnId = (Integer)cols.nextElement() ;

			switch (columnId.intValue()){

				case FtCntrlApNodeEntry.FTCNTRLAPNODEIPADDRESS:
					{
						columnValues.put(new Integer (FTCNTRLAPNODEIPADDRESS), getFtCntrlApNodeIpAddress()) ;
					}
					break;

				case FtCntrlApNodeEntry.FTCNTRLAPNODESERIALNUM:
					{
						columnValues.put(new Integer (FTCNTRLAPNODESERIALNUM), getFtCntrlApNodeSerialNum()) ;
					}
					break;

				case FtCntrlApNodeEntry.FTCNTRLAPNODEGROUPNAME:
					{
						columnValues.put(new Integer (FTCNTRLAPNODEGROUPNAME), getFtCntrlApNodeGroupName()) ;
					}
					break;

				// Column ids outside 1 to 3 are left out of the result, with no error.
				default:
					break;
			}
		}
		return columnValues;
	}

	// Walks the requested columns, recording each in failedSubId; no column of this row is writable
	public void setAttributes (Hashtable data, Vector vector) throws AgentException {


		// Every column id lands in the default case, so data is read but nothing is stored.
		int size = vector.size() ;
		Object val = null ;

		int i  =  0 ;
		while (i < size) {
			// After the loop this holds the last column id requested, or keeps its previous value
			// when the vector is empty.
			failedSubId  =  (Integer)vector.elementAt(i) ;
			val = data.get(failedSubId) ;

			switch (failedSubId.intValue()) {

				default :
					break ;
			}
								i++ ;
						}

	}

        public void setrowStatus(Integer val)
        {
        }
					// To get the value from FtBaseNodeEntry table
					public  Integer getFtBaseNodeIndex()   throws AgentException {

						// Starts at 1 unless setFtBaseNodeIndex changes it.
						return ftBaseNodeIndex ;
					}

					// To set the value in FtBaseNodeEntry table
					public synchronized void setFtBaseNodeIndex(Integer val)  throws AgentException {

						ftBaseNodeIndex  =  val;
					}

					// To get the value of ftCntrlApNodeIpAddress
					public  String getFtCntrlApNodeIpAddress()   throws AgentException {
					    // Converts the AP's address held in apInfo to its string form; the
					    // ftCntrlApNodeIpAddress field is not consulted.
					    return RenratorIpAddress.getIpAddressString(apInfo.getApIpAddress());
					}

					// To set the value of ftCntrlApNodeIpAddress
					   public synchronized void setFtCntrlApNodeIpAddress(String val)  throws AgentException {
						ftCntrlApNodeIpAddress  =  val;
					}

					// To get the value of ftCntrlApNodeSerialNum
					   public   String getFtCntrlApNodeSerialNum()   throws AgentException {
						return apInfo.getApSerialNo();
					}

					// To set the value of ftCntrlApNodeSerialNum
					  public  synchronized  void setFtCntrlApNodeSerialNum(String val)    {
						ftCntrlApNodeSerialNum = val;
					}

					// To get the value of ftCntrlApNodeGroupName
					  public   String getFtCntrlApNodeGroupName()   throws AgentException {
                                                return apInfo.getApGroupName();
					}

					// To set the value of ftCntrlApNodeGroupName
					  public   synchronized void setFtCntrlApNodeGroupName(String val)    {
						ftCntrlApNodeGroupName = val;
					}





}
