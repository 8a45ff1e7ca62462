package com.mz.racing.config2;

import com.mz.racing.play.item.EItemType;

/**
 * Items equipped for the guide race.
 */
public final class DefaultItemTypes {
	public static EItemType clawType = EItemType.ECLAW;
	public static EItemType thunderType = EItemType.ETHUNDER;
	public static EItemType gearType = EItemType.EGEAR;
}
