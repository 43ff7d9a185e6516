package com.renrator.nms.util;

import com.renrator.nms.rmi.NmsResult;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Header of a mesh node upgrade image (3xxx, 6xxx and 7xxx platforms), read big-endian:
 * magic1 (4 bytes), firmware version (16), boot version (16), image length (4), then reserved
 * bytes and magic2. On 3xxx images magic2 sits at offset 48, on 6xxx/7xxx images at offset 52.
 * The magic pair tells a plain image from a signed ("bin2") one; with high security only signed
 * images are accepted.
 */
public class UPGRADE_HEADER implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int PLATFORM_3XXX = 0;
	public static final int PLATFORM_6XXX = 1;
	public static final int PLATFORM_7XXX = 2;

	/** Security level at which only signed images are accepted. */
	public static final int SECURITY_LEVEL_HIGH = 1;

	public static final int FIRMWARE_VERSION_SIZE = 16;
	public static final int BOOT_VERSION_SIZE = 16;

	// magic pairs: plain and signed, for 3xxx; 6xxx/7xxx also take the shifted pairs
	private static final long MAGIC1_PLAIN = 1179210309L;
	private static final long MAGIC2_PLAIN = 1414087749L;
	private static final long MAGIC1_SIGNED = 1296388936L;
	private static final long MAGIC2_SIGNED = 1380926283L;
	private static final long MAGIC1_PLAIN_NEW = 1196053318L;
	private static final long MAGIC2_PLAIN_NEW = 1430930758L;
	private static final long MAGIC1_SIGNED_NEW = 1313231945L;
	private static final long MAGIC2_SIGNED_NEW = 1397769292L;

	public long magic1;
	public byte[] firmware_version = new byte[FIRMWARE_VERSION_SIZE];
	public byte[] boot_version = new byte[BOOT_VERSION_SIZE];
	public int len_image;
	public long magic2;
	/** Bytes before the image data: up to and including magic2. */
	public int len_header;

	/** Reads the header of the file for the platform; IOException when the file is too short. */
	public static UPGRADE_HEADER read(File file, int platform) throws IOException {
		UPGRADE_HEADER h = new UPGRADE_HEADER();
		try (DataInputStream din = new DataInputStream(new FileInputStream(file))) {
			h.magic1 = RenratorUtil.getUint(din.readInt());
			din.readFully(h.firmware_version);
			din.readFully(h.boot_version);
			h.len_image = din.readInt();
			int reserved = (platform == PLATFORM_3XXX) ? 8 : 12;
			din.skipBytes(reserved);
			h.magic2 = RenratorUtil.getUint(din.readInt());
			h.len_header = 4 + FIRMWARE_VERSION_SIZE + BOOT_VERSION_SIZE + 4 + reserved + 4;
		}
		return h;
	}

	/** Firmware version bytes of the file's header, trailing NULs and blanks removed. */
	public static byte[] getFirmwareVersion(File file) {
		try (DataInputStream din = new DataInputStream(new FileInputStream(file))) {
			din.skipBytes(4);
			byte[] fw = new byte[FIRMWARE_VERSION_SIZE];
			din.readFully(fw);
			int len = fw.length;
			while (len > 0 && (fw[len - 1] == 0 || fw[len - 1] == ' ')) {
				len--;
			}
			byte[] out = new byte[len];
			System.arraycopy(fw, 0, out, 0, len);
			return out;
		} catch (IOException e) {
			Debug.error(e);
			return new byte[0];
		}
	}

	private boolean isSigned(int platform) {
		boolean m1 = magic1 == MAGIC1_SIGNED || (platform != PLATFORM_3XXX && magic1 == MAGIC1_SIGNED_NEW);
		boolean m2 = magic2 == MAGIC2_SIGNED || (platform != PLATFORM_3XXX && magic2 == MAGIC2_SIGNED_NEW);
		return m1 && m2;
	}

	private boolean isPlain(int platform) {
		boolean m1 = magic1 == MAGIC1_PLAIN || (platform != PLATFORM_3XXX && magic1 == MAGIC1_PLAIN_NEW);
		boolean m2 = magic2 == MAGIC2_PLAIN || (platform != PLATFORM_3XXX && magic2 == MAGIC2_PLAIN_NEW);
		return m1 && m2;
	}

	/**
	 * Checks that the file is an upgrade image for the platform. On success the status is true
	 * and the value holds the header. With high security a plain image fails with
	 * UPGRADE_INVALID_FILE_HIGH_SECURITY. fromClient only selects whether the message names the
	 * file with its full path (client) or its name (server log).
	 */
	public static NmsResult isValidUpgradeFile(File file, int securityLevel, boolean fromClient, int platform) {
		String name = (file == null) ? "null" : (fromClient ? file.getAbsolutePath() : file.getName());
		if (file == null || !file.isFile()) {
			return new NmsResult(false, "Upgrade file not found: " + name, null, NmsResult.NMSD_GENERAL_ERROR);
		}
		UPGRADE_HEADER h;
		try {
			h = read(file, platform);
		} catch (IOException e) {
			return new NmsResult(false, "Upgrade file too short: " + name, e, NmsResult.NMSD_GENERAL_ERROR);
		}
		if (h.isSigned(platform) || (securityLevel != SECURITY_LEVEL_HIGH && h.isPlain(platform))) {
			NmsResult ok = new NmsResult(true, "", null, NmsResult.NMSD_NO_ERROR);
			ok.setValue(h);
			return ok;
		}
		if (h.isPlain(platform)) {
			return new NmsResult(false, NmsResult.getDescription(NmsResult.UPGRADE_INVALID_FILE_HIGH_SECURITY, null),
					null, NmsResult.UPGRADE_INVALID_FILE_HIGH_SECURITY);
		}
		return new NmsResult(false, "Invalid upgrade header: " + name, null, NmsResult.NMSD_GENERAL_ERROR);
	}
}
