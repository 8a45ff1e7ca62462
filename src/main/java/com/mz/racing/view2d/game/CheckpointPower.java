package com.mz.racing.view2d.game;

/**
 * The reward powers of one level (map id and index) from the finish reward power table.
 */
class CheckpointPower {
	private final int mapId;
	private final int mapIndex;
	private final int[] powers;

	CheckpointPower(int mapId, int mapIndex, int[] powers) {
		this.mapId = mapId;
		this.mapIndex = mapIndex;
		this.powers = powers;
	}

	int getMapId() {
		return mapId;
	}

	int getMapIndex() {
		return mapIndex;
	}

	int[] getPowers() {
		return powers;
	}
}
