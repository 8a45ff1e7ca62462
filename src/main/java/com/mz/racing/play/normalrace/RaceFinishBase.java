/*
 * Runs the end-of-race slowdown. In START, the subclass's isFinishing decides when the slowdown
 * begins; at that point the player's max speed is stored and event 3502 is sent. In FINISHING,
 * isFinished lowers the max speed linearly to zero over FINISHING_TIME and sends 3503 when the
 * time is up. onFinished then sends 3412 and 4300, stops music and sounds, and posts a refresh.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.audio.MusicPlayer;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.util.MessagePoster;
import com.mz.racing.util.RaceLauncher;

public abstract class RaceFinishBase extends RaceSystem {
	
	protected Race mRace;
	
	public static final long FINISHING_TIME = 3000;
	
	private long mFinishingTime;

	protected ScoreComponent mPlayerScore;

	public MoveComponent mPlayerMove;

	private float mFinishSpeed;
	
	private int mObtainedFragmentID = -1;

	public RaceFinishBase(Race race) {
		super(race.getGameContext());
		mRace = race;
		mPlayerMove = (MoveComponent) mRace.getRaceData().playerCar.getComponent(Component.ComponentType.MOVE);
		mPlayerScore = (ScoreComponent) mRace.getRaceData().playerCar.getComponent(Component.ComponentType.SCORE);
		GameInterface.clearPickables();
	}

	@Override
	public void reset() {
		super.reset();
		LogHandler.cameraController.reset();
		// Zeroed so that a restarted race gets the full slowdown.
		mFinishingTime = 0;
		mObtainedFragmentID = -1;   
	}

	@Override
	public void update(long delta) {
		switch (mRace.getCurrentState()) {
		case START:
			if (isFinishing(delta)) {
				// Captured once so that isFinished scales from a fixed starting value; scaling the
				// max speed that it lowers on every frame would shrink the speed faster than
				// linearly.
				mFinishSpeed = mPlayerMove.getMaxSpeed();
				RaceLauncher.sendMotoEvents(3502, null);
			}
			break;
		case FINISHING:
			if (isFinished(delta)) {
				RaceLauncher.sendMotoEvents(3503, null);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected final boolean canUpdate(Race.State raceState) {
		// Final, so subclasses cannot widen the set of states in which update runs.
		return raceState == Race.State.START || raceState == Race.State.FINISHING;
	}

	protected abstract boolean isFinishing(long delta);

	protected final boolean isFinished(long delta) {
		mFinishingTime += delta;
		// Linear ramp: after 1500 of 3000 ms the ratio is 0.5, which gives half the stored speed;
		// past 3000 ms the max keeps the ratio at 0 rather than letting it go negative.
		final float ratio = Math.max(0f, (FINISHING_TIME - mFinishingTime) / (float) FINISHING_TIME);
		mPlayerMove.setMaxSpeed(ratio * mFinishSpeed);
		return mFinishingTime >= FINISHING_TIME;
	}

	@Override
	protected void onFinishing() {
	}

	@Override
	protected void onFinished() {
		LogHandler.handler.sendEmptyMessage(3412);
		RaceLauncher.sendMotoEvents(4300, null);
		showFinishView();
	}

	private void showFinishView() {
		MusicPlayer.getInstance().stop();
		SoundPlayer.getInstance().stopAll();
		MessagePoster.postRefresh();
	}

}
