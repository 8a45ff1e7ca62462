/*
 * Posted by StartCountdownView when the countdown ends. It hides the countdown view, sends message
 * 3401 to LogHandler and requests calibration through RaceLauncher. It starts the race directly in
 * single-player mode or when no passive equipment is present. While guide progress is at most 1,
 * it asks GameViewManager's handler to show the tutorial.
 */
package com.mz.racing.view2d.game;

import android.os.Message;
import android.view.View;

import com.mz.jpctl.util.LogHandler;
import com.mz.racing.util.RaceLauncher;
import com.mz.racing.view2d.init2d.PlayerInfo;

class StartFinishTask implements Runnable {

	final StartCountdownView countdownView;

	StartFinishTask(StartCountdownView startcountdownview) {
		super();

		countdownView = startcountdownview;
	}

	public void run() {
		countdownView.setVisibility(View.GONE);

		LogHandler.handler.sendEmptyMessage(3401);

		RaceLauncher.sendMotoCalibrate();

		if (countdownView.singlePlayer
				|| !GameViewManager.getInstance().hasPassiveEquip()) {
			GameViewManager.getInstance().showRace();
			GameViewManager.getInstance().checkStartRace();
		}

		// 竞速教程显示。
		if (PlayerInfo.getInstance().mGuideProgress <= 1) {

			Message msg = new Message();
			msg.what = 0x01;
			msg.arg1 = 1;
			GameViewManager.getInstance().handler.sendMessage(msg);

		}

	}
}
