/*
 * Turns a MINA byte stream into NtMgrMessage objects, each a fixed 28-byte header followed by a
 * body whose size comes from the header's length field. Partial data is kept in session attributes
 * between calls: the header bytes, the parsed header, then the body bytes. Once a message is
 * written out, "isProcessDone" is set, and the next call clears those attributes before starting a
 * new header. A negative length or any exception drains the input and closes the session.
 */
package com.renrator.nms.nt.server.handler;

import com.renrator.nms.ap.tlv.BytesBuffer;
import com.renrator.nms.nt.mgr.transport.NtMgrMessage;
import com.renrator.nms.nt.mgr.transport.NtMgrMsgBody;
import com.renrator.nms.nt.mgr.transport.NtMgrMsgHeader;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class NtMgrDataDecoder extends CumulativeProtocolDecoder {

	/**
	 * MINA's CumulativeProtocolDecoder reads true as "call doDecode again while input remains" and
	 * false as "stop and keep unread bytes for the next read".
	 */
	public static boolean INCOMPLETE_DECODE = true;
	public static boolean COMPLETED_DECODE = false;
	protected boolean doDecode(IoSession session, IoBuffer in,
			ProtocolDecoderOutput out) throws Exception {
		try {
			//Reset
			if(session.getAttribute("isProcessDone")!=null){
				if((Boolean)session.getAttribute("isProcessDone")){
					session.removeAttribute("isHeaderDataReceived");
					session.removeAttribute("headerDataBuffer");
					session.removeAttribute("isBodyDataReceived");
					session.removeAttribute("bodyDataBuffer");
					session.removeAttribute("msgHeader");
					session.removeAttribute("bodyDataBuffer");
					session.removeAttribute("isBodyDataReceived");
					session.removeAttribute("isProcessDone");
				}
			}
			NtMgrMsgHeader msgHeader = null;
			NtMgrMsgBody msgBody = null;
			Boolean isHeaderDataReceived = (Boolean) session.getAttribute("isHeaderDataReceived");
			//Decode Header
			if(isHeaderDataReceived == null || !isHeaderDataReceived){
				IoBuffer headerDataBuffer = (IoBuffer) session.getAttribute("headerDataBuffer");
				if(headerDataBuffer==null){
					// The buffer position counts header bytes already received across calls.
					headerDataBuffer=IoBuffer.allocate(28,false);
				}
				int byteCount = headerDataBuffer.position();
				// Example: a first read of 10 bytes leaves position 10 and returns early; a next
				// read of 30 bytes adds 18 to finish the header and leaves 12 for the body.
				while (byteCount < 28 && in.hasRemaining()) {
					headerDataBuffer.put(in.get());
					byteCount++;
				}
				session.setAttribute("headerDataBuffer", headerDataBuffer);

				if(byteCount!=28){
					return INCOMPLETE_DECODE;
				}
				session.setAttribute("isHeaderDataReceived", true);
				// Removing the header buffer means the next message allocates a new one; rewind
				// sets the buffer back to its start before the header is parsed.
				IoBuffer tempHeaderDataBuffer = (IoBuffer) session
				.removeAttribute("headerDataBuffer");
				tempHeaderDataBuffer.rewind();
				msgHeader = constructNtMgrMsgHeader(tempHeaderDataBuffer);
				session.setAttribute("msgHeader", msgHeader);
			}
			Boolean isBodyDataReceived = (Boolean) session.getAttribute("isBodyDataReceived");
			//Decode Body
			if(isBodyDataReceived== null || !isBodyDataReceived){
				IoBuffer bodyDataBuffer = (IoBuffer) session.getAttribute("bodyDataBuffer");
				msgHeader = (NtMgrMsgHeader) session.getAttribute("msgHeader");
				if(bodyDataBuffer==null){
					// Checked only when the body buffer is first created, before the length is
					// used as an allocation size.
					if(msgHeader.getLength() < 0){
						NtMgrLogManager.info("Invalid message length received: " + msgHeader.getLength());
						session.setAttribute("isProcessDone", true);
						in.position(in.limit());
						session.close(true);
						return COMPLETED_DECODE;
					}
					// A length of 0 gives an empty buffer, so the message is written at once with
					// an empty body.
					bodyDataBuffer = IoBuffer.allocate(msgHeader.getLength(),false);
				}
				int byteCount = bodyDataBuffer.position();
				while (byteCount < msgHeader.getLength() && in.hasRemaining()) {
					bodyDataBuffer.put(in.get());
					byteCount++;
				}
				session.setAttribute("bodyDataBuffer", bodyDataBuffer);
				if(byteCount==msgHeader.getLength()){
					byte[] tempBodyDataArray = new byte[byteCount];
					bodyDataBuffer.rewind();
					bodyDataBuffer.get(tempBodyDataArray);
					// Marks the message as done so the next call resets the session state.
					session.setAttribute("isProcessDone", true);
					msgBody = new NtMgrMsgBody(tempBodyDataArray);
					NtMgrMessage ntMgrMessage = new NtMgrMessage();
					ntMgrMessage.setMsgHeader(msgHeader);
					ntMgrMessage.setMsgBody(msgBody);				
					out.write(ntMgrMessage);
					// Returning true makes MINA decode any leftover bytes right away.
					return INCOMPLETE_DECODE;
				}
				else{
					// Partial body: the bytes so far stay in bodyDataBuffer, and later calls
					// continue from its position.
					session.setAttribute("isBodyDataReceived",false);
					return INCOMPLETE_DECODE;
				}
			}
			return INCOMPLETE_DECODE;

		} catch (Exception e) {
		    NtMgrLogManager.severe(e);
		    session.setAttribute("isProcessDone", true);
		    in.position(in.limit());
		    session.close(true);
		}

		return COMPLETED_DECODE;
	}

	/**
	 * Reads the fields from the start of the buffer's backing array in wire order: version, header
	 * length, flags, command type, body length, sequence number and node serial string, then skips
	 * 16 bytes. The constructor takes them in a different order, so argument positions matter when
	 * editing.
	 */
	private NtMgrMsgHeader constructNtMgrMsgHeader(IoBuffer buf) {
		
		// Parse the fixed-size header fields from the raw bytes
		BytesBuffer bBuf = new BytesBuffer(buf.array());

		int version = bBuf.removeByte();
		int headerLen = bBuf.removeByte();
		int headerFlags = bBuf.removeShort();
		int cmdType = bBuf.removeShort();
		int len = bBuf.removeShort();
		
		int sequenceNo = bBuf.removeInt();
		
		String nodeSerial = bBuf.removeString();
		bBuf.removeBytes(16);

		NtMgrMsgHeader retHeader = new NtMgrMsgHeader(version, cmdType, len,
				headerLen, headerFlags, sequenceNo, nodeSerial);

		return retHeader;

	}
}
