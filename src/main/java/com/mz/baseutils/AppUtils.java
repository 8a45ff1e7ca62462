package com.mz.baseutils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class AppUtils {

	/**
	 * The CHANNEL meta-data of the application, or "" when the manifest has none.
	 */
	public static String getChannel(Activity activity) {
		try {
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
				return info.metaData.get("CHANNEL").toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Adds one record for this device to the record file on the SD card and returns how many
	 * records of this device it holds, this one included; 0 when the file cannot be written.
	 */
	public static int getRecordCount(String deviceId, String mac) {
		File file = new File(DeviceInfo.getSdDir(), "records");
		String record = deviceId + "," + mac;
		int count = 0;
		try {
			if (file.exists()) {
				for (String line : DeviceInfo.readText(file).split("\n")) {
					if (line.equals(record)) {
						count++;
					}
				}
			}
			FileWriter writer = new FileWriter(file, true);
			try {
				writer.write(record + "\n");
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
		return count + 1;
	}
}
