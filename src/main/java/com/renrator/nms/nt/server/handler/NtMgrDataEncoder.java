/*
 * Encodes each outgoing message, which must be a byte[] or the cast throws ClassCastException. The
 * bytes are copied into a heap buffer that starts at 2500 bytes and grows for larger payloads,
 * then flipped so exactly the payload is written.
 */
package com.renrator.nms.nt.server.handler;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class NtMgrDataEncoder implements ProtocolEncoder {
	private static final int INITIAL_BUFF_SIZE_BYTES = 2500;
	public NtMgrDataEncoder() {
		
	}

	@Override
	public void encode(IoSession is, Object dataObject, ProtocolEncoderOutput output) throws Exception {
		IoBuffer buffer = IoBuffer.allocate(INITIAL_BUFF_SIZE_BYTES, false);
		buffer.setAutoExpand(true);
		buffer.put((byte[])dataObject);
		buffer.flip();
		output.write(buffer);
	}

	@Override
	public void dispose(IoSession is) throws Exception {
		
	}

}
