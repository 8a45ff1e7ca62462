/*
 * Because it is an ItemTimeData, its table entries also work for callers that read only duration.
 */
package com.mz.racing.play.item.data;

/** 需要定义效果作用系数、生效时间的数值定义数据。 */
public class ItemEffectData extends ItemTimeData {
	public float multiplier;
}
