/*
 * Moves the single police car through a state machine. FREEZE hides the car and starts a 5000 ms
 * wait. WAIT starts a chase once that wait is over and a chase has been requested. CHASE tunes the
 * car's max speed against the player and runs the arrest and escape timers. DESTROY plays the
 * fly-in animation after the hits run out. FAILED reports the escape, stops the siren and returns
 * to FREEZE. AIPoliceSystem requests chases through setPoliceRequested and polls isWaiting, and
 * both classes share the static AIPoliceSystem.policeActive. UI effects go out as Android Messages
 * to GameViewManager's handler.
 */
package com.mz.racing.play.ai;

import android.os.Message;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.math.VectorMath;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.PoliceComponent;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.PoliceCar;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.report.ReportEvents.PoliceCarReport;
import com.mz.racing.util.RaceLauncher;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

public class AIPoliceMoving extends AIMoving {
	private enum ActionState {
		WAIT, CHASE, DESTROY, FAILED, FREEZE
	}

	private ComWayPoint playerWayPoint;
	private MoveComponent playerMove;
	private BuffComponent playerBuff;
	private ScoreComponent playerScore;

	/**
	 * Time in ms the player must stay in range before the warning starts the arrest countdown.
	 * Half of it spent out of range cancels the countdown.
	 */
	private final long checkInterval = 100L;
	private long waitTimer = 0;
	private boolean policeRequested;

	/**
	 * arrestTimer counts toward getSuppress once the countdown is active. giveUpTimer counts
	 * out-of-range time toward getEscape while chasing. rangeTimer times each switch between in
	 * and out of range.
	 */
	private boolean arrestCountdownActive;
	private boolean inRange;
	private boolean arrested;
	/**
	 * chasing turns true the first time the player leaves range after a warning, and it switches
	 * several speed rules in updateChase to their pursuit values.
	 */
	private boolean chasing;
	private long arrestTimer;
	private long giveUpTimer;
	private long rangeTimer;
	private long chaseTimeLeft;

	private PoliceCar policeConfig;
	private boolean escapeMode;

	private ActionState state;
	protected NpcFlyInAnimation animation;
	private PoliceComponent policeComponent;
	private ModelComponent policeModel;

	public AIPoliceMoving(Race race, GameEntity[] entities,
			PoliceCar attribute, boolean escapeMode) {
		super(entities);
		this.escapeMode = escapeMode;
		this.policeConfig = attribute;
		playerWayPoint = (ComWayPoint) (race.getRaceData().playerCar
				.getComponent(ComponentType.WAYPOINT));
		playerMove = (MoveComponent) (race.getRaceData().playerCar
				.getComponent(ComponentType.MOVE));
		// Despite the field name, this reads the player car's model, so the distance and direction
		// checks compare models[0], the police car, against the player.
		policeModel = (ModelComponent) (race.getRaceData().playerCar
				.getComponent(ComponentType.MODEL3D));
		playerBuff = (BuffComponent) (race.getRaceData().playerCar
				.getComponent(ComponentType.BUFF));
		playerScore = (ScoreComponent) (race.getRaceData().playerCar
				.getComponent(ComponentType.SCORE));
		movingType = AIMovingType.AIMoving_Police;
		// Starting in FREEZE makes the first update hide the car and begin the 5000 ms wait.
		state = ActionState.FREEZE;
		animation = new NpcFlyInAnimation(race, entities[0]);
		// The first move component is cast to PoliceComponent, so the entity passed first must
		// carry one; it holds the hit count that ends a chase.
		policeComponent = (PoliceComponent) moveComponents[0];
		laneOffsets = new float[1];
		laneOffsets[0] = 0;
		setModelVisible(false);
	}

	public boolean isWaiting() {
		return state == ActionState.WAIT;
	}

	public void setPoliceRequested(boolean value) {
		this.policeRequested = value;
	}

