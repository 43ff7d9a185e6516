package com.renrator.nms.tlv;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeSelectOperations;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

/**
 * This class is used to contain all Ethernet shortcut configuration parameters.
 * It has method for parsing sub tlvs to extract data and methods to insert tlvs data
 * a TLV to perform the configuration of the Mesh Node
 * 
 * @see DbOperations
 * @see TlvParser
 * @see TlvInsert
 *
 */
public class EthernetShortcutConfig implements TlvConstants, java.io.Serializable, DbOperations, TlvCreateParseOperations 
{
    ////////////////////////
    // variables
    ///////////////////////

    // ETHERNET_SHORTCUT_TLV members
    /**
     * The Ethernet port number of this shortcut.
     */
    private byte portNum = -1;
    /**
     * Add flag of the shortcut: 1 adds it, 0 removes it.
     */
    private byte addFlag = -1;

    /**
     * A name to uniquely identifying the Ethernet Shortcut (aka 'tunnel') config .
     * Maximum 32 character string used for ethernet shortcut 'tunnels' 
     * This is a user-defined string of characters that allows the user to
     * easily reference the ethernet shortcut (aka 'tunnel') config .
     */
    private String tunnelName = new String("");

    /**
     * The local ip address of the mesh node for ethernet shortcut config.
     */
    private int localIp = -1;
    /**
     * The local netmask of the mesh node for ethernet shortcut config.
     */
    private int localMask = -1;
    /**
     * The local gateway ip address of the mesh node for ethernet shortcut config.
     */
    private int localGw = -1;
    /**
     * The remote ip address of the mesh node for ethernet shortcut config.
     */
    private int remoteIp = -1;
    /**
     * Flag to indicate whether packet encryption is enabled for this shortcut.
     */
    private byte encryptionState = 0;
    /**
     * Key for encrypting packets over this shortcut, kept in encrypted form.
     */
    private String encrKey = new String("");
    /**
     * Capacity of the logical interface serving the Ethernet Shortcut (aka 'tunnel') config.
     */
    private byte capacity = 0;

    /*
     Logical interface dedicated to serve the Ethernet Shortcut (aka 'tunnel') config.
     */
    private byte logicalIf = 0;
    
    // MTU type of the shortcut, only sent to Leo nodes.
    private byte mtuType = 0;

    /**
     * ChgStatus flag used to identify which configuration  items have been changed for Ethernet Shortcut.
     */
    private int chgStatus = 0;

    /////////////////////
    // methods
    ////////////////////


    /**
     * Default constructor to initialize all data members to appropriate values.
     */
    public EthernetShortcutConfig()
    {
        try
        {
            // Marks the chgStatus bean property with the "transient" attribute, which bean
            // encoders such as java.beans.XMLEncoder skip; Java serialization of the field itself
            // is unaffected. On IntrospectionException only the stack trace is printed, and the
            // object is still built with its field defaults.
            BeanInfo beanInfo = Introspector.getBeanInfo(getClass());
            // loop through all pds to find pd for data member 
            // in question and set transient attribute which is
            // evaluated during output stream for serialization
            PropertyDescriptor propertyDescriptors[] =
                beanInfo.getPropertyDescriptors();
            for (int i=0; i< propertyDescriptors.length; i++)
            {
                PropertyDescriptor pd = propertyDescriptors[i];
                if (pd.getName().equals("chgStatus"))
                    {
                        pd.setValue("transient",Boolean.TRUE);
                    }
            }
        }
        catch (IntrospectionException e)
    {
            e.printStackTrace();
        }
    } // EC(constructor)

    /**
     * Stores the value and sets change bit 1 only when it differs from the current one. With
     * bDbRead true, for values loaded from the database or parsed from a node, the value is stored
     * without marking a change. Change bits per field: port 1, add flag 2, tunnel name 4, local ip
     * 8, mask 0x10, gateway 0x20, remote ip 0x40, encryption state 0x80, key 0x100, capacity
     * 0x400, logical interface 0x800, MTU type 0x1000.
     */
    public void setPortNum(byte portNum, boolean bDbRead)
    {
        if (portNum != this.portNum)
        {
        this.portNum = portNum;
            if (bDbRead == false)
        chgStatus |= 1;
        }
    }

    public void setPortNum(byte portNum)
    {
        setPortNum(portNum, false);
    }
    
    public byte getPortNum()
    {
       return(portNum);
    } // EC.getPortNum()
    
