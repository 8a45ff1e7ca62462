/*
 * Runnable that PerformanceProfilingWindow.updateContent posts so that refreshPerformanceViews
 * runs on the UI handler's thread.
 */
package com.mz.racing.debug;

class PerfRefreshTask implements Runnable {
	
	private final PerformanceProfilingWindow window;
	
	PerfRefreshTask(final PerformanceProfilingWindow w) {
		this.window = w;
	}

	@Override
	public void run() {
		window.refreshPerformanceViews();
	}
}
