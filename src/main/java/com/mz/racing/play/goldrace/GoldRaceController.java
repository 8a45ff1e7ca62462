/*
 * Holds the gold race until the 2D game view exists, then either posts the pre-game dialog and
 * starts when it finishes or starts at once. Starting unpauses GoldRaceData, posts view messages
 * and starts the player's machine gun. Afterwards the big car's AI stays off until elapsed time
 * passes 30% of the time limit. reset clears the flags, so the next update runs the start sequence
 * again.
 */
package com.mz.racing.play.goldrace;

import android.os.Message;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.shoot.MachineGun;
import com.mz.racing.util.RaceLauncher;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

public class GoldRaceController extends RaceSystem {

    /**
     * Set once the dialog has been posted, so the race waits for the dialog's callback instead of
     * starting directly.
     */
    protected boolean conversationShown = false;
    protected boolean started;
    protected GoldRaceData raceData;
    protected GoldRaceAiBase bigCarAi;
    protected long elapsedTime = 0;
    protected EffectComponent effectComponent;

    public GoldRaceController(Race race) {
	super(race.getGameContext());

	raceData = ((GoldRaceData) race.getRaceData());

	// Each controller built takes one gold race ticket if the player holds any; with none, the
	// race still goes ahead.
	if (GameInterface.getItemCount(EItemType.EGOLDEN_RACE_TICKET) > 0) {
	    GameInterface.addItem(EItemType.EGOLDEN_RACE_TICKET, -1, 0);
	}

	if (PlayerInfo.getInstance().mIsFirstGoldRace) {
	    PlayerInfo.getInstance().mIsFirstGoldRace = false;
	}
    }

    @Override
    protected boolean canUpdate(Race.State state) {
	return true;
    }

    @Override
    public void update(long delta) {
	// Runs every frame until started, so while the dialog is open the big car AI is held off and
	// the motor stop is sent again on each frame.
	if (GameViewManager.hasInstance() && !started) {
	    bigCarAi = ((GoldRaceAiBase) raceData.bigCar
		    .getComponent(Component.ComponentType.AI));
	    effectComponent = (EffectComponent) raceData.playerCar
		    .getComponent(Component.ComponentType.EFFECT);
	    bigCarAi.setStartPlay(false);
	    RaceLauncher.sendMotoStop();
	    // A null or empty preGameDialog, or a model that isn't free, skips the dialog.
	    if (Util.isCurrentModelFree() && !conversationShown && raceData.env.preGameDialog != null && !raceData.env.preGameDialog.equals("")) {
		ConversationSystem.getInstance().setFinishCallback(
			new StartRaceTrigger(this, this));
		Message message = Message.obtain();
		message.what = 18;
		message.obj = raceData.env.preGameDialog;
		GameViewManager.getInstance().handler.sendMessage(message);
		conversationShown = true;
	    } else if (!conversationShown) {
		startRace();
	    }
	}

	if (started) {
	    // Example: with a timeLimit of 60000, the big car starts playing once elapsedTime exceeds
	    // 18000. elapsedTime grows after the check, so the first started frame compares 0.
	    if (elapsedTime > (raceData.env.timeLimit * 0.3d)) {
		if (!bigCarAi.isStartPlay()) {
		    bigCarAi.setStartPlay(true);
		}
	    } else {
		bigCarAi.setStartPlay(false);
	    }
	    elapsedTime += delta;
	}
    }

    @Override
    public void reset() {
	raceData.bigCar.triggerEvents();
	raceData.playerCar.triggerEvents();
	if (raceData.getCivilians() != null) {
	    for (GameEntity civilian : raceData.getCivilians()) {
		if (civilian != null) {
		    civilian.triggerEvents();
		}
	    }
	}
	started = false;
	conversationShown = false;
	if (effectComponent != null) {
	    effectComponent.repeatCount = 0;
	}
	elapsedTime = 0;
    }

    @Override
    public void onDestroy() {
	ConversationSystem.getInstance().reset();
    }

    @Override
    protected void onFinished() {

    }

    protected void startRace() {
	// Set first, so the started branch of update also runs in the frame that called this.
	started = true;
	RaceLauncher.sendMotoCalibrate();
	raceData.setPaused(false);
	Message message = Message.obtain();
	message.what = 19;
	message.arg1 = 1;
	GameViewManager.getInstance().handler.sendMessage(message);
	Message msg = Message.obtain();
	msg.what = 9;
	GameViewManager.getInstance().handler.sendMessage(msg);
	startPlayerGun();
    }

    protected void startPlayerGun() {
	MachineGun gun = (MachineGun) raceData.playerCar
		.getComponent(Component.ComponentType.GUN);
	if (gun != null) {
	    gun.startShoot();
	}
    }
}
