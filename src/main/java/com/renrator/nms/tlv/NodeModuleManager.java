/*
 * Encodes a bit mask of changed radio settings as a container TLV that holds one byte-valued leaf
 * TLV per set bit, appended to the buffer of a TlvCreate. The mask is set through setChgStatus.
 * createTlvs reads it, fills the caller's InsertTlvStruct list and passes that list to TlvInsert.
 * Only after a successful insert does it advance the creator's offset and length and clear the
 * mask. A cleared mask makes the next createTlvs call a no-op that returns true, so each set of
 * changes is written once. parseTlvs decodes nothing.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

/**
 * This class handles node radio configuration changes by setting them
 * into TlvCreate.
 */

public class NodeModuleManager implements Serializable, TlvConstants, TlvCreateParseOperations
{
    /**
     * Bit mask of pending changes. Bits 0 to 23 each map to one leaf TLV, higher bits produce no
     * leaf, and zero means there is nothing to send.
     */
    private int chgStatus;
	/**
	 * Replaces the whole mask rather than adding to it, so a value set here drops any pending bits
	 * it does not include.
	 */
	public void setChgStatus(int chgStatus)
	{
		this.chgStatus = chgStatus;
	}

	public int getChgStatus()
	{
		return chgStatus;
	}



	/**    Creates a container TLV followed by one byte leaf TLV for each
	 *      bit set in the change status, inserts them into the buffer of the
	 *      given TlvCreate object and clears the change status.
	 */

