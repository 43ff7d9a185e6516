/*
 * Describes a firmware image header: two magic values, the header length, the firmware version, a
 * validity flag, and a boot version, TLV version and product code taken from one fixed 16-byte
 * field. The constructor and most setters are package-private, so only code in this package builds
 * and fills a header, and other callers read it through the public getters.
 * parseAndSetBootVersionField splits the 16-byte field on commas into its three parts. Errors are
 * kept as an index into ErrorStrings: setValid(true) resets it to none, and getErrorString turns
 * it into localized text.
 */
package com.renrator.nms.upgrade;

import com.renrator.nms.gui.NmsclGuiUtils;

import java.io.Serializable;

public class ImageHeader implements Serializable {

	private long magic1;
	private long magic2;
	private int headerLength;
	private String fwVersion;
	private boolean isValid;
	private String  bootVersion = ""; // String or zero separated embedded string.
	private int TlvVersion = 0; 
	private String productCode = "";
	private int errorCode = 0;
	static public String PRODUCT_CODE_AP2_ABG = "AP2";
	static public String PRODUCT_CODE_M6M_Mesh_Mobility = "M6M";
	static public String PRODUCT_CODE_M6S_Mesh_Static = "M6S";
	static public String PRODUCT_CODE_M69_Mesh_900Mhz = "M69";
	static public String PRODUCT_CODE_AP_NANO_CONVERT = "CTAP";
	static public String PRODUCT_CODE_AP_NANO_REGULAR = "TAP1";
	static public String PRODUCT_CODE_AP_NANO_DIAG    = "DTAP";
	

	
	/**
	 * This is the exact byte length that parseAndSetBootVersionField accepts; input of any other
	 * length is ignored.
	 */
	final static public int IMG_HEADER_VERSION_SIZE = 16; 

	// Error codes accepted by setErrorCode.
	// UI can use getErrorString to get user friendly text in language of 
	// clients choice ( translated string files work with this )
	//
    static final public int IMGHDR_ERROR_NONE              =0;
    static final public int IMGHDR_ERROR_UPGRADE_INVALID_FILE_HIGH_SECURITY                = 1;
	static final public int IMGHDR_ERROR_UPGRADE_INVALID_FILE_FORMAT                       = 2; 
	static final public int IMGHDR_ERROR_MAX               =3;  // Values 0 thru (Max-1) are considered valid by setErrorCode  
	
	/**
	 * Filled once at class load through NmsclGuiUtils.getBundleString. The order must match the
	 * IMGHDR_ERROR_ codes, because getErrorString indexes this array by errorCode.
	 */
	static final public String[] ErrorStrings = { 
		NmsclGuiUtils.getBundleString("None"),
		NmsclGuiUtils.getBundleString("Signed_bin2_upgrade_file_is_required_when_security_setting_is_high."),
		NmsclGuiUtils.getBundleString("The_selected_file_is_not_a_valid_upgrade_file._If_you_have_downloaded_the_file_using_ftp,_verify_that_you_used_binary_mode_of_transfer.")
		};


	ImageHeader() {
		super();

	}

	void setMagic1(long magic1) {
		this.magic1 = magic1;
	}

	long getMagic1() {
		return magic1;
	}

	void setMagic2(long magic2) {
		this.magic2 = magic2;
	}

	long getMagic2() {
		return magic2;
	}

