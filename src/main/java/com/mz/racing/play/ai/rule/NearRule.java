/*
 * Condition on the distance from an entity to the car directly ahead of it, which CarAheadFinder
 * looks up on each test.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.math.VectorMath;
import com.mz.racing.play.Race;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;

public class NearRule implements Rule.Condition
{
	private Object3D entityModel;
	private Object3D otherModel;
	private GameEntity entity;
	private float radius;
	private float radiusSquared;
	private int slot;
	private boolean checkOther = false;
	private Race race;

	public NearRule(Race race, int slot, float radius, GameEntity entity,
			GameEntity other, boolean checkOther)
	{
		this.race = race;
		this.slot = slot;
		this.radius = radius;
		radiusSquared = radius * radius;
		this.entity = entity;
		this.entityModel = ((ModelComponent) entity
				.getComponent(ComponentType.MODEL3D)).getObject3d();
		this.checkOther = checkOther;

		if (other != null)
		{
			this.otherModel = ((ModelComponent) other
					.getComponent(ComponentType.MODEL3D)).getObject3d();
		}
	}

	@Override
	public void attach(Rule rule)
	{

	}

	@Override
	public boolean test(long elaspe)
	{
		boolean state = true;
		// Without checkOther the test is always true. With it, having no car ahead gives false.
		if (checkOther)
		{
			GameEntity other = CarAheadFinder.findCarAhead(race, entity);
			if (other == null)
			{
				state = false;
			}
			else
			{
				// otherModel is replaced by the current car ahead on every test.
				otherModel = ((ModelComponent) other
						.getComponent(ComponentType.MODEL3D)).getObject3d();
				// The positions go into the shared Util.vectorB and Util.vectorC and are compared
				// as squares, so no square root is taken. A radius of 50 gives 2500, and cars 30
				// by 40 apart give exactly 2500, which counts as near.
				entityModel.h(Util.vectorB);
				otherModel.h(Util.vectorC);
				float ds = VectorMath.distanceSquared(Util.vectorB, Util.vectorC);
				state = ds <= radiusSquared;
			}
		}
		return state;
	}
}
