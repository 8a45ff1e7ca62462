package com.mz.racing.view2d.game;

import android.os.Handler;
import android.os.Message;

import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.util.RaceLauncher;
import com.mz.racing.view2d.dialog.GamePauseGuideDialog;
import com.mz.racing.view2d.dialog.ResetBossDialog;

/**
 * The gv message dispatcher of the race HUD: races, items and guides post here, and each code is
 * applied to the GameViewManager or to the HUD view it built. Codes not listed are ignored.
 */
class GameHandler extends Handler {
	final GameViewManager owner;

	GameHandler(GameViewManager owner) {
		this.owner = owner;
	}

	/**
	 * The one HUD view GameViewManager built for this race type.
	 */
	private RaceHudController hud() {
		if (owner.normalRaceView != null) {
			return owner.normalRaceView;
		}
		if (owner.goldRaceView != null) {
			return owner.goldRaceView;
		}
		return owner.bossRaceView;
	}

	@Override
	public void handleMessage(Message msg) {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		switch (msg.what) {
		case 1: // new-player guide: the pause guide dialog, its continue button resumes
			RaceLauncher.sendSpeedState();
			activity.setBackPress(false);
			new GamePauseGuideDialog(activity).show();
			break;
		case 8: // paused (countdown or conversation)
			owner.pauseRace();
			break;
		case 9: // resumed; a boss fight, which has no countdown, starts its race view here
			owner.showRace();
			if (owner.bossRaceView != null) {
				owner.checkStartRace();
			}
			break;
		case 10: // an item of the stock was used
			owner.refreshItemCount(msg.arg1);
			break;
		case 11: // energy points; arg2 1 = the rage button may be used
			owner.setEnergyCount(msg.arg1, msg.arg2 == 1);
			break;
		case 12: // banner text
		case 17: // leap tip
			owner.showTaskText((String) msg.obj);
			break;
		case 13: // HP: arg1 0 player, 1 boss, 2 boss shield; arg2 value
			if (owner.goldRaceView != null) {
				owner.goldRaceView.updateEliminateMission(msg.arg2);
			} else if (owner.bossRaceView != null) {
				owner.bossRaceView.updateHpBar(msg.arg1, msg.arg2);
				if (msg.arg1 == 0) {
					owner.updatePlayerHp(msg.arg2);
				}
			}
			break;
		case 14: // item cooldown: item, percent
			owner.updateItemCooldown(msg.arg1, msg.arg2);
			break;
		case 15: // picked-up item: item, count
		case 27: // item dropped by the boss, picked up
			if (owner.bossRaceView != null) {
				owner.bossRaceView.setHpBarValue(msg.arg1, msg.arg2);
			} else {
				hud().updateActionPanel(msg.arg1, msg.arg2);
			}
			break;
		case 16: // combo count
			owner.showSeriesHit(msg.arg1);
			break;
		case 18: // in-race conversation by name
			ConversationSystem.getInstance().showConversation((String) msg.obj);
			break;
		case 19: // redraw the HUD at once
			owner.refreshView();
			break;
		case 20: // police siren on: chase bar; off: escaped
			if (msg.arg1 == 1) {
				hud().setTimerActive(false);
			} else {
				hud().setTimerShown(false);
			}
			break;
		case 21: // police in range: danger
			hud().setTimerActive(true);
			break;
		case 22: // police out of range: chased again
			hud().setTimerActive(false);
			break;
		case 23: // guide step 201-208
			owner.handleGuide(msg.arg1);
			break;
		case 24: // hit effect
			owner.showBreak();
			break;
		case 28: // character skill popup
			hud().setActionValue(msg.arg1);
			break;
		case 30: // boss fight: player dead, offer a revive
			RaceLauncher.sendPlayerState();
			owner.resetRacePanel = new ResetBossDialog(activity);
			owner.resetRacePanel.show();
			break;
		case 31: // boss VS animation step
			owner.bossRaceView.playVsAnimation(msg.arg1);
			break;
		case 32: // boss fight over (arg1 1 boss beaten, 0 player gave up: the race ends lost)
			owner.setStarted(false);
			if (msg.arg1 == 0) {
				RaceLauncher.sendMotoEvents(3502, null);
			}
			break;
		case 33: // passive items; the countdown leaves starting the race view to this message
			owner.showPassiveEquipAnim();
			owner.showRace();
			owner.checkStartRace();
			break;
		case 34: // race timer shown or hidden
			hud().setTimeVisible(msg.arg1 == 1);
			break;
		case 40: // out of time: offer extra time
			owner.showPopup();
			break;
		case 100:
			owner.onBossBulletGuide(msg.arg1);
			break;
		case 101:
			owner.showBossSkillGuide(msg.arg1);
			break;
		default:
			break;
		}
	}
}
