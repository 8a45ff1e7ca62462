/*
 * Trigger handler that starts one fixed single race. It sets person 0 and car 7 and equips the
 * claw, thunder and gear items. It then marks a dialog as shown, releases and finishes the main
 * Activity, and launches the race with the GameData it built.
 */
package com.mz.racing.main;

import com.mz.jpctl.trigger.TriggerListener;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.config2.DefaultItemTypes;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.GameData;
import com.mz.racing.play.data.RaceDescriptor;
import com.mz.racing.util.RaceLauncher;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.ArrayList;
import java.util.List;

class StartRaceListener extends TriggerListener{
	
	final MainPage mainPage;
	
	StartRaceListener(MainPage page, Object hookValue){
		super(hookValue);
		mainPage = page;
	}

	@Override
	public void onTriggered(Object hookValue) {
		MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
		// The MainActivity is fetched before super.onTriggered runs with the same hook value.
		super.onTriggered(hookValue);
		
		
		PlayerInfo.getInstance().PERSON_ID = 0;
		PlayerInfo.getInstance().CAR_ID = 7;
		
		
		
		// Single mode, with an empty int array as the second argument.
		GameData gameData = GameData.create(RaceDescriptor.RaceMode.SINGLE, new int[0]);
		
		ArrayList<EquipItemInfo.EquipItem> equipInfos = new ArrayList<EquipItemInfo.EquipItem>();
		// The equip list is built fresh each time, with every item's flag set true.
		equipInfos.add(new EquipItemInfo.EquipItem(DefaultItemTypes.clawType, true));
		equipInfos.add(new EquipItemInfo.EquipItem(DefaultItemTypes.thunderType, true));
		equipInfos.add(new EquipItemInfo.EquipItem(DefaultItemTypes.gearType, true));
		gameData.getPlayerData().setEquipItemInfo(new EquipItemInfo(equipInfos));
		
		
		GameInterface.getInstance().setDialogShown(true);
		
		// prepareRelease runs before finish. launchRace still receives this finishing Activity.
		mainActivity.prepareRelease();
		mainActivity.finish();
		
		RaceLauncher.launchRace(mainActivity, gameData);
	}

}
