/*
 * A track pad that applies a speed buff to the player car while the car is within 1000 units of
 * the pad. Its mode comes from the object definition. A decelerate pad that is gated adds a new
 * stackable negative buff each frame, and a skill value can shorten it. An accelerate pad re-adds
 * one shared +0.5 buff each frame and applies two skills when no id-149 accelerator is present.
 * setManager must run before update, since both modes read the manager's position and player car.
 */
package com.mz.racing.play.trigger;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.resource.ModelLoader.GameObjectDef;
import com.mz.racing.play.Race;
import com.mz.racing.play.SkillManager;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.IComBuff.EBuffType;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.normalrace.NormalRace;
import com.threed.jpct.SimpleVector;

public class SpeedBuffTrigger extends TriggerBase{

	private AcceleratorData buff;
	private TriggerManager manager;
	private SimpleVector position;
	
	/**
	 * Compared against plain, not squared, distance.
	 */
	private float maxDistance = 1000.0f;
	
	private boolean buffActive = false;
	private boolean isAutoBuff;
	private boolean buffGated;
	private NormalRace race;

	private float buffValue = 0.0f;
	
	private float distance;
	
	public SpeedBuffTrigger(Race race,GameObjectDef objectDef)
	{

		try{
			this.race = (NormalRace)race;
		}catch(Exception e)
		{
			this.race = null;
		}
		if(this.race!=null){
			this.race.getNormalRaceData();
		
			isAutoBuff = objectDef.playerCanAccelerate;
			// In decelerate mode buffActive is true; if it is true but buffGated is false, the pad
			// does nothing.
			buffActive = objectDef.isDecelerate;
			buffGated = objectDef.playerCanDecelerate;
			buffValue = objectDef.deceleratePercent;
			
			this.position = SimpleVector.a(objectDef.position);
		}
	}

	@Override
	public void update(long dt) {
		if(this.race!=null){
			if(buffActive){
				if(buffGated){
					distance = MathUtil.distance(manager.getPosition(), position);
					if(distance<=maxDistance){
						
						BuffComponent component = (BuffComponent) manager.getPlayerCarModel().getComponent(BuffComponent.buffType());
						
						// Example: a skill value of 0.2 gives 3000 - 600 = 2400 ms.
						long keepTime= 3000;
						float neg_time_reduce = SkillManager.getInstance().getSkillValue("negative_time_reduce");
						if(neg_time_reduce!=0){
							keepTime = (long) (keepTime-keepTime*neg_time_reduce);
						}
						
						// A fresh stackable debuff is created and added on every frame the car is
						// in range, worth minus deceleratePercent.
						AcceleratorData speedDebuff = new AcceleratorData(149,keepTime ,-buffValue);
						speedDebuff.setStackable(true);
						component.addBuff(speedDebuff);
					}
				}
			}else{
				if(isAutoBuff){
					distance = MathUtil.distance(manager.getPosition(), position);
					if(distance<=maxDistance){
						BuffComponent component =  (BuffComponent)manager.getPlayerCarModel().getComponent(BuffComponent.buffType());
						// The skills fire only while no id-149 accelerator is on the car, so
						// staying in range under the buff does not reapply them each frame.
						if(!component.containsTypeWithId(EBuffType.EACCELERATOR, 149))
						{
							SkillManager.getInstance().applySkill("eqiup_count_add");
							SkillManager.getInstance().applySkill("person_level_add");
						}

						// A single instance is built lazily, worth 0.5 for 2000 ms, and the same
						// object is added again on each frame in range.
						if(buff==null){
							buff = new AcceleratorData(149, 2000,0.5f);
						}
						
						buff.setStackable(true);
						component.addBuff(buff);
					}
				}
			}
		}
	}

	@Override
	public void setManager(TriggerManager manager) {
		this.manager = manager;
	}
	@Override
	public void onReset(TriggerManager manager) {
	}

	
}