	@Override
	public void update(long interval) {
		super.update(interval);

		switch (state) {
		case WAIT:
			// waitTimer only counts down here. Once it is zero or below, a chase starts on the
			// first update that finds a pending request; without a request the state stays WAIT.
			if (waitTimer > 0)
				waitTimer -= interval;
			else {
				if (policeRequested) {
					DebugLog.log("KLM", "Police coming!!!!!!!!!!!");
					startChase();
					AIPoliceSystem.policeActive = true;
					ReportHelper.sendReport(
							GameInterface.getInstance().getRaceActivity(),
							new PoliceCarReport(
									"Police Chase", "Police Chase"));
				}
			}
			break;
		case CHASE:
			// Hits are refilled from getHealth whenever the car is reset, paused, resumed or
			// hidden. At zero the animation takes over and policeActive is cleared for
			// AIPoliceSystem.
			if (policeComponent.getPoliceHits() <= 0) {
				animation.beginState();
				state = ActionState.DESTROY;
				AIPoliceSystem.policeActive = false;
			} else {
				updateChase(interval);
			}
			break;
		case DESTROY:
			animation.update(interval);
			if (animation.isShowingFinished()) {
				// The animation has finished, so giveUpChase(false) leaves the car visible here.
				// The FREEZE step two updates later hides it.
				giveUpChase(false);
			}
			break;
		case FAILED:
			// FAILED lasts one update: it reports the escape, turns the siren off and clears the
			// request, so AIPoliceSystem must ask again.
			ReportHelper.sendReport(GameInterface.getInstance().getRaceActivity(),
					new PoliceCarReport("Result", "Escaped"));
			sendSirenMessage(false);
			state = ActionState.FREEZE;
			policeRequested = false;
			break;
		case FREEZE:
			hidePolice();
			state = ActionState.WAIT;
			waitTimer = 5000;
			break;
		default:
			throw new RuntimeException("Wrong police moving state：" + state.toString());
		}
	}

	@Override
	public void reset2() {
		super.reset2();
		for (int i = 0; i < carCount; i++) {
			// The lane offset is randomFloat()*0.9-0.45, e.g. 0.5 gives 0 and 0.9 gives 0.36.
			wayPoints[i].setLaneOffset(MathUtil.randomFloat() * 0.9f - 0.45f);
		}
		// Unlike the constructor and resume, this goes straight to WAIT, so waitTimer keeps
		// whatever value it had.
		state = ActionState.WAIT;
		arrestCountdownActive = false;
		inRange = false;
		chasing = false;
		arrestTimer = 0L;
		giveUpTimer = 0L;
		rangeTimer = 0L;
		chaseTimeLeft = 0L;
		policeRequested = false;
		animation.onReset();
		policeComponent.setPoliceHits(policeConfig.getHealth());
		setModelVisible(false);
		arrested = false;
	}

