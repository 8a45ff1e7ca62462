/*
 * A race system that builds triggers from the model loader's object definitions in onCreate and
 * gives each one this manager through setManager. It then forwards reset, start, pre-start and
 * pause to every trigger. Each update first refreshes the shared player position and the NPC
 * positions, caching the model components on first use. It then updates the triggers in list
 * order, so all of them see this frame's positions. canUpdate returns true, so it runs in every
 * race state.
 */
package com.mz.racing.play.trigger;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.ModelLoader;
import com.mz.jpctl.resource.ModelLoader.GameObjectDef;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.RaceScene;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public class TriggerManager extends RaceSystem{
	private ArrayList<TriggerBase> triggers = new ArrayList<TriggerBase>();
	private Race race;
	
	/**
	 * Public and overwritten each frame; PickupTrigger reads it directly and SpeedBuffTrigger
	 * reads it through getPosition.
	 */
	public SimpleVector position = SimpleVector.a();
	
	private ModelComponent playerCarModel;
	private ModelComponent[] npcCarModels;
	
	private SimpleVector[] npcPositions;
	
	public TriggerManager(Race race) {
		super(race.getGameContext());
		this.race = race;
	}
	
	@Override
	public void update(long dt) {
		RaceScene data = race.getRaceData();
		// The player model is cached on the first frame, which requires playerCar to exist by
		// then.
		if(this.playerCarModel==null)
		{
			this.playerCarModel = (ModelComponent) data.playerCar.getComponent(ComponentType.MODEL3D);
		}
		
		playerCarModel.position(position);
		
		// Both NPC arrays are sized once from the first non-null npcCars, and later frames reuse
		// them.
		if(npcCarModels==null && data.npcCars!=null){
			npcCarModels = new ModelComponent[data.npcCars.length];
			for (int i= 0;i<npcCarModels.length;i++) {
				npcCarModels[i]=(ModelComponent) data.npcCars[i].getComponent(ComponentType.MODEL3D);
			}
		}
		
		if(npcPositions==null && data.npcCars!=null){
			npcPositions = new SimpleVector[data.npcCars.length];
			for(int i =0;i < npcPositions.length;i++)
			{
				npcPositions[i] = SimpleVector.a();
			}
		}
		
		// npcCarModels is built under the same condition as npcPositions, so it is filled whenever
		// this runs.
		if(npcPositions!=null){
			for(int i =0;i < npcPositions.length;i++)
			{
				npcCarModels[i].position(npcPositions[i]);
			}
		}

		
		for (int i=0;i<triggers.size();i++) {
			triggers.get(i).update(dt);
		}
	}

	@Override
	public void reset() {
		for (TriggerBase triggerBase : triggers) {
			triggerBase.onReset(this);
		}
	}

	@Override
	public void onCreate() {
		ModelLoader loader = Res.xmlLoader.getModelLoader();
		if(loader!=null){
			
			for (int i=0;i< loader.modelGroup.objectDefs.size() ;i++) 
			{
				GameObjectDef objectDef = loader.modelGroup.objectDefs.get(i);
				TriggerBase trigger=null;
				// FOLLOW_FRONT_CAMERA also builds a PreGameCamera; any other type leaves trigger
				// null and is skipped.
				switch (objectDef.gameObjectType) 
				{
				
					case LAP_COUNTER:
					{
						trigger = new LapCounterTrigger(race, objectDef);
					}break;
					
					case PREGAME_CAMERA: 
					{
						trigger = new PreGameCamera(race, objectDef);
					}break;

					case SLOW_TIME_CAMERA:
					{
						trigger = new SlowTimeCamera(race, objectDef);
					}break;
					
					case PICKUP_OBJECT:
					{
						trigger = new PickupTrigger(race, objectDef);
					}break;

					case SCENE_TRIGGER:
					{
						trigger = new SceneTriggerCamera(race, objectDef);
					}break;
					
					case ACCELERATOR_TRIGGER:
					{
						trigger = new SpeedBuffTrigger(race, objectDef);
					}break;
					
					case FOLLOW_FRONT_CAMERA:
					{
						trigger = new PreGameCamera(race, objectDef);
					}break;
				}
				
				if(trigger!=null){
					triggers.add(trigger);
				}
			}
			
			// The manager is handed over only after all triggers are built, so no constructor can
			// use it.
			for(TriggerBase trigger:triggers)
			{
				trigger.setManager(this);
			}
		}
	}
	
	@Override
	protected void onStart() {
		for (TriggerBase trigger:triggers) {
			trigger.onStart(this);
		}
	}
	
	@Override
	protected void onPreStart() {
		for (TriggerBase trigger:triggers) {
			trigger.onPreStart(this);
		}
	}

	@Override
	protected boolean canUpdate(Race.State state) {
		return true;
	}

	@Override
	public void onPause() {
		for (int i=0;i<triggers.size();i++) {
			triggers.get(i).onPause(this);
		}
	}

	public SimpleVector getPosition() {
		return position;
	}

	public ModelComponent getPlayerCarModel() {
		return playerCarModel;
	}

	/**
	 * Returns the live list, so changes to it affect which triggers are updated.
	 */
	public ArrayList<TriggerBase> getTriggers() {
		return triggers;
	}

	
}
