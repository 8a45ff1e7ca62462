/*
 * Component of type RANDOM that carries a single public float weight.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;

public class RandomWeightComponent extends Component {

	public float weight;

	@Override
	public ComponentType getType() {
		return ComponentType.RANDOM;
	}

}