	private void updateChase(long interval) {
		boolean inRangeNow = false;

		// 判断状态，更新警车的车速，同时判定在什么情况是否适合抓捕
		if ((chasing && playerBuff
				.hasBuffType(IComBuff.EBuffType.EACCELERATOR))
				|| playerBuff.hasBuffType(IComBuff.EBuffType.EINVINCIBILITY)) {
			// While the player is invincible, or accelerating after the pursuit began, the police
			// eases off to 95% of its current speed and this update never counts as in range.
			policeComponent.setMaxSpeed(policeComponent
					.getSpeed() * 0.95f);
		} else if (isWithinChaseRange()) {
			// With under 5000 ms of chase left, the max speed decays by 2% per update, yet the
			// update still counts as in range, so an arrest can still complete.
			if (chaseTimeLeft < 5000) {
				DebugLog.log("KLM", "Not much time left for cop.");
				policeComponent.setMaxSpeed(policeComponent.getMaxSpeed() * 0.98f);
				inRangeNow = true;
			} else if (isPoliceInAttackAngle()) {
				// percent is the squared distance over the squared radius, e.g. 60 units with
				// radius 100 gives 0.36.
				float percent = VectorMath.distanceSquared(models[0].position(Util.vectorB), policeModel.position(Util.vectorC)) / (policeConfig.getRadius() * policeConfig.getRadius());
				// Within 80 units (6400 squared) the police matches the player's speed and takes a
				// lane on the other side of the player's offset. For example, a player offset of
				// -0.3 with f 0.5 adds 0.155 and gives -0.145, which is then clamped to ±0.4.
				if (VectorMath.distanceSquared(models[0].position(Util.vectorB), policeModel.position(Util.vectorC)) < 6400) {
					policeComponent.setMaxSpeed(playerMove.getSpeed());
					float f = MathUtil.randomFloat();
					float offset = playerWayPoint.getLaneOffset() < 0.0f ? 0.13f + f * 0.05f
							: -0.13f - f * 0.05f;
					laneOffsets[0] = offset
							+ playerWayPoint.getLaneOffset();
					laneOffsets[0] = MathUtil.clamp(
							laneOffsets[0], -0.4f, 0.4f);
					wayPoints[0].setLaneOffset(laneOffsets[0]);
					inRangeNow = true;
				} else {
					// Farther out the police slows in proportion to distance, e.g. percent 0.36
					// gives 96.4% of the player's speed.
					policeComponent.setMaxSpeed(playerMove.getSpeed() * (1 - percent * 0.1f));
					inRangeNow = true;
				}
			} else {
				// Outside the attack area the police closes in at 1.2 times the player's speed.
				// Once chasing, a random tenth is taken off that factor each update.
				if (!chasing) {
					policeComponent.setMaxSpeed(playerMove.getSpeed() * 1.2f);
					inRangeNow = true;
				} else {
					policeComponent.setMaxSpeed(playerMove.getSpeed()
							* (1.2f - MathUtil.randomFloat() * 0.1f));
					inRangeNow = true;
				}
			}
		} else if (isPlayerNearby()) {
			// Out of range but with the player not far ahead, the speed comes from the player's
			// locked speed. Before chasing it is set at once to 1.7 times; after, it is capped at
			// 1.2 times.
			if (!chasing) {
				policeComponent.setSpeed(playerMove.getLockedSpeed() * 1.7f);
				policeComponent.setMaxSpeed(playerMove.getLockedSpeed() * 1.7f);
			} else {
				policeComponent.setMaxSpeed(playerMove.getLockedSpeed() * 1.2f);
			}
		} else {
			DebugLog.log("KLM", "Reselect pos for police");
			// Otherwise the car is placed behind the player again, and startChase also refills
			// chaseTimeLeft and clears the arrest state.
			startChase();
		}

		// 判断有无逃掉，如果没逃掉则判断是否已经进入攻击范围
		updateInRange(inRangeNow, interval);

		// chaseTimeLeft is tested before it is lowered, so the give-up comes on the update after
		// it goes negative, e.g. 50 minus a 100 ms interval gives -50 and ends the chase next
		// time.
		if (chaseTimeLeft < 0) {
			giveUpChase(true);
		} else {
			chaseTimeLeft -= interval;
		}
	}

