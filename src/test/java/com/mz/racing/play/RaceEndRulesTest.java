package com.mz.racing.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.play.bossfight.BossAiBase;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemContext;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.util.RaceLauncher;
import com.mz.racing.util.FrameClock;
import com.mz.racing.util.RaceRunner;
import com.mz.racing.view2d.game.FinishPanel;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.threed.jpct.SimpleVector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

/** What each mode's ending rule rests on, in races started as the menu starts them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = FrameClock.class)
public class RaceEndRulesTest {
	private RaceRunner r;

	@After
	public void leave() {
		r.close();
	}

	private float z(GameEntity car) {
		return ((ModelComponent) car.getComponent(Component.ComponentType.MODEL3D)).position(new SimpleVector()).z;
	}

	private boolean started() {
		return r.frames(3000, () -> r.race().getCurrentState() == Race.State.START);
	}

	/** Taps the shown item buttons (weapon, equipped item) every 40 frames until the condition holds. */
	private boolean fireUntil(int times, java.util.function.BooleanSupplier until) {
		for (int i = 0; i < times && !until.getAsBoolean(); i++) {
			for (int id : new int[] { R.id.weapon_item, R.id.eqiup_item }) {
				View button = r.race.findViewById(id);
				if (button != null && button.isShown()) {
					button.performClick();
				}
			}
			r.frames(40, until);
		}
		return until.getAsBoolean();
	}

	/** The shown finish panel is the win panel: its stars are valid. */
	private boolean won() {
		FinishPanel panel = GameViewManager.getInstance().startPanel;
		return panel.getRootView().isShown() && ReflectionHelpers.getField(panel, "star") != LevelManager.EStar.EInvalid;
	}

	/** The rivals drive along the way points from the start. */
	@Test
	public void rivalsDriveOff() {
		r = new RaceRunner(1, 1);
		assertTrue(started());
		r.frames(60, () -> false);
		for (GameEntity npc : r.race().getRaceData().npcCars) {
			assertTrue(z(npc) > 50);
		}
	}

	/** Passing a plus-time gate restarts the timing race's clock. */
	@Test
	public void timingGateRestartsClock() {
		r = new RaceRunner(1, 2);
		assertTrue(r.frames(3000, () -> z(r.race().getRaceData().playerCar) > 450));
		assertTrue(r.race().getRaceContext().getRemainingTime() > 1000);
	}

	/** The ready weapon fires with no stock, and its hits count toward the destroy target. */
	@Test
	public void demolitionWeaponHitsCount() {
		r = new RaceRunner(1, 3);
		assertTrue(started());
		ScoreComponent score = (ScoreComponent) r.race().getRaceData().playerCar.getComponent(Component.ComponentType.SCORE);
		assertTrue(fireUntil(60, () -> score.getScoreEvents() > 0));
	}

	/** The micro air vehicle flies a second time. */
	@Test
	public void microAirVehicleFliesTwice() {
		r = new RaceRunner(1, 3);
		assertTrue(started());
		r.run(() -> ItemSystem.equipItem(r.race().getRaceData().playerCar, EItemType.EMICRO_AIR_VEHICLE));
		for (int i = 0; i < 2; i++) {
			ItemContext use = new ItemContext();
			use.itemId = ItemManager.getItemId(EItemType.EMICRO_AIR_VEHICLE);
			use.quantity = 1;
			RaceLauncher.sendItemUse(use);
			r.frames(400, () -> false);
		}
		assertEquals(Race.State.START, r.race().getCurrentState());
	}

	/** A gold carrier destroyed counts for the gold race's task, which then gives a star. */
	@Test
	public void goldCarrierDestroyedWinsGoldRace() {
		r = new RaceRunner(1, 4);
		assertTrue(started());
		assertTrue(fireUntil(100, () -> r.race().getRaceContext().data.goldCarriersDestroyed > 0));
		assertTrue(r.finish());
		assertTrue(won());
	}

	/** 2-4's beingHit task (count="1,3,5"): taking the highest limit's hits earns no star. */
	@Test
	public void hitLimitFailsBeingHitTask() {
		r = new RaceRunner(2, 4);
		assertTrue(started());
		r.run(() -> r.race().getRaceContext().data.hitCount = 5);
		assertEquals(LevelManager.EStar.EInvalid, SystemManager.getInstance().getTaskSystem().getTask().getStar());
	}

	/** The first boss fight ends when the boss is destroyed, with the stars of 1-6's kill-the-boss task. */
	@Test
	public void bossDeathEndsFight() {
		killBoss(1, 6);
		assertEquals(LevelManager.EStar.EThree, ReflectionHelpers.getField(GameViewManager.getInstance().startPanel, "star"));
	}

	/** The final boss (3-3, kill it within the fight's clock) destroyed in time ends the fight, won. */
	@Test
	public void bossKilledInTimeEndsTimedFight() {
		killBoss(3, 3);
		assertTrue(won());
	}

	/** 3-6's boss survives the fight's clock (timeToSurvive): it escapes, and the fight ends won with three stars. */
	@Test
	public void survivedClockEndsFight() {
		r = new RaceRunner(3, 6);
		ShadowChoreographer.setPaused(true);
		assertTrue(started());
		r.run(() -> r.race().getRaceContext().setRaceTime(19900)); // the survive clock's last frames
		assertTrue(r.finish());
		assertEquals(LevelManager.EStar.EThree, ReflectionHelpers.getField(GameViewManager.getInstance().startPanel, "star"));
	}

	/** The boss fight's weapons hit until the boss is destroyed, through all its stages; the race then finishes. */
	private void killBoss(int map, int index) {
		r = new RaceRunner(map, index);
		assertTrue(r.tapThroughConversation());
		ShadowChoreographer.setPaused(true); // frames follow the clock: the final boss's later stages animate without end
		BossAiBase boss = (BossAiBase) r.race().getRaceData().bossCar.getComponent(Component.ComponentType.AI);
		for (int i = 0; i < 100 && !boss.isKilled(); i++) {
			r.run(() -> boss.loseHPByAlways(500)); // as the player's weapons hit
			r.frames(20, () -> false);
		}
		assertTrue(r.finish());
	}

	/** A new player's left-item guide (step 204) passes the boss HUD by. */
	@Test
	public void leftItemGuidePassesBossHud() {
		r = new RaceRunner(1, 6);
		assertTrue(r.tapThroughConversation());
		PlayerInfo.getInstance().mGuideProgress = 4;
		assertTrue(r.frames(3000, () -> r.race().getRaceContext().getRaceTime() > 12000));
		View guide = r.race.findViewById(R.id.guide_left_item);
		assertTrue(guide == null || guide.getVisibility() != View.VISIBLE);
	}
}
