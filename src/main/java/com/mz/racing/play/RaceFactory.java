/*
 * Builds a playable race from XML configuration: it reads the race's environment settings, takes
 * the player's car and character from the session, creates opponent attributes with start
 * positions, and parses the driving-path and light-point files that the chosen race type needs.
 * createRace hands SINGLE mode to buildRace, which loads the race XML and turns it into a
 * RaceEnvironment. That environment's modelName then names the start, waypoint, light-point and
 * light-map files, and its race type selects the race data and system builder. Once the race
 * object exists, models are preloaded, equipped item images are marked in use, unused resources
 * are released and the race enters the host scene. State outlives a call through lightSampleCount
 * (it can only shrink), waypointVersion (set by the last waypoint file parsed) and
 * ComWayPoint.collisionSpeedLoss.
 */
package com.mz.racing.play;

import android.content.Context;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.debug.Logger;
import com.mz.jpctl.resource.LightMap;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.XmlDocument;
import com.mz.jpctl.scene.Scene;
import com.mz.racing.config2.Console;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.TimingRace.TimingRaceData;
import com.mz.racing.play.TimingRace.TimingSystemBuilder;
import com.mz.racing.play.bossfight.BossFight;
import com.mz.racing.play.bossfight.BossFightData;
import com.mz.racing.play.bossfight.BossFightSystemFactory;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.data.Asset;
import com.mz.racing.play.data.Boost;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.GameSession;
import com.mz.racing.play.data.PersonConfig;
import com.mz.racing.play.data.PoliceCar;
import com.mz.racing.play.data.RaceDescriptor;
import com.mz.racing.play.data.Upgrade;
import com.mz.racing.play.demolition.DemolitionRaceData;
import com.mz.racing.play.demolition.DemolitionResultFactory;
import com.mz.racing.play.goldrace.GoldRaceData;
import com.mz.racing.play.goldrace.GoldRaceMatch;
import com.mz.racing.play.goldrace.GoldRaceSystemBuilder;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.NormalRaceData;
import com.mz.racing.play.normalrace.NormalRaceSystemBuilder;
import com.mz.racing.play.timedrace.TimedNormalRaceData;
import com.mz.racing.play.timedrace.TimedSystemBuilder;
import com.mz.racing.scene.level.LevelModel;
import com.mz.racing.util.ResourceManager;
import com.mz.racing.view2d.init2d.ItemInfo;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 构造、装配比赛
 * 
 */
public class RaceFactory 
{
	/** 随机抽取的数目上限 */
	private static int lightSampleCount = 4;
	/** 当前行车路径文件的版本号 */
	public static int waypointVersion = 0;
	
	/**
	 * 构造竞速对象
	 * 
	 * @param host
	 * @param descriptor
	 *            竞速描述
	 * @return
	 */
	public static Race createRace(Scene host,RaceDescriptor descriptor) 
	{
		// The descriptor is logged before dispatch, so the log shows which race was requested even
		// when the mode is rejected below.
		Logger.log("entry race: " + descriptor);
		Race race;
		// SINGLE is the only accepted mode; any other mode throws a RuntimeException and no race
		// is built.
		switch (descriptor.mode) 
		{
		case SINGLE:
			{
				/** 目前只有单机竞速 */
				race = buildRace(host,descriptor);
			}
			break;
		default:
			throw new RuntimeException("错误的赛事模式：" + descriptor.mode);
		}

		return race;
	}
	
	/**
	 * 读取赛道环境布景配置文件
	 * */
	public static RaceEnvironment loadEnvironment(LevelModel level, Context context) {
		// Same parse as buildRace uses, but driven by a LevelModel directly; it does not touch
		// ComWayPoint.collisionSpeedLoss or GameInterface.
		String envPath = RaceFactory.getLevelRaceConfigPath(level);
		XmlDocument doc = RaceFactory.loadXmlDoc(envPath, context);
		return RaceFactory.parseEnvConfig(doc);
	}
	
	/**
	 * 解析赛道的环境布景xml配置文件
	 * 
	 * @param doc
	 * @return
	 */
	protected static RaceEnvironment parseEnvConfig(XmlDocument doc) 
	{
		NodeList nl;
		RaceEnvironment env = null;

		// Only the first "env" element is read. When getElements returns null the method returns
		// null and none of the attributes below are parsed.
		nl = doc.getElements("env");
		if (nl != null) 
		{
			env = new RaceEnvironment();
			
			NamedNodeMap nnm;
			nnm = nl.item(0).getAttributes();
			// A third argument of true marks an attribute as required (model, texture, sky,
			// circles, type); the rest are optional, and a missing optional attribute comes back
			// as null and falls back to the defaults chosen below.
			String modelFile = doc.getAttribute(nnm, "model", true);// 3d模型文件
			String subFile = doc.getAttribute(nnm, "submodel", false);// 3d小模型文件
			String texture = doc.getAttribute(nnm, "texture", true);// 贴图
			String skyBox = doc.getAttribute(nnm, "sky", true);// 天空
			String lapNumber = doc.getAttribute(nnm, "circles", true);// 比赛圈数
			String raceType = doc.getAttribute(nnm, "type", true);// 赛事模式
			String enableRain = doc.getAttribute(nnm, "enablerain", false);
			String boss = doc.getAttribute(nnm, "boss", false);
			String enableLensFlare = doc.getAttribute(nnm, "enablelensflare", false);
			String dlg = doc.getAttribute(nnm, "pregamedialog", false);
			String strTimeLimit = doc.getAttribute(nnm, "raceTime", false);// 限时竞速的时间限制时间

			Race.RaceType type = parseRaceType(raceType);
			
			// true 启用雨效果，否则不用雨效果
			boolean isEnableRain = enableRain != null ? false || enableRain.equals("true") : false;

			// true 启用镜头渲染，否则不用镜头渲染
			boolean isEnableLensFlare = true;
			// Lens flare defaults to on and is switched off only by the exact string "false"; any
			// other value, such as "no", keeps it on. Rain works the other way: it is on only for
			// the exact string "true".
			if (enableLensFlare != null) {
				isEnableLensFlare = !enableLensFlare.equals("false");
			}
			// 碰撞减速
			String strEnableCollisionSpeedLoss = doc.getAttribute(nnm, "collide_spd_loss", false);
			// collide_spd_loss must parse as an integer; only the value 1 turns speed loss on. The
			// field keeps its RaceEnvironment default when the attribute is absent.
			if(strEnableCollisionSpeedLoss != null){
				env.collisionSpeedLoss = Integer.parseInt(strEnableCollisionSpeedLoss) == 1;
			}

			int civNum = 0;// 左右平民数目
			String strCivilian = doc.getAttribute(nnm, "civilians", false);
			// civilians sets both civilianCount and hasCivilians; with the attribute absent or
			// "0", no random boosts are picked in buildRace.
			if (strCivilian != null) {
				civNum = Integer.parseInt(strCivilian);
			}

			// 黄金赛道是否有走着的平民
			boolean hasGoldCarrier = false;
			strCivilian = doc.getAttribute(nnm, "civilianGoldCarrier", false);
			if (strCivilian != null) {
				hasGoldCarrier = strCivilian.equals("true");
			}

			// destroyable defaults to true; any integer other than 0 keeps it true, so "2" also
			// counts as destroyable.
			boolean destroyable = true;
			String strDestroyable = doc.getAttribute(nnm, "destroyable", false);
			if (strDestroyable != null) {
				destroyable = Integer.parseInt(strDestroyable) != 0;
			}
			// enableLightMap defaults to false when the attribute is missing; when true, buildRace
			// loads and applies the light-map file.
			env.enableLightMap = GameInterface.parseBoolean(
					doc.getAttribute(nnm, "enableLightMap", false), false);
			// police system
			String strPoliceLevel = doc.getAttribute(nnm, "police", false);
			// The police level defaults to 0.3 and a configured value is clamped into 0..1, so
			// "1.5" becomes 1.0 and "-0.2" becomes 0.0.
			float police = 0.3f;
			if (strPoliceLevel != null) {
				police = MathUtil.clamp(Float.parseFloat(
						strPoliceLevel), 0.0f, 1.0f);
			}

			env.modelName = modelFile;
			// roadShareName keeps the bare model name, while modelName gets the submodel appended:
			// model "city" with submodel "b" gives modelName "city_b". Every per-track file path
			// below (start, waypoints, light points, light map) is built from modelName, so a
			// submodel selects its own set of files.
			env.roadShareName = modelFile;
			env.subModelName = subFile;
			if (subFile != null && !subFile.isEmpty()) {
				env.modelName += "_" + subFile;
			}
			env.textureName = texture;
			env.variantName = skyBox;
			// circles is required and must be an integer, otherwise Integer.parseInt throws
			// NumberFormatException.
			env.lapCount = Integer.parseInt(lapNumber);
			env.raceType = type;
			env.enableRain = isEnableRain;
			env.enableLensFlare = isEnableLensFlare;
			env.hasCivilians = civNum != 0;
			env.hasGoldCarrier = hasGoldCarrier;
			env.civilianCount = civNum;
			env.destroyable = destroyable;
			env.bossName = boss;// 可为null，null代表无boss
			env.policeLevel = police;
			env.preGameDialog = dlg;
			// raceTime is stored as given, with no seconds-to-milliseconds scaling;
			// parseTimeLimit, by contrast, multiplies its value by 1000.
			if (strTimeLimit != null) {
				env.timeLimit = Long.parseLong(strTimeLimit);
			}
		}
		return env;
	}
	
