/*
 * Carries the outcome of a node-manager operation: a success flag, a message, an optional
 * exception and error code, and up to two result objects. It is Serializable, so every object put
 * in value, secondValue or exception must also be serializable or writing the result fails.
 */
package com.renrator.nms.nt.common;

import java.io.Serializable;

public class NtMgrResult  implements Serializable {
	
	private boolean returnStatus;
	private String returnMessage;
	private Object value;
	private Exception exception;
	private Object secondValue;
	private int errorCode;
	
	
	public NtMgrResult(){
		
		// An untouched result reads as failure until a caller sets the status to true.
		returnStatus = false;
	}

	public NtMgrResult(boolean retStatus){
		returnStatus = retStatus;
	}
	
	/**
	 * Delegates with a null exception and error code 0; value and secondValue stay null in every
	 * constructor.
	 */
	public NtMgrResult(boolean returnStatus, String returnMessage){
		this(returnStatus, returnMessage, null, 0);
	}
	
	public NtMgrResult(boolean returnStatus, String returnMessage, Exception exception){
		this(returnStatus, returnMessage, exception, 0);
	}
	
	/**
	 * All shorter constructors end here, so it is the one place that sets message, exception and
	 * error code together.
	 */
	public NtMgrResult(boolean returnStatus, String returnMessage, Exception exception, int errorCode){
		this.returnMessage = returnMessage;
		this.returnStatus = returnStatus;
		this.exception = exception;
		this.errorCode = errorCode;
	}
	
	public boolean getReturnStatus() {
		return returnStatus;
	}
	public void setReturnStatus(boolean returnStatus) {
		this.returnStatus = returnStatus;
	}
	public String getReturnMessage() {
		return returnMessage;
	}
	public void setReturnMessage(String returnMessage) {
		this.returnMessage = returnMessage;
	}
	public Object getValue() {
		return value;
	}
	public void setValue(Object value) {
		this.value = value;
	}
	public Exception getException() {
		return exception;
	}
	public void setException(Exception exception) {
		this.exception = exception;
	}
	
	public Object getSecondValue() {
		return secondValue;
	}

	public void setSecondValue(Object secondValue) {
		this.secondValue = secondValue;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

}
