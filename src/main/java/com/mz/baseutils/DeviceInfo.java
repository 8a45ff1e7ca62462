package com.mz.baseutils;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONObject;

public final class DeviceInfo {

	public enum Simcard {
		NONE, MOBILE, UNICOM, TELECOM, OTHER
	}

	/**
	 * The subscriber id, or "" when the phone state cannot be read.
	 */
	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The operator of a ready SIM card, from its MCC and MNC.
	 */
	public static Simcard getSimcard(Activity activity) {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
			return Simcard.NONE;
		}
		String op = tm.getSimOperator();
		if ("46000".equals(op) || "46002".equals(op) || "46007".equals(op)) {
			return Simcard.MOBILE;
		} else if ("46001".equals(op) || "46006".equals(op)) {
			return Simcard.UNICOM;
		} else if ("46003".equals(op) || "46005".equals(op) || "46011".equals(op)) {
			return Simcard.TELECOM;
		}
		return Simcard.OTHER;
	}

	/**
	 * The device info JSON (device_id, mac) kept on the SD card, so that it outlives a reinstall;
	 * the first call writes it. Returns "" when the SD card cannot be used.
	 */
	public static String readSavedDeviceInfo(Context context) {
		File file = new File(getSdDir(), "device");
		try {
			if (file.exists()) {
				return readText(file);
			}
			JSONObject json = new JSONObject();
			json.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			json.put("mac", wifi == null ? "" : wifi.getConnectionInfo().getMacAddress());
			FileWriter writer = new FileWriter(file);
			try {
				writer.write(json.toString());
			} finally {
				writer.close();
			}
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	static File getSdDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), ".mz");
		dir.mkdirs();
		return dir;
	}

	static String readText(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		byte[] data = new byte[(int) file.length()];
		int n;
		try {
			n = in.read(data);
		} finally {
			in.close();
		}
		return new String(data, 0, Math.max(n, 0), "UTF-8");
	}
}
