/*
 * Packs one race's inputs into a Parcelable: a PlayerData, a RaceDescriptor, a hint flag and the
 * Console. create fills all four from the PlayerInfo and Console singletons. writeToParcel writes
 * the flag first and then the three objects through Java serialization.
 */
package com.mz.racing.play.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.mz.racing.config2.Console;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

/**
 * 比赛场景传递所用的“比赛单一”的传递数据
 * 玩家信息-PlayerData
 * 比赛描述-RaceDescriptor
 * 控制器-Console
 */
public class GameData implements Parcelable {

	PlayerData playerData;
	RaceDescriptor raceDescriptor;
	boolean isOpen = true;
	Console console = null;
	
	/**
	 * 单机比赛
	 */
	public static GameData create(RaceDescriptor.RaceMode mode, int ...nums){
		
		// Reads the car, person, skill tree, cup and race indexes and the guide flag from
		// PlayerInfo. The car's enhanced flag is whatever Util.isDisabled returns for the car id.
		GameData instance = new GameData();
		
		//----------------------------------------------------------------
		//信息类
		//----------------------------------------------------------------
		//玩家信息
		PlayerData data = new PlayerData();
		data.setEquipCarInfo(
				new EquipCarInfo(
				PlayerInfo.getInstance().CAR_ID,
				Util.isDisabled(PlayerInfo.getInstance().CAR_ID)));
		data.setEquipPersonInfo(new EquipPersonInfo(PlayerInfo.getInstance().PERSON_ID));
		data.setSkillTree(PlayerInfo.getInstance().skillTree);
		instance.setPlayerData(data);
		
		//地图描述
		int cupIndex = PlayerInfo.getInstance().MAP_ID;
		int raceIndex = PlayerInfo.getInstance().MAP_ID_INDEX;
		RaceDescriptor descriptor = new RaceDescriptor();
		descriptor.cupIndex = cupIndex;
		descriptor.raceIndex = raceIndex;
		descriptor.mode = mode;
		
		//额外参数
		if(nums != null && nums.length > 0){
			descriptor.mulitType = nums[0];
		}
		
		instance.setRaceDescriptor(descriptor);
		
		//提示开关
		instance.setOpen(PlayerInfo.getInstance().mGoldGuide);
		
		//----------------------------------------------------------------
		//控制类
		//----------------------------------------------------------------
		instance.setConsole(Console.getInstance());
		return instance;
	}

	public Console getConsole() {
		return console;
	}

	public PlayerData getPlayerData() {
		return playerData;
	}


	public RaceDescriptor getRaceDescriptor() {
		return raceDescriptor;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setConsole(Console console) {
		this.console = console;
	}
	
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public void setPlayerData(PlayerData playerData) {
		this.playerData = playerData;
	}

	public void setRaceDescriptor(RaceDescriptor raceDescriptor) {
		this.raceDescriptor = raceDescriptor;
	}
	
	/**
	 * Package-private, so code outside this package gets instances from create.
	 */
	GameData(){}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		// A reader of this parcel has to take the values back in this order: the one-element
		// boolean array, then playerData, raceDescriptor and console, each as a Serializable.
		parcel.writeBooleanArray(new boolean[]{isOpen});
		parcel.writeSerializable(playerData);
		parcel.writeSerializable(raceDescriptor);
		parcel.writeSerializable(console);
	}
	
	public static final Parcelable.Creator<GameData> CREATOR = 
		new GameDataCreator();

}
