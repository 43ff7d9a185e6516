/*
 * Extracts the time string that the AP reports from a list of parsed TLVs and keeps it in ntpTime
 * for callers to read. parseTlvs scans the TLVs up to the parent's count and acts on only one type
 * code. createTlvs builds nothing and reports success.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvCreateParseOperations;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class ApStatsOther implements Serializable, Cloneable, ApTlvConstants, ApTlvCreateParseOperations
{
	private String ntpTime;
	public void parseTlvs(int apId, ArrayList<ExtractTlvStruct> tlvs, ApTlvParser parent,
			Connection conn) throws ApException
	{
		try
		{			
			// the first TLV is skipped
			for(int cnt=1; cnt<parent.getNumTlvs(); cnt++)
			{
				switch(tlvs.get(cnt).getTlvType())
				{
				
				case 9568512:
					try{
					// A zero-length TLV sets ntpTime to an empty string instead of reading the
					// buffer, so getNtpTime() then returns "" rather than an older value.
					if(tlvs.get(cnt).getTlvLen()>0){
						this.setNtpTime(tlvs.get(cnt).getEbb().removeString());
					}else{
						this.setNtpTime("");
					}
					ApLogManager.info("AP Time for= "+getNtpTime());
					}catch(Exception e){
						// A failure while reading this one TLV is logged and swallowed, so the
						// loop continues with the next TLV and ntpTime keeps whatever it held
						// before.
						ApLogManager.error(e);
					}
					break;
				}
			 
			}	
					
		}
		catch(Exception e)
		{
			ApLogManager.error(e);
			throw new ApException(e.getMessage(),e);
		}
	}

	public boolean createTlvs(int apId, ArrayList<InsertTlvStruct> tlvs, ApTlvCreate parent,
			Connection conn) throws ApException
	{
		return true;
	}

	/**
	 * @return the ntpTime
	 */
	public String getNtpTime()
	{
		return ntpTime;
	}

	/**
	 * @param ntpTime the ntpTime to set
	 */
	public void setNtpTime(String ntpTime)
	{
		this.ntpTime = ntpTime;
	}
}
