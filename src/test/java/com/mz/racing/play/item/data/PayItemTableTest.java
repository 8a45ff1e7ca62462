package com.mz.racing.play.item.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mz.pay.ItemPayInfo;

/** J50: every product the game pays for is found in the Chinese pay table. */
@RunWith(RobolectricTestRunner.class)
public class PayItemTableTest {

	@Test
	public void everyPaidProductIsInTheTable() {
		ItemPayInfo table = new ChinesePayItems();
		int[] paid = {61, 65, 66, 67, 68, 328, 329, 330, 334, 335, 336, 337, 338, 339, 340, 341, 342, 343, 405};
		for (int id : paid) {
			assertNotNull("pay item " + id, table.getItem(id));
		}
		assertEquals(15000, table.getItem(330).multiplier);
		assertNull(table.getItem(1));
	}
}
