/*
 * Command-line tool that rewrites an old-format CPE image into the current format. It reads the
 * header through UpgradeManager.getImageHeader as HOTCLIENT. If that header is not valid but its
 * magic values match the HOTPORT_TAU pair in either variant, it writes New_<name> in the working
 * directory. The two magic fields are replaced with the HOTCLIENT values and every other byte is
 * copied unchanged.
 */
package com.renrator.nms.upgrade;

import com.renrator.nms.util.RenratorUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ImageFormatConverter implements UpgradeConstants
{
	public static void main(String[] args)
	{
		if (args.length != 1)
		{
			System.out.println("please specify the cpe image file name");
			return;
		}

		String fileName = args[0];
		File file = new File(fileName);
		if (!file.exists())
		{
			System.out.println("specifiede cpe image file doesn't exist");
			return;
		}
		try
		{
			ImageHeader tmp = UpgradeManager.getImageHeader(file, HOTCLIENT);
			if (tmp.isValidImage() == true)
			{
				System.out.println("It is already in valid format.");
				return;
			}
			//these are old format magic numbers
			if ((tmp.getMagic1() == HOTPORT_TAU_IMG_HEADER_MAGIC1 || tmp.getMagic1() == HOTPORT_TAU_IMG_HEADER_MAGIC1_VER2) &&
					(tmp.getMagic2() == HOTPORT_TAU_IMG_HEADER_MAGIC2 || tmp.getMagic2() == HOTPORT_TAU_IMG_HEADER_MAGIC2_VER2))
			{
				System.out.println("It is a valid old cpe image. converting it new format.\n" +
						"The new image file would be New_<old file name>");
			}
			else
			{
				System.out.println("It is not a valid file even according to old format.");
				return;
			}
			FileOutputStream fos = new FileOutputStream("New_" + file.getName());
			FileInputStream fis = new FileInputStream(file);

			// The layout assumed here is a 4-byte magic1, then 48 version bytes, then a 4-byte
			// magic2, and then the rest of the image.
			fis.skip(4);
			fos.write(RenratorUtil.getBytes(HOTCLIENT_IMG_HEADER_MAGIC1));
			byte[] versionBuf = new byte[48];
			fis.read(versionBuf);
			fos.write(versionBuf);
			fis.skip(4);
			fos.write(RenratorUtil.getBytes(HOTCLIENT_IMG_HEADER_MAGIC2));
			int CHUNK_SIZE = 256 * 1024; //we will use 256KB chunk size
			byte[] buffer = new byte[CHUNK_SIZE];
			int size = 0;
			while ((size = fis.read(buffer)) != -1)
			{
				// A short read copies only the bytes that were filled; for example, a final read
				// of 1000 bytes writes 1000 bytes, not 262144.
				if (size < CHUNK_SIZE)
				{
					ByteArrayInputStream strm = new ByteArrayInputStream(buffer);
					byte[] tmpBytes = new byte[size];
					strm.read(tmpBytes, 0, size);
					fos.write(tmpBytes);
				}
				else
				{
					fos.write(buffer);
				}
			}
			fos.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
