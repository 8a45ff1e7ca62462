/*
 * Contract for items: use with a context and race, deactivate, and per-frame update.
 */
package com.mz.racing.play.item;

import com.mz.racing.play.Race;

public interface ItemBehavior {
	public void use(ItemContext context, Race race);

	public void deactivate();

	public void update(long timeDiff);
}
