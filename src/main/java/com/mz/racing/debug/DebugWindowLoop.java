/*
 * Background loop that calls updateContent every getInterval() while running is set. Once running
 * is cleared, it asks for the view to be removed and wakes any threads waiting on the
 * MemProfilingWindow.class monitor.
 */
package com.mz.racing.debug;

import com.mz.jpctl.debug.Logger;
import com.mz.jpctl.util.ThreadUtil;

class DebugWindowLoop implements Runnable {

	final DebugWindow window;
	
	DebugWindowLoop(DebugWindow w) {
		this.window = w;
	}
	
	@Override
	public void run() {
		while(window.running) {
			window.updateContent();
			ThreadUtil.sleep(window.getInterval());
		}
		window.removeWindowView();
		Logger.log("debug window thread stop!");
		synchronized (MemProfilingWindow.class) {
			MemProfilingWindow.class.notifyAll();
		}
	}

}
