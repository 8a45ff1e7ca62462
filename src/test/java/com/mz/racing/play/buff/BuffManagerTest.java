/*
 * Checks that ELIMIT_SPPED data with duration 1000 makes addBuff return null and leaves the
 * manager's buff list empty.
 */
package com.mz.racing.play.buff;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Buff data with no handler adds no buff. */
public class BuffManagerTest {

	@Test
	public void limitSpeedDataAddsNoBuff() {
		BuffManager buffs = new BuffManager();
		assertNull(buffs.addBuff(new BuffData(IComBuff.EBuffType.ELIMIT_SPPED, 0, 1000)));
		assertFalse(buffs.iterator().hasNext());
	}
}
