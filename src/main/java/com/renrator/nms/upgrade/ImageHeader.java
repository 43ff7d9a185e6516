/*
 * Holds the fields read from a firmware image header: two magic values, header length, firmware
 * version, validity, and a boot version field that carries boot version, TLV version and product
 * code. Setters for the raw fields are package-private, so only code in this package fills them,
 * while the boot version field is parsed from its fixed 16-byte form by
 * parseAndSetBootVersionField. An error code, kept within the ErrorStrings range, selects the
 * localized message returned by getErrorString. A main method runs the parser on two sample
 * fields.
 */
package com.renrator.nms.upgrade;

import com.renrator.nms.gui.NmsclGuiUtils;

import java.io.Serializable;

public class ImageHeader implements Serializable {
	private static final long serialVersionUID = 1L;
	private long		magic1;
	private long		magic2;
	private int 		headerLength;
	private String		fwVersion;
	private boolean		isValid;
	
	private String bootVersion = ""; //Like 1.0.3
	private int tlvVersion = 0;
	private String productCode = ""; //Product code such as AP2 etc. 

	//Error Code and String
	private int errorCode = 0;
	public static String PRODUCT_CODE_AP2_ABG = "AP2";
	public static String PRODUCT_CODE_M6M_Mesh_Mobility = "M6M";
	public static String PRODUCT_CODE_M6S_Mesh_Static = "M6S";
	public static String PRODUCT_CODE_M69_Mesh_900Mhz = "M69";
	public static String PRODUCT_CODE_AP_NANO_CONVERT = "CTAP";
	public static String PRODUCT_CODE_AP_NANO_REGULAR = "TAP1";
	public static String PRODUCT_CODE_AP_NANO_DIAG = "DTAP";

	
	/**
	 * Exact byte length the boot version field must have; input of any other length is ignored by
	 * the parser.
	 */
	public static final int		IMG_HEADER_VERSION_SIZE = 16;
	
  	public static final int IMGHDR_ERROR_NONE = 0;
  	public static final int IMGHDR_ERROR_UPGRADE_INVALID_FILE_HIGH_SECURITY = 1;
  	public static final int IMGHDR_ERROR_UPGRADE_INVALID_FILE_FORMAT = 2;
	
	public static final int IMGHDR_ERROR_MAX = 3;		//One past the last error code
	/**
	 * Ordered to match the IMGHDR_ERROR_* codes, so each code is its own index; the bundle lookups
	 * run once when the class loads.
	 */
	public static final String[] ErrorStrings = 
	{ 
		NmsclGuiUtils.getBundleString("None"),
		NmsclGuiUtils.getBundleString("Signed_bin2_upgrade_file_is_required_when_security_setting_is_high."),
		NmsclGuiUtils.getBundleString("The_selected_file_is_not_a_valid_upgrade_file._If_you_have_downloaded_the_file_using_ftp,_verify_that_you_used_binary_mode_of_transfer.")
	};
	
	ImageHeader() {
		
	}
	
	void setMagic1(long magic) {
		magic1 = magic;
	}
	
	long getMagic1() {
		return magic1;
	}
	
	void setMagic2(long magic) {
		magic2 = magic;
	}
	
	long getMagic2() {
		return magic2;
	}
	
	void setFirmwareVersion(String fw) {
		fwVersion = fw;
	}
	
	public String getFirmwareVersion() {
		return fwVersion;
	}
	
	void setLength(int len) {
		headerLength = len;
	}
	
	public int getLength() {
		return headerLength;
	}
	
	public boolean isValidImage() {
		return isValid;
	}
	
	void setValid(boolean valid) {
		isValid = valid;
		// Marking the image valid clears the error code; marking it invalid leaves whatever code
		// was set.
		if(isValid == true) {
			errorCode = ImageHeader.IMGHDR_ERROR_NONE;
		}
	}

	public void setBootVersion(String bootVersion) {
		this.bootVersion = bootVersion;
	}

	public String getBootVersion() {
		return bootVersion;
	}

	public void setTlvVersion(int tlvVersion) {
		this.tlvVersion = tlvVersion;
	}

	public int getTlvVersion() {
		return tlvVersion;
	}
	
	
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductCode() {
		return productCode;
	}
	
	// Field format: "bootVersion,tlvVersion,productCode"
	public void parseAndSetBootVersionField(byte[] data) {
		String className = "ImageHeader::parseAndSetBootVersionField: ";

		if(data == null) {
			return;
		}
		if(data.length != ImageHeader.IMG_HEADER_VERSION_SIZE) {
			return;
		}	

		// Decoded with the platform default charset; trim then strips the trailing zero bytes
		// along with spaces, since it removes every char up to U+0020.
		String ver = new String(data);
		ver = ver.trim();

		// Example: "1.0.0,6,AP2" padded with five zero bytes splits into boot version "1.0.0", TLV
		// version 6 and product code "AP2". Fields missing from the string keep their earlier
		// values, and items after the third are ignored.
		String[] items = ver.split(",");
		int itemCount = items.length;
		for(int i=0; i < itemCount; i++) {
			switch(i) {
			case 0: 
				setBootVersion(items[i]);
				break;

			case 1: 
				int tlvLen = 0;
				try {
					// A non-numeric TLV item is ignored, leaving the earlier TLV version in place.
					tlvLen = Integer.parseInt(items[i]);
					setTlvVersion(tlvLen);
				} catch (Exception e) {
				}
				break;

			case 2: 
				setProductCode(items[i]);
				break;
			}
		} 
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCodeIn) {
		// Values outside 0 to IMGHDR_ERROR_MAX-1 are ignored, so getErrorString always indexes
		// within ErrorStrings.
		if((errorCodeIn >= 0) && (errorCodeIn < ImageHeader.IMGHDR_ERROR_MAX)) this.errorCode = errorCodeIn;
	}
	
	public String getErrorString() {
		return ImageHeader.ErrorStrings[this.errorCode];
	}
	
	
	public String toString() {
		String msg = "fwVersion:" + fwVersion + " magic1:" + Long.toHexString(magic1) +
			" magic2:" + Long.toHexString(magic2) + " bootVersion:" + bootVersion + 
			" tlvVersion:" + tlvVersion + " productCode:" + productCode +
			" headerLength:" + headerLength + " valid:" + isValid;
			
		return msg;
	}

	public static void main(String[] argsv) {
		System.out.println("ImageHeader: test begin");
		byte[] ver1 = {'1', '.', '0', '.', '0',0,0,0,0,0,0,0,0,0,0,0};
		byte[] ver2 = {'1', '.', '0', '.', '0',',','6',',','A','P','2',0,0,0,0,0};
		
		ImageHeader newHdr = new ImageHeader();
		newHdr.parseAndSetBootVersionField(ver1);
		// The second field overwrites the boot version from the first and adds TLV version 6 and
		// product code "AP2", so the match message below is printed.
		newHdr.parseAndSetBootVersionField(ver2);
		
		System.out.println("Header Info: " + newHdr.toString());
		if((newHdr.getProductCode()).equals(ImageHeader.PRODUCT_CODE_AP2_ABG)) {
			System.out.println("Header Product ID [" + newHdr.getProductCode() + 
					"] matches PRODUCT_CODE_AP2_ABG=" + ImageHeader.PRODUCT_CODE_AP2_ABG);
		}
		System.out.println("ImageHeader: test end");
	}
	
}
