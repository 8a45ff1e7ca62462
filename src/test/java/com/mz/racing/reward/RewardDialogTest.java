package com.mz.racing.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.view2d.dialog.ExchangeDialog;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.skill.Skill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J55: a redeemed code's payload is granted and listed in the exchange dialog. */
@RunWith(RobolectricTestRunner.class)
public class RewardDialogTest {

	@Test
	public void goldOfThePayloadIsGrantedAndShown() {
		Context context = RuntimeEnvironment.getApplication();
		Skill.initSkills();
		ItemManager.createInstance();
		ItemManager.getInstance().loadDefines(context);
		PlayerInfo.reset();
		PlayerInfo.ensureLoaded(context);
		int before = PlayerInfo.getInstance().getGold();

		RewardDialog.showRewards(Robolectric.buildActivity(MainActivity.class).get(), "{\"gold\":5000}");

		assertEquals(before + 5000, PlayerInfo.getInstance().getGold());
		assertTrue(ShadowDialog.getLatestDialog() instanceof ExchangeDialog);
	}
}
