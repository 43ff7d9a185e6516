package com.renrator.nms.license;

/**
 * This exception is thrown when the specified license file is not found.
 */
public class LicenseNotFoundException extends Exception {
	private static final String MSG = "License Not Found";
	private String licenseName = "";

	/**
	 * Constructs an LicenseNotFoundException with the default detail message.
	 */
	public LicenseNotFoundException() {
		super(MSG);
	}

	/**
	 * Constructs an LicenseNotFoundException with the specified detail message. 
	 * @param msg the detail message
	 */
	public LicenseNotFoundException(String msg) {
		super(msg);
	}

	/**
	 * Constructs an LicenseNotFoundException with the specified detail message and the license name. 
	 * @param msg the detail message
	 * @param licenseName the license name
	 */
	public LicenseNotFoundException(String msg, String licenseName) {
		super(msg);
		this.setLicenseName(licenseName);
	}

	/**
	 * Returns the name of the license causing this exception  
	 * @return the name of the license causing this exception 
	 */
	public String getLicenseName() {
		return licenseName;
	}

	/**
	 * Sets the name of the license causing this exception
	 * @param licenseName the name of the license causing this exception
	 */
	public void setLicenseName(String licenseName) {
		this.licenseName = licenseName;
	}
}
