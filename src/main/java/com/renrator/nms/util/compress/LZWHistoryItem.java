/*
 * Entry in the LZW string table: a code, its prefix code and the appended byte.
 */
package com.renrator.nms.util.compress;

class LZWHistoryItem  {

	int Code = -1;
	int Prefix = 0;
	int Append = 0;
	
	public LZWHistoryItem() {}
	
	public LZWHistoryItem(int code, int prefix, int append){
		Code = code;
		Prefix = prefix;
		Append = append;
	}
}
