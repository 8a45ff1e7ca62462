package com.mz.jpctl.resource;

/** The items a car can pick up on the track. Ordinals are item ids: keep the order. */
public class RandomCreateObjects {

	public enum PICKABLE_ITEM_TYPE {
		Gold, Thunder, Accelerator, Micro_Air_Vehicle, Defense, Nitrogen_Intensity, Gear, Armor, Magnet,
		DoubleReward, OverTime, TicketToGoldenRace, ClawFragment, BowFragment, WebLauncherFragment,
		ItemKeepCard, CarUpgrade_A, CarUpgrade_B, CarUpgrade_C, CarUpgrade_D, Cousin_Upgrade, Rose_Upgrade,
		Tony_Upgrade, RentCard_A, RentCard_B, RentCard_C, RentCard_D
	}
}
