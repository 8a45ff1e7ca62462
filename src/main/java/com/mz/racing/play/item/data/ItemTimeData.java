/*
 * Plain data record with a single duration, extended by ItemEffectData.
 */
package com.mz.racing.play.item.data;

/**
 * 需要定义效果延迟的数值定义数据。
 */
public class ItemTimeData {
	public long duration;
}
