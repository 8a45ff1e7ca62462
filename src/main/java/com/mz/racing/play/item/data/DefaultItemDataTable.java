/*
 * Fills the item data table with fixed values keyed by internal item id. Ids 40, 1 and 2 get speed
 * data, 4 and 9 get effect data with a duration and a multiplier, and 7 and 8 get a duration only.
 */
package com.mz.racing.play.item.data;

public class DefaultItemDataTable extends ItemDataTable {

	@Override
	protected void fillEntries() {

		ItemSpeedData mavData = new ItemSpeedData();
		mavData.acceleration = 500;
		mavData.maxSpeed = 2400;
		mavData.range = 3000f;
		entries.put(40, mavData);

		// Same maxSpeed and range as id 40, with a lower acceleration.
		ItemSpeedData mavDataA = new ItemSpeedData();
		mavDataA.acceleration = 300;
		mavDataA.maxSpeed = 2400;
		mavDataA.range = 3000f;
		entries.put(1,mavDataA);


		ItemSpeedData bombData = new ItemSpeedData();
		bombData.acceleration = 600;
		bombData.maxSpeed = 2000;
		bombData.range = 2000;
		entries.put(2, bombData);
		
		ItemEffectData thunderFireData = new ItemEffectData();
		thunderFireData.duration = 2000;
		thunderFireData.multiplier = 1.5f;
		entries.put(4, thunderFireData);
		
		ItemEffectData nitrocenData = new ItemEffectData();
		nitrocenData.duration = 10000;
		nitrocenData.multiplier = 1.5f;
		entries.put(9, nitrocenData);

		// 40*1000 gives 40000; id 8 below gets 20000.
		ItemTimeData pcWanzunData = new ItemTimeData();
		pcWanzunData.duration = 40*1000;
		entries.put(7, pcWanzunData);

		ItemTimeData policFlashData = new ItemTimeData();
		policFlashData.duration = 20*1000;
		entries.put(8, policFlashData);

	}

}
