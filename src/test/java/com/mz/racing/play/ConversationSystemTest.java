/*
 * Tests of ConversationSystem in a plain Activity. setUp creates the singletons the conversations
 * draw on (GameInterface, skills, item defines, PlayerInfo), resets any ConversationSystem left
 * from an earlier test, then initialises it. Each test starts a conversation through start(),
 * whose listener only counts callbacks. The tests then read the latest dialog's text and speaker
 * views and the PlayerInfo fields that choose a conversation or record its progress.
 */
package com.mz.racing.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.mz.app.res.R;
import com.mz.jpctl.trigger.TriggerListener;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.skill.Skill;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Conditions from conversation/condition.xml pick a conversation that plays in its dialog. */
@RunWith(RobolectricTestRunner.class)
public class ConversationSystemTest {
	private Activity activity;
	/**
	 * Counts onTriggered calls. JUnit builds a new test instance per method, so it starts at 0 in
	 * each test.
	 */
	private int callbacks;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		GameInterface.createInstance();
		GameInterface.getInstance().setActivity(activity);
		Skill.initSkills();
		ItemManager.createInstance();
		ItemManager.getInstance().loadDefines(activity);
		PlayerInfo.reset();
		PlayerInfo.ensureLoaded(activity);
		// Only an instance left from an earlier test is reset, and this happens before ensureInit,
		// so state from that test does not carry over.
		if (ConversationSystem.getInstance() != null) {
			ConversationSystem.getInstance().reset();
		}
		ConversationSystem.ensureInit();
	}

	private void start() {
		// Starts with null as the first argument; the callback only bumps the counter, so tests
		// can tell exactly when the system calls back.
		ConversationSystem.getInstance().start(null, new TriggerListener(null) {
			@Override
			public void onTriggered(Object source) {
				callbacks++;
			}
		});
	}

	private String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void startBeforeRacePlaysLinesAndFiresCallbackOnClose() {
		// STARTGAME picks the boss intro. Starting it consumes the state, which is NONE right
		// after start.
		PlayerInfo.getInstance().mCurrentConState = ConversationState.STARTGAME;
		start();

		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(activity.getString(R.string.dialog_text_finalboss_1_1), text(d, R.id.conv_text));
		assertEquals("???", text(d, R.id.conv_current_speaker));
		assertEquals(ConversationState.NONE, PlayerInfo.getInstance().mCurrentConState);
		// A tap on the root advances to the next line and speaker without closing the dialog or
		// firing the callback.
		d.findViewById(R.id.conv_root).performClick();
		assertEquals(activity.getString(R.string.dialog_text_finalboss_1_2), text(d, R.id.conv_text));
		assertEquals("Afei", text(d, R.id.conv_current_speaker));
		assertEquals(0, callbacks);
		// The close button dismisses the dialog, fires the callback once and clears
		// mShowConvDialog.
		d.findViewById(R.id.conv_btn_click).performClick();
		assertFalse(d.isShowing());
		assertEquals(1, callbacks);
		assertFalse(PlayerInfo.getInstance().mShowConvDialog);
	}

	@Test
	public void welcomePlaysOnceThenCallbackRunsAtOnce() {
		// Progress 0 picks the welcome conversation, and starting it sets progress to 1, so the
		// second start below finds nothing to play.
		PlayerInfo.getInstance().conversationProgress = 0;
		start();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, PlayerInfo.getInstance().conversationProgress);
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals(1, callbacks);

		// Clears the recorded dialog, so a null latest dialog proves the second start built none
		// and called back at once (callbacks 2).
		ShadowDialog.reset();
		start();
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertEquals(2, callbacks);
	}
}
