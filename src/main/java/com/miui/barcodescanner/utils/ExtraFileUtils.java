/*
 * Creates directory chains and sets their mode and owner through the platform's hidden
 * FileUtils.setPermissions, called by reflection.
 */
package com.miui.barcodescanner.utils;

import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;

public class ExtraFileUtils {
	private static final String TAG = "ExtraFileUtils";
	private ExtraFileUtils () {}
	public static boolean mkdirs(File dir, int mode, int uid, int gid) {
		boolean ret = false;
		if (!dir.exists()) {
            String parent = dir.getParent();
            if (parent != null) {
                // Parents are made first, recursively, and each new one gets the same mode, uid
                // and gid; the parent's result is ignored.
                mkdirs(new File(parent), mode, uid, gid);
            }
            if (dir.mkdir()) {
            	setPermissions(dir.getPath(), mode, uid, gid);
                ret = true;
            }
        }
		// True only when this call created dir itself; an existing directory or a failed mkdir
		// gives false.
		return ret;
	}
	@SuppressWarnings("unchecked")
	public static int setPermissions(String path, int mode, int uid, int gid) {
		// -1 is returned when the hidden method cannot be found or invoked.
		int ret = -1;
		try {
			Class fileUtils = Class.forName("android.os.FileUtils");
			Method setPermissions = fileUtils.getDeclaredMethod("setPermissions",
					String.class, int.class, int.class, int.class);
			ret = (Integer)setPermissions.invoke(null, path, mode, uid, gid);
		} catch (Exception e) {
			Log.e(TAG, "Failed set Permissions for file: " + path);
		}
		return ret;
	}

}
