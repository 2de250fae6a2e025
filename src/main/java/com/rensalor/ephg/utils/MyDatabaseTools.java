/*
 * Copies the app's SQLite database file to a backup folder on external storage.
 */
package com.rensalor.ephg.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class MyDatabaseTools {
	private String appName = "";
	private String packageName = "";
	private String Database_name = "EPHGDatabase.db";

	public MyDatabaseTools(Context context, String appName) {
		this.appName = appName;
		this.packageName = context.getPackageName();
	}

	private boolean isSDCardWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * Copies /data/data/<package>/databases/EPHGDatabase.db to <external
	 * storage>/<appName>/backup/, replacing any earlier backup. The backup folder is made before
	 * the source is checked, so the folder can exist even when the database is missing and false
	 * is returned; any copy error also gives false.
	 */
	public boolean backup() {

		isSDCardWritable();

		File exportedDB = new File(Environment.getDataDirectory()
				+ "/data/" + packageName + "/databases/"
				+ Database_name);
		File CustomDir = new File(Environment.getExternalStorageDirectory(),
				appName + "/backup");

		if (!CustomDir.exists())
			CustomDir.mkdirs();

		if (!exportedDB.exists()) {
			return false;
		}

		File backupDB = new File(CustomDir, Database_name);
		try {
			backupDB.createNewFile();
			FileUtils.copyFile(exportedDB, backupDB);

			return true;
		} catch (Exception e) {

			return false;
		}
	}

}
