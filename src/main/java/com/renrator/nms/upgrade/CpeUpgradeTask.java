/*
 * Upgrade task for CPE devices that changes the base task's message, its progress check and its
 * cancel. fillInMsgBody lets the base class build the body, then wraps it in a TLV and appends one
 * TLV per serial taken from the request, so ugr must be a CpeUpgradeRequest. Once a start time has
 * been set, isRunning times out progress after two minutes and stop no longer sends the cancel
 * message.
 */
package com.renrator.nms.upgrade;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.tlv.BytesBuffer;
import com.renrator.nms.util.NmsLogManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CpeUpgradeTask extends UpgradeTask implements ApTlvConstants
{
	/**
	 * Zero means unset: in that case isRunning defers to the base class and stop sends a cancel
	 * message.
	 */
	private long startTime;

	public CpeUpgradeTask()
	{
	}

	public CpeUpgradeTask(UpgradeRequest ugr, FtConnection ftcon, InputStream imageFile)
	{
		super(ugr, ftcon, imageFile);
	}

	@Override
	protected void fillInMsgBody(FtMsgHeader hdr, FtMsgBody body) throws IOException
	{
		super.fillInMsgBody(hdr, body);

		//reset the ip address field in the Msg header
		hdr.setIpAddr(0);

		//wrap the existing body in a tlv, then add the cpe serial tlvs
		BytesBuffer bb = new BytesBuffer();
		byte[] tmpBytes = body.getBytes();
		// Each TLV is a 4-byte type, a 2-byte length and then the value bytes.
		bb.appendInt(9242368);
		bb.appendShort((short) tmpBytes.length);
		bb.appendBytes0(tmpBytes, tmpBytes.length);

		addCpeSerials(bb);

		body.setBytes(bb.getBuffer());
		// The header length must match the rebuilt body. For example, a 100-byte body becomes 4 +
		// 2 + 100 = 106 bytes, plus 6 + n bytes for each n-byte serial.
		hdr.setLength(bb.getBuffer().length);
	}


	private void addCpeSerials(BytesBuffer bb) throws IOException
	{
		ArrayList<String> serials = ((CpeUpgradeRequest) ugr).getCpeSerialNumbers();
		for (int i = 0; i < serials.size(); i++)
		{
			//one tlv per cpe serial number
			bb.appendInt(9241600);
			byte[] serial = serials.get(i).getBytes("UTF-8");
			bb.appendShort((short) serial.length);
			bb.appendBytes0(serial, serial.length);
		}
	}

	public void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}

	@Override
	public boolean isRunning()
	{
		if (startTime == 0)
			//no start time set, defer to the base task
			return super.isRunning();
		long currentTime = System.currentTimeMillis();
		UpgradeResult ugs = getStatus();
		// Once 120000 ms have passed without progress reaching 100, the status is marked as a
		// timeout, which also makes the return below false.
		if (ugs.getProgress() != 100 && currentTime - startTime > 2 * 60 * 1000)
		{
			ugs.setProgress((byte) 0);
			ugs.setErrorCode(UpgradeConstants.UPGRADE_FAIL_TIMEOUT_ERROR);
			ugs.setErrorMsg(mapToErrorMessage(UpgradeConstants.UPGRADE_FAIL_TIMEOUT_ERROR));
		}
		// Running means no error has been recorded and progress has not yet reached 100.
		return ugs.getErrorCode() == 0 && ugs.getProgress() != 100;
	}

	@Override
	public void stop()
	{
		if (startTime == 0)
		{
			try
			{
				//cpe upgrade cancel message
				FtMsgHeader hdr = new FtMsgHeader(101);
				hdr.setTransId(FtConnection.getNewTransactionId(0));
				FtMsgBody body = new FtMsgBody(new byte[0]);
				
				ftConnection.sendMessageAsync(hdr, body);
			}
			catch (IOException e)
			{
				NmsLogManager.getLogger().severe(e);
			}
		}

		// The status is marked canceled whether or not a cancel message was sent.
		UpgradeResult ugs = getStatus();
		ugs.setProgress((byte) 0);
		ugs.setErrorCode(UPGRADE_CANCELED_BY_USER);
		ugs.setErrorMsg(mapToErrorMessage(UPGRADE_CANCELED_BY_USER));
	}
}
