/*
 * Creates the bullet singleton and reads its definitions through the application context. It then
 * checks that two records are loaded and which bullet names NPC indices 0 and 5 resolve to.
 */
package com.mz.racing.play.shoot;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** bullet.xml and carBullet.xml give each car its gun and bullet pattern. */
@RunWith(RobolectricTestRunner.class)
public class BulletRecordTest {

	@Test
	public void npcBulletComesFromTheCarsGun() {
		BulletManager.creatInstance();
		BulletManager bullets = BulletManager.getInstance();
		bullets.readBulletInfo(RuntimeEnvironment.getApplication());
		// Only two records exist, yet index 5 still resolves, so getNPCBullet does not use its
		// argument as a plain position in this list.
		assertEquals(2, bullets.getBulletInfos().size());
		assertEquals("MachineBullet_One", bullets.getNPCBullet(0).getBulletName());
		assertEquals("MachineBullet_ThreeTriangle", bullets.getNPCBullet(5).getBulletName());
	}
}
