/*
 * Component holding an integer steer value and a float throttle, both starting at zero.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;

public class ControllerComponent extends Component {
	public int steer;
	public float throttle;

	{
		steer = 0;
		throttle = 0.0f;
	}

    @Override
    public ComponentType getType() {
        return ComponentType.CONTROLLER;
    }
}
