package com.renrator.common.base;

/**
 * Outcome of an operation: success flag, message, the exception that caused a failure and an
 * error code. Carried by FtBaseEvent from the actor that did the work to the one waiting.
 */
public class FtBaseResult
{
	private boolean returnStatus;
	private String returnMessage;
	private Exception exception;
	private int errorCode;
	private Object value;

	/**
	 * Message and exception stay null and errorCode stays 0.
	 */
	public FtBaseResult(boolean returnStatus)
	{
		this.returnStatus = returnStatus;
	}

	public FtBaseResult(boolean returnStatus, String returnMessage, Exception exception, int errorCode)
	{
		this.returnStatus = returnStatus;
		this.returnMessage = returnMessage;
		this.exception = exception;
		this.errorCode = errorCode;
	}

	public boolean getReturnStatus() { return returnStatus; }

	public void setReturnStatus(boolean returnStatus) { this.returnStatus = returnStatus; }

	public String getReturnMessage() { return returnMessage; }

	public void setReturnMessage(String returnMessage) { this.returnMessage = returnMessage; }

	public Exception getException() { return exception; }

	public void setException(Exception exception) { this.exception = exception; }

	public int getErrorCode() { return errorCode; }

	public void setErrorCode(int errorCode) { this.errorCode = errorCode; }

	/**
	 * Data the operation produced, if any.
	 */
	public Object getValue() { return value; }

	public void setValue(Object value) { this.value = value; }

	public String toString()
	{
		return "status=" + returnStatus + ",message=" + returnMessage + ",errorCode=" + errorCode
				+ (exception == null ? "" : ",exception=" + exception);
	}
}
