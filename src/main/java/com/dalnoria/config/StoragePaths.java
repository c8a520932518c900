/*
 * The prefix for downloaded APK files. Files are written directly under the external storage root
 * with names starting with "ZM_"; the path is computed once, when the class loads.
 */
package com.dalnoria.config;

import android.os.Environment;

/**
 * 
 * decription:sd卡存储路径
 * 
 */
public final class StoragePaths {

	public static final String storageDir = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/ZM_";

}
