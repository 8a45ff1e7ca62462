package com.mz.racing.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.mz.app.res.R;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.activity.Pages;
import com.mz.racing.play.TimingRace.TimingRaceRule;
import com.mz.racing.play.bossfight.BossAiBase;
import com.mz.racing.play.bossfight.BossFightPlayerComponent;
import com.mz.racing.util.FrameClock;
import com.mz.racing.util.RaceRunner;
import com.mz.racing.view2d.dialog.AddTimeDialog;
import com.mz.racing.view2d.dialog.ResetBossDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The boss fights, buying extra time and the boss-fight revive, in real races. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = FrameClock.class)
public class RaceRescueTest {
	private RaceRunner r;

	@After
	public void leave() {
		r.close();
		Pages.stop();
	}

	private Dialog shown(Class<?> type) {
		Dialog d = ShadowDialog.getLatestDialog();
		return type.isInstance(d) && d.isShowing() ? d : null;
	}

	private <T> T system(Class<T> type) {
		for (RaceSystem s : ReflectionHelpers.<RaceSystem[]>getField(r.race(), "mSystems")) {
			if (type.isInstance(s)) {
				return type.cast(s);
			}
		}
		throw new AssertionError(type);
	}


	/** The timing race's clock runs out without a star: the add-time dialog; paid, the clock restarts; declined, the race is lost. */
	@Test
	public void timeOutOffersAddTimeAndPaidRestartsClock() {
		r = new RaceRunner(1, 2);
		assertTrue(r.frames(3000, () -> r.race().getCurrentState() == Race.State.START));
		TimingRaceRule rule = system(TimingRaceRule.class);
		ReflectionHelpers.setField(rule, "elapsedMs", 2980L); // the clock's last frame of the 3 s
		assertTrue(r.frames(300, () -> shown(AddTimeDialog.class) != null));
		Pages.payFree();
		shown(AddTimeDialog.class).findViewById(R.id.add_time_sure_btn).performClick();
		r.frames(10, () -> false);
		assertEquals(Race.State.START, r.race().getCurrentState());
		assertTrue(r.race().getRaceContext().getRemainingTime() > 1500);
		// Timed out again, Cancel ends the race.
		ReflectionHelpers.setField(rule, "elapsedMs", 2980L);
		assertTrue(r.frames(300, () -> shown(AddTimeDialog.class) != null));
		shown(AddTimeDialog.class).findViewById(R.id.add_time_canle_btn).performClick();
		ShadowChoreographer.setPaused(true); // frames follow the clock: the finish panel's lights blink without end
		assertTrue(r.finish());
		assertTrue(r.race.findViewById(R.id.sure_button).isShown()); // lost: the lose panel
	}

	/** The boss fight opens with its conversation; tapped through, the fight's clock runs; the boss's hits bring the player's HP to 0: the revive dialog; paid, full HP and the fight goes on. */
	@Test
	public void deathInBossFightOffersReviveAndPaidRestoresHp() {
		BossFightPlayerComponent hp = hitUntilRevive();
		assertTrue(r.race().getRaceContext().getRaceTime() > 5000);
		Pages.payFree();
		shown(ResetBossDialog.class).findViewById(R.id.reset_player_sure_btn).performClick();
		r.frames(10, () -> false);
		assertEquals(5, (int) ReflectionHelpers.<Integer>getField(hp, "mHp"));
		assertEquals(Race.State.START, r.race().getCurrentState());
	}

	/** The first boss's fight, its conversation tapped through; the boss's hits bring the player's HP to 0: the revive dialog. */
	private BossFightPlayerComponent hitUntilRevive() {
		startBossFight(1, 6);
		ShadowChoreographer.setPaused(true); // frames follow the clock: the low-HP overlay pulses without end
		GameEntity player = r.race().getRaceData().playerCar;
		for (int i = 0; i < 8 && shown(ResetBossDialog.class) == null; i++) {
			r.run(() -> player.triggerUpdate(r.race().getRaceData().bossCar)); // as the boss's skills hit
			r.frames(140, () -> shown(ResetBossDialog.class) != null); // past the 2 s after a hit
		}
		BossFightPlayerComponent hp = (BossFightPlayerComponent) player.getComponent(Component.ComponentType.AI);
		assertEquals(0, (int) ReflectionHelpers.<Integer>getField(hp, "mHp"));
		return hp;
	}

	/** The revive declined, the boss fight is lost. (In play/boss.txt the boss's charges and missiles take the HP to 0.) */
	@Test
	public void declinedReviveLosesBossFight() {
		hitUntilRevive();
		shown(ResetBossDialog.class).findViewById(R.id.reset_player_canle_btn).performClick();
		assertTrue(r.finish());
		assertTrue(r.race.findViewById(R.id.sure_button).isShown()); // the lose panel
	}

	/** The third boss (2-5) flies, and the car's gun, aimed up at it, hits it (its HP falls). */
	@Test
	public void gunHitsTheFlyingBoss() {
		startBossFight(2, 5);
		BossAiBase boss = (BossAiBase) r.race().getRaceData().bossCar.getComponent(Component.ComponentType.AI);
		assertTrue(r.frames(1500, () -> boss.isInAir() && ReflectionHelpers.<Float>getField(boss, "mHp") < 4000));
	}

	/** A boss fight started as the menu does, its opening conversation tapped through. */
	private void startBossFight(int map, int index) {
		r = new RaceRunner(map, index);
		assertEquals(Race.RaceType.BOSS_FIGHT, r.race().getType());
		assertTrue(r.tapThroughConversation());
	}
}
