/*
 * Plain data record holding an item's range, top speed and acceleration.
 */
package com.mz.racing.play.item.data;

/**
 * 定义速度数据等。
 */
public class ItemSpeedData {
	public float range;
	public float maxSpeed;
	public float acceleration;
}
