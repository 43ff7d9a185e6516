package com.renrator.nms.snmp.cntrl;

import com.adventnet.snmp.snmp2.agent.BaseTableEntry;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.util.RenratorUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*****************************************************************************
 * This is the Entry class for the table ftbnFirmwareUpgradeTable, which is a control table that allows a firmware upgrade on a meshAP
 *****************************************************************************/
public class FtbnFirmwareUpgradeEntry extends BaseTableEntry {
    protected Integer ftBaseNodeIndex = new Integer(1);//key
    private String ftbnFirmwareUpgradeFilePath = "Not set";
    private int ftbnFirmwareUpgradeAction = 1;//1 to start 2 to cancel
    private int ftbnFirmwareUpgradeProgress = 0;
    private String ftbnFirmwareUpgradeStatus = "Not available";

    private ControllerNode node;

    RenratorSnmpAgent agentName = null;
    // elements of this table can have SET request
    // failure with particular error code. so we are
    // setting the failure details as static members
    // this will help in identifying the failure during
    // SET request for group set varbinds
    static final int FTBNFIRMWAREUPGRADEFILEPATH = 1;
    static final int FTBNFIRMWAREUPGRADEACTION = 2;
    static final int FTBNFIRMWAREUPGRADEPROGRESS = 3;
    static final int FTBNFIRMWAREUPGRADESTATUS = 4;

    static Integer failedSubId = new Integer(-1);

    public FtbnFirmwareUpgradeEntry(){

    }

    public FtbnFirmwareUpgradeEntry(ControllerNode node){
        this.node = node;

        super.setInstanceOID(new int[]{node.getCUniqueId()});
    }


        /** Stores a reference to the agent */
	public void setAgentRef(RenratorSnmpAgent agentName)
        {
                this.agentName = agentName;
        }


		/**
                 * return the failed sub id 
                */
            public Integer getFailedSubId()
            {
                return failedSubId;
            }	

        /**
	 * Sets the failed sub id
	 */
	public void setFailedSubId(Integer failedSubId)
        {
            FtbnFirmwareUpgradeEntry.failedSubId = failedSubId;
        }


	/**
	 * Retrieves all the attributes of an entry of ftbnFirmwareUpgradeTable.
	 *
	 * @return Hashtable of all attributes indexed by subId
	 * @throws Exception if any exception occurs
	 */

	public Hashtable getAttributes() throws Exception
	{
		Hashtable attrs = new Hashtable();

		attrs.put(new Integer(FTBNFIRMWAREUPGRADEFILEPATH),getFtbnFirmwareUpgradeFilePath());
		attrs.put(new Integer(FTBNFIRMWAREUPGRADEACTION),getFtbnFirmwareUpgradeAction());
		attrs.put(new Integer(FTBNFIRMWAREUPGRADEPROGRESS),getFtbnFirmwareUpgradeProgress());
		attrs.put(new Integer(FTBNFIRMWAREUPGRADESTATUS),getFtbnFirmwareUpgradeStatus());

        return attrs;
    }
    
    /**
	 * Retrieves the requested attributes of an entry of ftbnFirmwareUpgradeTable
	 * from a list of sub IDs
	 *
	 * @param subids Enumeration of subids
	 * @return Hashtable of attributes indexed by subId
	 * @throws Exception if any exception occurs
	 */
	public Hashtable getAttributes(Enumeration subids) throws Exception
	{
		Hashtable attrs = new Hashtable();

		while(subids.hasMoreElements())
		{
			switch(((Integer)subids.nextElement()).intValue())
			{
			
					case FTBNFIRMWAREUPGRADEFILEPATH:
						attrs.put(new Integer(FTBNFIRMWAREUPGRADEFILEPATH),getFtbnFirmwareUpgradeFilePath());
						break;
		
					case FTBNFIRMWAREUPGRADEACTION:
						attrs.put(new Integer(FTBNFIRMWAREUPGRADEACTION),getFtbnFirmwareUpgradeAction());
						break;
					case FTBNFIRMWAREUPGRADEPROGRESS:
						attrs.put(new Integer(FTBNFIRMWAREUPGRADEPROGRESS),getFtbnFirmwareUpgradeProgress());
						break;
					case FTBNFIRMWAREUPGRADESTATUS:
						attrs.put(new Integer(FTBNFIRMWAREUPGRADESTATUS),getFtbnFirmwareUpgradeStatus());
						break;
				}
		}

		return attrs;
	}
    	
	/**
	 * Sets attributes of an entry of ftbnFirmwareUpgradeTable
	 *
	 * @param t Hashtable of attribute values with subid as key
	 * @param subids Vector of subids for the attributes
	 */
	public void setAttributes(Hashtable t, Vector subids) throws AgentException
	{
		Object attribute = null;

		int size = subids.size();

		for(int i=0; i<size; i++)
		{
			failedSubId = (Integer)subids.elementAt(i);
                        attribute = t.get((Object)failedSubId);
			switch(failedSubId.intValue())
			{
		
				case FTBNFIRMWAREUPGRADEFILEPATH:
					this.setFtbnFirmwareUpgradeFilePath(attribute.toString());
					break;
				case FTBNFIRMWAREUPGRADEACTION:
					this.setFtbnFirmwareUpgradeAction((Integer)attribute);
					break;
			}
		}
   	}
    	
	
   	/**
	 * Returns ftBaseNodeIndex
	 *
	 * @return ftBaseNodeIndex 
	 */
	public Integer getFtBaseNodeIndex() throws AgentException
	{
		return ftBaseNodeIndex;
	}
 

