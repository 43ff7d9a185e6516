/*
 * Holds a node message (a type code, a long value, an optional string and an execute code) and,
 * when its change status is non-zero, writes it as a container TLV into the buffer carried by a
 * TlvCreate. createTlvs fills the caller's InsertTlvStruct list and passes it to TlvInsert. After
 * a successful insert it moves the creator's offset and length to where insertion stopped.
 * Decoding is not done here, since parseTlvs is empty. The constructor marks chgStatus as a
 * transient bean property.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

/**
 * This class handles node message information by setting it into TlvCreate.
 *
 */

public class NodeMessageInfo extends Object implements TlvConstants, Serializable,TlvCreateParseOperations
{

    public static final int CONVERSION = 1;
    public static final int NODE_SYSTEM_COMMAND = 2;
    public static final int REPLACE_CONFIG = 3;
    public static final int FIPS = 1;
    public static final int NON_FIPS = 0;
    private int messageType;
    private long value1;
    private String value2;
    private int execute;
    private int chgStatus;

    /**
     * Looks up the bean descriptors for the runtime class and sets the "transient" attribute on
     * the chgStatus property; java.beans encoders such as XMLEncoder read that attribute to leave
     * a property out when persisting a bean. If introspection fails, only a stack trace is printed
     * and the object is still built with all fields at their defaults.
     */
    public NodeMessageInfo()
    {
        try
        {
            BeanInfo bi = Introspector.getBeanInfo(getClass());

            PropertyDescriptor[] pds = bi.getPropertyDescriptors();

            for (int i=0; i<pds.length; i++)
            {
                PropertyDescriptor pd = pds[i];

                if (pd.getName().equals("chgStatus"))
                {
                    pd.setValue("transient", Boolean.TRUE);
                }

            }
        }

        catch (IntrospectionException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Please refer to NodeModuleManager for the explanation
     * @throws NmsException 
     */

    public boolean createTlvs(int tlvContainer,ArrayList<InsertTlvStruct> createTlvStructList,TlvCreate creator, Connection con) throws NmsException
    {
        short numTlvs = 0;
        boolean ret = true;
        // Leaf TLVs are written only when the creator's gs byte is 1. Otherwise only the container
        // is inserted, with a length of 1, and the spare struct added below goes unused.
        byte gs = creator.getGs();
        // A zero change status skips all encoding and returns true without touching the creator or
        // the list.
        if(this.getChgStatus() != 0) {

                // Entries are addressed by index from 0, so the list must be empty on entry. Index
                // 0 is the container, whose length is filled in only after all leaves are counted.
                createTlvStructList.add(new InsertTlvStruct());
                createTlvStructList.get(numTlvs).setTlvType(5177344);
                createTlvStructList.get(numTlvs).setTlvValueType((byte)0); /* 0 for container */
                numTlvs++;

                // Each step appends an empty struct before filling it, so the list always holds
                // one spare entry past the last filled one. TlvInsert is given numTlvs, which
                // leaves that spare out.
                createTlvStructList.add(new InsertTlvStruct());
                if(gs == 1)
                {
                createTlvStructList.get(numTlvs).setTlvType(5177600);
                createTlvStructList.get(numTlvs).setTlvValueType((byte)1);
                createTlvStructList.get(numTlvs).setITlvValue(messageType);
                numTlvs++;

                createTlvStructList.add(new InsertTlvStruct());
                createTlvStructList.get(numTlvs).setTlvType(5177856);
                createTlvStructList.get(numTlvs).setTlvValueType((byte)5);
                createTlvStructList.get(numTlvs).setLTlvValue(value1);
                numTlvs++;

                createTlvStructList.add(new InsertTlvStruct());
                // value2 is optional: when it is null no string TLV is written, and the same spare
                // struct is reused for execute. The length stored is the string's char count, for
                // example 3 for "abc".
                if(value2 != null)
                {
                	createTlvStructList.get(numTlvs).setTlvType(5178112);
                        createTlvStructList.get(numTlvs).setTlvValueType((byte)4);
                        createTlvStructList.get(numTlvs).setTlvLen((short)this.value2.length());
                        createTlvStructList.get(numTlvs).setStrTlvValue(this.value2);
                        numTlvs++;
                        createTlvStructList.add(new InsertTlvStruct());
                }

                createTlvStructList.get(numTlvs).setTlvType(5178368);
                createTlvStructList.get(numTlvs).setTlvValueType((byte)1);
                createTlvStructList.get(numTlvs).setITlvValue(execute);
                numTlvs++;
                createTlvStructList.add(new InsertTlvStruct());

                }

                // The container length counts the container itself. With gs 1 and value2 "abc" the
                // entries are container, messageType, value1, value2 and execute, so 5; with
                // value2 null it is 4.
                createTlvStructList.get(0).setTlvLen(numTlvs);
                TlvInsert inserter = new TlvInsert(creator.getBb(),creator.getOffset(),creator.getMaxBufLen(),createTlvStructList,
                                                   numTlvs,creator.getFirstTlv());
                // On failure the creator's offset and length stay as they were, and false is
                // returned after logging the offset and count.
                if(!inserter.startInsert())
                {
                    NmsLogManager.getLogger().severe("error inserting tlvs for node other config " + creator.getOffset() +
                            " numTlvs " + numTlvs);
                    ret = false;
                    return ret;
                }
                // chgStatus is left unchanged here, so a later call on the same object writes the
                // same TLVs again.
                creator.setOffset(inserter.getOffsetLength());
                creator.setLength(creator.getOffset());
        } //if
        return ret;
    }

    /**
     * Decoding is a no-op; the extract list and parser are left untouched.
     */
    public void parseTlvs(int tlvContainer, ArrayList<ExtractTlvStruct>extractTlvStructList, TlvParser parser, Connection con) throws NmsException
    {
       // Nothing to parse..
    }



	public int getExecute() {
		return execute;
	}

	public void setExecute(int execute) {
		this.execute = execute;
	}



    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public long getValue1() {
        return value1;
    }

    public void setValue1(long value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public int getChgStatus() {
        return chgStatus;
    }

    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }

}
