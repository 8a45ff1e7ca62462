package com.mz.racing.view2d.game;

import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mz.jpctl.util.LogHandler;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.view2d.dialog.AddTimeDialog;
import com.mz.racing.view2d.dialog.GamePauseGuideDialog;
import com.mz.racing.view2d.dialog.ResetBossDialog;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.skill.Skill;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sun.misc.Unsafe;

/** J42/J43/J49: the gv codes that open the race dialogs, and the pause they ask for (msg 3400). */
@RunWith(RobolectricTestRunner.class)
public class GameHandlerTest {
	private GameHandler handler;

	@Before
	public void raceScreen() throws Exception {
		GameInterface.createInstance();
		GameInterface.getInstance().setRaceActivity(Robolectric.buildActivity(RaceActivity.class).get());
		LogHandler.handler = new Handler(Looper.getMainLooper());
		Skill.initSkills();
		ItemManager.createInstance();
		ItemManager.getInstance().loadDefines(RuntimeEnvironment.getApplication());
		PlayerInfo.reset();
		PlayerInfo.ensureLoaded(RuntimeEnvironment.getApplication());
		// The manager's constructor builds the whole HUD; these codes only need the instance.
		java.lang.reflect.Field f = Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		handler = new GameHandler((GameViewManager) ((Unsafe) f.get(null)).allocateInstance(GameViewManager.class));
	}

	private void send(int what) {
		Message msg = Message.obtain();
		msg.what = what;
		handler.handleMessage(msg);
	}

	@Test
	public void outOfTimeOffersExtraTime() {
		send(40);
		assertTrue(ShadowDialog.getLatestDialog() instanceof AddTimeDialog);
	}

	@Test
	public void deathInABossFightPausesAndOffersARevive() {
		send(30);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ResetBossDialog);
		assertTrue(LogHandler.handler.hasMessages(3400));
	}

	@Test
	public void newPlayerGuidePausesAndShowsThePauseGuide() {
		send(1);
		assertTrue(ShadowDialog.getLatestDialog() instanceof GamePauseGuideDialog);
		assertTrue(LogHandler.handler.hasMessages(3400));
	}
}
