/*
 * Carries what was read from a firmware image header: two magic values, the header length, a
 * version string and a validity flag. The constructor and setters have package access, so only
 * classes in this package fill it in, while outside callers can read the version, length and
 * validity.
 */
package com.renrator.nms.upgrade;

import java.io.Serializable;

public class ImageHeader implements Serializable
{
	private long magic1;
	private long magic2;

	private int headerLength;

	private String fwVersion;

	/**
	 * Stays false until setValid is called, so a freshly built header reports an invalid image.
	 */
	private boolean isValid;

	ImageHeader()
	{
	}

	void setMagic1(long mic1)
	{
		magic1 = mic1;
	}

	long getMagic1()
	{
		return magic1;
	}

	void setMagic2(long mic2)
	{
		magic2 = mic2;
	}

	long getMagic2()
	{
		return magic2;
	}

	void setFirmwareVersion(String fwv)
	{
		fwVersion = fwv;
	}

	public String getFirmwareVersion()
	{
		return fwVersion;
	}

	void setLength(int len)
	{
		headerLength = len;
	}

	public int getLength()
	{
		return headerLength;
	}

	public boolean isValidImage()
	{
		return isValid;
	}

	void setValid(boolean b)
	{
		isValid = b;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append("fwVersion:").append(fwVersion).append(" ").append(
				"magic1:").append(Long.toHexString(magic1)).append(" ").append(
				"magic2:").append(Long.toHexString(magic2)).append(" ").append(
				"headerLength:").append(headerLength).append(" ").append(
				"valid:").append(isValid);

		return sb.toString();
	}
}