	/**
	 * 获取当前赛道天空盒id
	 * 
	 * @param context
	 * @return
	 */
	public static int loadSkyId(Context context)
	{
		// Looks up the level from PlayerInfo's MAP_ID and MAP_ID_INDEX rather than from a
		// RaceDescriptor, then opens that level's race XML directly.
		String path = RaceFactory.getLevelRaceConfigPath(GameInterface.getInstance().getLevelConfig(PlayerInfo.getInstance().MAP_ID, PlayerInfo.getInstance().MAP_ID_INDEX));
		Res.ResourcePath rup = Res.resolve(path);
		InputStream is = Res.open(context, rup.folder, rup.fileName);
		XmlDocument doc = new XmlDocument(is);
		
		NodeList nl = doc.getElements("env");
		NamedNodeMap nnm;
		// Only the required "sky" attribute of the first env element is read; the rest of the file
		// is ignored.
		nnm = nl.item(0).getAttributes();
		String skyId = doc.getAttribute(nnm, "sky", true);//天空

		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The stream is closed before the sky string is converted, since the XmlDocument is
		// already built; a close failure is only printed.
		return RaceEnvironment.getTimeColor(skyId);
	}
	
	public static Race.RaceType parseRaceType(String strRaceType){
		Race.RaceType raceType;
		// Matching is exact and case-sensitive: "Normal" or "GOLD" fall through to the
		// RuntimeException, as does any unknown name.
		if (strRaceType.equals("normal"))
		{
			raceType = Race.RaceType.NORMAL;
		}
		else if(strRaceType.equals("gold"))
		{
			raceType = Race.RaceType.GOLD;
		}
		else if(strRaceType.equals("timing"))
		{
			raceType = Race.RaceType.TIMING;
		}
		else if(strRaceType.equals("eliminate"))
		{
			raceType = Race.RaceType.ELIMINATE;
		}
		else if (strRaceType.equals("demolition"))
		{
			raceType = Race.RaceType.DEMOLITION;
		}

		else if (strRaceType.equals("bossfight"))
		{
			raceType = Race.RaceType.BOSS_FIGHT;
		}
		else
		{
			throw new RuntimeException("错误的赛事类型: " + strRaceType);
		}
		
		return raceType;
	}
	/**
	 * 构造竞速对象
	 * 
	 * @param host
	 * @param descriptor
	 *            竞速描述
	 * @return
	 */
	private static Race buildRace(Scene host, RaceDescriptor descriptor) 
	{
		// The race XML path comes from the descriptor's cup and race indices; the same document
		// feeds the environment, the NPC list, the player preset speed and the mode-specific
		// values parsed below.
		String path = RaceFactory.getRaceConfigPath(descriptor);
		XmlDocument raceDoc = RaceFactory.loadXmlDoc(path, host.getGame().getContext().getContext());
		
		//设置赛道属性
		RaceEnvironment env = null;
		env = applyWayPointSetting(raceDoc);
		// The parsed environment is registered with GameInterface before the console override
		// below changes its lap count.
		GameInterface.getInstance().setRaceManager(env);
		
		// A debug console switch can force every race to a single lap, overriding the circles
		// attribute.
		if (Console.getInstance().getAllRaceSetTo1Circle()) 
		{
			env.lapCount = 1;// 只跑1圈
		}
		
		//生成默认配置的玩家赛车属性
		XmlDocument startDoc = loadStartPosDoc(host.getGame().getContext().getContext(), env);
		CarAttribute carAttr;// 玩家赛车属性
		carAttr = loadPlayerAttribute(startDoc);
		
		PersonConfig personConfig = RaceFactory.getPlayerPart();
		Asset[] downRates;
		// downRates holds up to lightSampleCount distinct NPC configs picked at random, kept in
		// their configured order.
		downRates = RaceFactory.pickRandomLights();
		PoliceCar policeCar;
		policeCar = GameSession.getInstance().getConfigs().getPoliceConfig();
		Boost[] objs = null;
		// Random boosts are picked only when the track has civilians; otherwise objs stays null
		// and the boost loop below is skipped.
		if (env.hasCivilians) 
		{
			objs = RaceFactory.pickRandomItems(env.civilianCount);
		}
		
		float preSpeed;
		Race race;
		CarAttribute[] npcAttr;// npc赛车属性

		// preSpeed stays -1 when the race XML has no player element; each race type that uses NPCs
		// passes it to its data through setRatio.
		preSpeed = parsePlayerPreSpeed(raceDoc);
	
		// NORMAL, TIMING, DEMOLITION and ELIMINATE build NPC attributes, waypoints and light
		// points from files; GOLD and BOSS_FIGHT build their data from the environment, player car
		// and character alone and leave npcAttr null.
		switch (env.raceType)
		{
		case NORMAL:
		{
			Logger.log("普通赛");
			// NPC attributes are created before the waypoints; createNpcAttributes also places
			// each NPC using the start document.
			npcAttr = createNpcAttributes(raceDoc, startDoc);
			WayPoint[] wps = buildWayPoints(env, host.getGame().getContext().getContext());
			VectorHolder[] downPoses = loadLights(env, host.getGame().getContext().getContext());
			NormalRaceData raceData = new NormalRaceData(env, carAttr, personConfig,
					npcAttr, downRates, objs, policeCar,wps, downPoses);
			raceData.setRatio(preSpeed);// 设置玩家赛车预设初速倍率
			NormalRaceSystemBuilder systemBuilder = new NormalRaceSystemBuilder();
			race = new NormalRace(raceData, systemBuilder);
			break;
		}
		case TIMING:
		{
			Logger.log("计时赛");
			// The time limit is read from the race XML's "time" element in milliseconds, not from
			// the env raceTime attribute.
			long timeLimit = parseTimeLimit(raceDoc);
			npcAttr = createNpcAttributes(raceDoc, startDoc);
			WayPoint[] wps = buildWayPoints(env, host.getGame().getContext().getContext());
			VectorHolder[] downPoses = loadLights(env, host.getGame().getContext().getContext());
			TimingRaceData raceData = new TimingRaceData(env, /* 环境 */
			timeLimit, /* 时间限制 */
			wps, downPoses, carAttr, personConfig, npcAttr,
					downRates, objs, policeCar);/* 其他 */
			raceData.setRatio(preSpeed);// 设置玩家赛车预设初速倍率
			// Timing races additionally get the plus-time positions from the race XML's "plustime"
			// elements.
			raceData.plusTimePoints = parsePlusTimePoints(raceDoc);
			TimingSystemBuilder systemBuilder = new TimingSystemBuilder();
			race = new NormalRace(raceData, systemBuilder);
			break;
		}
		
		case GOLD:
		{
			Logger.log("黄金赛");
			// Gold races take no NPCs, waypoints, light points, boosts or police config here.
			GoldRaceData raceData = new GoldRaceData(env, carAttr, personConfig);
			GoldRaceSystemBuilder systemBuilder = new GoldRaceSystemBuilder();
			race = new GoldRaceMatch(raceData, systemBuilder);
			npcAttr = null;
			break;
		}
		
		case DEMOLITION:
		{
			Logger.log("摧毁赛");
			// Demolition needs both a "time" and a "destroy" element in the race XML; either
			// missing makes the parse helpers fail.
			long timeLimit = parseTimeLimit(raceDoc);
			int number = parseDestroyCount(raceDoc);
			npcAttr = createNpcAttributes(raceDoc, startDoc);
			WayPoint[] wps = buildWayPoints(env, host.getGame().getContext().getContext());
			VectorHolder[] downPoses = loadLights(env, host.getGame().getContext().getContext());

			// 构造摧毁赛需要的赛事对象
			DemolitionRaceData raceData = new DemolitionRaceData(env, /* 环境 */
			timeLimit, /* 时间限制 */
			number, /* 摧毁数目 */
			wps, downPoses, carAttr, personConfig, npcAttr,
					downRates, objs, policeCar);/* 其他 */
			raceData.setRatio(preSpeed);// 设置玩家赛车预设初速倍率
			DemolitionResultFactory systemBuilder = new DemolitionResultFactory();
			race = new NormalRace(raceData, systemBuilder);
			break;
		}
		
		case ELIMINATE:
		{
			Logger.log("淘汰赛");
			npcAttr = createNpcAttributes(raceDoc, startDoc);
			// Elimination intervals come from "interval" elements, converted from seconds to
			// milliseconds, in document order.
			long timeIntervals[] = parseIntervals(raceDoc);
			WayPoint[] wps = buildWayPoints(env, host.getGame().getContext().getContext());
			VectorHolder[] downPoses = loadLights(env, host.getGame().getContext().getContext());

			TimedSystemBuilder systemBuilder = new TimedSystemBuilder();
			NormalRaceData raceData = new TimedNormalRaceData(env, carAttr, personConfig, npcAttr,
					downRates, objs, policeCar, timeIntervals, wps, downPoses);
			raceData.setRatio(preSpeed);

			race = new NormalRace(raceData, systemBuilder);
			break;
		}
		
		case BOSS_FIGHT:
    	{
			Logger.log("Boss战");
			// Boss fights, like gold races, use only the environment, player car and character.
			BossFightData raceData = new BossFightData(env, carAttr, personConfig);
			BossFightSystemFactory systemBuilder = new BossFightSystemFactory();         
			race = new BossFight(raceData, systemBuilder); 
			npcAttr = null;
    		break;
    	}
		
		default:
			throw new RuntimeException("错误的赛事类型：" + env.raceType);
		}
		
		// The light-map region is set only when the env enables it; a missing light-map file is
		// logged and skipped rather than failing the race.
		if(env.enableLightMap)
		{
			applyLightMap(env,host.getGame().getContext().getContext());
		}
		
		//读取资源
		//读取车辆模型
		CarAttribute.preload(carAttr);
		// npcAttr is null for GOLD and BOSS_FIGHT, so only the player's car is preloaded for those
		// modes.
		if (npcAttr != null)
		{
			for (int i = 0; i < npcAttr.length; i++) 
			{
				CarAttribute.preload(npcAttr[i]);
			}
		}
		
		//读取玩家当前配件
		EquipItemInfo.EquipItem[] equipItemArray = GameSession.getInstance().getPlayerData().getEquipInfo().getItems();
		// Only enabled equipped items whose type is not ENONE and that have an entry in the player
		// car's itemMap get their image marked in use.
		for (int i = 0; i < equipItemArray.length; ++i)
		{
			if (equipItemArray[i].mEnable && (equipItemArray[i].mType != EItemType.ENONE))
			{
				ItemInfo itemInfo = carAttr.itemMap.get(equipItemArray[i].mType);
				if (itemInfo != null) 
				{
					ResourceManager.getInstance().markInUse(itemInfo.imagePath, 2);
				}
			}
		}
		
		PersonConfig.preload(personConfig);
		
		//Apply RaceItems
		if (objs != null) 
		{
			for (int i = 0; i < objs.length; i++) 
			{
				Boost.apply(objs[i]);
			}
		}
		
		// 加载警车模型（Boss战和黄金赛不需要加载）
		if (Race.RaceType.BOSS_FIGHT != env.raceType && Race.RaceType.GOLD != env.raceType)
		{
			// Police models are skipped for BOSS_FIGHT and GOLD, matching the modes that received
			// no police config above.
			PoliceCar.preloadPoliceModels(policeCar);
		}
		
		// Runs after every preload, mark and boost application for this race and before race.entry
		// loads the 3D models.
		ResourceManager.getInstance().releaseUnused(true);

		race.entry(host);// 载入3d模型
		
		releaseRaceConfig(env);
		
		return race;
	}