    public void setCapacity(byte capacity, boolean bDbRead)
    {
        if (capacity != this.capacity)
        {
        this.capacity = capacity;
            if (bDbRead == false)
        chgStatus |= 0x400;
        } 
    }

    public void setCapacity(byte capacity)
    {
        setCapacity(capacity, false);
    }
    
    public byte getCapacity()
    {
       return(capacity);
    } // EC.getCapcity()

        public void setMtuType(byte mtuType, boolean bDbRead)
        {
            if (mtuType != this.mtuType)
            {
            this.mtuType = mtuType;
                if (bDbRead == false)
            chgStatus |= 0x1000;
            } 
        }

        public void setMtuType(byte mtuType)
        {
            setMtuType(mtuType, false);
        }
        
        public byte getMtuType()
        {
        return(mtuType);
        } // EC.getMtuType()
    
    public void setLogicalIf(byte logicalIf, boolean bDbRead)
    {
        if (logicalIf != this.logicalIf)
        {
        this.logicalIf = logicalIf;
            if (bDbRead == false)
        chgStatus |= 0x800;
        } 
    }

    public void setLogicalIf(byte logicalIf)
    {
        setLogicalIf(logicalIf, false);
    }
    
    public byte getLogicalIf()
    {
       return(logicalIf);
    } // EC.getLogicalIf()
    
    /**
     * A null current name is always replaced and marked changed, even when the new name is also
     * null. A null argument also replaces a non-null name, because equals(null) is false.
     */
    public void setTunnelName(String tunnelName, boolean bDbRead)
    {
        if (this.tunnelName == null)
        {
            this.tunnelName = tunnelName;
            if (bDbRead == false)
                chgStatus |= 4;
        }
        else if (!this.tunnelName.equals(tunnelName))
        {
            this.tunnelName = tunnelName;
            if (bDbRead == false)
                chgStatus |= 4;
        }
    }

    public void setTunnelName(String tunnelName)
    {
        setTunnelName(tunnelName, false);
    }

    public String getTunnelName()
    {
        return(tunnelName);
    } // EC.getTunnelName()
    
    /**
     * With the default -1, createTlvs sends only the header, the name and the add flag, and
     * touches no database row. Only 1 selects the add path and only 0 the remove path.
     */
    public void setAddFlag(byte addFlag, boolean bDbRead)
    {
        if (this.addFlag != addFlag)
        {
            this.addFlag = addFlag;
            if (bDbRead == false)
                chgStatus |= 2;
        }
    }

    public void setAddFlag(byte addFlag)
    {
        setAddFlag(addFlag, false);
    }
    
    public byte getAddFlag()
    {
        return(addFlag);
    } // EC.getAddFlag()


    public void setLocalIp(int localIp, boolean bDbRead)
    {
        if (this.localIp != localIp)
        {
            this.localIp = localIp;
            if (bDbRead == false)
                chgStatus |= 8;
        }
    }

    public void setLocalIp(int localIp)
    {
        setLocalIp(localIp, false);
    }
    
    public int getLocalIp()
    {
        return(localIp);
    } // EC.getLocalIp()

    public void setLocalMask(int localMask, boolean bDbRead)
    {
        if (this.localMask != localMask)
        {
            this.localMask = localMask;
            if (bDbRead == false)
                chgStatus |= 0x10;
        }
    }

    public void setLocalMask(int localMask)
    {
        setLocalMask(localMask, false);
    }
    
    public int getLocalMask()
    {
        return(localMask);
    } // EC.getLocalMask()

    public void setLocalGw(int localGw, boolean bDbRead)
    {
        if (this.localGw != localGw)
        {
            this.localGw = localGw;
            if (bDbRead == false)
                chgStatus |= 0x20;
        }
    }

    public void setLocalGw(int localGw)
    {
        setLocalGw(localGw, false);
    }
    
    public int getLocalGw()
    {
        return(localGw);
    } // EC.getLocalGw()

    public void setRemoteIp(int remoteIp, boolean bDbRead)
    {
        if (this.remoteIp != remoteIp)
        {
            this.remoteIp = remoteIp;
            if (bDbRead == false)
                chgStatus |= 0x40;
        }
    }

    public void setRemoteIp(int remoteIp)
    {
        setRemoteIp(remoteIp, false);
    }
    
