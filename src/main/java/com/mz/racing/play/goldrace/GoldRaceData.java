/*
 * Builds the gold race scene on top of RaceScene: the player car with a MachineGun, one big car
 * and, while civiliansEnabled holds, twenty civilian cars. Loading progress is reported between
 * the steps. The big car and each civilian get a hit shader effect, recorded in shaderByCar
 * against that entity. isPaused reads a flag that GoldRaceController.startRace sets to false.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.level.LevelContext;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ShaderEffect;
import com.mz.jpctl.resource.ShaderEffectManager;
import com.mz.racing.play.CarFactory;
import com.mz.racing.play.CarFactory.CarType;
import com.mz.racing.play.RaceEnvironment;
import com.mz.racing.play.RaceFactory;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.data.Boost;
import com.mz.racing.play.data.PersonConfig;
import com.mz.racing.play.data.Upgrade;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.shoot.BulletManager;
import com.mz.racing.play.shoot.MachineGun;
import com.mz.racing.scene.LoadingView;
import com.mz.racing.util.ResourceManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.jpctl.debug.Assertions;
import com.threed.jpct.Object3D;

import java.util.HashMap;
import java.util.Map;

public class GoldRaceData extends RaceScene {

    protected boolean paused;
    protected boolean active = true;
    protected boolean civiliansEnabled = true;
    /**
     * Holds only the big car and the civilians; the player car has no entry.
     */
    public Map<GameEntity, ShaderEffect> shaderByCar = new HashMap<GameEntity, ShaderEffect>();
    protected String label;

    public GoldRaceData(RaceEnvironment environment, CarAttribute carAttribute,
	    PersonConfig personAttribute) {
	super(environment, carAttribute, personAttribute);

	label = environment.label;
    }

    @Override
    public Object3D[] getBar() {
	return null;
    }

    @Override
    public boolean isFirstPlay() {
	// True while guide progress is 1 or lower.
	return PlayerInfo.getInstance().mGuideProgress <= 1;
    }

    @Override
    public boolean isPaused() {
	return paused;
    }

    public void setPaused(boolean paused) {
	this.paused = paused;
    }

    @Override
    protected void init(LevelContext gameContext) {
	// The base init runs first. spawnPlayerCar asserts that playerCar is still null, so init is
	// meant to run once per scene.
	super.init(gameContext);

	LoadingView.get().setProgress(50);
	Assertions.beginTrace("create player");
	spawnPlayerCar(gameContext.getGameContext());
	Assertions.endTrace("create player");

	LoadingView.get().setProgress(55);
	Assertions.beginTrace("create bigcar");
	spawnBigCar(gameContext);
	Assertions.endTrace("create bigcar");

	LoadingView.get().setProgress(80);
	if (civiliansEnabled) {
	    Assertions.beginTrace("create civilian");
	    spawnCivilians(gameContext);
	    Assertions.endTrace("create civilian");
	}

	LoadingView.get().setProgress(90);

    }

    protected void spawnPlayerCar(GameContext context) {
	Assertions.check(playerCar == null);
	playerCar = CarFactory.createCar(CarType.PLAYER_OF_GOLD_RACE,
		getPlayerAttribute(), getPersonAttribute(), context);
	
	//持有引用
	MachineGun gun = new MachineGun();
	int carId = PlayerInfo.getInstance().CAR_ID;
	gun.setRaceData(this);
	gun.setBulletInfo(BulletManager.getInstance().getCarBulletLevelInfo(carId));
	playerCar.addComponent(gun);
    }

    protected void spawnCivilians(LevelContext gameContext) {
	// Always twenty slots; boosts are picked for the same count so boosts[i] pairs with
	// civilians[i].
	civilians = new GameEntity[20];
	Boost[] boosts = RaceFactory.pickRandomItems(civilians.length);
	int i = 0;
	// Every boost is applied before unused resources are released and before any civilian is
	// created.
	for (i = 0; i < civilians.length; i++) {
	    Boost.apply(boosts[i]);
	}

	ResourceManager.getInstance().releaseUnused(true);
	for (i = 0; i < civilians.length; i++) {
	    civilians[i] = CarFactory.createCivilianCar(
		    CarType.CIVILIAN_OF_GOLD_RACE, boosts[i],
		    gameContext.getGameContext());
	    // Names run from civilian0 to civilian19.
	    civilians[i].setName("civilian" + i);
	    ((ModelComponent) civilians[i]
		    .getComponent(ComponentType.MODEL3D)).getObject3d().b(false);
	    // One effect is obtained per car and recorded against that car.
	    ShaderEffect effect = ShaderEffectManager.getInstance()
		    .obtainEffect(Res.SHADER_TYPE.GOLD_AI_HITTED, false);
	    ((ModelComponent) civilians[i].getComponent(ComponentType.MODEL3D))
		    .getObject3d().setShader(effect.getShader());

	    shaderByCar.put(civilians[i], effect);
	    Assertions.assertNotNull(civilians[i]);
	}
    }

    protected void spawnBigCar(LevelContext gameContext) {
	// The track's upgrade is applied before resources are released and before the big car is
	// created from it.
	Upgrade fix = RaceFactory.getTrackInfo();
	Upgrade.apply(fix);
	ResourceManager.getInstance().releaseUnused(true);
	bigCar = CarFactory.createBigCarCivilian(fix, gameContext.getGameContext());
	bigCar.setName("bigcar");
	ModelComponent model = (ModelComponent) bigCar
		.getComponent(ComponentType.MODEL3D);
	model.getObject3d().e(1.5f);
	model.getObject3d().b(false);
	ShaderEffect effect = ShaderEffectManager.getInstance().obtainEffect(
		Res.SHADER_TYPE.GOLD_AI_HITTED, false);
	((ModelComponent) bigCar.getComponent(ComponentType.MODEL3D))
		.getObject3d().setShader(effect.getShader());
	shaderByCar.put(bigCar, effect);
	Assertions.assertNotNull(bigCar);
    }
}
