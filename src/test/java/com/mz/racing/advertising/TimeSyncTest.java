/*
 * Checks TimeSync.checkApprovedTime against the static rewarded-ad state in
 * Advertisement.tipsInfo, with times given as seconds in strings. It starts from approved time
 * 1000 and a used count of 3. A server time of 1000 + 82800 (23 h) leaves both values alone. A
 * server time of 1000 + 86400 (24 h) stores the new time, zeroes the count and sets enabled back
 * to true.
 */
package com.mz.racing.advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mz.advertisement.AdGoogle;
import com.mz.advertisement.Advertisement;

/** The rewarded-ad allowance starts again only when the server time is 24 hours on. */
@RunWith(RobolectricTestRunner.class)
public class TimeSyncTest {

	@Test
	public void allowanceRestartsAfterTwentyFourHours() {
		AdGoogle.info.mBtnType = true;
		Advertisement.tipsInfo.setApprovedTime("1000");
		Advertisement.tipsInfo.rewardedCount = 3;
		Advertisement.tipsInfo.enabled = false;

		new TimeSync().checkApprovedTime(String.valueOf(1000 + 23 * 3600));
		assertEquals("1000", Advertisement.tipsInfo.approvedTime);
		assertEquals(3, Advertisement.tipsInfo.rewardedCount);

		new TimeSync().checkApprovedTime(String.valueOf(1000 + 24 * 3600));
		assertEquals(String.valueOf(1000 + 24 * 3600), Advertisement.tipsInfo.approvedTime);
		assertEquals(0, Advertisement.tipsInfo.rewardedCount);
		assertTrue(Advertisement.tipsInfo.enabled);
	}
}