	/**
	 * 释放不需要使用的比赛配置信息
	 * 
	 * @param env
	 */
	private static void releaseRaceConfig(RaceEnvironment env) 
	{
	}
	
	/**
	 * 加载并创建玩家赛车属性
	 * 
	 * @param doc
	 * @return
	 */
	private static CarAttribute loadPlayerAttribute(XmlDocument doc) 
	{
		// Builds the attribute from the player's current car, then places it using the first
		// "player" element of the start document.
		CarAttribute attr = buildPlayerAttribute();
		applyPlayerPosition(doc,attr);//关键：Car位置
		return attr;
	}
	
	private static CarAttribute buildPlayerAttribute() {
		CarAttribute attr;
		GameSession smgr = GameSession.getInstance();

		// The car id comes from the session's player data and selects the attribute from the car
		// config table; the player's saved car state is then written onto that returned attribute.
		int carId = smgr.getPlayerData().getCarInfo().getCarId();

		attr = GameSession.getCarConfigs().getAttribute(carId);

		attr.playerState = smgr.getPlayerData().getCarInfo().getState();
		return attr;
	}
	
	private static PersonConfig getPlayerPart() {
		return getCurrentPlayerPart();
	}
	
	/* 从配置中随机抽取若干项，按原顺序返回 */
	private static Asset[] pickRandomLights() {
		// Draws random indices into a HashMap keyed by index until it holds lightSampleCount
		// distinct entries, so repeated draws are absorbed. An empty config array makes nextInt
		// throw IllegalArgumentException.
		Asset[] all = GameSession.getInstance().getConfigs().getNpcConfigs();
		int arrLen = all.length;
		Map<Integer, Asset> set = new HashMap<Integer, Asset>();
		int index = MathUtil.random.nextInt(arrLen);
		// When fewer configs exist than requested, the static count is lowered to the array length
		// and stays lowered for every later call.
		if (lightSampleCount > arrLen) {
			lightSampleCount = arrLen;
		}
		// The first drawn index is inserted before the next draw, so the loop ends as soon as
		// enough distinct indices are in the map.
		while (set.size() < lightSampleCount) {
			set.put(index, all[index]);
			index = MathUtil.random.nextInt(arrLen);
		}
		Asset[] lights = new Asset[set.size()];
		// Walking indices in ascending order restores the configured order: with 10 configs and
		// draws 7, 2, 7, 5, 0 the map holds {7, 2, 5, 0} and the result is configs 0, 2, 5, 7.
		for (int i = 0, j = 0; i < arrLen; ++i) {
			if (set.containsKey(i)) {
				lights[j] = (Asset) set.get(i);
				++j;
			}
		}
		return lights;
	}
	
