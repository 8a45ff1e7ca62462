/*
 * Debug rendering for a normal race, driven by console switches. When way points are enabled at
 * construction, a cube is placed at each way point and a polyline joins them, and each update
 * redraws a two-point line from the player model to its target way point. After drawing, when race
 * info is enabled, a text line per NPC shows its name, race position and total speed. The
 * constructor registers itself as a post-draw listener and gathers the per-NPC components once.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.util.LibraryInitializer;
import com.mz.jpctl.util.TextRenderer;
import com.mz.racing.config2.Console;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.Polyline;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.threed.jpct.Primitives;

/**
 * 导航线,导航颜色方块<br>
 * <p>调试用渲染
 */
public class WayPointDebugView extends RaceSystem implements Race.PostDrawListener
{
	private Polyline trackLine;
	private Polyline carLine;
	private RGBColor textColor;
	
	private NormalRaceData raceData;
	private ModelComponent playerModel;
	private ComWayPoint playerWayPoint;
	
	private ComWayPoint[] npcWayPoints;
	private ScoreComponent[] npcScores;
	private MoveComponent[] npcMoves;
	
	public WayPointDebugView(NormalRace race)
	{
		super(race.getGameContext());
		
		textColor = new RGBColor(255, 0, 0);

		raceData = race.getNormalRaceData();
		Assertions.assertNotNull(raceData);
		
		playerModel = (ModelComponent) raceData.playerCar.getComponent(Component.ComponentType.MODEL3D);
		playerWayPoint = (ComWayPoint) raceData.playerCar.getComponent(Component.ComponentType.WAYPOINT);

		// The way point cubes and line are made only if the switch is on at construction, so
		// turning it on later draws only the player line.
		if (Console.getInstance().getCanShowWayPoints())
		{
			Assertions.beginTrace("create waypoints");
			createWayPointLine();
			Assertions.endTrace("create waypoints");
		}

		npcWayPoints = new ComWayPoint[raceData.npcNum];
		npcScores = new ScoreComponent[raceData.npcNum];
		npcMoves = new MoveComponent[raceData.npcNum];
		GameEntity[] npcCars = raceData.npcCars;
		for (int i = 0; i < npcWayPoints.length; i++)
		{
			npcWayPoints[i] = (ComWayPoint) npcCars[i].getComponent(Component.ComponentType.WAYPOINT);
			npcScores[i] = (ScoreComponent) npcCars[i].getComponent(Component.ComponentType.SCORE);
			npcMoves[i] = (MoveComponent) npcCars[i].getComponent(Component.ComponentType.MOVE);
		}

		race.registerPostDrawListener(this);
	}

	@Override
	public void onDestroy()
	{
		// trackLine exists only if the way point switch was on at construction.
		if (trackLine != null)
		{
			getGameContext().getWorld().b(trackLine);
		}
		super.onDestroy();
	}

	@Override
	public void onPostDraw2(World world, FrameBuffer fb, long gameTime)
	{
		if (Console.getInstance().getCanShowRaceInfo())
		{
			drawNpcInfo(fb);
		}
	}

	@Override
	public void update(long gameTime)
	{
		if (Console.getInstance().getCanShowWayPoints())
		{
			updatePlayerLine(playerModel, playerWayPoint.getTargetWayPoint().getStartPosition());
		}
	}

	private void drawNpcInfo(FrameBuffer fb)
	{
		int width = fb.d();
		int height = (int) (fb.e() * .75f);
		//相对于分辨率1.5进行的缩放
		LibraryInitializer i = LibraryInitializer.getInstance();
		// Sizes are scaled relative to 1.5; for example with scale 3.0 the row spacing is 40 and
		// the x offset 300.
		int dis = (int) (20 * i.getScale() / 1.5f);
		int offsetX = (int) (150 * i.getScale() / 1.5f);

		for (int k = 0; k < raceData.npcNum; k++)
		{
			String s = raceData.npcCars[k].getName();
			// Only the last character of the name is parsed as the row number. For example npc2
			// gives type 4 and, at scale 1.5, pos 80, so y is height minus 85.
			int num = Integer.parseInt(s.substring(s.length() - 1));
			int type = 6 - num;
			int pos = type * dis;
			int y = height - 5 - pos;

			s = s + ": " + npcScores[k].racePosition + ", "
					+ npcMoves[k].getTotalSpeed();
			TextRenderer.getInstance().drawString(s, width - offsetX, y, 255, textColor);
		}
	}

	/**
	 * 在每个导航点放置方块，并用线连接所有导航点
	 */
	private void createWayPointLine()
	{
		// One template cube is cloned for every way point, and the same start positions become the
		// polyline vertices.
		Object3D template = Primitives.a(6.0f);
		SimpleVector[] points = new SimpleVector[raceData.wayPoints.length];
		for (int i = 0; i < raceData.wayPoints.length; i++)
		{
			Object3D obj = ModelLoader.cloneObject(template, true, true);
			obj.d(false);
			obj.b(true);
			obj.a(raceData.wayPoints[i].getStartPosition());
			getGameContext().getWorld().b(obj);

			points[i] = raceData.wayPoints[i].getStartPosition();
			DebugLog.log("way", "way: " + raceData.wayPoints[i]);
			SimpleVector ttt = obj.h(Util.tempVector);
			DebugLog.log("way", "obj: " + ttt);
		}

		SimpleVector[] line = points;
		trackLine = new Polyline(line, RGBColor.c);
		trackLine.a(true);
		trackLine.a(1.0f);
		trackLine.b(1.0f);
		getGameContext().getWorld().a(trackLine);
	}

	/**
	 * Each call builds a new two-point polyline, from the player model's position to the next way
	 * point, and hands any previous carLine to the world before replacing it.
	 */
	private void updatePlayerLine(ModelComponent playerModel,
			SimpleVector nextWay)
	{
		World world = playerModel.getGameContext().getWorld();
		SimpleVector[] line = {
				new SimpleVector(playerModel.getObject3d().h(Util.tempVector)),
				nextWay };

		if (carLine != null)
		{
			world.b(carLine);
		}

		carLine = new Polyline(line, RGBColor.b);
		world.a(carLine);
	}
}
