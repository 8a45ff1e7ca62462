/*
 * Opens the character page from the map page with character 0 chosen, and checks browsing and
 * upgrading. Browsing changes PERSON_ID and back restores 0. Next upgrades the current character
 * when the gold is enough, and otherwise leaves its level as it was.
 */
package com.mz.racing.view2d.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.mz.app.res.R;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.activity.Pages;
import com.mz.racing.view2d.init2d.PlayerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The select-character page. */
@RunWith(RobolectricTestRunner.class)
public class SelectCharacterTest {
	private MainActivity mActivity;

	@Before
	public void open() {
		mActivity = Pages.start();
		PlayerInfo.getInstance().PERSON_ID = 0;
		Pages.open(EPAGE.PAGE_SELECT_MAP, EPAGE.PAGE_SELECT_CHARACTER);
	}

	@After
	public void close() {
		Pages.stop();
	}

	@Test
	public void j18BrowseCharactersAndBackRestoresTheOwnedOne() {
		Pages.click("clickRight");
		assertEquals(1, PlayerInfo.getInstance().PERSON_ID);
		Pages.click("showSkillDesc1");
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.character_skill_desc_layout1).getVisibility());
		Pages.click("back");
		assertEquals(0, PlayerInfo.getInstance().PERSON_ID);
	}

	@Test
	public void j19UpgradeWithGoldOrAskPay330() {
		PlayerInfo.Info info = PlayerInfo.getInstance();
		int level = info.findCharacterInfo(0).getLevel();
		// Adding the negated balance zeroes the gold, so the first next click cannot pay and the
		// level stays unchanged.
		info.addGold(-info.getGold());
		Pages.click("next");
		assertEquals(level, info.findCharacterInfo(0).getLevel());
		// With 100000 gold the same click pays for the upgrade, and the level label shows the new
		// level over a cap of 15, for example "2/15" after level 1.
		info.addGold(100000);
		Pages.click("next");
		assertEquals(level + 1, info.findCharacterInfo(0).getLevel());
		assertTrue(info.getGold() < 100000);
		assertEquals((level + 1) + "/15", ((TextView) mActivity.findViewById(R.id.character_level)).getText().toString());
	}
}
