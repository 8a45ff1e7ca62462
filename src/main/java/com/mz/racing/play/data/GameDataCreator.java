/*
 * Rebuilds a GameData from a Parcel: a boolean array for isOpen, then the player data, race
 * descriptor and console as serialized objects, read in the order they were written.
 */
package com.mz.racing.play.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.mz.racing.config2.Console;

class GameDataCreator implements Parcelable.Creator<GameData> {

	@Override
	public GameData createFromParcel(Parcel in) {
		return readGameData(in);
	}

	@Override
	public GameData[] newArray(int size) {
		return createGameDataArray(size);
	}

	public GameData readGameData(Parcel in) {
		GameData data = new GameData();
		// readBooleanArray requires the array stored in the parcel to have exactly one element,
		// the length of this array.
		boolean[] b = new boolean[1];
		in.readBooleanArray(b);
    	data.isOpen = b[0];
    	data.playerData = (PlayerData) in.readSerializable();
    	data.raceDescriptor = (RaceDescriptor) in.readSerializable();
    	data.console = (Console) in.readSerializable();
		return data;
	}

	public GameData[] createGameDataArray(int size) {
		return new GameData[size];
	}

}
