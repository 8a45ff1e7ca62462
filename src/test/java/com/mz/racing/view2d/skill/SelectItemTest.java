package com.mz.racing.view2d.skill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.mz.app.res.R;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.activity.Pages;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.data.EquipItemInfo.EquipItem;
import com.mz.racing.view2d.init2d.PlayerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The tasks-and-tools page, reached by next on level 1 of the map page. */
@RunWith(RobolectricTestRunner.class)
public class SelectItemTest {
	private MainActivity mActivity;

	@Before
	public void open() {
		mActivity = Pages.start();
		GameInterface.addItem(EItemType.EARMOR, 1, 0);
		Pages.open(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_SELECT_MAP);
		Pages.click("next");
		Pages.waitForSwitch(mActivity);
		assertEquals(EPAGE.PAGE_TASKS_AND_TOOLS, mActivity.mCurPageId);
	}

	@After
	public void close() {
		Pages.stop();
	}

	private void tab(int id) {
		mActivity.findViewById(id).findViewById(R.id.page_bg).performClick();
		Pages.idle(50);
	}

	private static boolean launchedWith(EItemType type) {
		for (EquipItem item : PlayerInfo.getInstance().mEquipItems) {
			if (item.mType == type) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void j20And23EquippedArmorGoesIntoTheRace() {
		tab(R.id.item_category_passive);
		Pages.click("item 0");
		Pages.click("next");
		// The STARTGAME conversation plays first; each tap shows its next line.
		Dialog talk = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 50 && talk != null && talk.isShowing(); i++) {
			talk.findViewById(R.id.conv_root).performClick();
		}
		Pages.idle(50);
		assertTrue(mActivity.isFinishing());
		assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
		assertTrue(launchedWith(EItemType.EARMOR));
		assertEquals(PlayerInfo.getInstance().MAP_ID, PlayerInfo.getInstance().MAP_BEFORE_UNLOCK);
	}

	@Test
	public void j21BuyAConsumableWithGoldOrAskPay329() {
		tab(R.id.item_category_passive);
		PlayerInfo.Info info = PlayerInfo.getInstance();
		int count = GameInterface.getItemCount(EItemType.ENITROGEN_INTENSIFY);
		info.addGold(-info.getGold());
		Pages.click("button 1");
		assertEquals(count, GameInterface.getItemCount(EItemType.ENITROGEN_INTENSIFY));
		info.addGold(100000);
		Pages.click("button 1");
		assertEquals(count + 1, GameInterface.getItemCount(EItemType.ENITROGEN_INTENSIFY));
		assertTrue(info.getGold() < 100000);
	}

	@Test
	public void j22SixFragmentsBuildTheCrossbow() {
		GameInterface.addItem(EItemType.EBOW_FRAGMENT, 6, 0);
		PlayerInfo.getInstance().addGold(100000);
		tab(R.id.item_category_weapon);
		Pages.click("button 1");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof SelectItem_2.SynthesizeDialog && dialog.isShowing());
		dialog.findViewById(R.id.weapon_synthesize_sure_btn).performClick();
		assertFalse(PlayerInfo.getInstance().findItemDefine(EItemType.ECROSSBOW).mLock);
		assertEquals(View.INVISIBLE, mActivity.mUILayout.findViewWithTag("button 1").getVisibility());
	}
}
