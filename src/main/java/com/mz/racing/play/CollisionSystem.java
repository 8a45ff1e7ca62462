/*
 * Reacts to collisions between the player car and the race's AI cars. The constructor registers
 * one listener for each NPC and civilian and one for the police car, tagging each with its array
 * index and owner type. It also caches the player's components, the civilians' model and effect
 * components, and the micro air vehicle's attack duration. Listener events lead to a bounce,
 * buffs, scoring and a fly-in animation for NPCs, an effect flag for civilians, or a knock-away of
 * the police car. A shared cooldown of 500, counted down by update's delta, limits NPC and police
 * reactions, and onNpcCollision relies on playerMovement, which onPreStart caches.
 */
package com.mz.racing.play;

import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.entity.Object3DPair;
import com.mz.jpctl.entity.EntityListener;
import com.mz.racing.play.ai.NpcFlyInAnimation;
import com.mz.racing.play.buff.ExtraSpeedBuffData;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.buff.StagnationData;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.ComCollision;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.components.WeaponComponent;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.MicroAirVehicleItem;
import com.mz.racing.view2d.util.Util;
import com.mz.jpctl.math.VectorMath;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * 碰撞系统
 */
public class CollisionSystem extends RaceSystem {

	/**
	 * AI碰撞归属类型
	 */
	private enum AICollisionOwnerType{
		/**
		 * The owner type picks which handler onEvent calls.
		 */
		AI_NPC,
		AI_CIVILIAN,
		AI_POLICE,
	}
	
	/**
	 * AI碰撞监听器
	 */
	private class AiCollisionListener implements EntityListener{
		
		/**
		 * The position in npcCars or civilians; the police branch never reads it.
		 */
		private int index;
		private AICollisionOwnerType ownerType;
		
		AiCollisionListener(int index, AICollisionOwnerType ownerType){
			this.index = index;
			this.ownerType = ownerType;
		}
		
		/**
		 * The colliding pair is ignored, and only the stored index and owner type steer the
		 * reaction.
		 */
		@Override
		public void onEvent(Object3DPair colliObjs) {
			if(AICollisionOwnerType.AI_NPC == ownerType){
				onNpcCollision(index);
			}else if(AICollisionOwnerType.AI_CIVILIAN == ownerType){
				flagCivilianEffect(index);
			}else if(AICollisionOwnerType.AI_POLICE == ownerType){
				onPoliceCollision();
			}
		}
		
	}

	/**
	 * Time left before another NPC or police reaction; it is set to 500 after a reaction and
	 * lowered by delta in update, never below 0.
	 */
	private long collisionCooldown;
	private ComCollision playerCollision; 
	private MoveComponent playerMove;
	private ModelComponent playerModel;
	private NpcFlyInAnimation flyInAnimation;
	/**
	 * The stagnation length given to NPCs hit by an invincible player; it stays 0 when the player
	 * has no weapon component or lacks the item.
	 */
	private long airVehicleTime;
	/**
	 * Stays null until onPreStart finds a PlayerRaceCar.
	 */
	private PlayerRaceCar playerMovement;
	private GameEntity[] npcCars;//npc汽车列表
	private GameEntity[] civilians;//市民
	private GameEntity policeCar;//警车
	private Race race;
	private ModelComponent[] civilianModels;
	private EffectComponent[] civilianEffects; 

	
	/**
	 * 创建碰撞系统
	 * 
	 * @param race
	 *            当前的比赛
	 */
	public CollisionSystem(Race race) {
		super(race.getGameContext());
		// The listeners registered here use the player fields set further down, but only when an
		// event fires.
		npcCars = race.getRaceData().npcCars; 
		this.race = race; 
		registerNpcCollisions();
		
		civilians = race.getRaceData().getCivilians();
		registerCivilianCollisions();
		
		GameEntity player = race.getRaceData().playerCar;
		playerModel = (ModelComponent) player.getComponent(Component.ComponentType.MODEL3D);
		playerMove = (MoveComponent) player.getComponent(Component.ComponentType.MOVE);
		playerCollision = (ComCollision) player.getComponent(Component.ComponentType.COLLISION);
		
		policeCar = race.getRaceData().policeCar;
		registerPoliceCollision(); 
		
		// These arrays run parallel to civilians, so a civilian listener's index picks its own
		// effect component.
		if(civilians!=null){
			civilianModels = new ModelComponent[civilians.length];
			civilianEffects = new EffectComponent[civilians.length];
			for(int i=0; i<civilians.length; i++){
				civilianModels[i] = (ModelComponent)civilians[i].getComponent(Component.ComponentType.MODEL3D);
				civilianEffects[i] = (EffectComponent)civilians[i].getComponent(Component.ComponentType.EFFECT);
			}
		}
		
		//飞空器buff时间
		WeaponComponent comWeaPon = (WeaponComponent)player.getComponent(Component.ComponentType.WEAPON);
		if(comWeaPon != null){
			MicroAirVehicleItem airVehicle = (MicroAirVehicleItem)comWeaPon.findItem(EItemType.EMICRO_AIR_VEHICLE);
			if(airVehicle != null){
				airVehicleTime = airVehicle.getAttackDuration();
			}else{
				airVehicleTime = 0;
			}
		}
		
	}
	