    public int getRemoteIp()
    {
        return(remoteIp);
    } // EC.getRemoteIp()
    
    
    public byte getEncryptionState()
    {
        return encryptionState;
    } // EC.getEncryptionState()
    
    public void setEncryptionState(byte encryptionState)
    {
        setEncryptionState(encryptionState, false);
    }
    
    public void setEncryptionState(byte encryptionState, boolean bDbRead)
    {
        if (this.encryptionState != encryptionState)
    {
        this.encryptionState = encryptionState;
            if (bDbRead == false)
        chgStatus |= 0x80;
    }
    }
    
    /**
     * Takes the plain-text key and stores its cipher text. Change bit 0x100 is set only when the
     * new cipher text differs from the stored one. If encryption fails, the stored key and the
     * change bits are left as they were.
     */
    public void setEncrKeyMrm(String encrKeyMrm, boolean bDbRead)
    {
        String encrKeyCipher = null;
        // The key is kept encrypted.
        try
        {
            StringEncrypter encr = RenratorUtil.getConfigEncrypter();
            encrKeyCipher = encr.encrypt(encrKeyMrm);
        }
        catch (StringEncrypter.EncryptionException a)
        {
            NmsLogManager.getLogger().severe("TLV encryption failed");
            return;
        }
        if (encrKey == null)
        {
            this.encrKey = encrKeyCipher;
            if (bDbRead == false)
                chgStatus |= 0x100;
        }
        else if (!encrKey.equals(encrKeyCipher))
        {
            this.encrKey = encrKeyCipher;
            if (bDbRead == false)
                chgStatus |= 0x100;
        }
    } // EC.setEncrKeyMrm(string, boolean)

    public void setEncrKeyMrm(String encrKeyMrm)
    {
        setEncrKeyMrm(encrKeyMrm, false);
    } // EC.setEncrKeyMrm(string)
    
    /**
     * Stores the given text as the encrypted key without encrypting it and without setting a
     * change bit.
     */
    public void setEncrKey(String encrKey)
    {
        this.encrKey = encrKey;
    }
    

    // plain-text key
    public String getEncrKeyMrm()
    {
        // Decrypts on every call and returns null if decryption fails. A null here makes the key
        // length check in createTlvs throw, which surfaces as NmsException.
        String encKeyMrm = null;
        try
        {
            StringEncrypter encr = RenratorUtil.getConfigEncrypter();
            encKeyMrm = encr.decrypt(encrKey);
        }
        catch (StringEncrypter.EncryptionException a)
        {
            NmsLogManager.getLogger().severe("TLV decryption failed");
            return(encKeyMrm);
        }
    return(encKeyMrm);
    } // EC.getEncrKeyMrm()
    
    // encrypted key
    public String getEncrKey()
    {
        return(encrKey);
    } // EC.getEncrKey()
    
    /**
     * Replaces all change bits at once; 0 marks the object unchanged.
     */
    public void setChgStatus(int chgStatus)
    {
        this.chgStatus = chgStatus;
    }

    public int getChgStatus()
    {
        return chgStatus;
    }


    // remove db row
    public void deleteFromDbOneEthSc(Connection conn, int meshNodeIp,
    		String tunnelName) throws NmsException
    {
    	NmsNodeDeleteOperations.deleteFromDbOneEthSc(this, conn, meshNodeIp, tunnelName);
    } // EC.deleteFromDbOneEthSc()

    // remove db row
    public void deleteFromDb(Connection conn, int meshNodeIp) throws NmsException
    {
    	NmsNodeDeleteOperations.deleteFromDb(this, conn, meshNodeIp);
    }

    public void insertIntoDb(Connection conn, int meshNodeIp)
        throws NmsException
    {
    	NmsNodeInsertOperations.insertIntoDb(this, conn, meshNodeIp);
    } // EC.insertIntoDb()
    
    /**
     * Does nothing; createTlvs applies changes by deleting or inserting a row instead.
     */
    public void updateDb(Connection conn, int meshNodeIp)
        throws NmsException
    {
    	// Not Applicable
    }


    public int queryDbForNumRows(Connection conn, int meshNodeIp)
        throws NmsException
    {
    	return NmsNodeSelectOperations.queryDbForNumRows(this, conn, meshNodeIp);
    }

    public void queryDb(Connection conn, int meshNodeIp, int rowIndex)
        throws NmsException
    {
    	NmsNodeSelectOperations.queryDb(this, conn, meshNodeIp, rowIndex);
    }
    
