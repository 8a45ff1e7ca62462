/*
 * Finds the car whose racePosition is one less than the given car's. It checks the player first,
 * then the NPCs through a static cache of their model components that every caller shares. Returns
 * null for the car at position 0 or when no car matches.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.play.Race;
import com.mz.racing.play.components.ScoreComponent;

public class CarAheadFinder
{
	protected static ModelComponent[] npcModels;

	public static GameEntity findCarAhead(Race race, GameEntity selfCar)
	{
		ModelComponent selfModel = (ModelComponent) selfCar
				.getComponent(ComponentType.MODEL3D);
		// cache the npc models
		int len = race.getRaceData().npcNum;
		// The NPC model cache is static and rebuilt when the NPC cars change.
		if (isCacheStale(race, len))
		{
			npcModels = new ModelComponent[len];
			for (int i = 0; i < npcModels.length; i++)
			{
				npcModels[i] = (ModelComponent) race.getRaceData().npcCars[i]
						.getComponent(ComponentType.MODEL3D);
			}
		}

		int rank = ((ScoreComponent) selfCar
				.getComponent(ComponentType.SCORE)).racePosition;
		GameEntity nearest = null;
		GameEntity pc = race.getRaceData().playerCar;
		int playerRank = ((ScoreComponent) pc
				.getComponent(ComponentType.SCORE)).racePosition;
		// Position 0 has no car ahead. For example, a car at rank 3 with the player at 2 gets the
		// player; with the player at 5 it gets the NPC at 2.
		if (rank == 0)
		{
			nearest = null;
		}
		else if (rank - 1 == playerRank)// the player is directly ahead of selfCar
		{
			nearest = pc;
		}
		else
		{
			// If several NPCs share the wanted position, the last one in array order is kept.
			for (int i = 0; i < len; i++)
			{
				if (npcModels[i] != selfModel)
				{
					GameEntity candidate = npcModels[i].getParentGameEntity();
					if (rank - 1 == ((ScoreComponent) npcModels[i]
							.getComponent(ComponentType.SCORE)).racePosition)
					{
						nearest = candidate;
					}
				}
			}
		}
		return nearest;
	}

	private static boolean isCacheStale(Race race, int len)
	{
		// The cache is stale when it is missing, has another length, or when any cached model's
		// parent is not the NPC car at the same index.
		if (npcModels == null || npcModels.length != len)
		{
			return true;
		}
		for (int i = 0; i < len; i++)
		{
			if (npcModels[i].getParentGameEntity() != race.getRaceData().npcCars[i])
			{
				return true;
			}
		}
		return false;
	}
}
