/*
 * Runnable that DebugWindow.removeWindowView posts to the UI handler; it detaches the window's
 * contentView from the WindowManager.
 */
package com.mz.racing.debug;

import android.content.Context;
import android.view.WindowManager;

class CloseWindowTask implements Runnable {
	final DebugWindow window;
	CloseWindowTask(DebugWindow w) {
		this.window = w;
	}
	@Override
	public void run() {
		WindowManager windowMgr = (WindowManager) window.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		windowMgr.removeView(window.contentView);
	}
}