	private void updateInRange(boolean value, long interval) {
		// Each flip between in and out of range restarts rangeTimer, so both the warning and the
		// cancel need an unbroken run.
		if (inRange != value) {
			inRange = value;
			rangeTimer = 0;
		}

		if (value) {
			if (arrestCountdownActive) {
				arrestTimer += interval;
				// arrested makes onArrested fire once, even though the timer keeps exceeding
				// getSuppress.
				if (arrestTimer > policeConfig.getSuppress()) {
					DebugLog.log("KLM", "You are arrest!");
					if (!arrested) {
						arrested = true;
						onArrested();
					}
				}
			} else {
				rangeTimer += interval;
				if (rangeTimer > checkInterval) {
					sendWarningMessage();
					arrestCountdownActive = true;
					rangeTimer = 0L;
				}
				// Before the warning, the arrest and give-up timers stay zero, so each countdown
				// starts fresh.
				arrestTimer = 0L;
				giveUpTimer = 0L;
			}
		} else {
			if (arrestCountdownActive) {
				rangeTimer += interval;
				// Over 50 ms out of range cancels the countdown and marks the pursuit as chasing.
				if (rangeTimer > checkInterval * 0.5F) {
					sendChaseAgainMessage();
					arrestCountdownActive = false;

					DebugLog.log("KLM", "Out of range.Chasing again! ");
					if (!chasing) {
						chasing = true;
					}
				}
			}
			// Once chasing, out-of-range time adds up toward getEscape. It is zeroed only while in
			// range before a warning, or by startChase and reset2.
			if (chasing) {
				giveUpTimer += interval;
				if (giveUpTimer > policeConfig.getEscape()) {
					DebugLog.log("KLM", "Give up, he runs so fast");
					giveUpChase(true);
				}
			}
		}
	}

	private boolean isPlayerNearby() {
		return isPlayerAheadOrClose();
	}

	private boolean isPoliceInAttackAngle() {
		// Uses the shared Util scratch vectors, so their contents change. The test also requires
		// the player's waypoint index to be no greater than the police car's.
		SimpleVector tempVectorA = Util.vectorB;
		SimpleVector tempVectorB = Util.vectorC;
		policeModel.position(tempVectorA);
		tempVectorB.b(playerWayPoint.getForward());
		tempVectorB.c(policeModel.lengthZ / 2);
		tempVectorA.l(tempVectorB);

		return (models[0].position(Util.vectorD).g(tempVectorA).j(playerWayPoint.getForward()) <= 1.8849556670552816
				&& playerWayPoint.getCurrentIndex() <= wayPoints[0].getCurrentIndex());
	}

	/**
	 * This returns true when the police index is not ahead of the player's, or is ahead but
	 * ComWayPoint.isNear accepts the pair with 10.
	 */
	private boolean isPlayerAheadOrClose() {
		int playerIndex = playerWayPoint.getCurrentIndex();
		int policeIndex = wayPoints[0].getCurrentIndex();
		// For example, player 50 and police 48 gives -2 and returns true at once, while police 55
		// leaves the answer to isNear.
		if (policeIndex - playerIndex > 0) {
			if (ComWayPoint.isNear(playerIndex, policeIndex, 10)) {
				DebugLog.log("KLM", "Player isAheadOrClose of police");
				return true;
			}
			return false;
		}
		return true;
	}

	private boolean isWithinChaseRange() {
		// 判断距离和方向
		if (VectorMath.distanceSquared(models[0].position(Util.vectorB), policeModel.position(Util.vectorC)) < policeConfig
				.getRadius()
				* policeConfig.getRadius()) {
			// Inside the radius, the value computed from the two positions and the current
			// waypoint's direction must not exceed half pi. Distance is compared as squares, so
			// radius 100 means under 10000.
			return !(models[0].position(Util.vectorB).g(
					policeModel.position(Util.vectorC)).j(
					playerWayPoint.getCurrentWayPoint().getDirection()) > Math.PI * 0.5);
		} else {
			return false;
		}
	}

	private void startChase() {
		policeComponent.setEnabled(true);
		// Each chase gets the full getDuration2 budget, and the car is placed at the waypoint that
		// getRelativeIndex gives behind the player's.
		chaseTimeLeft = policeConfig.getDuration2();
		int policeIndex = ComWayPoint.getRelativeIndex(playerWayPoint.getCurrentIndex(),
				ComWayPoint.DistanceType.BACKWARD_NEAR);
		DebugLog.log("KLM", "CreatePolice - PlayerWayPt:" + playerWayPoint.getCurrentIndex()
				+ ";Set PoliceWayPt:" + policeIndex);
		wayPoints[0].placeAt(0, policeIndex);
		state = ActionState.CHASE;
		// Clearing chasing restores the softer approach speeds until the player first slips out of
		// range after a warning.
		chasing = false;
		arrestCountdownActive = false;
		arrestTimer = 0L;
		giveUpTimer = 0L;
		rangeTimer = 0L;
		sendSirenMessage(true);
		setModelVisible(true);
	}