	/**
	 * Sets ftBaseNodeIndex
	 *
	 * @param ftBaseNodeIndex 
	 */
	public synchronized void setFtBaseNodeIndex(Integer ftBaseNodeIndex) throws AgentException
	{
        this.ftBaseNodeIndex = ftBaseNodeIndex;
	}


	/**
	 * Returns ftbnFirmwareUpgradeFilePath (If the instance is newly created, default value is returned otherwise stored value is returned)
	 *
	 * @return ftbnFirmwareUpgradeFilePath 
	 */
	public String getFtbnFirmwareUpgradeFilePath() throws AgentException
	{
				return ftbnFirmwareUpgradeFilePath;
	}


	/**
	 * Sets ftbnFirmwareUpgradeFilePath
	 *
	 * @param ftbnFirmwareUpgradeFilePath 
	 */
	public synchronized void setFtbnFirmwareUpgradeFilePath(String ftbnFirmwareUpgradeFilePath)
	{
				this.ftbnFirmwareUpgradeFilePath = ftbnFirmwareUpgradeFilePath;
	}


	/**
	 * Returns ftbnFirmwareUpgradeAction
	 *
	 * @return ftbnFirmwareUpgradeAction 
	 */
	public Integer getFtbnFirmwareUpgradeAction() throws AgentException
	{
		return ftbnFirmwareUpgradeAction;
	}


	/**
	 * Sets ftbnFirmwareUpgradeAction
	 *
	 * @param action 
	 */
	public synchronized void setFtbnFirmwareUpgradeAction(final Integer action) throws AgentException
	{
    		if (action == null) {
                throw new AgentException("", (byte) 10);
            }

            if ((action.intValue() != 1 && action.intValue() != 2)) {
                throw new AgentException("", (byte) 10);
            }

            ftbnFirmwareUpgradeAction = action;
            ftbnFirmwareUpgradeStatus = "";

            if ((action.intValue() == 1)) {
                new Thread(new Runnable() {
                                public void run()
                                {
                                    upgrade();
                                }

                }).start();
            }
        }


	/**
	 * Returns ftbnFirmwareUpgradeProgress
	 *
	 * @return ftbnFirmwareUpgradeProgress 
	 */
	public Integer getFtbnFirmwareUpgradeProgress() throws AgentException
	{
		return ftbnFirmwareUpgradeProgress;
	}



	/**
	 * Returns ftbnFirmwareUpgradeStatus
	 *
	 * @return ftbnFirmwareUpgradeStatus 
	 */
	public String getFtbnFirmwareUpgradeStatus() throws AgentException
	{
		if (node.getTaskPercentProgress() == -1) {
            return "Upgrade aborted or failed due to connectivity loss with the node.";
        }
   	return ftbnFirmwareUpgradeStatus;
	}


        public void setrowStatus(Integer rowstatus)
        {
        }

    private void upgrade() {
        try {
            File file = new File(ftbnFirmwareUpgradeFilePath);
            FileInputStream in = new FileInputStream(file);

            long fileLen = file.length();

            int headerlen = 104;
            byte[] header = new byte[headerlen];

            in.read(header);
            
            ControllerResult res = node.beginUpgrade(RenratorUtil.getSnmpAgentId(), (int) fileLen, header);

            if (res.getReturnStatus() == false) {
                ftbnFirmwareUpgradeStatus = res.getReturnMessage();
                return;
            }    

            int offset = headerlen;
        
            int chunksize = 32000;
            byte[] chunk = new byte[chunksize];

            // only the data after the header is sent in chunks
            int chunks = ((int) fileLen - headerlen) / chunksize;

            for (int n = 0; n < chunks; n++) {
                if (ftbnFirmwareUpgradeAction == 2) {
                    ftbnFirmwareUpgradeStatus = "Upgrade aborted";
                    node.endUpgrade((byte)2);
                    return;
                }

                in.read(chunk);

                ControllerResult r = node.sendBytes(chunk, offset);

                if (r.getReturnStatus() == false) {
                    ftbnFirmwareUpgradeStatus = r.getReturnMessage();
                    return;
                }    
                
                offset += chunksize;
                ftbnFirmwareUpgradeProgress = ((n * 100) / chunks);
            }

            byte[] remchunk = new byte[((int) fileLen) - (headerlen + (chunks * chunksize))];
            in.read(remchunk);
            
            ControllerResult r = node.sendBytes(remchunk, offset);

            if (r.getReturnStatus() == false) {
                ftbnFirmwareUpgradeStatus = r.getReturnMessage();
                return;
            }    

            ftbnFirmwareUpgradeProgress = 100;
            
            ControllerResult endupres = node.endUpgrade((byte)1);

            if (!endupres.getReturnStatus()) {
                ftbnFirmwareUpgradeStatus = endupres.getReturnMessage();
                return;
            }    

            ftbnFirmwareUpgradeStatus = "Upgrade successful";
        }
        catch (FileNotFoundException e1) {
            ftbnFirmwareUpgradeStatus = "File Open error. The specified file may not exist or do not have read-permission";
        }
        catch (Exception e) {
            ftbnFirmwareUpgradeStatus = e.getMessage();
        }
    }  
}
