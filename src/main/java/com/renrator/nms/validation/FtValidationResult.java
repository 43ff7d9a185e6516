package com.renrator.nms.validation;

import com.renrator.nms.gui.NmsclGuiUtils;

/**
 * The Class FtValidationResult is the main class that holds the result of applying all the types of validations 
 * for a given value. The validation-status is a boolean flag which is by default set to true upon creation. If any error
 * occurs this status is set to false. That error is represented in the error code and the description of that error is obtained by
 * error messages list.
 */
public class  FtValidationResult {
	private String fn="FtValidationResult :: ";
	private boolean status;
	private String statusMessage;
	/**
	 * Stays 0, the no-error code, until setError runs.
	 */
	private int errorCode;
	public static final int VALIDATION_NO_ERROR=0;
	public static final int VALIDATION_INVALID_STRING_ERROR=1;
	public static final int VALIDATION_INVALID_IP_ADDRESS_ERROR=2;
	public static final int VALIDATION_INVALID_IP_MASK_ERROR=3;
	public static final int VALIDATION_MAX_LIMIT_EXCEEDED_ERROR=4;
	public static final int VALIDATION_INVALID_FLAG_ERROR=5;
	public static final int VALIDATION_INVALID_SERIAL_NUMBER_ERROR=6;
	public static final int VALIDATION_INVALID_VALUE_ERROR=7;
	
	public static final byte VALUE_TYPE_NAME = 1;
	public static final byte VALUE_TYPE_IP = 2;
	public static final byte VALUE_TYPE_MASK = 3;
	public static final byte VALUE_TYPE_INT = 4;
	
	/**
	 * Indexed by error code, so entry n must describe code n. A new code needs a text at the
	 * matching index, or getDescription throws ArrayIndexOutOfBoundsException. The texts are read
	 * from the GUI bundle when the class loads.
	 */
	public static final  String[] errorDescription ={
		NmsclGuiUtils.getBundleString("NO_ERRORS"),
		NmsclGuiUtils.getBundleString("Invalid")+" "+NmsclGuiUtils.getBundleString("String")+"!",
		NmsclGuiUtils.getBundleString("Invalid")+" "+NmsclGuiUtils.getBundleString("IP_Address")+"!",
		NmsclGuiUtils.getBundleString("Invalid")+" "+NmsclGuiUtils.getBundleString("IP_Mask")+"!",
		NmsclGuiUtils.getBundleString("String_Max_limit_exceeded")+"!",
		NmsclGuiUtils.getBundleString("Invalid")+" "+NmsclGuiUtils.getBundleString("Flag")+"!",
		NmsclGuiUtils.getBundleString("Invalid")+" "+NmsclGuiUtils.getBundleString("Serial_Number")+"!",
	    NmsclGuiUtils.getBundleString("Invalid")+" "+NmsclGuiUtils.getBundleString("Value")+"!",
	};
	
	
	/**
	 * Instantiates a new ft validation result and sets the status to true by default.
	 */
	public FtValidationResult() {
		// A new result starts as a success with an empty message.
		this(true);
	}
	
	
	/**
	 * Instantiates a new ft validation result.
	 *
	 * @param status the status, which becomes false when validation error is found.
	 */
	public FtValidationResult(boolean status) {
		this(status,"");
	}
	
	
	/**
	 * Instantiates a new ft validation result.
	 *
	 * @param status the status, which becomes false when validation error is found.
	 * @param statusMessage the status message, which is usually the description of the error code.
	 */
	public FtValidationResult(boolean status, String statusMessage) {
		setStatus(status);
		setStatusMessage(statusMessage);
	}
	
	
	/**
	 * Returns the description of the given error code.
	 *
	 * @param errorcode the error code index of the describing string.
	 * @return the error description string
	 */
	public static String getDescription(int errorcode){
		// Any code outside 0 to 7 throws ArrayIndexOutOfBoundsException.
		return errorDescription[errorcode];
	}
	
	
	/**
	 * Determines if the status of is true or false. Returns true by default.
	 *
	 * @return true, if is successful
	 */
	public boolean isStatus() {
		return status;
	}
	
	
	/**
	 * Sets the status.
	 *
	 * @param status the new status, which becomes false when validation error is found.
	 */
	public void setStatus(boolean status) {
		this.status = status;
	}
	
	
	/**
	 * Gets the status message.
	 *
	 * @return the status message
	 */
	public String getStatusMessage() {
		return statusMessage;
	}
	
	
	/**
	 * Sets the status message.
	 *
	 * @param statusMessage the new status message
	 */
	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}
	
	
	/**
	 * Sets the error for a given error code and by default sets the status-flag to false.
	 * 
	 * @param err the err
	 */
	public void setError(int err){
		setStatus(false);
		// The code is stored before the message because the message is looked up from it.
		setErrorCode(err);
		setStatusMessage(getDescription(getErrorCode()));
	}
	
	/**
	 * Sets the error for a given customised error description and by default sets the status-flag to false.
	 * 
	 * @param msg the msg
	 */
	public void setError(String msg){
		setStatus(false);
		// Custom messages always carry code 7, the invalid value error.
		setErrorCode(7);
		setStatusMessage(msg);
	}
	
	
	/**
	 * Gets the error code.
	 *
	 * @return the error code
	 */
	public int getErrorCode() {
		return errorCode;
	}
	
	
	/**
	 *  Sets the error code.
	 *
	 * @param errorCode the new error code
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

}