	/**
	 * Moves to FAILED and credits the player a pass. killPolice hides the car at once, which
	 * hidePolice allows only when the animation reports finished.
	 */
	private void giveUpChase(boolean killPolice) {
		DebugLog.log("KLM", "Give up chasing!");
		AIPoliceSystem.policeActive = false;
		state = ActionState.FAILED;
		playerScore.incrementPassCount();
		if (killPolice) {
			hidePolice();
		}
	}

	private void sendSirenMessage(boolean on) {
		Message msg = Message.obtain();
		// what 20 carries the siren flag in arg1, while 21 and 22 below carry no arguments.
		msg.what = 20;
		msg.arg1 = on ? 1 : 0;
		GameViewManager.getInstance().handler.sendMessage(msg);
	}

	private void sendWarningMessage() {
		Message msg = Message.obtain();
		msg.what = 21;
		GameViewManager.getInstance().handler.sendMessage(msg);
	}

	private void sendChaseAgainMessage() {
		Message msg = Message.obtain();
		msg.what = 22;
		GameViewManager.getInstance().handler.sendMessage(msg);
	}

	@Override
	public void pause() {
		// Pausing goes to WAIT without touching the timers or visibility, and it refills hits so a
		// later chase starts at full health.
		super.pause();
		state = ActionState.WAIT;
		animation.onReset();
		policeComponent.setPoliceHits(policeConfig.getHealth());
		arrested = false;
	}

	@Override
	public void resume() {
		super.resume();
		// Resuming goes to FREEZE, so the next update hides the car and restarts the 5000 ms wait.
		state = ActionState.FREEZE;
		animation.onReset();
		policeComponent.setPoliceHits(policeConfig.getHealth());
	}

	private void hidePolice() {
		// Callers must have a finished animation, which is why DESTROY waits for
		// isShowingFinished.
		Assertions.check(animation.isShowingFinished());
		setModelVisible(false);
		policeComponent.setEnabled(false);
		SimpleVector v = Util.vectorG;
		v.b(0.0F, -1000.0F, 0.0F);
		models[0].translate(v);
		// Hits are refilled here too, so a hidden car never carries damage into the next chase.
		policeComponent.setPoliceHits(policeConfig.getHealth());
	}
	
	private void setModelVisible(boolean visible) {
		// Hiding asserts that the animation has finished; showing does not.
		if (!visible) {
			Assertions.check(animation.isShowingFinished());
		}
		models[0].getObject3d().b(visible);
		// The flag also goes to the copRider extra object and to one extra object per configured
		// tire, looked up by the tire's icon name.
		models[0].getExtraObject3d("copRider").b(visible);
		CarAttribute.PartInfo[] tires = policeConfig.getTires();
		for (int i = 0; i < tires.length; i++) {
			models[0].getExtraObject3d(tires[i].icon).b(visible);
		}
	}
	
	private void onArrested() {
		// Reports the arrest, shows the on-screen text, stops every sound and sends event 3505
		// through RaceLauncher. The arrested flag limits this to one call until the next reset2 or
		// pause.
		ReportHelper.sendReport(GameInterface.getInstance().getRaceActivity(),
				new PoliceCarReport("Result", "Arrested"));
		SystemManager.getInstance().getMessenger().showMessage("被警察抓住");
		SoundManager.getInstance().stopAll();
		RaceLauncher.sendMotoEvent(3505, null);
	}
}
