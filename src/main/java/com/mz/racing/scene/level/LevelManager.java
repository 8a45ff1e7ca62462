/*
 * Loads the level definitions from an XML file into map and level objects, and tracks the player's
 * unlock and star progress in the save lists held by PlayerInfo. load parses the file once and
 * then fills a cache of race environments keyed by race path, which getRaceType reads, so load
 * must run before race types are asked for. The unlock methods add MapSave and ModelSave entries.
 * A map's save must exist before any of its levels can be unlocked, and unlockMap also unlocks the
 * map's first sub-level. Level events such as hero unlocks are parsed here and run when LevelModel
 * completes a level.
 */
package com.mz.racing.scene.level;

import android.content.Context;
import android.util.Xml;

import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceEnvironment;
import com.mz.racing.play.RaceFactory;
import com.mz.racing.play.task.ParsableTask;
import com.mz.racing.play.task.TaskSystem;
import com.mz.racing.view2d.dialog.DialogEntry;
import com.mz.racing.view2d.dialog.DialogManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class LevelManager {
	
	/**
	 * Set by init and null until init is called, so getInstance returns null before that.
	 */
	protected static LevelManager instance; 
	/**
	 * Null until load parses the file; load uses that null as its run-once guard.
	 */
	protected List<MapData> mapList;
	/**
	 * Race environments keyed by a level's race path, so levels sharing a path share one loaded
	 * environment; null until initRaceCache runs.
	 */
	protected Map<String,RaceEnvironment> raceCache;
	
	private LevelManager(){
		
	}
	
	/**
	 * Creates the single instance on the first call only; later calls keep the existing instance
	 * and its loaded data.
	 */
	public static void init() {
		if (instance == null) {
			instance = new LevelManager();
		}
	}
	
	public static LevelManager getInstance() {
		return instance;
	}
	
	public List<MapData> getMapList() {
		return mapList;
	}

	/**
	 * Linear search by id that returns the first match, or null when nothing is loaded or no map
	 * has the id.
	 */
	public MapData findMap(int mapId) {
		if (mapList != null) {
			for (int i = 0; i < mapList.size(); i++) {
				MapData map = mapList.get(i);
				if (map != null && map.getId() == mapId) {
					return map;
				}
			}
		}
		return null;
	}
	
	/**
	 * Finds the map, then the first of its levels whose sub-level matches; returns null if either
	 * is missing.
	 */
	public LevelModel findModel(int mapId, int subLevel) {
		MapData map = findMap(mapId);
		if (map != null) {
			for (int i = 0; i < map.getModels().size(); i++) {
				if (map.getModels().get(i).getSubLevel() == subLevel) {
					return map.getModels().get(i);
				}
			}
		}
		return null;
	}
	
	/**
	 * Searches the player's saves for the map, then that save's levels by index. It stops at the
	 * first save with the map id, so a missing level there returns null without looking at later
	 * saves.
	 */
	public ModelSave findModelSave(int mapId, int subLevel) {
		List<MapSave> mapSaves = PlayerInfo.getInstance().getMapSaves();
		if (mapSaves != null) {
			for (int i = 0; i < mapSaves.size(); i++ ) {
				if (mapSaves.get(i).getMapId() == mapId) {
					List<ModelSave> modelSaves = mapSaves.get(i).getModelList();
					for (int j = 0; j < modelSaves.size(); j++) {
						if (modelSaves.get(j).getModelIndex() == subLevel) {
							return modelSaves.get(j);
						}
					}
					return null;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the level list of the first save with this map id, which can itself be null because
	 * a new MapSave starts without a list; returns null when no save matches.
	 */
	public List<ModelSave> getModelSaves(int mapId) {
		List<MapSave> mapSaves = PlayerInfo.getInstance().getMapSaves();
		if (mapSaves != null) {
			for (int i = 0; i < mapSaves.size(); i++) {
				if (mapSaves.get(i).getMapId() == mapId) {
					return mapSaves.get(i).getModelList();
				}
			}
		}
		return null;
	}
	
	/**
	 * Unlocks every defined map and then each of its levels; unlockMap must come first because
	 * unlockModel throws unless the map's save exists.
	 */
	public void unlockAll() {
		if (mapList != null) {
			for (int i = 0; i < mapList.size(); i++) {
				MapData mapData = mapList.get(i);
				if (mapData != null) {
					unlockMap(mapData.getId());
					for (int j = 0; j < mapData.getModels().size(); j++) {
						if (mapData.getModels().get(j) != null) {
							unlockModel(mapData.getId(), mapData.getModels().get(j).getSubLevel());
						}
					}
				}
			}
		}
	}
	
	/**
	 * Adds a save for a defined map only if none exists yet, then unlocks its first sub-level. An
	 * unknown id, a null save list or an already saved map leaves everything unchanged.
	 */
	public void unlockMap(int mapId) {
		MapData mapData = findMap(mapId);
		if(mapData != null){
			List<MapSave> mapSaves = PlayerInfo.getInstance().getMapSaves();
			if (mapSaves != null) {
				boolean found = false;
				for (int i = 0; i < mapSaves.size(); i++ ) {
					if (mapSaves.get(i) != null && mapSaves.get(i).getMapId() == mapId) {
						found = true;
						break;
					}
				}
				if (found == false) {
					MapSave mapSave = new MapSave(mapData);
					mapSaves.add(mapSave);
					unlockModel(mapId, mapData.getFirstSubLevel());
				}
			}
		}
	}
	
	/**
	 * Adds a ModelSave for a defined level unless one with the same index exists, creating the map
	 * save's level list on first use. Throws a RuntimeException naming the ids when the map has no
	 * save yet, so callers must unlock the map first.
	 */
	public void unlockModel(int mapId, int subLevel) {
		LevelModel levelModel = findModel(mapId, subLevel);
		if(levelModel != null){
			List<MapSave> mapSaves = PlayerInfo.getInstance().getMapSaves();
			if (mapSaves != null) {
				MapSave mapSave = null;
				for(int i = 0 ; i < mapSaves.size() ; i++){
					if(mapSaves.get(i) != null && mapSaves.get(i).getMapId() == mapId){
						mapSave = mapSaves.get(i);
						break;
					}
				}
				if( mapSave == null ){
					throw new RuntimeException(String.format("请先解锁主关卡:ID=%s,subLevel:%s",mapId ,subLevel));
				}
				List<ModelSave> modelSaves = mapSave.getModelList();
					if (modelSaves == null) {
						modelSaves = new ArrayList<ModelSave>(9);
						mapSave.setModelList(modelSaves);
					}

					boolean found = false;
					for (int j = 0; j < modelSaves.size(); j++) {
						if (modelSaves.get(j) != null && modelSaves.get(j).getModelIndex() == subLevel) {
							found = true;
							break;
						}
					}
					if (found == false) {
						ModelSave modelSave = new ModelSave(subLevel);
						modelSaves.add(modelSave);
					}
				}
			}
	}
	
	/**
	 * Sums the best stars of every saved level across all maps; for example, levels with 3 and 2
	 * stars give 5. Returns 0 when there is no save list and skips maps whose level list is null.
	 */
	public int getTotalStars(){
		List<MapSave> mapSaves = PlayerInfo.getInstance().getMapSaves();
		if(mapSaves != null){
			int count = 0;
			for(int i = 0 ; i < mapSaves.size() ; i++){
				List<ModelSave> modelSaves = mapSaves.get(i).getModelList();
				if(modelSaves != null){
					for(int j = 0 ; j < modelSaves.size() ; j++){
						count += modelSaves.get(j).getMaxStar();
					}
				}
			}
			return count;
		}
		return 0;
	}
	
	/**
	 * Uses the player's current map id and sub-level index.
	 */
	public Race.RaceType getCurrentRaceType(){
		return getRaceType(PlayerInfo.getInstance().MAP_ID, PlayerInfo.getInstance().MAP_ID_INDEX);
	}
	
	/**
	 * Looks up the level, then its race environment by race path in the cache filled by load;
	 * returns null when the level or its cached environment is missing.
	 */
	public Race.RaceType getRaceType(int mapId , int subLevelId){
		LevelModel model = findModel(mapId,subLevelId);
		if( model == null ) return null;
		
		if( raceCache.get(model.getRacePath()) == null ) 
			return null;
		
		return raceCache.get(model.getRacePath()).raceType;
	}
	
	/**
	 * Parses the level XML from the assets or from the SD path, chosen by Init.isReadFromSd, but
	 * only while mapList is still null, so repeat calls do nothing. Any parse or read error is
	 * rethrown as a RuntimeException after the stream is closed.
	 */
	public void load(Context context) {
		// Holds the id of the map being read, and each model tag takes it; model tags must
		// therefore sit inside their map tag.
		int mapId = 0;
		if (mapList == null) {
			InputStream in = null;
			try {
				if (!Init.isReadFromSd(context)) {
					in = context.getAssets().open("define/level_def.xml");
				} else {
					in = Res.open(context, "sdcard/minzheng/car24/assets/define/level_def.xml", Res.LoadType.SD);
				}

				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "utf-8");
				int eventType = parser.getEventType();
				MapData currentMapData = null;
				LevelModel currentLevelModel = null;
				
				
				// Child tags write into currentMapData or currentLevelModel, so they must come
				// after the opening map or model tag they belong to. A model joins its map only at
				// the model end tag, and the map joins mapList at its own end tag.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						mapList = new ArrayList<MapData>();
						break;
					case XmlPullParser.START_TAG:
						if ("map".equals(parser.getName())) {
							currentMapData = new MapData();
							// The map id is read from the first attribute, whatever its name.
							mapId = Integer.parseInt(parser.getAttributeValue(0));
							currentMapData.setId(mapId);
						} else if ("folder".equals(parser.getName())) {
							currentMapData.folder = parser.nextText();
						} else if ("name".equals(parser.getName())) {
							String nameString = parser.nextText();
							// getIdentifier resolves the text to a drawable resource id and gives
							// 0 when no drawable has that name.
							currentMapData.setNameRes(context.getResources().getIdentifier(nameString, "drawable", context.getPackageName()));
							
						} else if ("person_id".equals(parser.getName())) {
							int personId = Integer.parseInt(parser.nextText());
							currentMapData.setPersonId(personId);
						} else if ("door".equals(parser.getName())) {
							int door = Integer.parseInt(parser.nextText());
							currentMapData.setDoor(door);
						} else if ("model".equals(parser.getName())) {
							int subLevel = Integer.parseInt(parser.getAttributeValue(0));
							currentLevelModel = new LevelModel(mapId, subLevel);
						} else if ("type".equals(parser.getName())) {
							currentLevelModel.setType(Integer.parseInt(parser.nextText()));
						} else if ("img".equals(parser.getName())) {
							String iconName = parser.nextText();
							currentLevelModel.setImgRes(context.getResources().getIdentifier(iconName, "drawable", context.getPackageName()));
						} else if ("name_img".equals(parser.getName())) {
							String iconName = parser.nextText();
							currentLevelModel.setNameImgRes(context.getResources().getIdentifier(iconName, "drawable", context.getPackageName()));
						} else if ("race".equals(parser.getName())) {
							String raceName = parser.nextText();
							currentLevelModel.setRaceName(raceName);
							// When the map folder is set, the race path gets it as a prefix:
							// folder "city" and race "r1" give "city/r1". This path is the race
							// cache key.
							String path = raceName;
							if (currentMapData.folder != null && !currentMapData.folder.isEmpty()) {
								path = currentMapData.folder+"/"+raceName;
							}
							currentLevelModel.setRacePath(path);
							
						} else if ("pos_in_menu".equals(parser.getName())) {
							currentLevelModel.setPosInMenu(Integer.parseInt(parser.nextText()));
						} else if ("one".equals(parser.getName())) {
							currentLevelModel.setOneStarValue(Integer.parseInt(parser.nextText()));
						} else if ("two".equals(parser.getName())) {
							currentLevelModel.setTwoStarValue(Integer.parseInt(parser.nextText()));
						} else if ("three".equals(parser.getName())) {
							currentLevelModel.setThreeStarValue(Integer.parseInt(parser.nextText()));
						} else if ("itemtype".equals(parser.getName())) {
							// valueOf throws for text that is not an enum constant name, and load
							// rethrows that error.
							currentLevelModel.addItemType(RandomCreateObjects.PICKABLE_ITEM_TYPE.valueOf(parser.nextText()));
						} else if ("first_three_star_gold".equals(parser.getName())) {
							currentLevelModel.setFirstThreeStarGold(Integer.parseInt(parser.nextText()));
						} else if ("ai_strength".equals(parser.getName())) {
							currentLevelModel.setAiStrength(Integer.parseInt(parser.nextText()));
						} else if ("events".equals(parser.getName())) {
							// container tag, nothing to read
						} else if ("event".equals(parser.getName())) {
							// Only events whose class attribute is UnlockHero are kept; any other
							// event is ignored.
							if ("UnlockHero".equals(parser.getAttributeValue(null,"class"))) {
								currentLevelModel.addEvent(new UnlockHeroEvent(Integer.parseInt(parser.getAttributeValue(null,"arg0"))));
							}
						} else if ("tasks".equals(parser.getName())) {
							// container tag, nothing to read
						} else if ("task".equals(parser.getName())) {
							// The task class name comes from the first attribute, and an unknown
							// name stops loading with a RuntimeException.
							String className = parser.getAttributeValue(0);
							ParsableTask task = TaskSystem.createTask(className);
							if (task == null) {
								throw new RuntimeException("Error. Cannot find task:" + className);
							}
							
							task.parse(parser);
							
							currentLevelModel.addTask(task);
							
							parser.next();// skip end.
						}
						break;
					case XmlPullParser.END_TAG:
						if ("model".equals(parser.getName())) {
							if (currentMapData.getModels() == null) {
								currentMapData.setModels(new ArrayList<LevelModel>());
							}
							currentMapData.getModels().add(currentLevelModel);
						}

						if ("map".equals(parser.getName())) {
							mapList.add(currentMapData);
							currentMapData = null;
						}
						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
			
			// The race cache is built right after the parse succeeds.
			initRaceCache(context);
		}
	}

	/**
	 * Loads one RaceEnvironment per distinct race path through RaceFactory and skips paths already
	 * cached, so a second call only loads levels added since. When mapList is null, it only
	 * creates the empty map.
	 */
	public void initRaceCache(Context context) {
		
		if (raceCache == null) {
			raceCache = new HashMap<String, RaceEnvironment>();
		}
		if (mapList != null) {
			for (int i = 0; i < mapList.size(); i++) {
				List<LevelModel> list = mapList.get(i).getModels();
				if (list != null) {
					for (int j = 0; j < list.size(); j++) {
						if (raceCache.get(list.get(j).getRacePath()) == null) {
							RaceEnvironment env = RaceFactory.loadEnvironment(list.get(j), context);
							raceCache.put(list.get(j).getRacePath(), env);
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * An action attached to a level, run with a null argument when the level is completed.
	 */
	abstract class LevelEvent {
		abstract void handle(Object arg);
	}
	
	/**
	 * Unlocks a hero when its level is completed.
	 */
	class UnlockHeroEvent extends LevelEvent {
		
		protected int heroId;
		
		public UnlockHeroEvent(int heroId) {
			this.heroId = heroId;
		}
		
		@Override
		public void handle(Object arg) {
			// The dialog entry with the hero id is registered only when the hero was neither
			// unlocked nor owned; the unlock call runs either way.
			PlayerInfo.Info.CharacterInfo info = PlayerInfo.getInstance().getCharacterInfo(heroId);
			if (!info.isUnlocked() && !info.isOwned()) {
				DialogManager.getInstance().register(new DialogEntry[]{new DialogEntry(350, heroId)});
			}
			PlayerInfo.getInstance().unlockCharacter(heroId);
		}
		
	}
	
	public static enum EStar {
		EThree, ETwo, EOne, EInvalid
	}
}
