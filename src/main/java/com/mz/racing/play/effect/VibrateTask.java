/*
 * Runs on the controller's executor: it vibrates for 100 ms, then clears vibrating so the next hit
 * can queue it again.
 */
package com.mz.racing.play.effect;

class VibrateTask implements Runnable{
	final VibrationController owner;
	
	VibrateTask(VibrationController owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.vibrator.cancel();
		owner.vibrator.vibrate(100);
		owner.vibrating = false;
	}
}
