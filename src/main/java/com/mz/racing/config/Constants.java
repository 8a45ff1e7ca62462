/*
 * Holds process-wide screen metrics and a per-install user name, filled once by init from a
 * context. init reads density and size from the library initializer, logs them, then loads or
 * creates the user name; later calls return at once.
 */
package com.mz.racing.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.debug.Logger;
import com.mz.jpctl.util.LibraryInitializer;

import java.util.UUID;

public class Constants {

	/** 屏幕宽,高 */
	public static int screenWidth;
	public static int screenHeight;

	/** 屏幕密度 */
	public static float screenDensity;

	private static boolean initialized = false;
	private static String userName = "";

	public static void init(Context context) {
		if (initialized) {
			return;
		}

		loadScreenInfo(context);
		logConstantInfo();
		initialized = true;
		// The name is read from "client_preferences"; when absent a new one is generated and
		// committed, so later launches read the same name.
		loadUserName(context);

	}

	private static void loadUserName(Context context) {
		SharedPreferences sp = context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
		if (sp.contains("user_name")) {
			userName = sp.getString("user_name", "");
			DebugLog.log("Constant", "get user name from shared preferences:" + userName);
		} else {
			//创建一个用户名，并保存下来
			userName = generateUserName();
			DebugLog.log("Constant", "create mUserName:" + userName);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("user_name", userName);
			DebugLog.log("Constant", "save mUserName to shared preferences:" + userName);
			editor.commit();
		}
	}

	private static void loadScreenInfo(Context context) {

		// The library is initialised before its instance is queried for density and size.
		LibraryInitializer.init(context);

		screenDensity = LibraryInitializer.getInstance().getDensity();

		screenWidth = LibraryInitializer.getInstance().getScreenWidth();
		screenHeight = LibraryInitializer.getInstance().getScreenHeight();

		swapScreenSize();
	}

	/**
	 * Puts the larger side in screenWidth, e.g. 720 wide by 1280 high becomes width 1280 and
	 * height 720; equal or already wider sizes stay as they are.
	 */
	private static void swapScreenSize() {
		if (screenWidth < screenHeight) {
			int temp = screenHeight;
			screenHeight = screenWidth;
			screenWidth = temp;
		}
	}

	private static String generateUserName() {
		// A random UUID with its four hyphens removed, leaving 32 hexadecimal characters.
		String uid = UUID.randomUUID().toString();
		uid = uid.replaceAll("-", "");

		return uid;
	}

	private static void logConstantInfo() {
		Logger.log("---------------constant info--------------- ");
		Logger.log("screen width: " + screenWidth);
		Logger.log("screen height: " + screenHeight);
		Logger.log("screen density: " + screenDensity);
		Logger.log("---------------constant info end--------------- ");
	}

}