    /**
     * Inserts ethernet shortcut db parameters into Management Message Buffer to send
     * to node as a TLV.  In edit mode (generation state 1) the changed shortcut is sent;
     * in clear mode (generation state 0) with no shortcuts configured only the header
     * (and an empty tunnel name) is sent.
     * 
     * @param   meshNodeIp
     *             IP ADDRESS of the node to send parameters to.
     *             
     * @param   insStruct
     *             List the sub-tlvs to insert are collected in.
     *             
     * @param   tlvCreateData
     *             Generation state, message buffer, offset and node configuration.
     *             
     * @param   conn
     *             reference to the DB connection.
     */
    public boolean createTlvs(int meshNodeIp, ArrayList<InsertTlvStruct> insStruct,
        TlvCreate tlvCreateData, Connection conn) throws NmsException
    {
    	// Running index into insStruct; after the last sub-tlv it is also the number of sub-tlvs.
    	short tlvArrayCount = 0;
        // Get this node's generation state.
        byte gs = tlvCreateData.getGs();
        // Returns false only when TlvInsert fails to write. Every other path returns true,
        // including a generation state other than 0 or 1 and state 1 with no changes; none of
        // those paths write anything. insStruct must be empty on entry, because the header is
        // written at index 0 and entries are addressed by tlvArrayCount.
        try
        {
            switch(gs)
            {
                case 1:
                {
                    // Determine whether the editable manager has changed state.
                    if (getChgStatus() != 0)
                    {
                        // If this manager has changed then we know we have sub-tlvs to add.
                        // Insert the header tlv.
                        insStruct.add(new InsertTlvStruct()); // Add 1 sub-tlv header
                        // Each step fills the entry at tlvArrayCount and then appends a fresh
                        // empty one. The list therefore always ends with one unused entry, and its
                        // size is tlvArrayCount + 1. Only tlvArrayCount entries are handed to
                        // TlvInsert.
                        insStruct.get(tlvArrayCount).setTlvType(983040);
                        insStruct.get(tlvArrayCount).setTlvValueType((byte) 0);
                        // Increment index past the added header.
                        tlvArrayCount++;
                        insStruct.add(new InsertTlvStruct());
                        // A negative TLV version adds no name sub-tlv; the next sub-tlv then takes
                        // index 1.
                        if (tlvCreateData.getSc().getOc().getTlvVersion() == 0)
                        {
                            // TLV version 0 takes the plain tunnel name.
                            insStruct.get(tlvArrayCount).setTlvType(983808);
                            insStruct.get(tlvArrayCount).setTlvValueType((byte) 4);
                            // Version 0 sends a fixed 32-byte field; names longer than 32
                            // characters are cut to their first 32.
                            insStruct.get(tlvArrayCount).setTlvLen((short) 32);
                            // Truncate the name if necessary.
                            if (this.getTunnelName().length() <= 32)
                                insStruct.get(tlvArrayCount).setStrTlvValue(this.getTunnelName());
                            else
                                insStruct.get(tlvArrayCount).setStrTlvValue(this.getTunnelName().substring(0, 32));
                            tlvArrayCount++;
                            insStruct.add(new InsertTlvStruct());
                        }
                        else if (tlvCreateData.getSc().getOc().getTlvVersion() >= 1)
                        {
                            // Later versions take the tunnel name as utf8 string.
                            insStruct.get(tlvArrayCount).setTlvType(985600);
                            insStruct.get(tlvArrayCount).setTlvValueType((byte) 7);
                            insStruct.get(tlvArrayCount).setTlvLen((short) 32);
                            // The length is the name's utf8 byte count, or 32 when the name is truncated.
                            short tlvStrLen = (short)( this.getTunnelName().getBytes("UTF-8").length);
                            if (this.getTunnelName().length() <= 32)
                            {
                                insStruct.get(tlvArrayCount).setStrTlvValue(this.getTunnelName());
                                insStruct.get(tlvArrayCount).setTlvLen(tlvStrLen);
                            }
                            else
                            {
                                insStruct.get(tlvArrayCount).setStrTlvValue(this.getTunnelName().substring(0, 32));
                                insStruct.get(tlvArrayCount).setTlvLen((short) 32);
                            }
                            tlvArrayCount++;
                            insStruct.add(new InsertTlvStruct());
                        }
                        // When adding, send all fields of the shortcut.
                        if (getAddFlag() == 1)
                        {
                            // Sub-tlv order on add: port, local ip, mask, gateway, remote ip,
                            // encryption state and key. MTU type, capacity and logical interface
                            // follow when the version allows, and the add flag comes last.
                            SetLogManager.info("eth sc added on " + meshNodeIp);
                            insStruct.get(tlvArrayCount).setTlvType(983296);
                            insStruct.get(tlvArrayCount).setTlvValueType((byte) 3);
                            insStruct.get(tlvArrayCount).setBTlvValue(this.getPortNum());
                            tlvArrayCount++;
                            insStruct.add(new InsertTlvStruct());
                            insStruct.get(tlvArrayCount).setTlvType(984064);
                            insStruct.get(tlvArrayCount).setTlvValueType((byte) 1);
                            insStruct.get(tlvArrayCount).setITlvValue(this.getLocalIp());

                            tlvArrayCount++;
                            insStruct.add(new InsertTlvStruct());
                            insStruct.get(tlvArrayCount).setTlvType(984320);
                            insStruct.get(tlvArrayCount).setTlvValueType((byte) 1);
                            insStruct.get(tlvArrayCount).setITlvValue(this.getLocalMask());

                            tlvArrayCount++;
                            insStruct.add(new InsertTlvStruct());
                            insStruct.get(tlvArrayCount).setTlvType(984576);
                            insStruct.get(tlvArrayCount).setTlvValueType((byte) 1);
                            insStruct.get(tlvArrayCount).setITlvValue(this.getLocalGw());

                            tlvArrayCount++;
                            insStruct.add(new InsertTlvStruct());
                            insStruct.get(tlvArrayCount).setTlvType(984832);
                            insStruct.get(tlvArrayCount).setTlvValueType((byte) 1);
                            insStruct.get(tlvArrayCount).setITlvValue(this.getRemoteIp());

                            tlvArrayCount++;
                            insStruct.add(new InsertTlvStruct());
                            insStruct.get(tlvArrayCount).setTlvType(985088);
                            insStruct.get(tlvArrayCount).setTlvValueType((byte) 3);
                            insStruct.get(tlvArrayCount).setBTlvValue(this.getEncryptionState());

                            tlvArrayCount++;
                            insStruct.add(new InsertTlvStruct());
                            insStruct.get(tlvArrayCount).setTlvType(985344);
                            insStruct.get(tlvArrayCount).setTlvValueType((byte) 4);
                            // The key goes out in decrypted form in a fixed 64-byte field, cut to
                            // its first 64 characters. Each getEncrKeyMrm call below decrypts
                            // again.
                            insStruct.get(tlvArrayCount).setTlvLen((short) 64);
                            // Truncate the key if necessary.
                            if (this.getEncrKeyMrm().length() <= 64)
                                insStruct.get(tlvArrayCount).setStrTlvValue(this.getEncrKeyMrm());
                            else
                                insStruct.get(tlvArrayCount).setStrTlvValue(this.getEncrKeyMrm().substring(0, 64));
                            tlvArrayCount++;
                            insStruct.add(new InsertTlvStruct());

                            // From TLV version 9 on, Leo nodes also get the MTU type.
                            if ((tlvCreateData.getSc().getOc().getTlvVersion() >= 9)
                                  && (( LeoNodeSysConfig.isLeoNode(tlvCreateData
                                                      .getSc().getOc().getTlvProdId()))||( LeoAceNodeSysConfig.isLeoAceNode(tlvCreateData
                                                      .getSc().getOc().getTlvProdId()))))
                            {
                                  // Sent only at TLV version 9 or higher and for a product id
                                  // accepted by LeoNodeSysConfig or LeoAceNodeSysConfig. It is
                                  // placed before capacity and logical interface.
                                  insStruct.get(tlvArrayCount).setTlvType(986368);
                                  insStruct.get(tlvArrayCount).setTlvValueType((byte) 3);
                                  insStruct.get(tlvArrayCount).setBTlvValue(this.getMtuType());
                                  tlvArrayCount++;
                                  insStruct.add(new InsertTlvStruct());
                            }
                            // From TLV version 2 on, include capacity and logical interface.
                            if (tlvCreateData.getSc().getOc().getTlvVersion() >= 2)
                            {
                                insStruct.get(tlvArrayCount).setTlvType(985856);
                                insStruct.get(tlvArrayCount).setTlvValueType((byte) 3);
                                insStruct.get(tlvArrayCount).setBTlvValue(this.getCapacity());

                                tlvArrayCount++;
                                insStruct.add(new InsertTlvStruct());
                                insStruct.get(tlvArrayCount).setTlvType(986112);
                                insStruct.get(tlvArrayCount).setTlvValueType((byte) 3);
                                insStruct.get(tlvArrayCount).setBTlvValue(this.getLogicalIf());
                                tlvArrayCount++;
                                insStruct.add(new InsertTlvStruct());
                                // set logicalInterface per port(0,1)
                                // true when adding a port
                                tlvCreateData.getSc().setLogicalInterfaceNoPerPort(this.portNum, this.logicalIf, (byte)1);

                            }
                        } // if ADD
                        else if (getAddFlag() == 0)
                        {
                            // Removal sends only the header, the name and the add flag. Below
                            // version 2 the per-port logical interface record is left alone.
                            SetLogManager.info("eth sc removed on " + meshNodeIp);
                            if (tlvCreateData.getSc().getOc().getTlvVersion() >= 2)
                            {
                                // set logicalInterface per port(0,1)
                                // false when removing a port
                                tlvCreateData.getSc().setLogicalInterfaceNoPerPort(this.portNum, this.logicalIf, (byte)0);

                            }
                        }
                        // The add flag is always the last sub-tlv, whatever its value, including
                        // the unset -1.
                        insStruct.get(tlvArrayCount).setTlvType(983552);
                        insStruct.get(tlvArrayCount).setTlvValueType((byte) 3);
                        insStruct.get(tlvArrayCount).setBTlvValue(this.getAddFlag());

                        // Increment index past the added flag.
                        tlvArrayCount++;
                        insStruct.add(new InsertTlvStruct());
                        // Update the number of sub-tlvs including this manager.
                        insStruct.get(0).setTlvLen(tlvArrayCount);
                        // The header length set just above counts every sub-tlv including the
                        // header. Worked example: a removal at version 1 gives header, name and
                        // add flag, so 3. An add at version 2 on a non-Leo node gives 12, and on a
                        // Leo node at version 9 or higher 13.
                        TlvInsert msgBuf = new TlvInsert(tlvCreateData.getBb(),tlvCreateData.getOffset(),tlvCreateData.getMaxBufLen(),
                                        insStruct,tlvArrayCount,tlvCreateData.getFirstTlv());
                        // Start the insertion loop in character string utility.
                        if (!msgBuf.startInsert())
                        {
                            NmsLogManager.getLogger().severe("error inserting tlvs for eth sc config " + tlvCreateData.getOffset() +
                                               " numTlvs " + tlvArrayCount);
                            return false;
                        }

                        // Get new offset from msgBuf to be used by calling routine of this method
                        // as well as next method to be used.
                        tlvCreateData.setOffset(msgBuf.getOffsetLength());
                        // Length equals the new offset, so it covers everything written to the
                        // buffer so far.
                        tlvCreateData.setLength(tlvCreateData.getOffset());
                        
                        // Now document new db modifications to be committed.
                        tlvCreateData.getSc().getMm().setChgStatus(tlvCreateData.getSc().getMm().getChgStatus() | 8);
    
                        // The database is changed only after the buffer was written; a failed
                        // insert returns above and leaves it untouched. Rows are keyed by
                        // getMySerialIp(), not by the meshNodeIp argument, and removal deletes by
                        // tunnel name. This object's chgStatus is not cleared here.
                        if (DbConnectionMgr.isUseDbFlag() == true)
                        {// insert into db
                            if (getAddFlag() == 0)
                            {
                                this.deleteFromDbOneEthSc(conn, tlvCreateData.getSc().getMySerialIp(), this.getTunnelName());
                            }
                            else if (getAddFlag() == 1)
                            {
                                this.insertIntoDb(conn, tlvCreateData.getSc().getMySerialIp());
                            }
                        }
                    }
                    break;
                }
                case 0:
                {
                    // Clear mode writes only when the system configuration holds no shortcuts;
                    // otherwise it writes nothing and returns true.
                    if(tlvCreateData.getSc().getEthernetShortcutConfig().isEmpty() != true)
                    {
                        break;
                    }
                    // No shortcuts configured: fill buffer with header sub tlv only.
                    int msgBufIndex = 0;

                    insStruct.add(new InsertTlvStruct());
                    insStruct.get(tlvArrayCount).setTlvType(983040);
                    insStruct.get(tlvArrayCount).setTlvValueType((byte) 0);
                    // msgBufIndex counts the same entries as tlvArrayCount.
                    msgBufIndex++;
                    // Increment index past the added header.
                    tlvArrayCount++;
                    insStruct.add(new InsertTlvStruct());
                    
                    if (tlvCreateData.getSc().getOc().getTlvVersion() >= 1)
                    {
                        // empty utf8 tunnel name
                        insStruct.get(tlvArrayCount).setTlvType(985600);
                        // Value type 0 carries no value, giving an empty name. Worked example:
                        // version 1 or higher sends 2 sub-tlvs, while version 0 sends only the
                        // header, so 1.
                        insStruct.get(tlvArrayCount).setTlvValueType((byte) 0);
                        msgBufIndex++;
                        tlvArrayCount++;
                        insStruct.add(new InsertTlvStruct());
                    }
                    // Update the number of sub-tlvs including this manager.
                    insStruct.get(0).setTlvLen((short) msgBufIndex);
                    TlvInsert msgBuf = new TlvInsert(tlvCreateData.getBb(),tlvCreateData.getOffset(),tlvCreateData.getMaxBufLen(),
                                insStruct,(short)msgBufIndex,tlvCreateData.getFirstTlv());
                    // Start the insertion loop in character string utility.
                    if (msgBuf.startInsert())
                    {
                        // Get new offset from msgBuf to be used by calling routine of this method
                        // as well as next method to be used.
                        tlvCreateData.setOffset(msgBuf.getOffsetLength());
                        tlvCreateData.setLength(tlvCreateData.getOffset());
                        return true;
                    }
                    else
                    {
                            NmsLogManager.getLogger().severe("error inserting tlvs for eth sc config " + tlvCreateData.getOffset() +
                                                      " numTlvs " + msgBufIndex);
                            return false;
                    }
                }
                default:
                {
                    break;
                }
            }
        }
        catch(Exception e)
        {
                // Any failure is rethrown as a new NmsException carrying only the message. This
                // includes NmsException from the database calls and an unsupported encoding.
                throw new NmsException(e.getMessage());
        }
        return true;
    } // EC.createTlvs()

