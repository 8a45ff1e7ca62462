package com.mz.racing.play.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mz.racing.play.item.data.ItemDefine;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J01: item_def.xml defines every item type; only the claw of the three weapons starts unlocked. */
@RunWith(RobolectricTestRunner.class)
public class ItemDefTest {

	@Test
	public void everyItemTypeIsDefined() {
		ItemManager.createInstance();
		ItemManager.getInstance().loadDefines(RuntimeEnvironment.getApplication());
		Map<EItemType, ItemDefine> defines = ItemManager.getInstance().getItemDefines();
		assertEquals(EItemType.values().length - 1, defines.size());
		assertFalse(defines.get(EItemType.ECLAW).mLock);
		assertTrue(defines.get(EItemType.ECROSSBOW).mLock);
		assertEquals(3, defines.get(EItemType.ETHUNDER).getCount());
	}
}
