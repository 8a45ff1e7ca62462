/*
 * Vibrates the device when the player's vibration setting is on and the collision component
 * reports a front or back hit. The work goes to a two-thread pool so update returns at once.
 * release shuts the pool down, after which update must no longer trigger a vibration.
 */
package com.mz.racing.play.effect;

import android.content.Context;
import android.os.Vibrator;

import com.mz.racing.play.components.ComCollision;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VibrationController {
	private ComCollision collision;
	
	Vibrator vibrator;
	volatile boolean vibrating;
	
	private ThreadPoolExecutor executor;
	private Runnable vibrateTask;
	
	public VibrationController(ComCollision collision, Context context){
		this.collision = collision;
		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrating = false;
		
		// 设置线程池，用于震动
		ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(3);
		executor = new ThreadPoolExecutor(2, 2, 1, TimeUnit.SECONDS, queue);
		vibrateTask = new VibrateTask(this);
	}
	
	public void release(){
		// 关闭线程组
		executor.shutdown();
	}
	
	public void update(long elapsedTime){
		
		if(PlayerInfo.getInstance().isVibEnable && (collision.hitFront || collision.hitBack)){
			vibrate();
		}
	}
	
	private void vibrate(){
		// vibrating is set before submitting and cleared by the task, so at most one vibration is
		// pending however many frames report a hit.
		if(! vibrating){
			vibrating = true;
			executor.execute(vibrateTask);
		}
	}
}
