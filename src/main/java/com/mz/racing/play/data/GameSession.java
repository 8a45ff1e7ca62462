/*
 * Process-wide session that holds the player data, race setup and parsed configuration for the
 * current game. init creates the single instance once, and getInstance throws until init has run.
 * loadConfigs builds a new GameConfig, which parses the config XML, and copies its tables into
 * fields. Several of those fields are static, and the static getters reload through the current
 * instance when a field is null.
 */
package com.mz.racing.play.data;

import android.app.Activity;

import com.mz.jpctl.debug.Assertions;
import com.mz.racing.play.Race;

public class GameSession {
 
	private static GameSession instance;
	
    private static CameraConfigRegistry cameraConfig;
    private static ControlConfig controlConfig;
    private Garage[] aiConfigs;
    private static CarCatalog carConfigs;
    private static PersonTable personConfigs;
    private Activity activity;
	private PlayerData playerData;
	private GameConfig configs;
	private RaceSetup raceSetup;

    private Race race;
	
	private GameSession(Activity act, GameData data) {
		activity = act;
		playerData = data.getPlayerData();
		loadConfigs();
		raceSetup = new RaceSetup(data.getRaceDescriptor());
	}

	private void loadConfigs() {
		GameConfig config = new GameConfig(activity);
		configs = config;
		carConfigs = config.getCarConfigs();
		personConfigs = config.getPersonConfigs();
		aiConfigs = config.getAiConfigs();
		cameraConfig = config.getCameraConfig();
		controlConfig = config.getControlConfig();
	}

	public GameConfig getConfigs() {
		return configs;
	}
	
	public static void init(Activity act, GameData data) {
		if (instance == null){
			instance = new GameSession(act, data);
		}
	}

	public static GameSession getInstance() {
		if(instance==null){
			throw new RuntimeException("需要先调用RuntimGameInfo.createInstance()!");
		}
		return instance;
	}

	/**
	 * Clears the instance so that the next init builds a new session. The static config fields are
	 * not cleared and stay set until the next loadConfigs.
	 */
	public void release() {
		activity = null;
		playerData = null;
		raceSetup = null;
		instance = null;
	}

	public CameraConfigRegistry getCameraConfig() {
		if (cameraConfig == null){
			loadConfigs();
		}
		return cameraConfig;
	}

	public static CarCatalog getCarConfigs() {
		// Reloading goes through instance, so init must have run before this is called.
		if (carConfigs == null){
			instance.loadConfigs();
		}
		return carConfigs;
	}

	public static PersonTable getPersonConfigs() {
		if (personConfigs == null) {
			instance.loadConfigs();
		}
		return personConfigs;
	}
	
	public static ControlConfig getControlConfig() {
		if (controlConfig == null) {
			instance.loadConfigs();
		}
		return controlConfig;
	}

	public PlayerData getPlayerData() {
		Assertions.assertNotNull(playerData);
		return playerData;
	}

	public Garage[] getAiConfigs() {
		if(aiConfigs == null){
			loadConfigs();
		}
		return aiConfigs;
	}

	public RaceSetup getRaceSetup() {
		return raceSetup;
	}

	public void setRace(Race race) {
		this.race = race;
	}
}
