/*
 * Component with no data that only reports type PRIZE.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;

public class PrizeComponent extends Component {

	@Override
	public ComponentType getType() {
		return ComponentType.PRIZE;
	}

}