	/* 从道具库中随机抽选道具组 */
	public static Boost[] pickRandomItems(int count) {
		// Picks count boosts uniformly with replacement, so the same boost can appear more than
		// once; count 0 yields an empty array.
		Boost[] all = GameSession.getInstance().getConfigs().getCivilConfigs();
		int k = all.length;
		Boost[] items = new Boost[count];
		for (int i = 0; i < count; ++i) {
			items[i] = all[MathUtil.random.nextInt(k)];
		}
		return items;
	}
	/* 获取赛道的加速带配置信息 */
	public static Upgrade getTrackInfo() {
		return GameSession.getInstance().getConfigs().getBigCarConfig();
	}
	
	/* 查询当前用户所配置的部件 */
	public static PersonConfig getCurrentPlayerPart() {
		// 从配置表中找出当前角色
		int prt = GameSession.getInstance().getPlayerData().getPersonInfo().getPersonIndex();
		return GameSession.getPersonConfigs().getConfig(prt);
	}
	
	/**
	 * 获取赛道配置文件路径
	 * 
	 * @param descriptor
	 *            赛事请求
	 * @return
	 */
	private static String getRaceConfigPath(RaceDescriptor descriptor) 
	{
		// For a level whose race path is "c1_r2" this gives "race/c1_r2_race.xml";
		// getLevelRaceConfigPath below builds the same form from a LevelModel.
		return "race/"+GameInterface.getInstance().getLevelConfig(descriptor.cupIndex, descriptor.raceIndex).getRacePath()+"_race.xml";
	}
	
	/**
	 * 获取赛道配置文件路径
	 * 
	 * @param levelModel
	 * @return
	 */
	private static String getLevelRaceConfigPath(LevelModel levelModel) 
	{
		return "race/"+levelModel.getRacePath()+"_race.xml";
	}
	
	/**
	 * 加载起始点位xml文档
	 * 
	 * @param env
	 * @return
	 */
	private static XmlDocument loadStartPosDoc(Context context, RaceEnvironment env) 
	{
		String path;
		// Start positions live under race/pos/start/ and are named by modelName, including any
		// submodel suffix.
		path = "race/pos/start/" + env.modelName + ".xml";
		Res.ResourcePath rup = Res.resolve(path);
		InputStream is = Res.open(context, rup.folder, rup.fileName);
		XmlDocument doc = new XmlDocument(is);

		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}
	
	/**
	 * 加载光源
	 * 
	 * @param env
	 * @return
	 */
	private static XmlDocument loadLightPointsDoc(Context context, RaceEnvironment env) 
	{
		String path;
		// Light points use the modelName with a "_lightpoints" suffix under race/pos/lightpoints/.
		path = "race/pos/lightpoints/" + env.modelName + "_lightpoints.xml";
		Res.ResourcePath rup = Res.resolve(path);
		InputStream is = Res.open(context, rup.folder, rup.fileName);
		XmlDocument doc = new XmlDocument(is);

		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}
	
	/**
	 * 加载行车路径文档
	 * 
	 * @param env
	 * @return
	 */
	private static XmlDocument loadWaypointDoc(RaceEnvironment env, Context context) 
	{
		String path;
		// Waypoint files are named by modelName under race/pos/waypoints/; the root "version"
		// attribute chooses the parser in loadWayPoints.
		path = "race/pos/waypoints/" + env.modelName + ".xml";

		DebugLog.log("mulit", "waypoint file: " + path);

		Res.ResourcePath rup = Res.resolve(path);
		InputStream is = Res.open(context, rup.folder, rup.fileName);
		XmlDocument doc = new XmlDocument(is);
		
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return doc;
	}
	
