/*
 * Copies an asset into app storage so that its absolute path can be handed to ShareUtil as the
 * picture to share.
 */
package com.melverio.api.promptclient.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a bundled asset to a file that other apps can read, so that it can be shared.
 */
public class ShareFileUtil {

	/**
	 * @return the copy's absolute path, or null when the asset cannot be read or copied
	 */
	public static String getShareFileFromAsset(Context context, String asset) {
		// External app storage comes first; getExternalFilesDir returns null when that storage is
		// unavailable, and internal storage is used instead.
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		File file = new File(dir, asset);
		try {
			InputStream in = context.getAssets().open(asset);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			// Removes a partly written copy so no truncated file stays behind after a failed copy.
			file.delete();
			return null;
		}
		// The false argument makes the file readable by everyone, not only the owner, so a
		// receiving app can open it.
		file.setReadable(true, false);
		return file.getAbsolutePath();
	}
}
