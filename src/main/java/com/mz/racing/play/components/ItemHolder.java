/*
 * Contract for a component that holds items: a per-frame update, item use within a race, and
 * teardown.
 */
package com.mz.racing.play.components;

import com.mz.racing.play.Race;
import com.mz.racing.play.item.ItemContext;

public interface ItemHolder {
	public void update(long elapsed);

	public void useItem(ItemContext itemContext, Race race);
	
	public void destroy();
}
