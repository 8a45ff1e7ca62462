/*
 * Simulates fresh process start-ups in a bare BaseGameActivity subclass and checks what start-up
 * wires: the online config, the effects of a free payment, the ad callbacks and the crash handler.
 * start clears the static init flag, the Fee and NotifyManager singletons and the player. It then
 * installs a main-looper handler on LogHandler that records every message code in raceMessages.
 * endProcess resets the SDK types, those statics and the player, so each test begins like a new
 * process. Reports are counted from log lines under the tag report, which begin with "event " and
 * the event name.
 */
package com.mz.racing.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mz.advertisement.AdGoogle;
import com.mz.advertisement.AdSdkFactory;
import com.mz.advertisement.AdShowCallback;
import com.mz.advertisement.Advertisement;
import com.mz.jpctl.util.LogHandler;
import com.mz.notify.NotifyManager;
import com.mz.pay.Fee;
import com.mz.pay.PayResult;
import com.mz.pay.PaySdkFactory.PaySdkType;
import com.mz.racing.activity.Pages;
import com.mz.racing.config2.SdkConfig;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.dialog.DialogManager;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** What start-up wires for payments, VIP, ads, reports and the lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Adds nothing. It only gives Robolectric a game activity class it can build.
	 */
	public static class Host extends BaseGameActivity {
	}

	private final List<Integer> raceMessages = new ArrayList<Integer>();

	/** A new process: start-up runs again in a game activity, with a fresh player. */
	private ActivityController<Host> start() {
		ReflectionHelpers.setStaticField(AppInitializer.class, "initDone", false);
		ReflectionHelpers.setStaticField(Fee.class, "instance", null);
		ReflectionHelpers.setStaticField(NotifyManager.class, "instance", null);
		PlayerInfo.reset();
		LogHandler.handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				raceMessages.add(msg.what);
			}
		};
		return Robolectric.buildActivity(Host.class).setup();
	}

	/**
	 * Counts report lines starting with "event " plus the name. An event whose name starts with
	 * the given one is counted too.
	 */
	private static int reports(String event) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("report")) {
			n += item.msg.startsWith("event " + event) ? 1 : 0;
		}
		return n;
	}

	@After
	public void endProcess() {
		SdkConfig.paySdkType = PaySdkType.NONE;
		SdkConfig.adSdkType = AdSdkFactory.AdSdkType.NONE;
		ReflectionHelpers.setStaticField(AppInitializer.class, "initDone", false);
		ReflectionHelpers.setStaticField(Fee.class, "instance", null);
		LogHandler.handler = null;
		PlayerInfo.reset();
	}

	@Test
	public void firstResumeAppliesTheOnlineConfigAndPauseNotifies() throws Exception {
		// set_alpha with ad_id switches ads to GOOGLE, whose SDK is not here: the game goes on without ads
		try (AutoCloseable config = Pages.onlineConfig("{\"dl_url\":\"http://dl\",\"force_num\":3,\"need_online\":true,\"ad_id\":\"ad1\",\"set_alpha\":1.0}")) {
			ActivityController<Host> host = start();
			// setup has run start-up, so the config values are already in Fee.feeInfo, the fee
			// preferences, AdGoogle.info and SdkConfig.
			assertEquals(3, Fee.feeInfo.forceNum);
			assertTrue(host.get().getSharedPreferences("mz_fee_info", Context.MODE_PRIVATE).getBoolean("need_online", false));
			assertEquals("ad1", AdGoogle.info.adId);
			assertEquals(AdSdkFactory.AdSdkType.GOOGLE, SdkConfig.adSdkType);
			assertEquals(1, reports("在线参数扩展"));

			// Pausing sends the notify broadcast, which is checked as the last broadcast sent.
			host.pause();
			List<Intent> sent = Shadows.shadowOf(host.get().getApplication()).getBroadcastIntents();
			assertEquals("com.mzgame.motorcycle.action.XG_NOTIFY", sent.get(sent.size() - 1).getAction());
		}
	}

	@Test
	public void freePaymentPausesTheRaceRaisesVipReportsAndNotifies() {
		SdkConfig.paySdkType = PaySdkType.FREE;
		Activity activity = start().get();
		// Read before paying, so the grant of 10 thunder items is checked as a difference.
		int thunder = GameInterface.getItemCount(EItemType.ETHUNDER);
		// The real NotifyManager is created before the recording subclass replaces the instance.
		NotifyManager.getInstance();
		final List<String> notes = new ArrayList<String>();
		ReflectionHelpers.setStaticField(NotifyManager.class, "instance", new NotifyManager(activity) {
			public void sendNotification(Context context, String version) {
				notes.add(version);
			}
		});
		final boolean[] released = new boolean[1];
		// Pays for item 405 through the FREE SDK chosen above. The effects are checked after the
		// main looper idles.
		Fee.getInstance().pay(activity, 405, new PayResult() {
			public void onResult(Context context, PayResultInfo info) {
			}

			public void release() {
				released[0] = true;
			}
		}, Fee.PositionType.STORE);
		ShadowLooper.idleMainLooper();

		assertTrue(released[0]);
		// The first code posted is 3400, the same code the ad test sees when an ad is shown.
		assertEquals(3400, (int) raceMessages.get(0));
		assertEquals(10, GameInterface.getGems());
		assertEquals(2, GameInterface.getCoins());
		assertEquals(30, GameInterface.getKeys());
		assertEquals(thunder + 10, GameInterface.getItemCount(EItemType.ETHUNDER));
		assertTrue(PlayerInfo.getInstance().findCharacterInfo(1).isBuyable());
		assertTrue(PlayerInfo.getInstance().isUnlocked(4));
		// pendingHints maps hint ids to counts, and hint 363 must be queued with a count of 2.
		Map<Object, Integer> notices = ReflectionHelpers.getField(DialogManager.getInstance(), "pendingHints");
		assertEquals(Integer.valueOf(2), notices.get(363));
		assertEquals(1, reports("PaySuccess"));
		assertEquals("[cash]", notes.toString());
		PlayerInfo.reset();
		// Reloading after reset shows that the gems were saved to storage.
		PlayerInfo.ensureLoaded(activity);
		assertEquals(10, GameInterface.getGems());
	}

	@Test
	public void adCallbacksPauseAndResumeTheRace() {
		Activity activity = start().get();
		Advertisement.getInstance().show(activity, Advertisement.AdPositionType.GAME_PAUSE);
		AdShowCallback sdk = ReflectionHelpers.getField(Advertisement.getInstance(), "adCallback");
		// Calling the stored callback plays the ad SDK's part. Shown and then closed yields codes
		// 3400 and 3401 once the looper idles.
		sdk.onAdShown();
		sdk.onAdClosed();
		ShadowLooper.idleMainLooper();
		assertEquals("[3400, 3401]", raceMessages.toString());
	}

	@Test
	public void crashIsReportedOnceWithItsCause() {
		start();
		// Clears the start-up logs so the first report line is the crash report.
		ShadowLog.clear();
		// Calls the installed default handler directly, as the runtime would for an uncaught
		// exception.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new NullPointerException());
		assertEquals(1, reports("Game Crash"));
		assertTrue(ShadowLog.getLogsForTag("report").get(0).msg.contains("Cause=NullPointer"));
	}
}
