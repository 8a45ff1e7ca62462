/*
 * Serializable description of which race to run: cup and track indexes, mode and one extra
 * integer.
 */
package com.mz.racing.play.data;

import java.io.Serializable;

/**
 * 赛车描述信息
 */
public class RaceDescriptor implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public static enum RaceMode{
		SINGLE,
	}
	
	// 奖杯索引
	public int cupIndex;
	// 赛道索引
	public int raceIndex;
	// 赛车模式
	public RaceMode mode = RaceMode.SINGLE;
	// 额外参数
	public int mulitType = 0;
	
	@Override
	public String toString(){
		// cupIndex prints as is and raceIndex zero-padded to two digits; cup 3, race 5 gives
		// 关卡：3-赛道：05.
		return String.format("关卡：%1$d-赛道：%2$02d", cupIndex, raceIndex);
	}
}
