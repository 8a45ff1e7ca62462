/*
 * Assembles the set of race systems for a normal race by adding them one after another in build,
 * each made by a build method. Several factories are overridden here to supply the normal-race
 * versions, such as the status view, result check, ranking rules, scene tasks, racer AI and police
 * AI. The session passed in must be a NormalRace, since the race-specific factories cast it.
 */
package com.mz.racing.play.normalrace;

import com.mz.racing.play.CarAnimationSystem;
import com.mz.racing.play.EquipItemLoader;
import com.mz.racing.play.LightingSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.RaceSystemBuilder;
import com.mz.racing.play.ai.AIPoliceSystem;
import com.mz.racing.play.ai.AiController;
import com.mz.racing.play.task.TaskSystem;

/**
 * 创建普通赛车系统集合
 *
 */
public class NormalRaceSystemBuilder extends RaceSystemBuilder
{
	@Override
	protected void build(Race session)
	{
		NormalRace race = (NormalRace)session;

        add(buildControllSystem(session));
        
		add(buildWayPointSystem(race));
		add(buildNpcMoveSystem(race));
        
        add(buildPlayerMovementSystem(session));
        
        add(buildGameObjectSystem(session));
        
        // car animate effect
        add(new CarAnimationSystem(session));
		
		add(buildReportSystem(session));
		
		//赛车Ai
		add(buildAiSystem(race));
		
		// Civilian AI is added only when the environment has civilians, matching the civilians
		// created in the race data.
		if(session.getRaceData().env.hasCivilians)
		{
			//路人车辆
			add(buildAiCivilianSystem(race));
		}
        
        // Reads policeCar at build time, so police AI depends on the race data already holding a
        // police car when build runs.
        if(session.getRaceData().policeCar != null)
        {
        	add(buildPoliceAiSystem(race));
        }

		// collision detectors
		add(buildCollisionSystem(race));
		
		// bonus items working components
		add(buildItemSystem(session));

        //技能
		add(buildCharacterSkillSystem(session));
		//Buff
		add(buildBuffSystem(session));
		//比赛规则系统
		add(buildRuleSystem(race));
		// 2D 视图
		add(buildView2DSystem(session));
		// 结果系统
		add(buildResultSystem(session));

		//特效
		add(buildEffectSystem(session));
		//粒子
		add(buildParticleSystem(session));
		//控制场景
		add(buildSceneSystem(session));
		
		//摄像机
		add(buildCameraSystem(session));
		
		// Character attributes, car specials and the equipment loader are added last, after the
		// camera.
		add(buildCharacterAttriSystem(session));
		add(buildCarSpecialSystem(race));

		//装备效果系统
		add(new EquipItemLoader(session));
	}
	
	@Override
	protected RaceSystem buildView2DSystem(Race session)
	{
		return new NormalRaceStatus((NormalRace)session);
	}

	@Override
	protected RaceSystem buildResultSystem(Race session)
	{
		NormalRace race = (NormalRace)session;
		return new NormalResultSystem(race);
	}
	
	protected RaceSystem buildRuleSystem(NormalRace race)
	{
		return new RankingUpdater(race);
	}
	
	protected RaceSystem buildPoliceAiSystem(NormalRace race)
	{
		return new AIPoliceSystem(race);
	}
	
	protected RaceSystem buildAiSystem(NormalRace race)
	{
		return new AiController(race);
	}
	
	protected RaceSystem buildSceneSystem(Race session)
	{
		return new TaskSystem(session);
	}
	
	/**
	 * The NPC movement slot is filled by a LightingSystem.
	 */
	protected RaceSystem buildNpcMoveSystem(NormalRace race)
	{
		return new LightingSystem(race);
	}
}
