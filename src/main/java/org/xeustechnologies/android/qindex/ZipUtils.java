package org.xeustechnologies.android.qindex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 
 * Utility class to extract zips
 *
 */
public class ZipUtils
{

	/**
	 * Closes zis on return; an IOException is printed and thrown on, so callers can tell a partial
	 * extraction.
	 */
	public static void unzip(ZipInputStream zis, File parent) throws IOException
	{
		byte[] buffer;
		FileOutputStream fos = null;

		try
		{
			ZipEntry ze;
			String parentPath = parent.getCanonicalPath();
			// Trailing separator matters: without it a sibling like "/data/out2" would pass a
			// prefix check against "/data/out".
			String parentPrefix = parentPath.endsWith(File.separator) ? parentPath : parentPath + File.separator;

			while ((ze = zis.getNextEntry()) != null)
			{

				buffer = new byte[1024];
				File file = new File(parent.getAbsolutePath() + File.separator + ze.getName());

				// Entry must stay inside the target folder
				String filePath = file.getCanonicalPath();
				// Canonical paths resolve ".." and symlinks, so an entry like "../x" lands outside
				// and aborts the whole extraction.
				if (!filePath.equals(parentPath) && !filePath.startsWith(parentPrefix))
				{
					throw new IOException("Zip entry is outside of the target directory: " + ze.getName());
				}

				// If its zip entry directory -> create folder
				if (ze.isDirectory())
				{
					file.mkdirs();
				}
				else
				{
					// If no directory structure exists, create it
					file.getParentFile().mkdirs();

					// Now create the file
					file.createNewFile();
					fos = new FileOutputStream(file);

					int len = 0;
					while ((len = zis.read(buffer)) != -1)
					{
						fos.write(buffer, 0, len);
					}

					zis.closeEntry();
					fos.close();
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			// Close file
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
				}
			}

			// Close input stream
			if (zis != null)
			{
				try
				{
					zis.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}

}
