/*
 * Runnable that acts on a DuobaoPage. If the page is not spinning, it refills the pool, starts a
 * new RefreshTimer and saves the status. Otherwise it calls autoRefresh instead.
 */
package com.mz.racing.view2d.duobao;

class StartCountdownTask implements Runnable {
	
	final DuobaoPage owner;

	StartCountdownTask(DuobaoPage owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Refill and save happen only when no spin is in progress.
		if(!owner.spinning){
			owner.refillPool();
			// five-minute countdown ticking once per second
			owner.countdown = owner.new RefreshTimer(300000, 1000);
			owner.countdown.start();
			owner.saveStatus();
		}else{
			owner.autoRefresh();
		}
	}

}
