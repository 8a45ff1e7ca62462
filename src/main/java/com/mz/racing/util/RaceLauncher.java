/*
 * Starts a race and sends control signals. launchRace saves the player, destroys the current game,
 * releases resources and resets Res, then starts the race activity with the GameData as an extra.
 * The send methods either put fixed what codes on LogHandler.handler or post event codes to the
 * component registered as Moto_V11.
 */
package com.mz.racing.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.mz.jpctl.debug.Logger;
import com.mz.jpctl.game.GameManager;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.activity.RaceActivityWithNewProcess;
import com.mz.racing.config2.Console;
import com.mz.racing.play.RaceFactory;
import com.mz.racing.play.data.GameData;
import com.mz.racing.play.item.ItemContext;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

public class RaceLauncher {


	/**
	 * 开始游戏
	 */
	public static void launchRace(Activity currentActivity, GameData data) {

		PlayerInfo.Info playerInfo = PlayerInfo.getInstance();
		PlayerInfo.Info.CarInfo carInfo = PlayerInfo.getInstance().findCarInfo(
															playerInfo.CAR_ID);

		// 车已经买下的话
		if (Util.isCarBought(playerInfo.CAR_ID)) {
			carInfo.setRentState(false);
		}

		// Saving happens after the rent flag update, so the stored player includes it.
		Init.saveCurrentPlayer(currentActivity.getApplicationContext());

		// 销毁SKY world
		int tbAssets = RaceFactory.loadSkyId(currentActivity
													.getApplicationContext());

		// The game to destroy is keyed by the sky asset id as a decimal string.
		GameManager.destroyGame(String.valueOf(tbAssets));

		// 启动新的activity
		Intent intent = null;
		// Console decides between the activity logged as running in a new process and the plain
		// race activity.
		if (Console.getInstance().getRunGameInNewProcess()) {
			intent = new Intent(currentActivity.getApplicationContext(),
					RaceActivityWithNewProcess.class);
			Logger.log("在新进程中启动游戏！");
		} else {
			intent = new Intent(currentActivity.getApplicationContext(),
					RaceActivity.class);
			Logger.log("在老进程中启动游戏！");
		}

		Util.releaseResources(currentActivity);
		Res.reset();

		// 把游戏数据对象传到 rung game那里
		intent.putExtra("gameData", data);
		// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of the target
		// in the task instead of stacking another copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		currentActivity.startActivity(intent);
	}

	public static void sendPlayerState() {
		if (LogHandler.handler != null) {
			// Message.obtain takes a Message from the shared pool; the whole method is a no-op
			// while the handler is null.
			Message msg = Message.obtain();
			msg.what = 3400;
			msg.arg1 = 0;
			LogHandler.handler.sendMessage(msg);
		}
	}
	
	public static void sendSpeedState() {
		if (LogHandler.handler != null) {
			Message msg = Message.obtain();
			msg.what = 3400;
			msg.arg1 = 0;
			msg.arg2 = 3;
			LogHandler.handler.sendMessage(msg);
		}
	}

	public static void sendResumeState() {
		if (LogHandler.handler != null) {
			Message msg = Message.obtain();
			msg.what = 3401;
			LogHandler.handler.sendMessage(msg);
		}
	}

	public static void sendMotoEvent(int eventType, Object eventData) {
		// The component is looked up by name on every call.
		GameManager.getComponents("Moto_V11").postEvent(eventType, eventData);
	}

	public static void sendMotoEvents(int eventType, Object[] eventDatas) {
		GameManager.getComponents("Moto_V11").postEvent(eventType, eventDatas);
	}

	public static void sendMotoCalibrate() {
		GameManager.getComponents("Moto_V11").postEvent(3501, null);
	}

	public static void sendMotoStop() {
		GameManager.getComponents("Moto_V11").postEvent(3504, null);
	}

	public static void sendMotoValue(int value) {
		GameManager.getComponents("Moto_V11").postEvent(3500, value);
	}

	public static void sendItemUse(ItemContext itemContext) {
		sendMotoEvent(4000, itemContext);
	}

}
