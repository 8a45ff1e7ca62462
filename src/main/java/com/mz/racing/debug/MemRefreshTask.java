/*
 * Runnable that calls refreshMemoryViews on the thread of the handler that runs it.
 */
package com.mz.racing.debug;

class MemRefreshTask implements Runnable {
	
	private final MemProfilingWindow window;
	
	MemRefreshTask(MemProfilingWindow w) {
		this.window = w;
	}
	
	@Override
	public void run() {
		window.refreshMemoryViews();
	}

}
