package com.mz.racing.play;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ComCollision;
import com.mz.racing.play.effect.CameraEffect;
import com.mz.racing.play.effect.CollisionSceneEffect;
import com.mz.racing.play.effect.CombinedEffect;
import com.mz.racing.play.effect.CountdownEffect;
import com.mz.racing.play.effect.NpcEffect;
import com.mz.racing.play.effect.OpponentEffect;
import com.mz.racing.play.effect.PhaseEffect;
import com.mz.racing.play.effect.RaceNpcEffect;
import com.mz.racing.play.effect.SpeedEffect;
import com.mz.racing.play.effect.VibrationController;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

public class RaceEffectSystem extends RaceSystem implements Race.PostDrawListener {

	/**
	 * reset sets this again, so the phase effect's prepare runs on the first update after
	 * construction or after each reset.
	 */
	private boolean firstFrame = true;

	private ComCollision playerCollision;

	private VibrationController collisionEffect;
	private CollisionSceneEffect speedEffect;
	private CameraEffect cameraEffect;
	private SpeedEffect hudEffect;
	private CountdownEffect itemEffect;
	private OpponentEffect policeEffect;
	private RaceNpcEffect bossEffect;
	private CombinedEffect combinedEffect;
	private NpcEffect npcEffect;
	private PhaseEffect effect;

	public RaceEffectSystem(Race race) {
		super(race.getGameContext());

		World world = getGameContext().getWorld();

		GameEntity playerCar = race.getRaceData().playerCar;

		playerCollision = (ComCollision) playerCar
				.getComponent(Component.ComponentType.COLLISION);

		collisionEffect = new VibrationController(playerCollision,
				getGameContext().getContext());
		speedEffect = new CollisionSceneEffect(world, playerCollision);
		cameraEffect = new CameraEffect(world, playerCar);
		hudEffect = new SpeedEffect(playerCar);
		// ELIMINATE gets a countdown plus every NORMAL effect through the fall-through. DEMOLITION
		// gets NPC, combined and countdown effects. TIMING gets an opponent effect with no NPC
		// list and a countdown. Any other type keeps only the four shared effects.
		switch (race.getType()) {
		case ELIMINATE:
			itemEffect = new CountdownEffect(playerCar);
			// falls through: eliminate races also get the normal race effects
		case NORMAL:
			npcEffect = new NpcEffect(playerCar,
					race.getRaceData().npcCars);
			policeEffect = new OpponentEffect(playerCar,
					race.getRaceData().npcCars);
			bossEffect = new RaceNpcEffect(race,
					race.getRaceData().npcCars, playerCar);
			combinedEffect = new CombinedEffect(world,
					playerCar, race.getRaceData().npcCars,
					race.getRaceData().policeCar);
			break;
		case DEMOLITION:
			npcEffect = new NpcEffect(playerCar,
					race.getRaceData().npcCars);
			combinedEffect = new CombinedEffect(world,
					playerCar, race.getRaceData().npcCars,
					race.getRaceData().policeCar);
			itemEffect = new CountdownEffect(playerCar);
			break;
		case TIMING:
			policeEffect = new OpponentEffect(playerCar,null);
			itemEffect = new CountdownEffect(playerCar);
			break;
		default:
			break;
		}

		// Registers onPostDraw2, which draws the HUD and countdown effects into the frame buffer.
		race.registerPostDrawListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Only the vibration and opponent effects are released here; the others get no release
		// call.
		collisionEffect.release();

		if (policeEffect != null) {
			policeEffect.release();
		}
	}

	@Override
	public void onPostDraw2(World world, FrameBuffer fb, long deltaTime) {
		// The HUD effect exists for every race type, so it needs no null check.
		hudEffect.update(world, fb, deltaTime);

		if (itemEffect != null) {
			itemEffect.update(world, fb, deltaTime);
		}
	}

	@Override
	public void reset() {
		super.reset();

		cameraEffect.reset();
		hudEffect.reset();

		if (combinedEffect != null) {
			combinedEffect.reset();
		}

		if (npcEffect != null) {
			npcEffect.reset();
		}

		if (policeEffect != null) {
			policeEffect.reset();
		}

		if (bossEffect != null) {
			bossEffect.reset();
		}

		if (effect != null) {
			effect.reset();
		}

		if (itemEffect != null) {
			itemEffect.reset();
		}
		firstFrame = true;
	}

	@Override
	public void update(long deltaTime) {
		// These two and the camera effect are built for every race type, so they are updated
		// unconditionally.
		collisionEffect.update(deltaTime);
		speedEffect.update(deltaTime);

		if (combinedEffect != null) {
			combinedEffect.update(deltaTime);
		}

		cameraEffect.update(deltaTime);
		if (npcEffect != null) {
			npcEffect.update(deltaTime);
		}

		if (policeEffect != null) {
			policeEffect.update(deltaTime);
		}

		if (bossEffect != null) {
			bossEffect.update(deltaTime);
		}

		if (effect != null) {
			if (firstFrame) {
				effect.prepare();
			}
			effect.update(deltaTime);
		}
		firstFrame = false;
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (effect != null) {
			effect.onStart();
		}
	}

	@Override
	protected void onPreStart() {
		super.onPreStart();

		if (effect != null) {
			effect.onPreStart();
		}
	}
}
