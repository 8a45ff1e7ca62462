/*
 * Lazily creates one shared MemoryInfo whose public fields update() fills: the VM heap limit on
 * every call, and system free memory only once init() has stored an application context.
 */
package com.mz.jpctl.debug;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Memory figures in megabytes, refreshed by update().
 */
public final class MemoryInfo {
	private static MemoryInfo instance;
	private static Context context;

	public float systemFreeMemory;
	public long appMemoryLimit;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static MemoryInfo getInstance() {
		if (instance == null) {
			instance = new MemoryInfo();
		}
		return instance;
	}

	public void update() {
		// Integer division truncates, so 268,435,456 bytes gives 256.
		appMemoryLimit = Runtime.getRuntime().maxMemory() / (1024 * 1024);
		// Without init, systemFreeMemory keeps its last value.
		if (context != null) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(info);
			systemFreeMemory = info.availMem / (1024f * 1024f);
		}
	}
}
