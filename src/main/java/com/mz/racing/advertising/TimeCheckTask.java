/*
 * Runnable that hands one fetched time string to TimeSync.checkApprovedTime on whatever thread
 * runs it.
 */
package com.mz.racing.advertising;

class TimeCheckTask implements Runnable {
	
	final TimeSync timeSync;

	private final String time;
	
	TimeCheckTask(TimeSync sync, String timeStr){
		timeSync = sync;
		time = timeStr;
	}

	@Override
	public void run() {
		timeSync.checkApprovedTime(time);
	}
}
