package com.renrator.nms.tpc;

import java.io.Serializable;

public class ApCGDProgress implements Serializable {

	public static final int CGD_RUNNING = 1;
	public static final int CGD_NOT_RUNNING = 2;
	
	private int ctrlIp;
	private int runState;
	private long lastRuntime;
	private int percentCompleted;
	
	private int totalSteps;
	private int currentStep;
	private String currentStepDesc;
	
	/**
	 * @param ctrlIp the ctrlIp to set
	 */
	public void setCtrlIp(int ctrlIp) {
		this.ctrlIp = ctrlIp;
	}

	/**
	 * @return the ctrlIp
	 */
	public int getCtrlIp() {
		return ctrlIp;
	}

	/**
	 * @param runState the runState to set
	 */
	public void setRunState(int runState) {
		this.runState = runState;
	}

	/**
	 * @return the runState
	 */
	public int getRunState() {
		return runState;
	}

	/**
	 * @param lastRuntime the lastRuntime to set
	 */
	public void setLastRuntime(long lastRuntime) {
		this.lastRuntime = lastRuntime;
	}

	/**
	 * @return the lastRuntime
	 */
	public long getLastRuntime() {
		return lastRuntime;
	}



	/**
	 * @param percentCompleted the percent completion
	 */
	public void setPercentComplete(int percentCompleted) {
		this.percentCompleted = percentCompleted;
	}

	/**
	 * @return the percent complete 
	 */
	public int getPercentComplete() {
		return this.percentCompleted;
	}
	
	/**
	 * @param totalSteps The total number of steps
	 */
	public void setTotalSteps(int totalSteps){
		this.totalSteps = totalSteps;
	}
	
	/**
	 * @return the total number of steps
	 */
	public int getTotalSteps(){
		return this.totalSteps;
	}
	
	/**
	 * @param currentStep the current step index
	 */
	public void setCurrentStep(int currentStep) {
		this.currentStep = currentStep;
	}

	/**
	 * @return the current running step index
	 */
	public int getCurrentStep() {
		return currentStep;
	}

	/**
	 * @param currentStepDesc the currentStepDesc to set
	 */
	public void setCurrentStepDesc(String currentStepDesc) {
		this.currentStepDesc = currentStepDesc;
	}

	/**
	 * @return the currentStepDesc
	 */
	public String getCurrentStepDesc() {
		return currentStepDesc;
	}
}
