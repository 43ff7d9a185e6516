/*
 * Holds one license-key row for a table as plain properties: key text, type, purchased and used
 * quantities, the time it was added, and a selection flag. getSerialNumber derives a serial from
 * the key in several steps. A 24-character key is first passed through RenratorUtil.FISDecrypt.
 * convertToHexString then remaps its letters to hex digits, ByteHex.convert turns those digits
 * into bytes, and the resulting text plus a fixed suffix is DES-decrypted by StringEncrypter. Any
 * failure during decryption yields null instead of an exception.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.license.util.ByteHex;
import com.renrator.nms.util.RenratorUtil;

public class LicenseKeyTableEntry {
    private String key = null;
    private String type = null;
    private String purchasedQty = null;
    private boolean selected = false;

	private String usedQty = null;
	private String addedTimeInHotView = null;

	public String getPurchasedQty() {
    	return purchasedQty;
    }

	public void setPurchasedQty(String purchasedQty) {
    this.purchasedQty = purchasedQty;
    }

	public String getUsedQty() {
    return usedQty;
    }

	public void setUsedQty(String usedQty) {
    this.usedQty = usedQty;
    }

	public String getAddedTimeInHotView() {
    return addedTimeInHotView;
    }

	public void setAddedTimeInHotView(String addedTimeInHotView) {
    this.addedTimeInHotView = addedTimeInHotView;
    }

	public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Only a key of exactly 24 characters goes through FISDecrypt first; keys of other lengths are
     * remapped as they are. The decoded bytes become text through new String with the platform
     * default charset, so the DES input depends on that charset.
     */
    public String getSerialNumber() {
        String tempKey = getKey();
        if(tempKey.length() == 24){
        	tempKey = RenratorUtil.FISDecrypt(getKey());
        }
        byte[] data = ByteHex.convert(convertToHexString(tempKey));
        String magicStr = new String(data);
        
        String keyMat = magicStr + "aZs/n4coLNw==";
        StringEncrypter ryptor;

        try{
            ryptor = new StringEncrypter("DES");
            String decrypted = ryptor.decrypt(keyMat);
            return decrypted;
        }catch (Exception e) {
            // decryption failed, so return null
            return null;
        }
    }
    
	/**
	 * Maps each character by its distance from 'A'. A distance of 10 or more becomes 'A' plus the
	 * distance less 10; a smaller distance becomes a digit. For example 'K' (10) gives 'A', 'P'
	 * (15) gives 'F' and 'C' (2) gives '2', so "KCP" becomes "A2F". The output always has the same
	 * length as the input.
	 */
	String convertToHexString(String input) {
        char[] hexString = new char[input.length()];
        input.getChars(0, input.length(), hexString, 0);
        
        for (int i=0; i<input.length(); i++) {
            // offset of the character from 'A'
            int gap = input.charAt(i)-'A';
            if (gap >= 10) {
                // offsets of 10 and above map onto 'A' onwards
                gap -= 10;
                hexString[i] = (char)('A' + gap);
            } else {
                // offsets below 10 map onto the digits '0'-'9'
                hexString[i] = (char)('0'+gap);
            }
        }
        String outstr = new String(hexString);
        return outstr;
    }

    public boolean isSelected() {
	    return selected;
    }

    public void setSelected(boolean selected) {
	    this.selected = selected;
    }
}
