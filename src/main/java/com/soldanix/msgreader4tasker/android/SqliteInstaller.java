package com.soldanix.msgreader4tasker.android;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SqliteInstaller {
	public final static String SQLITE_NAME = "sqlite3";

	/**
	 * Install sqlite binary from APK into internal dir
	 * @param dataDir internal data dir
     * @param assetManager the assets are read from this
     * @throws IOException if the asset cannot be read or the binary cannot be written
     */
	public void install(final AssetManager assetManager, final String dataDir) throws IOException {
		final File outputFile = new File(dataDir, SQLITE_NAME);
		// An existing binary is never replaced, so a newer bundled build is not installed over it.
		if (!outputFile.exists()) {
			// The asset name is built from the ABI, for example sqlite3_armeabi_pie.
			final InputStream in = assetManager.open(SQLITE_NAME + "_" + getBundledSqliteSuffix());
			final FileOutputStream out = new FileOutputStream(outputFile);
			try {
				copyFile(in, out);
			} catch (final IOException e) {
				// A part-written binary would count as installed, as only its existence is checked.
				outputFile.delete();
				throw e;
			} finally {
				// Closed before chmod, as a file still open for writing can't be run ("Text file busy").
				in.close();
				out.close();
			}
            // The owner needs execute permission; waits for chmod, so the binary runs right after.
            try {
                Runtime.getRuntime().exec("/system/bin/chmod 744 " + outputFile.getAbsolutePath()).waitFor();
            } catch (final InterruptedException e) {
                throw new IOException("Interrupted while making sqlite executable", e);
            }
		}
	}

	/**
	 * @return bundled sqlite binary suffix based on android device parameters
     */
	public String getBundledSqliteSuffix() {
        // The ABI is cut at its first non-alphanumeric character, so "armeabi-v7a" becomes
        // "armeabi". API 16 and above gets the _pie build.
        return Build.CPU_ABI.toLowerCase().replaceFirst("[^a-z0-9].*$","") + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? "_pie" : "");
	}
	
	private void copyFile(final InputStream in, final OutputStream out) throws IOException {
		final byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
}
