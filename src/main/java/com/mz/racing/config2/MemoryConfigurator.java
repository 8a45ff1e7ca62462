package com.mz.racing.config2;

import android.app.ActivityManager;
import android.content.Context;

import com.mz.baseutils.Log2;

/**
 * Reads the heap limit the device grants the app (its memory class) and records it in the log.
 */
public class MemoryConfigurator {

	public void applyMemoryClassSettings(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		Log2.info("memory", "memory class: " + am.getMemoryClass() + "M");
	}
}
