/*
 * A spinning pickup placed on the track. Each frame it turns its model about the y axis, then
 * tests the player and, if allowed, every NPC car against a squared radius of 1225. A player
 * pickup deactivates it, grants or announces the item, and spawns particles and a sound. An NPC
 * touching it only deactivates it. After 30 seconds inactive, or on reset, it becomes active
 * again. setManager must run before update, because the player check reads the manager's position.
 */
package com.mz.racing.play.trigger;

import android.os.Message;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.buffer.RenderSync;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.ModelLoader.GameObjectDef;
import com.mz.jpctl.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.data.GameSession;
import com.mz.racing.play.data.PlayerData;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class PickupTrigger extends TriggerBase{


	/**
	 * Scratch reference reused inside the NPC loop and cleared after each car.
	 */
	private ModelComponent npcCarModel;
	private SimpleVector position;
	private NormalRace race;
	private Object3D model;
	private PICKABLE_ITEM_TYPE itemType;
	private int itemAmount;
	private PlayerData playerData;
	private TriggerManager manager;
	
	/**
	 * Cached squared radius; 0 means it has not been fetched yet, and the first player check fills
	 * it.
	 */
	private float radiusSq;
	
	private RaceScene raceData;
	
	/**
	 * Seconds spent inactive; reaching 30 respawns the pickup.
	 */
	private float lifetime;
	private boolean active;

	private boolean hasNpcCheck;

	private boolean hasPlayerCheck;
	/**
	 * As in the other triggers, a non-NormalRace race leaves race null and the pickup inert.
	 */
	public PickupTrigger(Race e,GameObjectDef objectDef){

		try{
			this.race = (NormalRace)e;
		}catch(Exception ex)
		{
			this.race = null;
		}
		
		if(this.race!=null){ 
			active=true;
			raceData  = this.race.getNormalRaceData();
			model = objectDef.object3D;
			hasNpcCheck = objectDef.npcCanPick;
			hasPlayerCheck = objectDef.playerCanPick;
			position =SimpleVector.a(objectDef.position);
			itemAmount = objectDef.intArg1;
			
			// Maps intArg0 to the enum constant with that ordinal, e.g. 0 selects the first
			// declared constant.
			PICKABLE_ITEM_TYPE[] items = PICKABLE_ITEM_TYPE.values();
			for(PICKABLE_ITEM_TYPE type:items)
			{
				if(type.ordinal()==objectDef.intArg0)
				{
					itemType = type;
					break;
				}
			}
			
			if(PICKABLE_ITEM_TYPE.Gold==itemType)
			{
				model.f(5.0f);
			}else{
				model.f(1.4f);
			}
			
			playerData = GameSession.getInstance().getPlayerData();
		}

		
	}
	
	@Override
	public void update(long dt) {
		if(this.race!=null)
		{
			
			if(!active){
				// dt is in milliseconds, so a 16 ms frame adds 0.016 seconds.
				lifetime+= dt*0.001f;
			}
			
			float timeScale = 0.005f;
			// The turn scales with frame time, e.g. dt 16 gives 0.08 radians, which is a steady 5
			// radians per second.
			float angle = timeScale*dt;
			float cosA = 1, sinA = 0;
			
			model.rotationMatrix.a(RenderSync.indexForThread(Thread.currentThread().getId()));
			// For an angle of exactly ±π or ±π/2, cos and sin come from fields of the matrix.
			// Otherwise Math is used only when the angle differs from lastRot, and the cached
			// lastCos and lastSin are reused when dt repeats.
			if(timeScale*dt==3.141593f){
				cosA = model.rotationMatrix.a[RenderSync.writeIndex].d;
				sinA = model.rotationMatrix.a[RenderSync.writeIndex].b;
			}else if(timeScale*dt==-3.141593f){
				cosA = model.rotationMatrix.a[RenderSync.writeIndex].e;
				sinA = model.rotationMatrix.a[RenderSync.writeIndex].c;
			}else if(timeScale*dt==1.570796f){
				cosA = model.rotationMatrix.a[RenderSync.writeIndex].h;
				sinA = model.rotationMatrix.a[RenderSync.writeIndex].f;
			}else if(timeScale*dt==-1.570796f){
				cosA = model.rotationMatrix.a[RenderSync.writeIndex].i;
				sinA = model.rotationMatrix.a[RenderSync.writeIndex].g;
			}else if(timeScale*dt!=model.rotationMatrix.a[RenderSync.writeIndex].lastRot){
				model.rotationMatrix.a[RenderSync.writeIndex].lastRot = angle;
				model.rotationMatrix.a[RenderSync.writeIndex].lastSin = (float)Math.sin(angle);
				model.rotationMatrix.a[RenderSync.writeIndex].lastCos = (float)Math.cos(angle);
				cosA	=	model.rotationMatrix.a[RenderSync.writeIndex].lastCos;	
				sinA	=	model.rotationMatrix.a[RenderSync.writeIndex].lastSin;
			}else{
				cosA = model.rotationMatrix.a[RenderSync.writeIndex].lastCos;
				sinA = model.rotationMatrix.a[RenderSync.writeIndex].lastSin;
			}
			// The old x and z entries are copied first, so each pair's second formula still uses
			// the unrotated first entry. Only the x and z entries of the four rows change, which
			// turns the model about y.
			float temp1 = model.rotationMatrix.a[RenderSync.writeIndex].mat0[0];
			float temp2 = model.rotationMatrix.a[RenderSync.writeIndex].mat0[2];
			float temp3 = model.rotationMatrix.a[RenderSync.writeIndex].mat1[0];
			float temp4 = model.rotationMatrix.a[RenderSync.writeIndex].mat1[2];

			float temp5 = model.rotationMatrix.a[RenderSync.writeIndex].mat2[0];
			float temp6 = model.rotationMatrix.a[RenderSync.writeIndex].mat2[2];
			float temp7 = model.rotationMatrix.a[RenderSync.writeIndex].mat3[0];
			float temp8 = model.rotationMatrix.a[RenderSync.writeIndex].mat3[2];

			
			model.rotationMatrix.a[RenderSync.writeIndex].mat0[0] =  temp1*cosA+temp2*sinA;
			model.rotationMatrix.a[RenderSync.writeIndex].mat0[2] =  temp1*-sinA+temp2*cosA;

			model.rotationMatrix.a[RenderSync.writeIndex].mat1[0] =  temp3*cosA+temp4*sinA;
			model.rotationMatrix.a[RenderSync.writeIndex].mat1[2] =  temp3*-sinA+temp4*cosA;

			model.rotationMatrix.a[RenderSync.writeIndex].mat2[0] =  temp5*cosA+temp6*sinA;
			model.rotationMatrix.a[RenderSync.writeIndex].mat2[2] =  temp5*-sinA+temp6*cosA;

			model.rotationMatrix.a[RenderSync.writeIndex].mat3[0] =  temp7*cosA+temp8*sinA;
			model.rotationMatrix.a[RenderSync.writeIndex].mat3[2] =  temp7*-sinA+temp8*cosA;

			
			if(hasPlayerCheck && active){		

				
				// Squared distance to the player position that TriggerManager.update refreshes
				// before it calls any trigger; squaring avoids a square root.
				float distanceSq = (position.x-manager.position.x)*(position.x-manager.position.x)+(position.y-manager.position.y)*(position.y-manager.position.y)+(position.z-manager.position.z)*(position.z-manager.position.z);
			
			
				if(radiusSq==0)
				{
					radiusSq = getRadiusSq();	
				}

				// Pickup is a one-time event until respawn, because active goes false before any
				// reward code runs.
				if(distanceSq <=  radiusSq )
				{
					active = false;
					model.b(false);
					// Thunder, Micro_Air_Vehicle and Defense are not added through GameInterface,
					// but they still send the item message below.
					if(!isInstantItem(itemType)){
						GameInterface.addPickable(itemType,itemAmount);
					}
					// Non-gold items notify the UI and play the item voice; gold only plays its
					// own voice. Both spawn the "gold" particle on the player car.
					if(itemType != PICKABLE_ITEM_TYPE.Gold)
					{
						sendItemMessage(itemType.ordinal(), itemAmount);
						ParticleManager.getInstance().spawn(manager.getPlayerCarModel().getObject3d(), "gold");
						SoundManager.getInstance().playSound(R.raw.voice_collect_item);
					}else{
						ParticleManager.getInstance().spawn(manager.getPlayerCarModel().getObject3d(), "gold");
						SoundManager.getInstance().playSound(R.raw.voice_collect_gold);
					} 
				}
			}
			
			// An NPC within the radius consumes the pickup without any reward, denying it to the
			// player until it respawns.
			if(hasNpcCheck && active){
				for (int i = 0; i < raceData.npcCars.length; i++) {
					npcCarModel=(ModelComponent) raceData.npcCars[i].getComponent(ComponentType.MODEL3D);
					
					// Each read calls position again into the shared Util.tempVector, so the
					// vector is refilled before each coordinate is used.
					float distanceSq = (position.x-npcCarModel.position(Util.tempVector).x)*(position.x-npcCarModel.position(Util.tempVector).x)+
							(position.y-npcCarModel.position(Util.tempVector).y)*(position.y-npcCarModel.position(Util.tempVector).y)+
							(position.z-npcCarModel.position(Util.tempVector).z)*(position.z-npcCarModel.position(Util.tempVector).z)
						;
					
					if(distanceSq <=  getRadiusSq() )
					{
						active = false;
						model.b(false);
					}
					
					npcCarModel = null;
				}
			}
			
			// Respawn after 30 seconds inactive, restarting the timer from zero.
			if(!active && lifetime>=30){
				model.b(true);
				active = true;
				lifetime = 0;
			}
		}
	}
	
	private void sendItemMessage(int index,int count) 
	{
		// Message comes from Android's pool, with arg1 the item ordinal and arg2 the amount, and
		// is posted to the game view's handler.
		Message msg=Message.obtain();
		// message id for a picked up item
		msg.what=15;
		msg.arg1=index;
		msg.arg2=count;
		GameViewManager.getInstance().handler.sendMessage(msg);
		
	}
	
	/**
	 * True only for Thunder, Micro_Air_Vehicle and Defense; every other type returns false.
	 */
	private boolean isInstantItem(PICKABLE_ITEM_TYPE type)
	{
		boolean result=false;
		switch(type)
		{
		case Thunder:
		case Micro_Air_Vehicle:
		case Defense:
			result=true;
			break;
		}
		return result;
	}

	@Override
	public void onReset(TriggerManager manager) {
		model.b(true);
		active = true;
		lifetime = 0;
	}
	
	@Override
	public void setManager(TriggerManager manager) {
		this.manager = manager;
	}

	/**
	 * 1225 is 35 squared, so the pickup radius is 35 units.
	 */
	private float getRadiusSq()
	{
		return 1225.0f;
	}

	/**
	 * Non-gold items get a looping "pick_item_light" particle attached to their model.
	 */
	@Override
	public void onStart(TriggerManager manager) {
		super.onStart(manager);
		if(PICKABLE_ITEM_TYPE.Gold!=itemType){
			ParticleManager.getInstance().spawn(model, "pick_item_light").setLoop(true);
		}
	}
}
