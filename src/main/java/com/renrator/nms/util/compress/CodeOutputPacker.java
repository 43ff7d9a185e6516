/*
 * Packs integer codes of a fixed bit width, 12 by default, into bytes most significant bit first,
 * writing them into a byte array or to an output stream. Each byte goes out as soon as it fills.
 * flush must follow the last putN to emit the final partial byte. getCount and toByteArray report
 * what has been written so far.
 */
package com.renrator.nms.util.compress;

import java.io.IOException;
import java.io.OutputStream;

public class CodeOutputPacker {
	private byte[] bytes=null;
	private OutputStream stream=null;
	private int ctr=0;
	
	private int width=12;
	private int accum=0;
	private int acc_bits=0;
	private int[] masks = { 0x00, 0x01, 0x03, 0x07, 0x0F, 0x1F, 0x3F, 0x7F,
			0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF, 0x1FFF, 0x3FFF,
			0x7FFF, 0xFFFF };
	
	public CodeOutputPacker(byte[] buffer)
		{ bytes=buffer; }
	public CodeOutputPacker(int bufferSize)
		{ bytes=new byte[bufferSize]; }
	public CodeOutputPacker(OutputStream buffer)
		{ stream=buffer; }
	public CodeOutputPacker(byte[] buffer, int codeWidth)
		{ bytes=buffer; width=codeWidth; }
	public CodeOutputPacker(int bufferSize, int codeWidth)
		{ bytes=new byte[bufferSize]; width=codeWidth; }
	public CodeOutputPacker(OutputStream buffer, int codeWidth)
		{ stream=buffer; width=codeWidth; }
	
	public void flush() throws IOException {
		if (acc_bits>0) {
			// Left-aligns the remaining bits and pads the low end with zeros; for example, 4
			// pending bits 0xC become 0xC0.
			if (null!=bytes) bytes[ctr] = (byte)((accum << (8 - acc_bits)) & 0xFF);
			else if (null!=stream) stream.write((byte)((accum << (8 - acc_bits)) & 0xFF));
			acc_bits = 0;
			ctr++;
		}	
	}
	
	public void putNArray(int[] a) throws IOException {
		for (int i=0; i<a.length; i++) putN(a[i]);
	}
	
	public void reset() { acc_bits=0; ctr=0; }
	public int getCount() {return ctr; }
	public byte[] toByteArray() {
		// A stream-backed packer returns null; otherwise the result is a copy of the first ctr
		// bytes.
		if (null==bytes) return null; 
		byte[] a = new byte[ctr];
		for (int i=0; i<ctr; i++) a[i]=bytes[i];
		return a;	
	}
	
	/**
	 * Example with width 12: putN(0xABC) writes 0xAB and keeps 4 bits. putN(0xDEF) then holds
	 * 0xABCDEF over 16 bits and writes 0xCD and 0xEF. Bits above width are dropped by the mask.
	 */
	public void putN(int n) throws IOException{
	      // Mask out width bits in input		
		n &= masks[width];
		if (acc_bits==0) accum = n;
		else accum = (accum << width) | n;
	    acc_bits += width;
	
	    while (acc_bits >= 8) {
			//Write to buffer if at width bits or greater
			if (null!=bytes) bytes[ctr] = (byte)((accum >> (acc_bits - 8)) & 0xFF);
			else if (null!=stream) stream.write((byte)((accum >> (acc_bits - 8)) & 0xFF));
			acc_bits -= 8;
			ctr++;
		}
	}
}
