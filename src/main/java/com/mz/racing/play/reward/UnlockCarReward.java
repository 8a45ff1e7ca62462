/*
 * Overview: A reward that unlocks one car by index, or every car in Init.carList when given -1.
 * Any other value unlocks nothing and returns an error text as its description.
 */
package com.mz.racing.play.reward;

import android.content.Context;

import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

/**
 * 解锁车辆奖励，-1 表示解锁全部车辆
 *
 */
public class UnlockCarReward extends Reward {
	
	/**
	 * Valid values are 0 to carList.size()-1, or -1 for all cars.
	 */
	protected int carIndex;
	
	public UnlockCarReward(int carIndex) {
		this.carIndex = carIndex;
	}
	
	/*
	 * @see com.mz.racing.play.reward.Reward#apply(android.content.Context)
	 */
	@Override
	void apply(Context context) {
		if (carIndex >= 0 && carIndex < Init.carList.size()) {
			// A single unlock passes carIndex itself, for example 4 for VIP2's reward.
			PlayerInfo.getInstance().unlockCar(context, carIndex);
		} else if (carIndex == -1) {
			for (int i = 0; i < Init.carList.size(); i++) {
				// The all-cars branch passes each entry's getCarId instead of its list position.
				PlayerInfo.getInstance().unlockCar(context, Init.carList.get(i).getCarId());
			}
		}
	}

	/*
	 * @see com.mz.racing.play.reward.Reward#getDescription()
	 */
	@Override
	public String getDescription() {
		// The name lookup offsets the index by 101, so carIndex 4 asks Util.getCarName for 105.
		return carIndex >= 0 && carIndex < Init.carList.size()
				? "<font color='#00ff00'><b>Unlock" + Util.getCarName(carIndex + 101) + "</b></font>"
				: carIndex == -1
					? "<font color='#00ff00'><b>Unlock all vehicles</b></font>"
					: "UnlockCarCommand:错误的车辆ID";
	}
}
