/*
 * Mutable holder for a byte array together with model, IP address, serial, revision number and
 * country code values. Each field has a plain getter and setter with no checks.
 */
package com.renrator.nms.client.model;

public class FileInfo {

	/**
	 * The setter stores, and the getter returns, the same array reference, so every holder shares
	 * its contents.
	 */
	private byte[] fd;
	private int fileModel;
	private int fileIpAddr;
	private int fileSerial;
	private long fileSvnVer;
	private int countryCode;
	
	
	public byte[] getFd() {
		return this.fd;
	}
	public void setFd(byte[] fd) {
		this.fd = fd;
	}
	public int getFileModel() {
		return this.fileModel;
	}
	public void setFileModel(int fileModel) {
		this.fileModel = fileModel;
	}
	public int getFileIpAddr() {
		return this.fileIpAddr;
	}
	public void setFileIpAddr(int fileIpAddr) {
		this.fileIpAddr = fileIpAddr;
	}
	public int getFileSerial() {
		return this.fileSerial;
	}
	public void setFileSerial(int fileSerial) {
		this.fileSerial = fileSerial;
	}
	public long getFileSvnVer() {
		return this.fileSvnVer;
	}
	public void setFileSvnVer(long fileSvnVer) {
		this.fileSvnVer = fileSvnVer;
	}
	public int getCountryCode() {
		return this.countryCode;
	}
	public void setCountryCode(int countryCode) {
		this.countryCode = countryCode;
	}

}
