/*
 * Holds the setup data for a normal race and builds its scene: the player, NPC, civilian and
 * police cars, plus the start position taken from the first way point. The constructor only stores
 * the configs, and the cars are created inside init in a fixed order while the loading progress is
 * advanced. targetScore comes from the environment's lap count and is what the result system
 * compares waypoint indexes against. The ratio set through setRatio is applied to the player car's
 * movement when the player is created.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.debug.Logger;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.level.LevelContext;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.CarFactory;
import com.mz.racing.play.RaceEnvironment;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.VectorHolder;
import com.mz.racing.play.WayPoint;
import com.mz.racing.play.data.Asset;
import com.mz.racing.play.data.Boost;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.PersonConfig;
import com.mz.racing.play.data.PoliceCar;
import com.mz.racing.scene.LoadingView;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * 普通比赛的数据场景
 */
public class NormalRaceData extends RaceScene
{
	protected CarAttribute[] npcAttributes;
	public WayPoint[] wayPoints;
	public Object3D[] accPoints;
	public VectorHolder[] paths;
	protected PoliceCar policeData;
	/**
	 * Stays at -1 unless setRatio is called, and is read only when the player car is created, so
	 * it must be set before init.
	 */
	private float ratio = -1;

	protected Asset[] npcDatas;
	protected Boost[] civilianDatas;

	public final int targetScore;

	public SimpleVector startPosition;

	public NormalRaceData(RaceEnvironment raceEnv,
			CarAttribute playerAttribute, PersonConfig playerPerson,
			CarAttribute[] npcAttributes, Asset[] npcDatas,
			Boost[] civilianDatas, PoliceCar policeData, WayPoint[] wayPoints,
			VectorHolder[] paths)
	{
		super(raceEnv, playerAttribute, playerPerson);

		targetScore = raceEnv.lapCount;
		this.npcAttributes = npcAttributes;
		this.wayPoints = wayPoints;
		this.paths = paths;
		this.npcDatas = npcDatas;
		this.civilianDatas = civilianDatas;
		this.policeData = policeData;
	}

	public void setRatio(float ratio)
	{
		this.ratio = ratio;
	}

	protected void createPoliceCar(LevelContext loader)
	{
		// Called unconditionally from init, so policeData is passed to the factory even when
		// absent; the system builder later adds police AI only if policeCar ends up non-null.
		policeCar = CarFactory.createRaceCar(policeData, loader.getGameContext());
		Assertions.assertNotNull(policeCar);
	}

	protected void createNpcCars(LevelContext loader)
	{
		npcCars = new GameEntity[npcAttributes.length];
		// npcNum is fixed here from the attribute count, and other systems size their per-NPC
		// arrays from it.
		npcNum = npcCars.length;

		for (int i = 0; i < npcNum; i++)
		{
			Logger.info("----------------------------------------");
			Logger.info("create npc, car: " + npcAttributes[i].carId);
			Logger.info("create npc, position: " + npcAttributes[i].position);
			npcCars[i] = CarFactory.createNpcCar(
					CarFactory.CarType.NPC_OF_NORMAL_RACE, npcAttributes[i],
					npcDatas, loader.getGameContext());
			// The "npc" + index name is parsed back by the debug view, which reads its last
			// character as a digit.
			npcCars[i].setName("npc" + i);
			Assertions.assertNotNull(npcCars[i]);
		}
	}

	protected void createCivilians(LevelContext loader)
	{
		// When hasCivilians is false the civilians field is left as it was and no civilian data is
		// read.
		if(env.hasCivilians)
		{
			civilians = new GameEntity[civilianDatas.length];
			for (int i = 0; i < civilians.length; i++)
			{
				civilians[i] = CarFactory.createCivilianCar(
						CarFactory.CarType.CIVILIAN_OF_NORMAL_RACE,
						civilianDatas[i], loader.getGameContext());
				civilians[i].setName("civilian" + i);
				Assertions.assertNotNull(civilians[i]);
			}
		}
	}

	@Override
	protected void init(LevelContext loader)
	{
		super.init(loader);

		// startPosition is built from ORIGIN and is handed the first way point's start position
		// only when at least one way point exists.
		startPosition = SimpleVector.a(SimpleVector.ORIGIN);
		if (wayPoints != null && wayPoints.length > 0)
		{
			startPosition.b(wayPoints[0].getStartPosition());
		}

		LoadingView.get().setProgress(45);
		
		Assertions.beginTrace("create accPoints");
		initAccPoints();
		Assertions.endTrace("create accPoints");
		
		LoadingView.get().setProgress(50);

		Assertions.beginTrace("create player");
		// The player is created before the NPCs, and the police car comes after the civilians.
		createPlayerCar(loader.getGameContext());
		Assertions.endTrace("create player");
		
		LoadingView.get().setProgress(55);

		Assertions.beginTrace("create npc");
		createNpcCars(loader);
		Assertions.endTrace("create npc");

		LoadingView.get().setProgress(60);

		Assertions.beginTrace("create civilian");
		createCivilians(loader);
		Assertions.endTrace("create civilian");

		// 警车
		Assertions.beginTrace("create police");
		createPoliceCar(loader);
		Assertions.endTrace("create police");

		LoadingView.get().setProgress(75);
		
		createLensFlare(loader);
		LoadingView.get().setProgress(80);

		Assertions.beginTrace("create octree");
		Assertions.endTrace("create octree");

		Assertions.beginTrace("strip objects");
		Assertions.endTrace("strip objects");
		
		LoadingView.get().setProgress(99);
	}

	private void initAccPoints()
	{
		accPoints = loadAccPoints();
	}

	private Object3D[] loadAccPoints()
	{
		return null;
	}

	private void createPlayerCar(GameContext ct)
	{
		// The check allows only one player car per data object, so init cannot be repeated on the
		// same instance.
		Assertions.check(playerCar == null);
		playerCar = CarFactory.createCar(CarFactory.CarType.PLAYER_OF_NORMAL_RACE,getPlayerAttribute(), getPersonAttribute(), ct);

		MoveComponent move = (MoveComponent)playerCar.getComponent(Component.ComponentType.MOVE);
		// Applies the ratio field, -1 if setRatio was never called.
		move.setFixedSpeed(ratio);
	}
	
	@Override
	public Object3D[] getBar()
	{
		return new Object3D[]{Res.models.get("bar")};
	}

	public WayPoint[] getWayPoints()
	{
		return wayPoints;
	}

	public VectorHolder[] getPaths()
	{
		return paths;
	}

	public Asset[] getNpcDatas()
	{
		return npcDatas;
	}

	public PoliceCar getPoliceData()
	{
		return policeData;
	}

	@Override
	public boolean isFirstPlay()
	{
		// Counts as a first play while guide progress is 0, 1 or below.
		return PlayerInfo.getInstance().mGuideProgress <= 1;
	}
}
