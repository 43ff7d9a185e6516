package com.renrator.nms.tlv;

import java.io.Serializable;

/**
 * Holds CA action and result values as plain ints. The setters store whatever they are given with
 * no range check, so percentage and duration are only as valid as the values callers supply. There
 * are no TLV create or parse methods here.
 */
public class CaResultInfo implements TlvConstants, Serializable {

	private int lastAction;
	private int curAction;
	private int caErrorCode;
	private int caResultState;
	private int percentage;
	private int duration;
	
	
	/**
	 * @return the caResultState
	 */
	public int getCaResultState() {
		return caResultState;
	}
	/**
	 * @param caResultState the caResultState to set
	 */
	public void setCaResultState(int caResultState) {
		this.caResultState = caResultState;
	}
	/**
	 * @return the lastAction
	 */
	public int getLastAction() {
		return lastAction;
	}
	/**
	 * @param lastAction the lastAction to set
	 */
	public void setLastAction(int lastAction) {
		this.lastAction = lastAction;
	}
	/**
	 * @return the curAction
	 */
	public int getCurAction() {
		return curAction;
	}
	/**
	 * @param curAction the curAction to set
	 */
	public void setCurAction(int curAction) {
		this.curAction = curAction;
	}
	/**
	 * @return the caErrorCode
	 */
	public int getCaErrorCode() {
		return caErrorCode;
	}
	/**
	 * @param caErrorCode the caErrorCode to set
	 */
	public void setCaErrorCode(int caErrorCode) {
		this.caErrorCode = caErrorCode;
	}
	/**
	 * @return the percentage
	 */
	public int getPercentage() {
		return percentage;
	}
	/**
	 * @param percentage the percentage to set
	 */
	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}
	/**
	 * @return the duration
	 */
	public int getDuration() {
		return duration;
	}
	/**
	 * @param duration the duration to set
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}
}
