package com.mz.racing.play.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.mz.racing.view2d.init2d.Init;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J29: config/config.xml builds the race tables for every car, NPC rule set and the police. */
@RunWith(RobolectricTestRunner.class)
public class ConfigXmlTest {

	@Test
	public void configBuildsRaceTables() {
		Context context = RuntimeEnvironment.getApplication();
		Init.loadCars(context);
		GameConfig config = new GameConfig(context);
		assertEquals("car7", config.getCarConfigs().getModel(7));
		assertEquals(3, config.getAiConfigs().length);
		assertEquals(2, config.getNpcConfigs().length);
		assertNotNull(config.getPoliceConfig());
	}
}
