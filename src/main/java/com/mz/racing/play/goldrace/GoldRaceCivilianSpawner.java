/*
 * Spawns civilian cars one at a time. Each update it collects the civilians' model components once
 * and counts down a cooldown. When the cooldown reaches zero it picks a random civilian whose
 * model's g() is false and fires its event triggers. It then calls b(true) on the model and places
 * it 1500 ahead of the road system's shared z, at a random lateral offset.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public class GoldRaceCivilianSpawner extends RaceSystem{
	
	protected GoldRaceData raceData;
	protected ModelComponent[] civilianModels;
	protected ArrayList<Integer> hiddenIndices = new ArrayList<Integer>();
	protected long spawnCooldown;

	public GoldRaceCivilianSpawner(Race race) {
		super(race.getGameContext());
		this.raceData = (GoldRaceData) race.getRaceData();
	}
	
	@Override
	public void update(long delta) {
		GameEntity[] civilians = raceData.getCivilians();
		if (civilianModels == null && civilians != null) {
			//平民模型集
			civilianModels = new ModelComponent[civilians.length];
			for (int i = 0; i < civilians.length; i++) {
				civilianModels[i] = (ModelComponent)civilians[i].getComponent(Component.ComponentType.MODEL3D);
			}
		}
		
		if (civilianModels != null) {
			//刷新
			if (spawnCooldown > 0) {
				// Clamped at zero so a large delta cannot leave a negative cooldown.
				spawnCooldown = Math.max(0, spawnCooldown - delta);
			}
			
			if (spawnCooldown <= 0) {
				ModelComponent mComponent = null;
				GameEntity mGameEntity = null;
				hiddenIndices.clear();
				int i;
				
				for (i = 0; i < civilianModels.length; i++) {
					if (!civilianModels[i].getObject3d().g()) {
						hiddenIndices.add(i);
					}
				}

				// With no hidden civilian the cooldown stays zero and the search repeats next
				// update.
				if (hiddenIndices.size() > 0) {
					i = MathUtil.randomInt(hiddenIndices.size() - 1);
					mComponent = civilianModels[hiddenIndices.get(i)];
					mGameEntity = raceData.getCivilians()[hiddenIndices.get(i)];
				}
				if (mComponent != null) {
					mGameEntity.triggerEvents();
					mComponent.getObject3d().b(true);
					
					//位置
					SimpleVector spawnPos = GoldRaceAiBase.tempVector;
					mComponent.clearTranslation();
					// If randomFloat yields 0..1, side runs from 0.0909 × 550 = 50 to 0.5 × 550 =
					// 275, within the ±275 lateral bound GoldRaceComCar keeps. The sign is picked
					// at random.
					float side = (0.09090909f + MathUtil.randomFloat() * (0.5f - 0.09090909f)) * 550.0f;
					spawnPos.b(MathUtil.randomBoolean() ? side * -1.0f : side, 0, GoldRaceRoadSystem.getSharedVector().z + 1500.0f);
					mComponent.translate(spawnPos);
					
					//正常朝向
					mComponent.clearRotation();
					mComponent.getObject3d().a(true);
					
					//创建间隔
					spawnCooldown = (long)((MathUtil.randomFloat() - 0.5f) * 0.4f * 500.0f) + 500L;
				}
			}
		}
	}

}
