package com.mz.racing.main;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.mz.racing.play.item.ItemManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.skill.Skill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The debug gold button adds gold to the loaded player. */
@RunWith(RobolectricTestRunner.class)
public class GameInterfaceTest {

	@Test
	public void addGoldAddsToThePlayersGold() {
		Context context = RuntimeEnvironment.getApplication();
		Skill.initSkills();
		ItemManager.createInstance();
		ItemManager.getInstance().loadDefines(context);
		PlayerInfo.reset();
		PlayerInfo.ensureLoaded(context);
		int before = PlayerInfo.getInstance().getGold();

		GameInterface.addGold(500);

		assertEquals(before + 500, PlayerInfo.getInstance().getGold());
	}
}