	/**
	 * 加载光照贴图xml配置文档
	 * 
	 * @param env
	 * @return
	 */
	private static XmlDocument loadLightMapDoc(RaceEnvironment env,Context context) 
	{
		String path;
		path = "race/pos/lightmap/" + env.modelName + ".xml";
		Res.ResourcePath rup = Res.resolve(path);
		// Unlike the other loaders, a failure to open the light-map file is caught, so the method
		// returns null instead of throwing.
		InputStream is = null;
		try
		{
			is = Res.open(context, rup.folder, rup.fileName);
		}
		catch (Exception e) 
		{
			
			// The exception is only logged; applyLightMapConfig treats the null document as "no
			// light map" and leaves the region unchanged.
			DebugLog.log("Tovan",e.toString());//(未实现光照贴图配置文件)
		}
		XmlDocument doc = null;
		if(is!=null)
		{
			doc = new XmlDocument(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return doc;
	}
	
	/**
	 * 应用关于路标功能的设置
	 * 
	 * @param doc
	 * @return
	 */
	private static RaceEnvironment applyWayPointSetting(XmlDocument doc) 
	{
		RaceEnvironment env = null;
		// Besides parsing, this copies collisionSpeedLoss into a static ComWayPoint field, so the
		// setting applies to waypoint components globally until the next race is built.
		env = parseEnvConfig(doc);
		if (env != null) 
		{
			ComWayPoint.collisionSpeedLoss = env.collisionSpeedLoss;
		}
		return env;
	}
	
	/**
	 * 加时点的位置 (x, z)
	 */
	private static SimpleVector[] parsePlusTimePoints(XmlDocument raceDoc) {
		// Each "plustime" element gives x and z; y is fixed at 0. No such elements gives an empty
		// array.
		NodeList nl = raceDoc.getElements("plustime");
		SimpleVector[] arr = new SimpleVector[nl.getLength()];
		for (int i = 0; i < arr.length; i++) {
			NamedNodeMap nnm = nl.item(i).getAttributes();
			arr[i] = SimpleVector.a(Float.parseFloat(raceDoc.getAttribute(nnm, "x", true)), 0,
					Float.parseFloat(raceDoc.getAttribute(nnm, "z", true)));
		}
		return arr;
	}

	/**
	 * 解析整个地图上需要投放的道具及警车的时间间隔
	 * 
	 * @param raceDoc
	 * @return
	 */
	private static long[] parseIntervals(XmlDocument raceDoc) {
		long[] arr;
		NodeList nl;
		// Each "value" is seconds as an integer; "30" becomes 30000 ms. No "interval" elements
		// gives an empty array.
		nl = raceDoc.getElements("interval");
		int length = nl.getLength();
		arr = new long[length];
		for (int i = 0; i < length; i++) {
			NamedNodeMap nnm;
			nnm = nl.item(i).getAttributes();
			String strTime = raceDoc.getAttribute(nnm, "value", true);
			// 以秒为单位
			arr[i] = Integer.parseInt(strTime) * 1000;
		}
		return arr;
	}
	
	/**
	 * 创建对手
	 * 
	 * @param raceDoc
	 * @param startDoc
	 * @return
	 */
	private static CarAttribute[] createNpcAttributes(XmlDocument raceDoc,XmlDocument startDoc) 
	{
		// One attribute is built per "npc" element of the race XML, in document order; that order
		// also matches each NPC to a start position.
		NodeList nl = raceDoc.getElements("npc");
		int nlLength = nl.getLength();
		int carNum = nlLength;
		CarAttribute[] npcAttrs = new CarAttribute[carNum];

		for (int i = 0; i < carNum; i++) {
			// 配置车辆属性
			CarAttribute attr;
			NamedNodeMap nnm = nl.item(i).getAttributes();

			String strNpcName = raceDoc.getAttribute(nnm, "name", true);// NPC名字
			String strCarType = raceDoc.getAttribute(nnm, "car", true);// 赛车类型
			String strMaxSpeed = raceDoc.getAttribute(nnm, "speed", true);// 最高时速
			String strAcceleration = raceDoc.getAttribute(nnm, "acc", true);// 加速度
			String strNpcTriggerRate = raceDoc.getAttribute(nnm, "rand", false);// 攻击触发概率
			String strPreSpeed = raceDoc.getAttribute(nnm, "preSpeed", false);// 预加速度
			String strFollowFrontFrom = raceDoc.getAttribute(nnm, "followFrontFrom", false);
			
			//关卡人物模型
			String strCharacterModel = raceDoc.getAttribute(nnm, "characterModel", false);

			// Missing preSpeed becomes -1 and missing followFrontFrom becomes false before both
			// are parsed for the constructor.
			if (strPreSpeed == null) {
				strPreSpeed = "-1";
			}
			if (strFollowFrontFrom == null) {
				strFollowFrontFrom = "false";
			}

			// The trigger rate defaults to 100 when the "rand" attribute is absent.
			float triggerRate = 100.0f;
			if (strNpcTriggerRate != null) {
				triggerRate = Float.parseFloat(strNpcTriggerRate);
			}

			// The "car" attribute is one-based while the car config table is zero-based: car="3"
			// reads config 2 for model, texture, grade, parts, lamp count and skills.
			int carId = Integer.parseInt(strCarType) - 1;
			String model = GameSession.getCarConfigs().getModel(carId);// 获取NPC车型
			String texture = GameSession.getCarConfigs().getTexture(carId);
			int carGrade = GameSession.getCarConfigs().getGrade(carId);// 赛车汽车等级
			CarAttribute.PartInfo[] partArray = GameSession.getCarConfigs().getParts(carId);// 赛车配置部件的性能加成
			SimpleVector dirSpeed = SimpleVector.a();
			int initLamp = GameSession.getCarConfigs().getLampCount(carId);
			CarAttribute.SkillInfo[] initLampInfo = GameSession.getCarConfigs().getSkills(carId);
			
			 Logger.log("-----------------------------------");
			 Logger.log("npc name: "+strNpcName);
			 Logger.log("npc car index: "+carId);
			 Logger.log("npc car model: "+model);
			 Logger.log("npc car texture: "+texture);
			 Logger.log("npc maxSpeed: "+strMaxSpeed);
			 Logger.log("npc acc: "+strAcceleration);
			 Logger.log("npc position: "+dirSpeed);
			 Logger.log("npc triggerRate: "+strNpcTriggerRate);
			 // Both speed and acc are parsed as integers, so values like "120.5" throw
			 // NumberFormatException.
			 attr = new CarAttribute(carId, model, texture,
					Integer.parseInt(strMaxSpeed),//最高时速
					Integer.parseInt(strAcceleration),//加速度
					0F,
					dirSpeed,
					false,
					0f,
					0f,
					0f,
					triggerRate,//投放道具触发概率
					carGrade, partArray,//赛车等级/赛车性能加成
					initLamp, initLampInfo,
					null,
					0f,
					Integer.parseInt(strPreSpeed), Boolean.parseBoolean(strFollowFrontFrom));
			 attr.setName(strNpcName);
			 // maxSpeed and maxPower are both set to the configured speed after construction,
			 // along with acceleration.
			 attr.maxSpeed = attr.maxPower = Integer.parseInt(strMaxSpeed);
			 attr.acceleration = Integer.parseInt(strAcceleration);

			// 人物模型：主角为0号角色时使用配置的模型，否则使用阿飞
			if(strCharacterModel != null)
			{
				// A sub name is set only when characterModel is configured: the configured model
				// when the player's PERSON_ID is 0, a fixed fallback name for any other person.
				if(PlayerInfo.getInstance().PERSON_ID == 0){
					attr.setSubName(strCharacterModel);
				}else{
					attr.setSubName("aFei");
				}
			}
			
			npcAttrs[i] = attr;
		}
		
		// Positions are applied after all attributes exist, because applyNpcPositions walks the
		// whole array at once.
		applyNpcPositions(startDoc, npcAttrs);
		return npcAttrs;
	}
	
	/**
	 * 读取玩家预设初速，未配置时为-1
	 * 
	 * @param raceDoc
	 * @return
	 */
	private static float parsePlayerPreSpeed(XmlDocument raceDoc) 
	{
		// Only the first "player" element is read; without one, or without a preSpeed, the result
		// stays -1.
		float preSpeed = -1;
		NodeList nl = raceDoc.getElements("player");
		if (nl != null) {
			Node node = nl.item(0);
			if (node != null) {
				NamedNodeMap nnm = node.getAttributes();
				String strPreSpeed = raceDoc.getAttribute(nnm, "preSpeed", true);
				if (strPreSpeed != null) {
					preSpeed = Float.parseFloat(strPreSpeed);
				}
			}
		}
		return preSpeed;
	}
	
	/**
	 * 时间限制为s
	 * 
	 * @param raceDoc
	 * @return
	 */
	private static long parseTimeLimit(XmlDocument raceDoc) {
		// Reads the first "time" element's value in seconds and returns milliseconds: "90" gives
		// 90000.
		NodeList nl = raceDoc.getElements("time");
		Node node = nl.item(0);
		NamedNodeMap nnm = node.getAttributes();
		String strTime = raceDoc.getAttribute(nnm, "value", true);
		return Integer.parseInt(strTime) * 1000;// 以毫秒为单位
	}
	
	/**
	 * 摧毁赛需要摧毁npc数量
	 * 
	 * @param raceDoc
	 * @return
	 */
	private static int parseDestroyCount(XmlDocument raceDoc) {
		// Reads the first "destroy" element's value as the number of NPCs to destroy.
		NodeList nl = raceDoc.getElements("destroy");
		Node node = nl.item(0);
		NamedNodeMap nnm = node.getAttributes();
		String strTime = raceDoc.getAttribute(nnm, "value", true);
		return Integer.parseInt(strTime);
	}
	
	/***
	 * 构造路径点
	 * 
	 * @return
	 */
	private static WayPoint[] buildWayPoints(RaceEnvironment env,Context context) {

		WayPoint[] wps;
		// Starts from parsed positions and child indices; the passes below fill weights, end
		// positions and normals for every point.
		wps = loadWayPoints(env,context);

		/* reset the weights「系数」 */
		for (int i = 0; i < wps.length; i++) {
			// The weights array has one slot per child index, each filled from h called on the
			// child's start position with this point's start position.
			int[] indices = wps[i].getIndices();
			// 初始化权重系数数组
			wps[i].setWeights(new float[indices.length]);
			for (int j = 0; j < indices.length; j++) {
				wps[i].getWeights()[j] = wps[indices[j]].getStartPosition().h(wps[i].getStartPosition());
			}

			// init the end position
			wps[i].setEndPosition(SimpleVector.a());
			SimpleVector tmp = SimpleVector.a();
			for (int j = 0; j < indices.length; j++) {
				/* end position & direction */
				// 子点位置
				tmp.b(wps[indices[j]].getStartPosition());
				// 减去当前点位置
				tmp.m(wps[i].getStartPosition());
				tmp.d(tmp);
				// 累加到终点向量
				wps[i].getEndPosition().l(tmp);
			}
			wps[i].getEndPosition().d(wps[i].getEndPosition());
		}

		// The normal is accumulated from the children in the same way as the end position, into a
		// fresh vector; afterwards ComWayPoint.linkWayPoints links the points before the array is
		// returned.
		SimpleVector tmp = SimpleVector.a();
		for (int i = 0; i < wps.length; i++) 
		{
			int[] indices = wps[i].getIndices();
			wps[i].setNormal(SimpleVector.a());
			for (int j = 0; j < indices.length; j++) 
			{
				tmp.b(wps[indices[j]].getStartPosition());
				tmp.m(wps[i].getStartPosition());
				tmp.d(tmp);
				wps[i].getNormal().l(tmp);
			}
			wps[i].getNormal().d(wps[i].getNormal());
		}
		
        // 设置前后点
        ComWayPoint.linkWayPoints(wps);
        
        return wps;
	}
	
	/**
	 * 载入环境光
	 * 
	 * @param env
	 * @return
	 */
	private static VectorHolder[] loadLights(RaceEnvironment env, Context context) {
		// The light-point file must exist; any open failure propagates, unlike the light-map
		// loader.
		return parseLights(loadLightPointsDoc(context,env));
	}
	
	/**
	 * 应用光照贴图贴图信息
	 * 
	 * @param env
	 */
	private static void applyLightMap(RaceEnvironment env,Context context) {
		// A null document from the loader is passed on and ignored by applyLightMapConfig.
		applyLightMapConfig(loadLightMapDoc(env,context));
	}
	
	/**
	 * 加载xml文档
	 * 
	 * @param path
	 * @return
	 */
	private static XmlDocument loadXmlDoc(String path,Context context) {
		// Used for the race XML itself; open failures are not caught here and propagate to the
		// caller.
		Res.ResourcePath rup = Res.resolve(path);
		InputStream is = Res.open(context, rup.folder,
				rup.fileName);
		XmlDocument doc = new XmlDocument(is);
		try {
			// The returned document is used after this close, and a close failure is only printed.
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}
	
	/**
	 * 解析一个由 ',' 连接起来的向量
	 * 
	 * @param s
	 * @return
	 */
	private static SimpleVector parseVector(String s) {
		// Expects "x,y,z", for example "10.5,0,-3" gives (10.5, 0, -3); fewer than three parts
		// throws ArrayIndexOutOfBoundsException and extra parts are ignored.
		String[] rxyz = s.split(",");
		float x = Float.parseFloat(rxyz[0]);
		float y = Float.parseFloat(rxyz[1]);
		float z = Float.parseFloat(rxyz[2]);
		return new SimpleVector(x, y, z);
	}
	
	/**
	 * 载入行车路径点
	 * 
	 * @param env
	 * @return
	 */
	private static WayPoint[] loadWayPoints(RaceEnvironment env,Context context) 
	{
		XmlDocument doc;
		doc = loadWaypointDoc(env,context);
		
		WayPoint[] wps = null;
		// An empty version selects the legacy parser and "1" the V1 parser; any other value leaves
		// wps null and waypointVersion unchanged.
		String verStr = doc.getRootAttribute("version");
		if (verStr.isEmpty()) 
		{
			waypointVersion = 0;
			// 老的路径点
			wps = parseLegacyWayPoints(doc);
		} 
		else if (verStr.equals("1")) 
		{
			// 最新的路径点数据
			waypointVersion = 1;
			wps = parseWayPointsV1(doc);
		}
		return wps;
	}
	
    /**
     * 解析老的文件路径点
     * 
     * @param doc
     * @return
     */
    private static WayPoint[] parseLegacyWayPoints(XmlDocument doc)
    {
        NodeList nl;
        // The legacy format is a single "waypoints" element whose attributes are the points,
        // checked by the assertion.
        nl = doc.getElements("waypoints");
        Assertions.check(nl.getLength() == 1);// 只会有1个waypoints节点

        NamedNodeMap nnm;
        nnm = nl.item(0).getAttributes();

        // The attribute count sets the point count, so the attributes must be exactly p1..pN;
        // every name is required, and any other attribute makes its pN lookup fail.
        WayPoint[] wps = new WayPoint[nnm.getLength()];
        for (int i = 0; i < nnm.getLength(); i++)
        {
            // Points are read by name, not by attribute order: index i reads attribute "p" +
            // (i+1), so wps[0] is p1.
            String path_wp = doc.getAttribute(nnm, "p" + (i + 1), true);
            // 根据路径点的位置创建点对象实例
            wps[i] = new WayPoint();
            //设置行车路径点的位置信息
            wps[i].setStartPosition(parseVector(path_wp));
            //初始化子点索引数组
            wps[i].setIndices(new int[1]);
            // Each legacy point gets exactly one child, the next index from WayPoint.nextIndex for
            // this position and the total count, and its height is then forced to 20.
            wps[i].getIndices()[0] = WayPoint.nextIndex(i, wps.length);
            //固定y轴高度
            wps[i].getStartPosition().y=20;
        }
        return wps;
    }
    
    /**
     * 解析最新版本的行车路径点数据
     * 
     * @param doc
     * @return
     */
    private static WayPoint[] parseWayPointsV1(XmlDocument doc) 
    {
    	//加载xml文件配置赛道宽度
        float roadWidth = Float.parseFloat(doc.getAttribute(doc.getRootElement().getAttributes(), "road_width", true));
        // road_width on the root element is required and is the fallback width for every point.
        NodeList nl = doc.getElements("wp");
        
        //获取xml配置文件中轨迹点的个数
        int length = 0;
        // Only "wp" nodes with an attribute map are counted, so the array is sized to those, and m
        // below indexes just them.
        for (int i = 0; i < nl.getLength(); i++)
        {
            if (nl.item(i).getAttributes() != null)
            {
                length++;
            }
        }
        //使用轨迹点的个数初始化轨迹点数组
        WayPoint[] wps = new WayPoint[length];
        
        int m = 0;
        //读取节点数组中的轨迹点信息并设置给wps[m]
        for (int i = 0; i < nl.getLength(); i++)
        {
        	//加载xml文档节点中的属性列表信息
            NamedNodeMap nnm = nl.item(i).getAttributes();
            if (nnm != null)
            {
            	//初始化指定的路径点
                wps[m] = new WayPoint();
                //获取当前路径点的id作为索引
                int idx = Integer.parseInt(doc.getAttribute(nnm, "idx", true));
                // Counts consecutive attributes child0, child1, ... and stops at the first gap:
                // child0, child1, child3 gives k = 2 and child3 is ignored.
                int k = 0;
                String strChild;
                //统计当前点的子点个数
                do
                {
                    strChild = doc.getAttribute(nnm, "child" + k, false);//子点
                    if (strChild != null)
                    {
                        k++;
                    }
                } while (strChild != null);
                //初始化路径点的子点索引，没有配置时指向下一个点
                if (k > 0)
                {
                    // Configured child indices are stored as given in the file; with no child
                    // attributes the point gets one child from WayPoint.nextIndex.
                    wps[m].setIndices(new int[k]);
                    for (int j = 0; j < k; ++j)
                    {
                        String ss = doc.getAttribute(nnm, "child" + j, true);
                        wps[m].getIndices()[j] = Integer.parseInt(ss);
                    }
                }
                else
                {
                    wps[m].setIndices(new int[1]);
                    //获取下一个路径点id
                    wps[m].getIndices()[0] = WayPoint.nextIndex(i, wps.length);
                }
                //路径点的宽度，未配置或为负时使用赛道宽度
                float width;
                // A missing or negative width falls back to road_width: width="-1" with
                // road_width="12" gives 12.
                String strWidth = doc.getAttribute(nnm, "width", false);
                if (strWidth != null)
                {
                    width = Float.parseFloat(strWidth);
                    if (width < 0.0f)
                    {
                        width = roadWidth;
                    }
                }
                else
                {
                	//如果不配置通道宽度，就使用默认通道宽度
                    width = roadWidth;
                }
                //是否指定重力点
                int gravity = 0;
                // gravity must parse as an integer; only 1 calls setActive(true), other values
                // leave the point as constructed.
                String strGravity = doc.getAttribute(nnm, "gravity", false);
                if (strGravity != null)
                {
                    gravity = Integer.parseInt(strGravity);
                }
                if (gravity == 1)
                {
                    wps[m].setActive(true);
                }

                int inair = 0;
                // InAir follows the same integer rule: only 1 calls setFinished(true).
                String strInAir = doc.getAttribute(nnm, "InAir", false);
                if (strInAir != null)
                {
                    inair = Integer.parseInt(strInAir);
                }
                if (inair == 1)
                {
                    wps[m].setFinished(true);
                }

                // MinEnterSPD is parsed as an integer and passed to setLap only when present.
                String strMinEnterSpd = doc.getAttribute(nnm, "MinEnterSPD", false);
                if (strMinEnterSpd != null)
                {
                    int minEnterSpd = Integer.parseInt(strMinEnterSpd);
                    wps[m].setLap(minEnterSpd);
                }

                int roadFork = 0;
                // RoadFork equal to 1 calls setReachable(true); absent or other integers leave it
                // unset.
                String strRoadFork = doc.getAttribute(nnm, "RoadFork", false);
                if (strRoadFork != null)
                {
                    roadFork = Integer.parseInt(strRoadFork);
                }
                if (roadFork == 1)
                {
                    wps[m].setReachable(true);
                }
                
                //设置赛道的地形-雪地,沙尘地……
                String strSurface = doc.getAttribute(nnm, "surface", false);
                // Surface names are matched exactly in upper case; unknown names or lower case
                // leave the surface type as constructed.
                if (strSurface != null)
                {
                    if (strSurface.equals("SAND"))//沙地
                    {
                        wps[m].setSurfaceType(WayPoint.SURFACE_TYPE.SAND);
                    }
                    else if (strSurface.equals("DUST"))//尘土
                    {
                        wps[m].setSurfaceType(WayPoint.SURFACE_TYPE.DUST);
                    }
                    else if (strSurface.equals("SNOW"))// 雪地
                    {
                        wps[m].setSurfaceType(WayPoint.SURFACE_TYPE.SNOW);
                    }
                    else if (strSurface.equals("HALO"))//光环
                    {
                        wps[m].setSurfaceType(WayPoint.SURFACE_TYPE.HALO);
                    }
                }
                
                // A new Matrix is attached first so its array can be filled in place from the
                // attributes below.
                wps[m].setTransform(new Matrix());
                //读取变换矩阵m00..m33
                float[] mArr = wps[m].getTransform().f();
                for (int j = 0; j < 16; ++j)
                {
                    // The key joins row and column digits: j = 6 gives "m" + 1 + 2 = "m12".
                    // Missing keys keep the value already in the array.
                    String key = "m" + j / 4 + j % 4;
                    String valStr = doc.getAttribute(nnm, key, false);
                    if (valStr != null)
                    {
                        mArr[j] = Float.parseFloat(valStr);
                    }
                }
                
                //是否封闭空间-和xml文件中的标签名称相同
                String strEnclosedSpace = doc.getAttribute(nnm, "IsEnclosedSpace", false);
                // Only the exact string "True" calls setLocked(true); any other present value
                // calls setLocked(false), and an absent attribute leaves it untouched.
                if (strEnclosedSpace != null)
                {
                    if (strEnclosedSpace.equals("True"))
                    {
                        wps[m].setLocked(true);
                    }
                    else
                    {
                        wps[m].setLocked(false);
                    }
                }

                //是否在空中飞行
                boolean isFly = false;
                // IsFly also needs the exact "True"; when present, its result is passed to
                // setReversed.
                String strIsFly = doc.getAttribute(nnm, "IsFly", false);
                if (strIsFly != null) 
                {
                    isFly = strIsFly.equals("True");
                    wps[m].setReversed(isFly);
                }

                
                // The index stored on the point is the file's idx, which may differ from the
                // point's array position m.
                wps[m].setIndex(idx);
                wps[m].setLength(width);
                // Array slots 12, 13 and 14 (keys m30, m31, m32) give the start position, and the
                // filled array is then passed to the transform through b.
                wps[m].setStartPosition(new SimpleVector(mArr[12], mArr[13], mArr[14]));//取矩阵的平移部分作为位置
                wps[m].getTransform().b(mArr);
                
                m++;
            }
        }
        return wps;
    }
	
	/**
	 * 解析光源xml文档
	 * @param doc
	 * @return
	 */
	private static VectorHolder[] parseLights(XmlDocument doc) 
	{
		NodeList nl;
		// Each light needs x, y and z; the array is sized to the "light" elements that carry
		// attributes.
		nl = doc.getElements("light");
		int length = 0;
		for (int i = 0; i < nl.getLength(); i++) 
		{
			if (nl.item(i).getAttributes() != null) 
			{
				length++;
			}
		}
		VectorHolder[] tempLights = new VectorHolder[length];
		for (int i = 0; i < nl.getLength(); i++) 
		{
			NamedNodeMap nnm;
			nnm = nl.item(i).getAttributes();
			tempLights[i] = new VectorHolder();
			String strX = doc.getAttribute(nnm, "x", true);
			String strY = doc.getAttribute(nnm, "y", true);
			String strZ = doc.getAttribute(nnm, "z", true);
			float x = Float.parseFloat(strX);
			float y = Float.parseFloat(strY);
			float z = Float.parseFloat(strZ);
			tempLights[i].setVector(new SimpleVector(x, y, z));
		}
		return tempLights;
	}
	
	private static void applyLightMapConfig(XmlDocument lightMapDoc) 
	{
		if (lightMapDoc != null) 
		{
			// A light-map document with no "lightmap" element throws; otherwise the first
			// element's required x, y, w and h set the LightMap region.
			NodeList nl = lightMapDoc.getElements("lightmap");
			if (nl.getLength() < 1) 
			{
				throw new RuntimeException(
						"LightMap config is wrong! Please ask Tovan, thanks!!");
			}
			else 
			{
				NamedNodeMap nnm = nl.item(0).getAttributes();
				float x = Float.parseFloat(
						lightMapDoc.getAttribute(nnm, "x", true));
				float y = Float.parseFloat(
						lightMapDoc.getAttribute(nnm, "y", true));
				float w = Float.parseFloat(
						lightMapDoc.getAttribute(nnm, "w", true));
				float h = Float.parseFloat(
						lightMapDoc.getAttribute(nnm, "h", true));
				LightMap.setRegion(x, y, w, h);
			}
		}
	}
	
	/**
	 * 将对手摆放在初始位置,（根据各车配置文件中的坐标向量赋值）
	 * 
	 * @param startDoc
	 * @param npcAttrs
	 */
	private static void applyNpcPositions(XmlDocument startDoc,
			CarAttribute[] npcAttrs) 
	{
		if (npcAttrs != null) 
		{
			// NPC i takes the i-th "npc" start node; extra NPCs reuse the last node, so 5 NPCs
			// with 3 nodes place NPCs 3 and 4 on node 2.
			NodeList nl = startDoc.getElements("npc");
			int nlLength = nl.getLength();
			for (int i = 0; i < npcAttrs.length; i++) 
			{
				Node node;
				if (i >= nlLength) {
					node = nl.item(nlLength - 1);
				} else {
					node = nl.item(i);
				}
				applyPosition(npcAttrs[i], node, startDoc);
			}
		}
	}
	
	private static void applyPlayerPosition(XmlDocument sDoc,CarAttribute playerAttr) 
	{
		// The player is placed only when a "player" element exists; otherwise the position from
		// the car config is kept.
		NodeList nl = sDoc.getElements("player");
		if (nl != null && nl.getLength()!=0) 
		{
			Node node;
			node = nl.item(0);
			applyPosition(playerAttr, node, sDoc);
		}
	}
	
	/**
	 * 为 attr 应用 node 指定的位置信息
	 * 
	 * @param attr
	 * @param node
	 * @param doc
	 */
	private static void applyPosition(CarAttribute attr, Node node,XmlDocument doc) {
		NamedNodeMap nnm = node.getAttributes();
		// Missing coordinates default to 0, so a node with only x="5" places the car at (5, 0, 0).
		String xStr = doc.getAttribute(nnm, "x", false);
		String yStr = doc.getAttribute(nnm, "y", false);
		String zStr = doc.getAttribute(nnm, "z", false);

		float x = parseFloatOrZero(xStr);
		float y = parseFloatOrZero(yStr);
		float z = parseFloatOrZero(zStr);
		attr.position.b(x, y, z);

		// Rotations are given in degrees and converted to radians: ry="90" becomes about 1.5708,
		// and missing angles become 0.
		xStr = doc.getAttribute(nnm, "rx", false);
		yStr = doc.getAttribute(nnm, "ry", false);
		zStr = doc.getAttribute(nnm, "rz", false);

		// 角度转弧度
		x = parseFloatOrZero(xStr) * 3.1415927F / 180.0F;
		y = parseFloatOrZero(yStr) * 3.1415927F / 180.0F;
		z = parseFloatOrZero(zStr) * 3.1415927F / 180.0F;
		attr.rotation.b(x, y, z);
	}
	
	private static float parseFloatOrZero(String value) {
		// Null becomes 0; a present but non-numeric value still throws NumberFormatException.
		return value == null ? 0 : Float.parseFloat(value);
	}
}