	/**
	 * Reused vectors that hold values only for the length of one onNpcCollision call.
	 */
	private SimpleVector scratchA = SimpleVector.create(); 
	private SimpleVector scratchB = SimpleVector.create();
	private SimpleVector scratchC = SimpleVector.create();

	private void cachePlayerMovement(){
		RaceSystem playerAI = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
		Assertions.assertNotNull(playerAI);
		// If the registered system is not a PlayerRaceCar, playerMovement keeps its previous
		// value.
		if(playerAI instanceof PlayerRaceCar){
			playerMovement = (PlayerRaceCar)playerAI;
		}
	}
	
	@Override
	public void update(long delta) {
		// The cooldown drops by delta and is clamped at zero: 500 with a delta of 16 becomes 484,
		// and 10 with a delta of 16 becomes 0.
		if(collisionCooldown>0){
			collisionCooldown = Math.max(0, collisionCooldown - delta);
		}
		// Advancing the animation here lets a knock-away play out over later frames.
		if(flyInAnimation != null){
			flyInAnimation.update(delta);
		}
	}

	/**
	 * 注册NPC的碰撞
	 */
	private void registerNpcCollisions() {
		if(npcCars!=null){
			for(int i=0; i<npcCars.length; i++){
				GameEntity npcCar = npcCars[i];
				// Each listener keeps its index i so onNpcCollision can find the same car in
				// npcCars.
				npcCar.setListener(new AiCollisionListener(i, AICollisionOwnerType.AI_NPC));
			}
		}
	}
	
	/**
	 * 注册市民碰撞事件
	 */
	private void registerCivilianCollisions(){
		if(civilians!=null){
			for(int i=0; i<civilians.length; i++){
				GameEntity civilianCar = civilians[i];
				civilianCar.setListener(new AiCollisionListener(i, AICollisionOwnerType.AI_CIVILIAN));
			}
		}
	}
	
	/**
	 * 注册警车碰撞事件
	 */
	private void registerPoliceCollision(){
		if(policeCar!=null){
			// The index is 0 because onPoliceCollision works on the policeCar field directly.
			policeCar.setListener(new AiCollisionListener(0, AICollisionOwnerType.AI_POLICE));
		}
	}
	
	/**
	 * 激活市民车的特效
	 * 
	 * @param index
	 *            市民的索引
	 */
	private void flagCivilianEffect(int index){ 
		// Civilian hits skip the cooldown, so the flag is set on every event.
		civilianEffects[index].active = true;
	}
	
	/**
	 * 当警车发生碰撞
	 */
	private void onPoliceCollision(){ 
		if(collisionCooldown <= 0){
			BuffComponent buffComponent = (BuffComponent) playerMove.getComponent(Component.ComponentType.BUFF);
			boolean hasShield = buffComponent.hasBuffType(IComBuff.EBuffType.EINVINCIBILITY);
			// With the invincibility buff, the police car explodes, the player scores and a fly-in
			// animation starts; without it, only the cooldown is set.
			if(hasShield == true){
				//无敌状态下撞飞警车
				ModelComponent modelInfo = (ModelComponent) policeCar.getComponent(Component.ComponentType.MODEL3D);
				ParticleManager particle = ParticleManager.getInstance();
				particle.spawn(modelInfo.getObject3d(), "explode");
				ScoreComponent scoreComponent = (ScoreComponent) playerModel.getComponent(Component.ComponentType.SCORE);
				scoreComponent.onScoreEvent();
				// An animation that is still running is reused and restarted; a new one is built
				// only when none exists or the last one has finished.
				if(flyInAnimation == null || flyInAnimation.isShowingFinished()){
					flyInAnimation = new NpcFlyInAnimation(race, policeCar);
				}
				flyInAnimation.onReset();
				flyInAnimation.beginState();
			}
			// Set whether or not a shield was present, so any police hit also blocks NPC reactions
			// for 500.
			collisionCooldown = 500;
		}
	}
	
