package com.mz.racing.view2d.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.mz.app.res.R;
import com.mz.jpctl.context.GameController;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.util.RaceRunner;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.threed.jpct.SimpleVector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J30-J33: steering, items, the rage skill and the pause dialog during a running race. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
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

	/** J30: holding the right half of the screen steers the car off its straight line. */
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

	/** J31: the equip button uses one item from stock. */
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

	/** J32: the rage button fires the character's skills, which spend the full energy bar. */
	@Test
	public void rageButtonSpendsFullEnergy() {
		running(() -> PlayerInfo.getInstance().findCharacterInfo(0).setLevel(3)); // all three skills learnt
		CharacterSkillSystem skills = CharacterSkillSystem.getInstance();
		skills.setEnergyPoint(skills.ENERGY_FULL);
		r.race.findViewById(R.id.energy_btn).performClick();
		assertEquals(0, skills.getEnergyPoint());
	}

	/** J33: back pauses the race with the pause dialog; Continue resumes it. */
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
