package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;

/**
 * The AI slot of a race car. A deactivated car (knocked out of the race) is no longer moved by its
 * AI and no longer hit by items.
 */
public class RaceComponentBase extends Component {
	protected boolean deactivate;

	@Override
	public ComponentType getType() {
		return ComponentType.AI;
	}

	public boolean isDeactivate() {
		return deactivate;
	}

	public void setDeactivate(boolean deactivate) {
		this.deactivate = deactivate;
	}

	public void update(long elapsed) {
	}
}