	/**
	 * 当NPC发生碰撞
	 * 
	 * @param index
	 *            NPC的索引
	 */
	private void onNpcCollision(int index) {
		// There is no reaction during a boss fight or while the cooldown is still running.
		if(collisionCooldown <= 0 && race.getRaceData().env.raceType != Race.RaceType.BOSS_FIGHT){
			// There is also no reaction while the player car is AI-driven or using the claw skill.
			if(playerMovement.isAIMoving() == false && playerMovement.isAfeiClawUniqueSkill() == false){
				GameEntity npcCar =  npcCars[index];
				ModelComponent npcModel = (ModelComponent) npcCar.getComponent(Component.ComponentType.MODEL3D);
				MoveComponent npcMove = (MoveComponent) npcCar.getComponent(Component.ComponentType.MOVE);
				Object3D npcObj = npcModel.getObject3d();
				// The NPC currently held by the claw attack is skipped.
				if(playerMovement.getAttackByClaw() != npcObj){
					// Compute the normals using their transformation
					// matrices as well as the velocities of the AI
					// car and the player car.
					npcObj.h(scratchA);
					playerModel.getObject3d().h(scratchC);
					SimpleVector playerNormalVec = scratchC.g(scratchA); 

					SimpleVector aiCollision = playerModel.getObject3d().e(Util.vectorB);
					SimpleVector aiVelocity = playerModel.getObject3d().d(Util.vectorC);
					Util.vectorD.b(aiVelocity);
					Util.vectorD.c(-1f);

					npcObj.f(scratchB);
					// Later checks compare result with ±0.8 to choose the NPC's speed response.
					float result = scratchB.f(playerNormalVec);

					SimpleVector projection = Util.vectorE;
					scratchB.a(playerNormalVec, projection);
					// Has the AI hit the player car from the front, or
					// has it hit the player car from the side or from
					// the another car from behind?
					float dot = projection.f(aiCollision);
					if (dot > 0.0f) {
						// Reflect the bounce vector.
						VectorMath.reflect(scratchB, Util.vectorD,0.3f,
								Util.vectorD);
						npcObj.a(Util.vectorD, aiCollision);
					} else {
						// The AI car has either hit the player car
						// from the side, or has hit another car from
						// behind.
						VectorMath.reflect(scratchB, aiVelocity, 0.3f
								, aiVelocity);
						npcObj.a(aiVelocity, aiCollision);
					}
					
					BuffComponent buffComponent = (BuffComponent) playerMove.getComponent(Component.ComponentType.BUFF);
					boolean hasShield = buffComponent.hasBuffType(IComBuff.EBuffType.EINVINCIBILITY);
					// Under EDEFENSIVE_ALL the bounce above still applies, but buffs, scoring,
					// hitBack and the cooldown are all skipped.
					if(!buffComponent.hasBuffType(IComBuff.EBuffType.EDEFENSIVE_ALL)){
						// An invincible player freezes the NPC for airVehicleTime, blows it up,
						// scores and starts the fly-in animation for that car.
						if(hasShield == true){
							// 无敌状态下，被撞的NPC车停滞
							((BuffComponent) npcCar.getComponent(Component.ComponentType.BUFF)).addBuff(new StagnationData(0, airVehicleTime));
							ParticleManager particle = ParticleManager.getInstance();
							particle.spawn(npcObj, "explode");
							ScoreComponent scoreComponent = (ScoreComponent) playerModel.getComponent(Component.ComponentType.SCORE);
							if(scoreComponent != null){
								scoreComponent.onScoreEvent();
							}
							if(flyInAnimation == null || flyInAnimation.isShowingFinished()){
								flyInAnimation = new NpcFlyInAnimation(race, npcCar);
							}
							flyInAnimation.onReset();
							flyInAnimation.beginState();
						}else{
							// If result is above 0.8, the NPC's speed is quartered, so 40 becomes
							// 10. If it is below -0.8, the NPC gets an extra-speed buff of the
							// speed difference for 500, so a player at 60 and an NPC at 40 gives
							// 20. Anything in between leaves the speed unchanged.
							if (result > 0.8f) {
								npcMove.setSpeed(npcMove.getSpeed() * 0.25f);
							} else if (result < -0.8f) {
								BuffComponent npcBuffComponent = (BuffComponent) npcMove.getComponent(Component.ComponentType.BUFF);
								float speedDiff = playerMove.getTotalSpeed() - npcMove.getTotalSpeed();
								ExtraSpeedBuffData exS = new ExtraSpeedBuffData(0, 500, speedDiff, 0.0f);
								npcBuffComponent.addBuff(exS);
								
							}
							// hitBack is set on every hit without a shield, whatever result is.
							playerCollision.hitBack = true;
						}
						
						System.out.println("Log.AICollision with Player : ");
						// Starts the shared cooldown, which blocks police reactions as well.
						collisionCooldown = 500; 
					}
				}
			}
		}
	}
	
	@Override
	protected void onStart() {
		// The call is skipped when onPreStart cached no PlayerRaceCar.
		if(playerMovement != null){
			playerMovement.SetPlayerCollisionState(true);
		}
	}
	
	@Override
	protected void onPreStart(){
		cachePlayerMovement();
	}

	@Override
	public void reset() {
		// Dropping the animation makes the next knock-away build a fresh one; the cooldown is left
		// as it is.
		if(flyInAnimation != null){
			flyInAnimation = null;
		}
	}
	
	
}
