package com.renrator.nms.license;

/**
 * This exception is thrown when a license file fails validation.
 */
public class LicenseInvalidException extends Exception {
	private static final String MSG = "License Invalid";
	private String licenseName = "";

	/**
	 * Constructs an LicenseInvalidException with the default detail message.
	 */
	public LicenseInvalidException() {
		super(MSG);
	}

	/**
	 * Constructs an LicenseInvalidException with the specified detail message.
	 * @param msg the detail message
	 */
	public LicenseInvalidException(String msg) {
		super(msg);
	}

	/**
	 * Constructs an LicenseInvalidException with the specified detail message and the license name.
	 * @param msg the detail message
	 * @param licenseName the name of the invalid license file
	 */
	public LicenseInvalidException(String msg, String licenseName) {
		super(msg);
		this.licenseName = licenseName;
	}

	/**
	 * Returns the name of the license causing this exception
	 * @return the name of the license causing this exception
	 */
	public String getLicenseName() {
		return licenseName;
	}
}
