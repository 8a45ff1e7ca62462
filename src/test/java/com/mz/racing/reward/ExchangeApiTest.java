package com.mz.racing.reward;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mz.racing.config2.SdkConfig;

/** Exchange codes against the stand-in exchange server: redeemed once, then refused. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeApiTest {
	private GameServerStandIn server;

	@Before
	public void startServer() throws Exception {
		server = new GameServerStandIn();
		server.addCode("AB12CD34", "{\"gold\":5000}");
		SdkConfig.serverUrl = server.getUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void codeIsRedeemedOnceThenRefusedAsUsed() {
		ExchangeApi api = new ExchangeApi();
		assertEquals("{\"gold\":5000}", api.exchange("com.mz.racing", "1.0", "AB12CD34"));
		api.reportUsage("com.mz.racing", "1.0", "AB12CD34");
		assertEquals("-3", api.exchange("com.mz.racing", "1.0", "AB12CD34"));
	}

	@Test
	public void unknownCodeIsRefused() {
		assertEquals("-2", new ExchangeApi().exchange("com.mz.racing", "1.0", "ZZ99ZZ99"));
	}
}
