/*
 * Carries one segment of a file transfer (source path, offset, two flag bytes, payload bytes) plus
 * checks on the source path. The checks and the name helper read srcFilename, so it must be set
 * before they are called.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.tlv.TlvConstants;

import java.io.Serializable;

public class CisFileData implements TlvConstants,Serializable{
    private String srcFilename;
    private int offset;
    private byte final_seg;
    private byte[] file_bytes;
    
    private byte updown;
    private int chgStatus;
    private String magicWords = "Horcrux";
    
    public CisFileData() {
        setChgStatus(0);
    }
    
    public String getSrcFilename() {
        return srcFilename;
    }
    
    public void setSrcFilename(String filename) {
        this.srcFilename = filename;
    }
    
    public int getOffset() {
        return offset;
    }
    
    public void setOffset(int offset) {
        this.offset = offset;
    }
    
    public byte getFinal_seg() {
        return final_seg;
    }
    
    public void setFinal_seg(byte final_seg) {
        this.final_seg = final_seg;
    }
    
    public byte[] getFile_bytes() {
        return file_bytes;
    }
    
    public void setFile_bytes(byte[] file_bytes) {
        this.file_bytes = file_bytes;
    }
    
    public byte getUpdown() {
        return updown;
    }
    
    public void setUpdown(byte updown) {
        this.updown = updown;
    }
    
    public int getChgStatus() {
        return chgStatus;
    }
    
    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }
    
    
    /**
     * Keeps the text after the last '/' and adds a suffix picked by the second character:
     * "/ft/log/a.txt" gives "a.txt_u", "/proc/sys/ft_log/b" gives "b_k", and "/FT_LOG/c" gives
     * "c". A name shorter than two characters throws StringIndexOutOfBoundsException.
     */
    public String getSrcFileNameWithoutPath () {
    	int i = srcFilename.lastIndexOf("/");
    	if ( (srcFilename.charAt(1) == 'f') ) 
    		return (srcFilename.substring(i+1) + "_u");
    	else if ( (srcFilename.charAt(1) == 'p') )
    		return (srcFilename.substring(i+1) + "_k");
    	else
    		return srcFilename.substring(i+1);
    }
    // Accepts only files located directly in one of the log directories.
    public boolean checkSrcFileNameForSecurity() {
        boolean ret = false;
        // The whole prefix before the last '/' must equal one of three directories exactly, so
        // "/ft/log/sub/x" (prefix "/ft/log/sub") is refused. A name with no '/' makes substring(0,
        // -1) throw.
        int index = srcFilename.lastIndexOf("/");
        String str =  srcFilename.substring(0, index);
        if (str.equals("/ft/log")) ret = true;
        else if (str.equals("/FT_LOG")) ret = true;
        else if (str.equals("/proc/sys/ft_log")) ret = true;
        
        return ret;
    }
    
    /**
     * A ';', '&', '|', '`', '$' or newline anywhere refuses the name before the "_cli" and "dmesg" checks. Those two may match
     * anywhere in the name.
     */
    public boolean checkSrcFileNameForCliCommand() {
        boolean ret = false;
        if (srcFilename.matches("(?s).*[;|&`$\\n].*")) return false;
        
        // lastIndexOf only tests for presence, so "x_cli" and "dmesg.1" pass while "syslog"
        // returns the initial false.
        int index = srcFilename.lastIndexOf("_cli");
        if (index != -1) return true;
        
        index = srcFilename.lastIndexOf("dmesg");
        if (index != -1) return true;
        
        return ret;
    }
    
    public String getMagicWords() {
		return magicWords;
	}

	public void setMagicWords(String magicWords) {
		this.magicWords = magicWords;
	}
    
}