    // Parse the sub tlvs out of the msg tlv buffer when an event of type ETHERNET_SHORTCUT_TLV is received.
    /**
     * Removes ethernet shortcut tlv sub-tlv data from Mgmt Msg Buffer Object and 
     * stores it in this object.
     * 
     * @param   meshNodeIp
     *          IP address of node that sent TLV
     *          
     * @param   extrStruct
     *          extracted sub-tlvs
     *          
     * @param   tlvParseData
     *          current parser object
     *          
     * @param   conn
     *          reference to the DB connection from the connection pool.
     */
    public void parseTlvs(int meshNodeIp, ArrayList<ExtractTlvStruct> extrStruct,
       TlvParser tlvParseData, Connection conn)

        throws NmsException
    {
        // numTlvs includes the header at index 0, which is skipped, so extrStruct must hold at
        // least numTlvs entries. Every setter is called with bDbRead true, so parsed values never
        // set change bits.
        int numTlvs = tlvParseData.getNumTlvs();
        // Note: index starts at 1 not zero because of sub-tlv header.
        for (int sc = 1; sc < numTlvs; sc++)
        {
            switch (extrStruct.get(sc).getTlvType())
            {
                case 983296: // port number
                {
                    setPortNum(extrStruct.get(sc).getEbb().removeByte(), true); // set dbRead flag to true
                    NmsLogManager.getLogger().fine("eth sc portNum is " + getPortNum());
                    break;
                }
                case 983552: // add flag
                {
                    setAddFlag(extrStruct.get(sc).getEbb().removeByte(), true); // set dbRead flag to true
                    NmsLogManager.getLogger().fine("eth sc addFlag is " + getAddFlag());
                    break;
                }
                case 983808: // tunnel name
                {
                    // The tunnel name completes this shortcut; store it.
                    setTunnelName(extrStruct.get(sc).getEbb().removeCString(), true); // set dbRead flag to true
                    NmsLogManager.getLogger().fine("eth sc tunnelName is " + getTunnelName());
                    // The name sub-tlv is what adds this object to the configuration list and,
                    // with the database in use, inserts its row, so the other fields must arrive
                    // before it. Fields after it still change the listed object but not the row
                    // already inserted. A second name sub-tlv adds the same object again.
                    tlvParseData.getSc().getEthernetShortcutConfig().add(this);
                    if (DbConnectionMgr.isUseDbFlag() == true)
                    {//insert into database
                        this.insertIntoDb(conn, meshNodeIp);
                    }
                    break;
                }    // case tunnel name
                case 985600: // utf8 tunnel name
                {
                    // A zero length means an empty name, and nothing is read from the buffer.
                    if(extrStruct.get(sc).getTlvLen() > 0)
                    {
                        setTunnelName(extrStruct.get(sc).getEbb().removeString(), true); // set dbRead flag to true
                    }
                    else
                    {
                        setTunnelName("", true); // set dbRead flag to true                    
                    }
                    NmsLogManager.getLogger().fine("eth sc tunnelName is " + getTunnelName());
                    // The tunnel name completes this shortcut; store it.
                    tlvParseData.getSc().getEthernetShortcutConfig().add(this);

                    // Unlike the version-0 name, from version 2 on this also records the logical
                    // interface per port, using the port and logical interface parsed so far.
                    if (tlvParseData.getSc().getOc().getTlvVersion() >= 2)
                    {
                          //set logicalInterface per port(0 ,1)
                        //true when adding a port
                        tlvParseData.getSc().setLogicalInterfaceNoPerPort(this.portNum, this.logicalIf, (byte)1); 
                    }

                    if (DbConnectionMgr.isUseDbFlag() == true)
                    {
                        //insert into database
                        this.insertIntoDb(conn, meshNodeIp);
                    }
                    break;
                    
                }// case utf8 tunnel name
                case 984064: // local ip
                {
                    setLocalIp(extrStruct.get(sc).getEbb().removeInt(), true); // set dbRead flag to true
                    NmsLogManager.getLogger().fine("eth sc localIp is " + getLocalIp());
                    break;
                }
                case 984320: // local mask
                {
                    setLocalMask(extrStruct.get(sc).getEbb().removeInt(), true); // set dbRead flag to true
                    NmsLogManager.getLogger().fine("eth sc localMask is " + getLocalMask());
                    break;
                }
                case 984576: // local gateway
                {
                    setLocalGw(extrStruct.get(sc).getEbb().removeInt(), true); // set dbRead flag to true
                    NmsLogManager.getLogger().fine("eth sc localGw is " + getLocalGw());
                    break;
                }
                case 984832: // remote ip
                {
                    setRemoteIp(extrStruct.get(sc).getEbb().removeInt(), true); // set dbRead flag to true
                    NmsLogManager.getLogger().fine("eth sc remoteIp is " + getRemoteIp());
                    break;
                }
                case 985088: // encryption state
                {
                    setEncryptionState(extrStruct.get(sc).getEbb().removeByte(), true); // set dbRead flag to true
                    NmsLogManager.getLogger().fine("eth sc encrState is " + getEncryptionState());
                    break;
                }
                case 985344: // encryption key
                {
                    // The key arrives as plain text and is stored encrypted; if encryption fails,
                    // the previous key is kept.
                    setEncrKeyMrm(extrStruct.get(sc).getEbb().removeCString(), true); // set dbRead flag to true
                    break;
                }
                case 985856: // capacity
                {
                    setCapacity(extrStruct.get(sc).getEbb().removeByte(), true); // set dbRead flag to true
                    NmsLogManager.getLogger().fine("eth sc capacity is " + getCapacity());
                    break;
                }
                case 986112: // logical interface
                {
                    setLogicalIf(extrStruct.get(sc).getEbb().removeByte(), true); // set dbRead flag to true
                    NmsLogManager.getLogger().fine("eth sc logicalIf is " + getLogicalIf());
                    break;
                }
                case 986368: // mtu type
                {
                    setMtuType(extrStruct.get(sc).getEbb().removeByte(), true); // set dbRead flag to true
                    NmsLogManager.getLogger().fine("eth sc mtu type is " + getMtuType());
                    break;
                }
                default:
                {
                    // Unknown sub-types are only logged; parsing continues with the next index.
                    NmsLogManager.getLogger().severe("unknown sub-type in ETHERNET_SHORTCUT_TLV");
                    break;
                }
            } // switch (tlvType)
        } // for
    } // EC.parseTlvs()

}  // EthernetShortcutConfig.java
