/*
 * Builds the gold-race HUD from its own layout and shows the big car's health as a bar whose width
 * scales with the value passed to updateEliminateMission. inflateView must run before anything
 * else here: it sets rootView and hpBar, reads the big car's full health from its AI component,
 * then runs the shared init steps plus this class's own tweaks. Those tweaks show the timer in
 * place of rank and lap, and pick the energy button icon by PlayerInfo's PERSON_ID.
 */
package com.mz.racing.view2d.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mz.app.res.R;
import com.mz.gui.customview.RelativeLayout2;
import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.entity.Component;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.data.RaceSetup;
import com.mz.racing.play.goldrace.GoldRaceAiBase;
import com.mz.racing.view2d.init2d.PlayerInfo;

public class GoldRaceHpView extends RaceHudController {
	
	/**
	 * Full health of the big car, used as the divisor when sizing hpBar; it is only set when the
	 * big car has an AI component.
	 */
	protected int bigCarMaxHp;
	protected ImageView hpBar;
	
	public GoldRaceHpView(RaceSetup setup) {
		super(setup);
	}
	
	@Override
	public void inflateView() {
		
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		
		// rootView must be assigned here before any of the init calls below, since the helpers in
		// this class look up child views through it.
		rootView = (RelativeLayout2) ((LayoutInflater)activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.game_view_2d_gold, null);
		
		hpBar = (ImageView) rootView.findViewById(R.id.bigcar_hp);
		
		Race race = GameInterface.getInstance().getRace();
		Assertions.assertNotNull(race);
		// The cast requires the big car's AI component in a gold race to be a GoldRaceAiBase.
		GoldRaceAiBase bigcarAi = (GoldRaceAiBase) race.getRaceData().bigCar.getComponent(
				Component.ComponentType.AI);
		if (bigcarAi != null){
			bigCarMaxHp = (int) bigcarAi.getFullHp();
		}
		
		initRankPanel();
		
		updateMissionStar();
		
		initOtherLayouts();
		
		initPauseButton();
		
		updateGoldMission();
		
		initStars();
		
		initActionPanel();
		
		setPanelShown(false);
		
	}
	
	private void updateMissionStar(){
		
		rootView.findViewById(R.id.game_time).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.game_rank).setVisibility(View.GONE);
		rootView.findViewById(R.id.game_round).setVisibility(View.GONE);
		
	}
	
	private void updateGoldMission() {
		// Rows are indexed by PERSON_ID, so that id must be 0, 1 or 2 to pick an icon.
		int energy_icon[][] = { 
				{R.drawable.person1_skill3_normal },
				{R.drawable.person2_skill3_normal },
				{R.drawable.person3_skill3_normal } };
		
		rootView.findViewById(R.id.energy_btn).setBackgroundResource(
				energy_icon[PlayerInfo.getInstance().PERSON_ID][0]);
	}
	
	@Override
	public void refreshAll(){
		// Rebuilds the layers first and only then resets the item panel.
		onCreateLayers();
		resetItemPanel();
	}
	
	public void updateEliminateMission(int monsterleft){
		ViewGroup.LayoutParams param = hpBar.getLayoutParams();
		// the bar is 211 wide at full hp
		param.width = 211 * monsterleft / bigCarMaxHp;
		hpBar.setLayoutParams(param);
	}
	
	@Override
	public void setTime(long millis, int startAni) {
		super.setTime(millis, startAni);
	}
	
}
