/*
 * Checks ItemManager's two-way mapping between numeric item ids and EItemType, and ItemDefine's
 * choice of small icon from the type alone.
 */
package com.mz.racing.play.item;

import static org.junit.Assert.assertEquals;

import com.mz.app.res.R;
import com.mz.racing.play.item.data.ItemDefine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Item ids map to their types, and each type's ordinal picks its own icon. */
@RunWith(RobolectricTestRunner.class)
public class EItemTypeTest {

	@Test
	public void idsAndIconsFollowTheType() {
		// The id tables are filled here and must be in place before any lookup below.
		ItemManager.initEntries();
		assertEquals(EItemType.ECLAW, ItemManager.getItemType(41));
		assertEquals(64, ItemManager.getItemId(EItemType.EWEB_FRAGMENT));
		// An id with no entry, such as 7, maps to ENONE rather than failing.
		assertEquals(EItemType.ENONE, ItemManager.getItemType(7));

		assertEquals(R.drawable.game_item_gear_s, smallIcon(EItemType.EGEAR));
		assertEquals(R.drawable.game_weapon_cobweb_fg_s, smallIcon(EItemType.EWEB_FRAGMENT));
		assertEquals(R.drawable.game_card_item_keep_s, smallIcon(EItemType.EITEM_KEEP_CARD));
		assertEquals(R.drawable.game_card_hero_upgrade_welo_s, smallIcon(EItemType.E_V_UPGRADE_CARD));
	}

	/**
	 * Builds a bare ItemDefine with only its type set, so the returned icon can depend on nothing
	 * but the type.
	 */
	private static int smallIcon(EItemType type) {
		ItemDefine define = new ItemDefine();
		define.setType(type);
		return define.getSmallIconRes();
	}
}
