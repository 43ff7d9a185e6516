/*
 * Reads fixed-width codes, most significant bit first, from a byte array or an input stream. The
 * width is 12 by default and at most 16, the size of the mask table. Leftover bits of the last
 * byte read stay in accum between calls. getNArray and fillNArray call atEnd before each getN so
 * they stop where the data ends.
 */
package com.renrator.nms.util.compress;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CodeInputUnpacker {
	private byte[] bytes=null;
	private InputStream stream=null;
	private int ctr=0;
	
	private int width=12;
	private int accum=0;
	private int acc_bits=0;
	private int[] masks = { 0x00, 0x01, 0x03, 0x07, 0x0F, 0x1F, 0x3F, 0x7F,	0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF, 0x1FFF, 0x3FFF,
			0x7FFF, 0xFFFF };
			
	public CodeInputUnpacker(byte[] buffer)
		{ bytes=buffer; }
	public CodeInputUnpacker(InputStream buffer)
		{ stream=buffer; }
	public CodeInputUnpacker(byte[] buffer, int codeWidth)
		{ bytes=buffer; width=codeWidth; }
	public CodeInputUnpacker(InputStream buffer, int codeWidth)
		{ stream=buffer; width=codeWidth; }
	
	public int getN() throws IOException {
		// Example with width 12 and bytes AB CD EF: the first call builds 0xABCD over 16 bits and
		// returns 0xABC, leaving 4 bits. The second call keeps 0xD, appends 0xEF and returns
		// 0xDEF.
		while (acc_bits < width) {
			if (acc_bits==0) accum = 0;
			else accum = (accum & masks[acc_bits]) << 8; 
			int b=0;
			if (null!=bytes) b = 0xFF & bytes[ctr];
			else if (null!=stream) b = 0xFF & stream.read();
			accum |= b;
			acc_bits += 8;
			ctr++;
		}
		int n = (accum >> (acc_bits - width)) & masks[width];
		acc_bits -= width;
		return n;	
	}
	
	public int[] getNArray(int size) throws IOException {
		int[] a = new int[size];
		int i = 0;
		while (i<a.length && !atEnd()) a[i++]=getN();
		if (i<a.length) {
			int[] b = new int[i];
			for (int j=0; j<i; j++) b[j]=a[j];
			return b;
		}
		else return a;
	}

	public int fillNArray(int[] a) throws IOException {
		int i = 0;
		while (i<a.length && !atEnd()) a[i++]=getN();
		return i;
	}
	
	public void reset() {
		ctr = 0; acc_bits = 0; 
		if (null!=stream) { try {
			((DataInputStream)stream).reset(); 
		} catch (Exception ex) {} }
	}
	
	public boolean atEnd() throws IOException {
		//Is there enough remaining data in the stream?
		
		if (acc_bits < width) { 
			int bytes_needed = 0;
			// Counts the whole bytes still needed to complete a code; with 4 bits held and width
			// 12, that is one byte.
			for (int i=acc_bits; i<width; i+=8) bytes_needed++;
			if (null!=bytes) return (ctr+bytes_needed>bytes.length);
			else if (null!=stream) return (bytes_needed>stream.available());
			return true;
		}
		return false;
	}
	
}
