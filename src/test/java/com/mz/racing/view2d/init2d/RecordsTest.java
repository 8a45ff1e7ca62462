/*
 * Loads the XML records through Init's static loaders and checks the tables they fill: the new
 * player's record, the car, person, shop and boss lists, and the models registered in
 * ResourceManager. Each loader is called just before its table is read.
 */
package com.mz.racing.view2d.init2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.util.ResourceManager;
import com.mz.racing.view2d.skill.Skill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The record/*.xml files load through Init into the start-up tables and the new player. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void newPlayerStartsWithCarZeroAndTheFirstBossChallenge() {
		// Skills are set up before the player record is parsed, in the same order as
		// PlayerSaveTest's setup.
		Skill.initSkills();
		PlayerInfo.Info info = Init.loadPlayerInfoFromXml(context);
		assertEquals(2000, info.getGold());
		assertTrue(info.findCarInfo(0).isOwned());
		assertFalse(info.findCarInfo(7).isOwned());
		// A new player starts with one map save, owns car 0 but not car 7, and is still due the
		// first boss challenge.
		assertEquals(1, info.getMapSaves().size());
		assertTrue(info.IS_FIRST_CHALLGE_BOSS);
	}

	@Test
	public void carsPersonsShopAndBossesLoad() {
		Init.loadCars(context);
		assertEquals(8, Init.carList.size());
		// findCarById looks the car up by id after loadCars has filled carList; the grade, model
		// path, two children and claw mount all come from car 7's record.
		CarData car = Init.findCarById(7);
		assertEquals(CarAttribute.EGrade.A, car.grade);
		assertEquals("models/car7.bones", car.modelName);
		assertEquals(2, car.children.length);
		assertEquals("mount_claw", car.mounts.get(EItemType.ECLAW).imagePath);
		Init.loadPersons(context);
		assertEquals(3, Init.personList.get(2).getEquips().size());
		Init.loadShop(context);
		assertEquals("gold_6000", Init.shopItems.get(0).getName());
		Init.loadBosses(context);
		assertEquals("FinalBoss", Init.bossList.get(2).getName());
		assertEquals(3, Init.bossList.get(2).getStages().length);
	}

	@Test
	public void modelPackageNamesEachCarWithItsTexture() {
		// The ResourceManager instance is created before loadModels, which registers each car's
		// animation and each mount object under a name with its texture.
		ResourceManager.ensureInstance();
		Init.loadModels(context);
		assertEquals("car0_tex", ResourceManager.getInstance().getAnimation("car0").texture);
		assertEquals("mount_tex", ResourceManager.getInstance().getObject("mount_claw").texture);
	}
}
