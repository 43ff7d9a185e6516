/*
 * Holds one cpe's diagnostics: its serial, its performance data and its neighbor info, plus a
 * CpeTlvParser built in the constructor with this object passed as its second argument. The parser
 * field is transient, so a deserialized copy has it null until setTp is called. getClone uses
 * Object.clone, a shallow copy, so a clone shares the performance, neighbor, parser and lock
 * objects with its source.
 */
package com.renrator.nms.cpe.tlv;

import com.renrator.nms.cpe.tlv.data.CpeAllNeighborInfo;
import com.renrator.nms.cpe.tlv.data.CpeDiagPerformance;
import com.renrator.nms.cpe.util.CpeExceptionStrings;
import com.renrator.nms.cpe.util.CpeLogManager;

import java.io.Serializable;

/**
 * This class holds the diagnostics data of a single cpe
 */
public class CpeSysDiagnostics implements CpeTlvConstants, CpeExceptionStrings, Serializable, Cloneable
{
	private int cpeSerial;

	private transient CpeTlvParser tp;

	private CpeDiagPerformance cpeDiagPerformance;

	private CpeAllNeighborInfo cpeAllNeighborInfo = new CpeAllNeighborInfo();
	
	/**
	 * Being a string literal, this starts as the same interned String object in every instance,
	 * until setMyParserLock replaces it.
	 */
	private String myParserLock = "myParserLock";

	public CpeSysDiagnostics(int cpeSerial)
	{
		this.cpeSerial = cpeSerial;
		tp = new CpeTlvParser(null, this, null, 0);
		setCpeDiagPerformance(new CpeDiagPerformance());
	}

	public int getCpeSerialInt()
	{
		return cpeSerial;
	}

	public CpeDiagPerformance getCpeDiagPerformance()
	{
		return cpeDiagPerformance;
	}

	public void setCpeDiagPerformance(CpeDiagPerformance diagPerformance)
	{
		this.cpeDiagPerformance = diagPerformance;
	}

	public CpeAllNeighborInfo getCpeAllNeighborInfo()
	{
		return cpeAllNeighborInfo;
	}

	public CpeTlvParser getTp()
	{
		return tp;
	}

	public void setTp(CpeTlvParser tp)
	{
		this.tp = tp;
	}

	public String getMyParserLock()
    {
        return myParserLock;
    }

    public void setMyParserLock(String myLock)
    {
        this.myParserLock = myLock;
    }

    public CpeSysDiagnostics getClone()
	{
		CpeSysDiagnostics csd = null;
		try
		{
			// The cast cannot fail since clone copies this class; any exception is logged and null
			// is returned.
			csd = (CpeSysDiagnostics) clone();
		}
		catch(Exception e)
		{
			CpeLogManager.error(e);
		}
		return csd;
	}
}
