/*
 * Item behavior that also reports its EItemType and can be reset.
 */
package com.mz.racing.play.item;

public interface TypedItemBehavior extends ItemBehavior {
	public EItemType getItemType();

	public void reset();
}