	public boolean createTlvs(int tlvContainer,ArrayList<InsertTlvStruct> createTlvStructList,
			TlvCreate creator, Connection con) throws NmsException
    {
            // Number of filled entries, container included. It is also the index of the current
            // spare struct. It is at most 25: the container plus 24 leaves.
            short numTlvs = 0;
            boolean ret = true;


            // With no pending bits nothing is built or inserted, the creator is not touched and
            // true is returned.
            if(this.getChgStatus() != 0) {

            	// The list must be empty on entry, because entries are addressed by index from 0
            	// and index 0 must be the container whose length is set at the end.
            	createTlvStructList.add(new InsertTlvStruct());
                createTlvStructList.get(numTlvs).setTlvType(1310720);
                createTlvStructList.get(numTlvs).setTlvValueType((byte)0); /* 0 for container */
                numTlvs++;

                // Each block fills the spare struct at index numTlvs and then appends a new spare,
                // so the list always has one more entry than numTlvs. The last spare is never
                // passed to TlvInsert.
                createTlvStructList.add(new InsertTlvStruct());
                // Every leaf follows one rule: bit n of the mask gives TLV type 1310720 + (n + 1)
                // * 256 with byte value n. Bit 0 gives 1310976 and value 0; bit 20 (0x100000)
                // gives 1310720 + 21 * 256 = 1316096 and value 20.
                if((this.getChgStatus() & 0x1)!=0) {
	                createTlvStructList.get(numTlvs).setTlvType(1310976);
	                // Value type 3 marks a one-byte value set through setBTlvValue. Every leaf in
	                // this method uses it, while the container uses value type 0.
	                createTlvStructList.get(numTlvs).setTlvValueType((byte)3);
	                createTlvStructList.get(numTlvs).setBTlvValue((byte)0);
	                numTlvs++;
	                createTlvStructList.add(new InsertTlvStruct());
                }

                if((this.getChgStatus() & 0x2)!=0) {
	                createTlvStructList.get(numTlvs).setTlvType(1311232);
	                createTlvStructList.get(numTlvs).setTlvValueType((byte)3);
	                createTlvStructList.get(numTlvs).setBTlvValue((byte)1);
	                numTlvs++;
	                createTlvStructList.add(new InsertTlvStruct());
                }

                if((this.getChgStatus() & 0x4)!=0) {
	                createTlvStructList.get(numTlvs).setTlvType(1311488);
	                createTlvStructList.get(numTlvs).setTlvValueType((byte)3);
	                createTlvStructList.get(numTlvs).setBTlvValue((byte)2);
	                numTlvs++;
	                createTlvStructList.add(new InsertTlvStruct());
                }

                if((this.getChgStatus() & 0x8)!=0) {
	                createTlvStructList.get(numTlvs).setTlvType(1311744);
	                createTlvStructList.get(numTlvs).setTlvValueType((byte)3);
	                createTlvStructList.get(numTlvs).setBTlvValue((byte)3);
	                numTlvs++;
	                createTlvStructList.add(new InsertTlvStruct());
                }

                // Leaves are emitted in the order of these blocks, not by bit number: bits 0 to 3,
                // then 20 and 21, then 4 to 17, 19, 18, 22 and 23. Moving a block changes the
                // order of leaves in the buffer.
                if((this.getChgStatus() & 0x100000)!=0) {
	                createTlvStructList.get(numTlvs).setTlvType(1316096);
	                createTlvStructList.get(numTlvs).setTlvValueType((byte)3);
	                createTlvStructList.get(numTlvs).setBTlvValue((byte)20);
	                numTlvs++;
	                createTlvStructList.add(new InsertTlvStruct());
                }

                if((this.getChgStatus() & 0x200000)!=0) {
	                createTlvStructList.get(numTlvs).setTlvType(1316352);
	                createTlvStructList.get(numTlvs).setTlvValueType((byte)3);
	                createTlvStructList.get(numTlvs).setBTlvValue((byte)21);
	                numTlvs++;
	                createTlvStructList.add(new InsertTlvStruct());
                }

                if((this.getChgStatus() & 0x10)!=0) {
	                createTlvStructList.get(numTlvs).setTlvType(1312000);
	                createTlvStructList.get(numTlvs).setTlvValueType((byte)3);
	                createTlvStructList.get(numTlvs).setBTlvValue((byte)4);
	                numTlvs++;
	                createTlvStructList.add(new InsertTlvStruct());
                }

                if((this.getChgStatus() & 0x20)!=0) {
	                createTlvStructList.get(numTlvs).setTlvType(1312256);
	                createTlvStructList.get(numTlvs).setTlvValueType((byte)3);
	                createTlvStructList.get(numTlvs).setBTlvValue((byte)5);
	                numTlvs++;
	                createTlvStructList.add(new InsertTlvStruct());
                }

                if((this.getChgStatus() & 0x40)!=0) {
	                createTlvStructList.get(numTlvs).setTlvType(1312512);
	                createTlvStructList.get(numTlvs).setTlvValueType((byte)3);
	                createTlvStructList.get(numTlvs).setBTlvValue((byte)6);
	                numTlvs++;
	                createTlvStructList.add(new InsertTlvStruct());
                }

                if((this.getChgStatus() & 0x80)!=0) {
	                createTlvStructList.get(numTlvs).setTlvType(1312768);
	                createTlvStructList.get(numTlvs).setTlvValueType((byte)3);
	                createTlvStructList.get(numTlvs).setBTlvValue((byte)7);
	                numTlvs++;
	                createTlvStructList.add(new InsertTlvStruct());
                }

                if((this.getChgStatus() & 0x100)!=0) {
	                createTlvStructList.get(numTlvs).setTlvType(1313024);
	                createTlvStructList.get(numTlvs).setTlvValueType((byte)3);
	                createTlvStructList.get(numTlvs).setBTlvValue((byte)8);
	                numTlvs++;
	                createTlvStructList.add(new InsertTlvStruct());
                }

                if((this.getChgStatus() & 0x200)!=0) {
	                createTlvStructList.get(numTlvs).setTlvType(1313280);
	                createTlvStructList.get(numTlvs).setTlvValueType((byte)3);
	                createTlvStructList.get(numTlvs).setBTlvValue((byte)9);
	                numTlvs++;
	                createTlvStructList.add(new InsertTlvStruct());
                }

                if((this.getChgStatus() & 0x400)!=0) {
	                createTlvStructList.get(numTlvs).setTlvType(1313536);
	                createTlvStructList.get(numTlvs).setTlvValueType((byte)3);
	                createTlvStructList.get(numTlvs).setBTlvValue((byte)10);
	                numTlvs++;
	                createTlvStructList.add(new InsertTlvStruct());
                }

                if((this.getChgStatus() & 0x800)!=0) {
	                createTlvStructList.get(numTlvs).setTlvType(1313792);
	                createTlvStructList.get(numTlvs).setTlvValueType((byte)3);
	                createTlvStructList.get(numTlvs).setBTlvValue((byte)11);
	                numTlvs++;
	                createTlvStructList.add(new InsertTlvStruct());
                }

                if((this.getChgStatus() & 0x1000)!=0) {
	                createTlvStructList.get(numTlvs).setTlvType(1314048);
	                createTlvStructList.get(numTlvs).setTlvValueType((byte)3);
	                createTlvStructList.get(numTlvs).setBTlvValue((byte)12);
	                numTlvs++;
	                createTlvStructList.add(new InsertTlvStruct());
                }

                if((this.getChgStatus() & 0x2000)!=0) {
	                createTlvStructList.get(numTlvs).setTlvType(1314304);
	                createTlvStructList.get(numTlvs).setTlvValueType((byte)3);
	                createTlvStructList.get(numTlvs).setBTlvValue((byte)13);
	                numTlvs++;
	                createTlvStructList.add(new InsertTlvStruct());
                }

                if((this.getChgStatus() & 0x4000)!=0) {
	                createTlvStructList.get(numTlvs).setTlvType(1314560);
	                createTlvStructList.get(numTlvs).setTlvValueType((byte)3);
	                createTlvStructList.get(numTlvs).setBTlvValue((byte)14);
	                numTlvs++;
	                createTlvStructList.add(new InsertTlvStruct());
                }

                if((this.getChgStatus() & 0x8000)!=0) {
	                createTlvStructList.get(numTlvs).setTlvType(1314816);
	                createTlvStructList.get(numTlvs).setTlvValueType((byte)3);
	                createTlvStructList.get(numTlvs).setBTlvValue((byte)15);
	                numTlvs++;
	                createTlvStructList.add(new InsertTlvStruct());
                }

                if((this.getChgStatus() & 0x10000)!=0) {
	                createTlvStructList.get(numTlvs).setTlvType(1315072);
	                createTlvStructList.get(numTlvs).setTlvValueType((byte)3);
	                createTlvStructList.get(numTlvs).setBTlvValue((byte)16);
	                numTlvs++;
	                createTlvStructList.add(new InsertTlvStruct());
                }

                if((this.getChgStatus() & 0x20000)!=0) {
	                createTlvStructList.get(numTlvs).setTlvType(1315328);
	                createTlvStructList.get(numTlvs).setTlvValueType((byte)3);
	                createTlvStructList.get(numTlvs).setBTlvValue((byte)17);
	                numTlvs++;
	                createTlvStructList.add(new InsertTlvStruct());
                }

                // Bit 19 is checked before bit 18, so when both are set the value 19 leaf precedes
                // the value 18 leaf.
                if((this.getChgStatus() & 0x80000)!=0) {
	                createTlvStructList.get(numTlvs).setTlvType(1315840);
	                createTlvStructList.get(numTlvs).setTlvValueType((byte)3);
	                createTlvStructList.get(numTlvs).setBTlvValue((byte)19);
	                numTlvs++;
	                createTlvStructList.add(new InsertTlvStruct());
                }
                
                if((this.getChgStatus() & 0x40000)!=0) {
                    createTlvStructList.get(numTlvs).setTlvType(1315584);
                    createTlvStructList.get(numTlvs).setTlvValueType((byte)3);
                    createTlvStructList.get(numTlvs).setBTlvValue((byte)18);
                    numTlvs++;
                    createTlvStructList.add(new InsertTlvStruct());
                }
                if((this.getChgStatus() & 0x400000)!=0) {
                    createTlvStructList.get(numTlvs).setTlvType(1316608);
                    createTlvStructList.get(numTlvs).setTlvValueType((byte)3);
                    createTlvStructList.get(numTlvs).setBTlvValue((byte)22);
                    numTlvs++;
                    createTlvStructList.add(new InsertTlvStruct());
                }
                // Bit 23 is the highest bit checked. A mask with only bits above 23 set still
                // emits the container, with length 1 and no leaves.
                if((this.getChgStatus() & 0x800000)!=0) {
                    createTlvStructList.get(numTlvs).setTlvType(1316864);
                    createTlvStructList.get(numTlvs).setTlvValueType((byte)3);
                    createTlvStructList.get(numTlvs).setBTlvValue((byte)23);
                    numTlvs++;
                    createTlvStructList.add(new InsertTlvStruct());
                }

                // Example: chgStatus 0x5 sets bits 0 and 2, giving the container, type 1310976
                // with value 0 and type 1311488 with value 2. numTlvs and the container length are
                // 3, while the list holds 4 entries.
                createTlvStructList.get(0).setTlvLen(numTlvs);
                // TlvInsert writes from the creator's current offset within its maximum buffer
                // length, and is told to insert only the first numTlvs entries of the list.
                TlvInsert inserter = new TlvInsert(creator.getBb(),creator.getOffset(),
                                                   creator.getMaxBufLen(),createTlvStructList,
                                                   numTlvs,creator.getFirstTlv());
                // On failure the mask is kept and the creator's offset and length are untouched,
                // so a later call rebuilds the same leaves. That call needs a fresh empty list,
                // since this one still holds the entries built here.
                if(!inserter.startInsert())
                {
                    NmsLogManager.getLogger().severe("error inserting tlvs for node radio config " +
                    creator.getOffset() + " numTlvs " + numTlvs);
                    ret = false;
                    return ret;
                }
                // The creator's length is set equal to its new offset, so the data written so far
                // ends exactly where this insert stopped.
                creator.setOffset(inserter.getOffsetLength());
                creator.setLength(creator.getOffset());
                // The mask is cleared only here, after a successful insert. Bits set after this
                // point are written by the next call.
                setChgStatus(0);

        } //if
        return ret;


    }


    /**
     * Decoding is a no-op; the extract list and parser are left untouched.
     */
    public void parseTlvs(int tlvContainer, ArrayList<ExtractTlvStruct>extractTlvStructList,
    		TlvParser parser, Connection con) throws NmsException
    {
            // Nothing to parse..
    }


}
