/*
 * Command-line tool that reads signed decimal byte values of a deflated buffer, inflates them, and
 * runs the result through the TLV parser of a test configuration picked by node type. Types below
 * 1000 use a node configuration, and types above 1000 use a controller configuration. Exactly 1000
 * matches neither branch and does nothing. Errors are printed rather than thrown.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.tlv.ControllerTlvParser;
import com.renrator.nms.ctrl.tlv.LeoGwControllerSysConfig;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.util.StringTokenizer;
import java.util.zip.Inflater;

/**
 * Decodes a deflated TLV set buffer given as space separated bytes and parses it.
 */
public class DecodeSetBuf {

	public DecodeSetBuf () {
			
	}
		public static void main(String[] args) {
			int 				len                 = 0;
			String zipStr = null;
			byte n[] = null;
			boolean found = true;
			// Only an empty argument list is checked. With fewer than three arguments, the array
			// access throws, and the outer catch prints the exception.
			if (args.length == 0){
				System.out.println("usage: DecodeSetBuf nodeType len zipStr");
				System.out.println("nodeType is 1 for Gemini and 2 for Taurus");
				return;
			}
			try {
				int nodeType = Integer.parseInt(args[0]);
				if (nodeType < 1000) {
					NmsLogManager.setApplication(6);
					len = Integer.parseInt(args[1]);
					n = new byte[len];
					zipStr = args[2];
					StringTokenizer st = new StringTokenizer(zipStr);
					int i = 0;
					while (st.hasMoreTokens()) {
						// Byte.parseByte accepts only -128 to 127, so a byte of 200 must be given
						// as -56. More tokens than len overflow the array.
						n[i++] = Byte.parseByte(st.nextToken());
					}
					Inflater d= new Inflater();
					d.setInput(n, 0, len);
					// Inflated output is capped at 10000 bytes, and newLen is the number of bytes
					// actually written.
					byte [] outputNew = new byte[10000];
					int newLen = d.inflate(outputNew);
					d.end();

					NodeSysConfig tstNodeSysConfig = new NodeSysConfig(0x12345678); 

					// 1 selects Gemini, 2 Leo and 3 LeoAce; any other value below 1000 selects
					// Taurus.
					if (nodeType == 1) {
						tstNodeSysConfig = new GeminiNodeSysConfig(tstNodeSysConfig);				
					}else if (nodeType == 2){
						tstNodeSysConfig = new LeoNodeSysConfig(tstNodeSysConfig);
					}else if(nodeType == 3){
						tstNodeSysConfig = new LeoAceNodeSysConfig(tstNodeSysConfig);
					}else {
						tstNodeSysConfig = new TaurusNodeSysConfig(tstNodeSysConfig);
					
					}
						tstNodeSysConfig.initializeNodeSpecificConfig();
					// The creator and the parser are linked back to the configuration before
					// parsing.
					tstNodeSysConfig.getTc().setSc(tstNodeSysConfig);
					tstNodeSysConfig.getTp().setSc(tstNodeSysConfig);

					TlvParser tp = tstNodeSysConfig.getTp();
					try {
						// The configuration's parser lock is held while the length and buffer are
						// set and parsing runs.
						synchronized (tstNodeSysConfig.getMyParserLock()) {
						    tp.setLength(newLen);
							tp.setBb(new BytesBuffer(outputNew));
							found = tp.startParsing(null, null);
							if (!found) {
								throw new NmsException("tlv parsing failed");
							}
						}
					} catch(Exception e) {
						System.out.println(e);
					}
				}else if(nodeType > 1000){

					NmsLogManager.setApplication(6);
					len = Integer.parseInt(args[1]);
					n = new byte[len];
					zipStr = args[2];
					StringTokenizer st = new StringTokenizer(zipStr);
					int i = 0;
					while (st.hasMoreTokens()) {
						n[i++] = Byte.parseByte(st.nextToken());
					}
					Inflater d= new Inflater();
					d.setInput(n, 0, len);
					byte [] outputNew = new byte[10000];
					int newLen = d.inflate(outputNew);
					d.end();

					ControllerSysConfig tstControllerSysConfig = new ControllerSysConfig(0x12345678,0x12345678,1001);
					
					//LeoGw controller
					if(nodeType == 1002) 
						tstControllerSysConfig = new LeoGwControllerSysConfig(0x12345678,0x12345678,1001);
				
					tstControllerSysConfig.initControllerSysConfig();
					tstControllerSysConfig.getTc().setSc(tstControllerSysConfig);
					tstControllerSysConfig.getTp().setCSc(tstControllerSysConfig);

					ControllerTlvParser tp = tstControllerSysConfig.getTp();
					try {
						synchronized (tstControllerSysConfig.getMyParserLock()) {
						    tp.setLength(newLen);
							tp.setBb(new com.renrator.nms.ctrl.tlv.BytesBuffer(outputNew));
							found = tp.startParsing(null, null);
							if (!found) {
								throw new NmsException("tlv parsing failed");
							}
						}
					} catch(Exception e) {
						System.out.println(e);
					}


				}
			} catch (Exception e) {
				System.out.println(e);
			}
		}
	}
