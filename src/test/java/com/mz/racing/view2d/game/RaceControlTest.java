package com.mz.racing.view2d.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mz.app.res.R;
import com.mz.jpctl.context.GameController;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.util.FrameClock;
import com.mz.racing.util.RaceRunner;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.threed.jpct.SimpleVector;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** Steering, items, the rage skill and the pause dialog during a running race. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = FrameClock.class)
public class RaceControlTest {
	private RaceRunner r;

	@After
	public void leave() {
		r.close();
	}

	private void running() {
		running(null);
	}

	private void running(Runnable player) {
		r = new RaceRunner(1, 1, player);
		assertTrue(r.frames(3000, () -> r.race().getCurrentState() == Race.State.START));
	}

	private float playerX() {
		return ((ModelComponent) r.race().getRaceData().playerCar.getComponent(Component.ComponentType.MODEL3D)).position(new SimpleVector()).x;
	}

	/** Holding the right half of the screen steers the car off its straight line. */
	@Test
	public void touchOnRightHalfSteers() {
		running();
		float x = playerX();
		long t = SystemClock.uptimeMillis();
		r.race.getGameContext().getGameView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 700, 240, 0));
		MoveComponent move = (MoveComponent) r.race().getRaceData().playerCar.getComponent(Component.ComponentType.MOVE);
		assertEquals(2, move.priority);
		r.frames(60, () -> false);
		assertNotEquals(x, playerX(), 0.5f);
	}

	/** The equip button uses one item from stock. */
	@Test
	public void equipButtonUsesOneItem() {
		running();
		GameInterface.addItem(EItemType.ETHUNDER, 3, 0);
		int stock = GameInterface.getItemCount(EItemType.ETHUNDER);
		r.frames(300, () -> r.race.findViewById(R.id.eqiup_item).isClickable());
		r.race.findViewById(R.id.eqiup_item).performClick();
		r.frames(30, () -> false);
		assertEquals(stock - 1, GameInterface.getItemCount(EItemType.ETHUNDER));
	}

	/** Gravity chosen in the pause dialog steers the same race by tilting the device. */
	@Test
	public void gravityChosenInPauseDialogSteersByTilt() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Shadows.shadowOf(sensors).addSensor(accelerometer);
		running();
		r.race.onBackPressed();
		GameViewManager.getInstance().exitDialog.findViewById(R.id.game_pause_gravity).performClick();
		GameViewManager.getInstance().exitDialog.findViewById(R.id.dialog_game_continue).performClick();
		r.frames(10, () -> false);
		float x = playerX();
		Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 0, 5, 8.4f }).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
		r.frames(60, () -> false);
		assertNotEquals(x, playerX(), 0.5f);
	}

	/** Touch chosen in the pause dialog of a tilt race brings the HUD's arrows at once. */
	@Test
	public void touchChosenInPauseDialogShowsHudArrows() {
		running(() -> PlayerInfo.getInstance().OperationMode = 1);
		assertTrue(r.frames(100, () -> r.race.findViewById(R.id.game_pause).isShown()));
		r.race.onBackPressed();
		GameViewManager.getInstance().exitDialog.findViewById(R.id.game_pause_touch).performClick();
		GameViewManager.getInstance().exitDialog.findViewById(R.id.dialog_game_continue).performClick();
		assertTrue(GameViewManager.getInstance().getRootView().findViewById(R.id.control_left).isShown());
	}

	/** The HUD follows the running race: the rank that NormalRaceStatus posts fills the mission line. */
	@Test
	public void runningRaceFillsHudMission() {
		running();
		assertTrue(r.frames(100, () -> ((TextView) r.race.findViewById(R.id.mission_desc_start)).length() > 0));
	}

	/** The rage button fires the character's skills, which spend the full energy bar. */
	@Test
	public void rageButtonSpendsFullEnergy() {
		running(() -> PlayerInfo.getInstance().findCharacterInfo(0).setLevel(3)); // all three skills learnt
		CharacterSkillSystem skills = CharacterSkillSystem.getInstance();
		skills.setEnergyPoint(skills.ENERGY_FULL);
		r.frames(10, skills::isEnergyFull);
		r.race.findViewById(R.id.energy_btn).performClick();
		assertEquals(0, skills.getEnergyPoint());
	}

	/** Before the energy bar is full the rage button fires nothing. */
	@Test
	public void rageButtonDoesNothingBeforeEnergyIsFull() {
		running(() -> PlayerInfo.getInstance().findCharacterInfo(0).setLevel(3));
		CharacterSkillSystem skills = CharacterSkillSystem.getInstance();
		skills.setEnergyPoint(skills.ENERGY_FULL - 1);
		r.race.findViewById(R.id.energy_btn).performClick();
		assertEquals(skills.ENERGY_FULL - 1, skills.getEnergyPoint());
	}

	/** With a passive item (armor) equipped the item and pause buttons show and back pauses. */
	@Test
	public void passiveItemRaceShowsButtonsAndPausesOnBack() {
		r = new RaceRunner(1, 1, null, EItemType.ETHUNDER, EItemType.EARMOR);
		assertTrue(r.frames(3000, () -> r.race().getCurrentState() == Race.State.START));
		assertTrue(r.frames(100, () -> r.race.findViewById(R.id.game_pause).isShown()));
		assertTrue(r.race.findViewById(R.id.eqiup_item).isShown());
		r.race.onBackPressed();
		assertTrue(GameViewManager.getInstance().exitDialog.isShowing());
	}

	/** A boss fight has no countdown; once the fight starts the pause button shows and back pauses. */
	@Test
	public void bossFightShowsPauseButtonAndPausesOnBack() {
		r = new RaceRunner(1, 6);
		BooleanSupplier pauseShown = () -> r.race.findViewById(R.id.game_pause) != null && r.race.findViewById(R.id.game_pause).isShown();
		for (int i = 0; i < 40 && !r.frames(100, pauseShown); i++) {
			Dialog talk = ShadowDialog.getLatestDialog(); // the conversation before the fight, tap by tap
			if (talk != null && talk.isShowing() && talk.findViewById(R.id.conv_root) != null) {
				talk.findViewById(R.id.conv_root).performClick();
			}
		}
		assertTrue(pauseShown.getAsBoolean());
		r.race.onBackPressed();
		assertTrue(GameViewManager.getInstance().exitDialog.isShowing());
	}

	/** Back pauses the race with the pause dialog; Continue resumes it. */
	@Test
	public void backPausesAndContinueResumes() {
		running();
		r.race.onBackPressed();
		assertEquals(GameController.GameState.PAUSE, r.race.getGameContext().getGameController().getState());
		assertTrue(GameViewManager.getInstance().exitDialog.isShowing());
		GameViewManager.getInstance().exitDialog.findViewById(R.id.dialog_game_continue).performClick();
		r.frames(10, () -> false);
		assertEquals(GameController.GameState.RUNNING, r.race.getGameContext().getGameController().getState());
	}
}