	void setFirmwareVersion(String fwVer) {
		fwVersion = fwVer;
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

	void setValid(boolean isValid) {
		this.isValid = isValid;
		// Only a true flag clears errorCode; setting the flag to false leaves any earlier error
		// code in place.
		if (isValid) {
			errorCode = IMGHDR_ERROR_NONE;
		}
	}

	public void setBootVersion(String str) {
		bootVersion = str;
	}
	public String getBootVersion() {
		return bootVersion;
	}

	public void setTlvVersion(int ver) {
		TlvVersion = ver;
	}
    public int getTlvVersion() {
	return TlvVersion;
    }
    
    public void setProductCode(String code) {
	productCode = code;
    }
    public String getProductCode() {
	return productCode;
    }
	
    public void parseAndSetBootVersionField ( byte[] bytesIn )
	{
    	String classFcn = "ImageHeader::parseAndSetBootVersionField: ";

    	// Null input, or input whose length is not 16, returns without touching any field, so
    	// values from an earlier call remain.
    	if ( bytesIn == null )
    		return;
    		
    	if ( bytesIn.length != IMG_HEADER_VERSION_SIZE ) 
    		return;
    	
    	// The bytes are decoded with the platform default charset.
    	String tstString = new String(bytesIn);
    	
    	// trim drops the trailing NUL padding, because String.trim strips every char up to and
    	// including the space character. So "1.0.0" followed by eleven NULs yields the single
    	// token "1.0.0".
    	String tokens[] = tstString.trim().split(",");     // This will split something like this: "4.0.3.0,6,AP2\0\0\0\0\0\0"
        for (int i = 0; i < tokens.length; i++) {              //       into             4.0.3.0  |   6   |   AP2 
        	String aToken = tokens[i];

        	// Tokens map by position: the first is the boot version, the second the TLV version,
        	// the third the product code, and any further tokens are ignored. When there are fewer
        	// tokens, the later fields keep their previous values.
        	switch (i)
    		{
    		case 0:
        		setBootVersion(aToken);
    			break;
    		case 1:
        		// A non-numeric second token leaves TlvVersion unchanged.
        		try {
        		setTlvVersion ( Integer.parseInt(aToken));
        		} catch (Exception e) {
        			// unparsable TLV version is ignored
        		}
        		break;
        	case 2:
        		setProductCode(aToken);
        		break;            	
        	default:
        		break;
        	}
        }
	}
    
    
    

    public int getErrorCode() {
		return errorCode;
	}
    
    public void setErrorCode(int errorCode) { 
    	// Codes outside 0 to 2 are dropped without notice, which keeps errorCode a valid index for
    	// getErrorString.
    	if ( (errorCode >= IMGHDR_ERROR_NONE ) && (errorCode < IMGHDR_ERROR_MAX ) )
    	{
    		this.errorCode = errorCode;
    	}
    	return;
	}
    
    public String getErrorString() { 
    	return ErrorStrings[errorCode];
	}   	
	
    
	public String toString() {
		return (("fwVersion:"+fwVersion) + " magic1:" + Long.toHexString(magic1)
				+ " magic2:" + Long.toHexString(magic2) + 
				" bootVersion:" + bootVersion + " tlvVersion:" + TlvVersion + " productCode:" + productCode + 
				" headerLength:" + headerLength + " valid:" + isValid ); 
	}
	

	/** Simple test of parseAndSetBootVersionField. */
	public static void main(String [ ] args)
	{

		// The first array sets only the boot version "1.0.0". The second overwrites it and adds
		// TLV version 6 and product code "AP2", which equals PRODUCT_CODE_AP2_ABG.
		System.out.println("ImageHeader: test begin");

		byte arryTst[] = { '1', '.', '0', '.', '0', '\0', '\0','\0','\0','\0','\0','\0','\0','\0','\0','\0'  };  // 16
		byte arryTst2[] = { '1', '.', '0', '.', '0', ',', '6',',','A','P','2', '\0', '\0','\0','\0','\0'  };  // 16

		ImageHeader tstImg = new ImageHeader();

		
		tstImg.parseAndSetBootVersionField(arryTst);
		tstImg.parseAndSetBootVersionField(arryTst2);
		
		System.out.println("Header Info: "+ tstImg.toString());
		if ( tstImg.getProductCode().equals(PRODUCT_CODE_AP2_ABG) )
			System.out.println("Header Product ID ["+tstImg.getProductCode()+"] matches PRODUCT_CODE_AP2_ABG="+PRODUCT_CODE_AP2_ABG);
		System.out.println("ImageHeader: test end");
	}

}
