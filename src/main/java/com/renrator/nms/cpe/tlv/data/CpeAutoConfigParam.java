/*
 * Holds three SLA settings of a CPE and tracks which of them were changed locally in a bit mask.
 * The two-argument setters store a value only when it differs, and mark its bit only when the
 * parsing flag is false; the one-argument setters pass false. parseTlvs fills the values from a
 * received block with the flag set, so device values never mark changes. createTlvs writes a head
 * entry plus one entry per marked bit and then clears the bits on the AP side.
 */
package com.renrator.nms.cpe.tlv.data;

import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.cpe.tlv.CpeTlvCreate;
import com.renrator.nms.cpe.tlv.CpeTlvCreateParseOperations;
import com.renrator.nms.cpe.tlv.CpeTlvInsert;
import com.renrator.nms.cpe.tlv.CpeTlvParser;
import com.renrator.nms.cpe.tlv.ExtractTlvStruct;
import com.renrator.nms.cpe.tlv.InsertTlvStruct;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.util.SetLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class CpeAutoConfigParam implements 
								CpeTlvConstants,  
								Serializable, 
								CpeTlvCreateParseOperations,
								Cloneable
{
	private short slaUploadRate;
	private short slaDownloadRate;
	private byte slaGuaranteeType;
	// bit 1: upload rate, bit 2: download rate, bit 4: guarantee type
	private int chgStatus;

	public CpeAutoConfigParam(){
		slaUploadRate = 0;
		slaDownloadRate = 0;
		slaGuaranteeType = 0;
		chgStatus = 0;
	}

	/**
	 * Joins the three values between colons; for example upload 100, download 200 and type 1 give
	 * ":100:200:1:".
	 */
	public String getAutoConfigString() {
		StringBuffer buff = new StringBuffer();
		buff.append(":");
		buff.append(slaUploadRate);
		buff.append(":");
		buff.append(slaDownloadRate);
		buff.append(":");
		buff.append(slaGuaranteeType);
		buff.append(":");


		return buff.toString();

	}


	public short getSlaUploadRate() {
		return slaUploadRate;
	}

	/**
	 * Writing the same value again changes nothing: with the rate already 5, setSlaUploadRate(5)
	 * leaves chgStatus as it was.
	 */
	public void setSlaUploadRate(short slaUploadRate, boolean parsingFlag) {
		if(this.slaUploadRate != slaUploadRate){
			this.slaUploadRate = slaUploadRate;
			if(parsingFlag == false){
				chgStatus |= 1;
			}
		}
	}

	public void setSlaUploadRate(short slaUploadRate){
		setSlaUploadRate(slaUploadRate,false);
	}

	public short getSlaDownloadRate() {
		return slaDownloadRate;
	}

	public void setSlaDownloadloadRate(short slaComRate, boolean parsingFlag) {
		if(this.slaDownloadRate != slaComRate){
			this.slaDownloadRate = slaComRate;
			if(parsingFlag == false){
				chgStatus |= 2;
			}
		}
	}

	public void setSlaDownloadloadRate(short slaComRate){
		setSlaDownloadloadRate(slaComRate,false);
	}

	public byte getSlaGuaranteeType() {
		return slaGuaranteeType;
	}


	public void setSlaGuaranteeType(byte slaGuaranteeType, boolean parsingFlag) {
		if(this.slaGuaranteeType != slaGuaranteeType){
			this.slaGuaranteeType = slaGuaranteeType;
			if(parsingFlag == false){
				chgStatus |= 4;
			}
		}
	}

	public void setSlaGuaranteeType(byte slaGuaranteeType){
		setSlaGuaranteeType(slaGuaranteeType, false);
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * Returns status false with a message only when the guarantee type is marked changed and is
	 * neither 0 nor 1; the two rates have no checks, and a mask of 0 passes.
	 */
	public CpeResult validateCpeAutoConfigParam(){
		CpeResult cr = new CpeResult();
		cr.setReturnStatus(false);

		if((chgStatus & 1) != 0){

		}

		if((chgStatus & 2) != 0){

		}

		if((chgStatus & 4) != 0){
			if(getSlaGuaranteeType() != 1 && getSlaGuaranteeType() != 0){
				cr.setReturnMessage("Invalid SLA Guarantee Type !");
				return cr;
			}
		}


		cr.setReturnStatus(true);
		return cr;
	}


	/**
	 * Appends this block's entries to insertTlvArray and writes them at tlvCreate's offset; it
	 * also returns true when nothing changed and nothing is written.
	 */
	@Override
	public boolean createTlvs(int serialno, ArrayList<InsertTlvStruct> insertTlvArray,CpeTlvCreate tlvCreate,Connection connection) throws CpeException {

		// 1 = GUI side, 0 = AP side
		byte side = tlvCreate.getGs();

		try
		{
			int localChangeStatus = this.getChgStatus();

			if (localChangeStatus == 0)
			{
				return true;
			}

			int numTlvs = 0;

			insertTlvArray.add(new InsertTlvStruct());
			insertTlvArray.get(numTlvs).setTlvType(65536);
			insertTlvArray.get(numTlvs).setTlvValueType((byte) 0);

			numTlvs++;

			// One blank entry is kept at the end: each marked bit fills the blank at index numTlvs
			// and appends a new one, so the list always ends with one entry not counted in
			// numTlvs.
			insertTlvArray.add( new InsertTlvStruct());

			if ((localChangeStatus & 1) != 0)
			{
				if (side == 1)
				{
					SetLogManager.info("sla upload rate changed on " + serialno);
				}

				insertTlvArray.get(numTlvs).setTlvType(65792);
				insertTlvArray.get(numTlvs).setTlvValueType((byte) 2);

				insertTlvArray.get(numTlvs).setSTlvValue(this.getSlaUploadRate());

				numTlvs++;
				insertTlvArray.add(new InsertTlvStruct());
			}

			if ((localChangeStatus & 2) != 0)
			{
				if (side == 1)
				{
					SetLogManager.info("sla download rate changed on " + serialno);
				}

				insertTlvArray.get(numTlvs).setTlvType(66048);
				insertTlvArray.get(numTlvs).setTlvValueType((byte) 2);

				insertTlvArray.get(numTlvs).setSTlvValue(this.getSlaDownloadRate());

				numTlvs++;
				insertTlvArray.add(new InsertTlvStruct());
			}

			if ((localChangeStatus & 4) != 0)
			{
				if (side == 1)
				{
					SetLogManager.info("sla guarantee type changed on " + serialno);
				}

				insertTlvArray.get(numTlvs).setTlvType(66304);
				insertTlvArray.get(numTlvs).setTlvValueType((byte) 3);

				insertTlvArray.get(numTlvs).setBTlvValue(this.getSlaGuaranteeType());

				numTlvs++;
				insertTlvArray.add(new InsertTlvStruct());

			}

			// The count includes the head: with chgStatus 5 (upload and guarantee type), the head,
			// 65792 and 66304 give a length of 3, matching the head-included count the parser
			// checks.
			insertTlvArray.get(0).setTlvLen ((short) numTlvs);

			CpeTlvInsert insert = new CpeTlvInsert (tlvCreate.getBb(), 
					tlvCreate.getOffset(),tlvCreate.getMaxBufLen(), insertTlvArray, 
					(short) numTlvs, tlvCreate.getFirstTlv());

			// On failure the change bits stay set and the appended entries remain in the list.
			if (insert.startInsert())
			{
				//Done.
			}
			else
			{
				CpeLogManager.severe("error inserting tlvs for cpe auto config " + 
						tlvCreate.getOffset() + " numTlvs " + numTlvs);
				return false;
			}

			// Moves tlvCreate past the written bytes so the next settings object writes after this
			// block; length is kept equal to that offset.
			tlvCreate.setOffset(insert.getOffsetLength());
			tlvCreate.setLength(tlvCreate.getOffset());

			// Only the AP side clears the marked changes after writing; on the GUI side the bits
			// stay set.
			if (side == 0)
			{
				this.setChgStatus(0);
			}
		}
		catch(Exception e)
		{
			throw new  CpeException(e.getMessage());
		}

		return true;
	}


	@Override
	public void parseTlvs(int serialno,ArrayList<ExtractTlvStruct> extractTlvArray, CpeTlvParser parse, Connection connection) throws CpeException{
		try
		{

			// The count comes from the parser, which sets it for this block before calling; index
			// 0 is the block head and is skipped.
			for (int index = 1; index < parse.getNumTlvs(); index++)
			{
				switch (extractTlvArray.get(index).getTlvType())
				{
				case 65792: // SLA upload rate
					// A parsing flag of true stores the device value without marking a change, so
					// createTlvs does not send it back.
					this.setSlaUploadRate(extractTlvArray.get(index).getEbb().removeShort(),true);
					CpeLogManager.fine("sla upload rate is " + this.getSlaUploadRate());
					break;

				case 66048: // SLA download rate
					this.setSlaDownloadloadRate(extractTlvArray.get(index).getEbb().removeShort(),true);
					CpeLogManager.fine("sla download rate is " + this.getSlaDownloadRate());

					break;

				case 66304: // SLA guarantee type
					this.setSlaGuaranteeType(extractTlvArray.get(index).getEbb().removeByte(),true);
					CpeLogManager.fine("sla guarantee type is " + this.getSlaGuaranteeType());

					break;
				default:
					CpeLogManager.severe ("unknown sub-type in CPE_AUTOCONFIG_TLV");
					break;
				}

			}
		}
		catch(Exception e)
		{
			throw new  CpeException(e.getMessage());
		}
	}

	/**
	 * Copies by Object.clone; all fields are primitives, so the copy, change mask included, is
	 * independent; returns null if cloning fails.
	 */
	public CpeAutoConfigParam getClone(){
		CpeAutoConfigParam clone = null;
		
		try{
			clone = (CpeAutoConfigParam)this.clone();
		}catch(Exception e){
			CpeLogManager.error(e);
		}
		
		return clone;
	}

}
