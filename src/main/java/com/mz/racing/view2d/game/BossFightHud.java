/*
 * Drives the boss-fight race HUD: it inflates the boss layout, fills the VS intro panel and the HP
 * bar heads from fixed character tables, and resizes the player, boss and shield HP bars.
 * inflateView must run first, because every other method reads rootView and the views found in it.
 * Within it, updateGoldMission builds the tables and reads the boss's full HP before
 * updateBossMission uses them. updateMissionStar lazily loads the shared animations, which
 * playVsAnimation(-1) drops and refreshAll reloads.
 */
package com.mz.racing.view2d.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mz.gui.customview.RelativeLayout2;
import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.bossfight.BossAiBase;
import com.mz.racing.play.bossfight.BossFightPlayerComponent;
import com.mz.racing.play.data.RaceSetup;
import com.mz.racing.view2d.init2d.PlayerInfo;

public class BossFightHud extends RaceHudController {
	
	/**
	 * Divisor for the player HP bar in updateHpBar: each unit of value gives 160 / 5 = 32 pixels,
	 * so a value of 5 fills the full 160.
	 */
	final protected int maxEnemies = 5; 
	/**
	 * Pairs a lookup key with a head drawable and a name drawable; the tables built in
	 * updateGoldMission are searched by key and share indices.
	 */
	class CharacterEntry {
		public CharacterEntry(String  key, int headRes, int nameRes) {
			this.key = key;
			this.headRes = headRes;
			this.nameRes = nameRes;
		}
		String key;
		int headRes;
		int nameRes;
	}
	
	/**
	 * VS-panel art for the heroes; index i here and heroPlayerEntries[i] must describe the same
	 * hero, because one loop index reads both.
	 */
	protected CharacterEntry[] heroEntries;
	/**
	 * VS-panel art for each boss, matched against RaceManager.bossName; index i must describe the
	 * same boss as bossPlayerEntries[i].
	 */
	protected CharacterEntry[] bossEntries;
	protected CharacterEntry[] heroPlayerEntries;
	protected CharacterEntry[] bossPlayerEntries;
	
	// 中间VS面板
	protected View vsBlueLayout;
	protected View vsRedLayout;
	protected View vsTitleView;
	protected View vsLightView;
	
	/**
	 * Loaded lazily by updateMissionStar and set to null by playVsAnimation(-1), so they are
	 * reloaded on the next refreshAll.
	 */
	protected Animation slideInLeftAnim;
	protected Animation slideInRightAnim;
	protected Animation scaleTwoToOneAnim;
	protected Animation scaleZeroToOneAnim; 
	
	protected Animation shakePositiveAnim;
	protected Animation shakeNegativeAnim;
	/**
	 * Loaded once in updateMissionStar and, unlike the VS animations, never cleared, so
	 * updateEliminateMission can replay it each time.
	 */
	protected Animation koAnim;
	
	/**
	 * Width recorded on the first HP resize; 0 means nothing is recorded yet, and later calls keep
	 * that first value.
	 */
	protected int playerHpFullWidth;
	protected int bossHpFullWidth;
	
	protected ImageView playerHpBack;
	protected ImageView playerHpFront;
	protected ImageView bossHpBack;
	protected ImageView bossHpFront;
	protected ImageView bossShieldHp;
	
	/**
	 * Last count passed to updateEliminateMission.
	 */
	protected int koCount; 

	
	protected PickItemPopup hpBarController;
	
	/**
	 * Cached on first use, so every later resize edits the same params object of the front bar.
	 */
	protected ViewGroup.LayoutParams playerHpLayoutParams; //生命条LayoutParams
	protected ViewGroup.LayoutParams bossHpLayoutParams;
	
	/**
	 * Full boss HP read from the boss AI in updateGoldMission; the boss bar scales against it, so
	 * it must be positive before updateHpBar runs with type 1.
	 */
	protected int bossMaxHp;
	/**
	 * Set to 5 whenever the player car has an AI component; otherwise it keeps its previous value.
	 */
	protected int playerAiLevel; 
	
	public BossFightHud(RaceSetup mSetup) {
		super(mSetup);
	}
	
	/**
	 * Loads each animation only when its field is null, so repeated calls cost little and restore
	 * the ones cleared by playVsAnimation(-1); the slide-in and KO animations get listeners that
	 * hold this HUD.
	 */
	protected void updateMissionStar() {		
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		if (shakePositiveAnim == null) {
			shakePositiveAnim = AnimationUtils.loadAnimation(activity, com.mz.app.res.R.anim.shake_x_positive_infinite);
		}
		if (shakeNegativeAnim == null) {
			shakeNegativeAnim = AnimationUtils.loadAnimation(activity, com.mz.app.res.R.anim.shake_x_negative_infinite);
		}
		if (slideInLeftAnim == null) {
			slideInLeftAnim = AnimationUtils.loadAnimation(activity, com.mz.app.res.R.anim.slide_in_left_acc);
			slideInLeftAnim.setAnimationListener(new SlideInLeftListener(this));
		}
		if (slideInRightAnim == null) {
			slideInRightAnim = AnimationUtils.loadAnimation(activity, com.mz.app.res.R.anim.slide_in_right_acc);
			slideInRightAnim.setAnimationListener(new SlideInRightListener(this));
		}
		if (scaleTwoToOneAnim == null) {
			scaleTwoToOneAnim =  AnimationUtils.loadAnimation(activity, com.mz.app.res.R.anim.scale_two_to_one);
		}
		if (scaleZeroToOneAnim == null) {
			scaleZeroToOneAnim =  AnimationUtils.loadAnimation(activity, com.mz.app.res.R.anim.scale_zero_to_one);
		}
		if (koAnim == null) {
			koAnim = AnimationUtils.loadAnimation(activity, com.mz.app.res.R.anim.koanim);
			koAnim.setAnimationListener(new KoAnimationListener(this));
		}

		
	}

	/**
	 * Inflates the boss layout with no parent and wires it in order: the character tables and boss
	 * HP come first because updateBossMission reads them, and initEnergyButton creates the popup
	 * that setHpBarValue uses.
	 */
	@Override
	public void inflateView() {
		LayoutInflater inflater = (LayoutInflater) GameInterface.getInstance().getRaceActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		rootView = (RelativeLayout2)inflater.inflate(com.mz.app.res.R.layout.game_view_2d_boss, null);
		
		updateGoldMission();
		updateMissionStar();
		updateBossMission();
		
		initRankPanel();
		initOtherLayouts();
		initPauseButton();
		setupEnergyButton();
		initStars();
		initActionPanel();		
		initEnergyButton();
		setTimeVisible(false);
	}
	
	/**
	 * Builds the four character tables and reads the boss's full HP from the race's boss car. It
	 * asserts that a race exists; if the boss AI component is missing, bossMaxHp keeps its
	 * previous value, which is 0 on the first call.
	 */
	protected void updateGoldMission() {
		heroEntries = new CharacterEntry[3];
		heroEntries[0] = new CharacterEntry("hero_0", com.mz.app.res.R.drawable.hero_fei_big, com.mz.app.res.R.drawable.vs_afei);
		heroEntries[1] = new CharacterEntry("hero_1", com.mz.app.res.R.drawable.hero_wang_big, com.mz.app.res.R.drawable.vs_wang);
		heroEntries[2] = new CharacterEntry("hero_2", com.mz.app.res.R.drawable.hero_welo_big, com.mz.app.res.R.drawable.vs_welo);
		
		// All eleven slots are filled below, though not in index order; each boss key has its own
		// slot.
		bossEntries = new CharacterEntry[11];
		bossEntries[0] = new CharacterEntry("FinalBoss", com.mz.app.res.R.drawable.king_0_big, com.mz.app.res.R.drawable.name_king_0);
		bossEntries[1] = new CharacterEntry("FinalBoss_1", com.mz.app.res.R.drawable.king_1_big,  com.mz.app.res.R.drawable.name_king_1);
		bossEntries[2] = new CharacterEntry("FinalBoss_2", com.mz.app.res.R.drawable.king_2_big,  com.mz.app.res.R.drawable.name_king_2);
		bossEntries[3] = new CharacterEntry("PrimaryBoss", com.mz.app.res.R.drawable.knight_0_big,  com.mz.app.res.R.drawable.name_knight_0);
		bossEntries[4] = new CharacterEntry("PrimaryBoss_2", com.mz.app.res.R.drawable.knight_1_big,  com.mz.app.res.R.drawable.name_knight_1);
		bossEntries[5] = new CharacterEntry("PrimaryBoss_3", com.mz.app.res.R.drawable.knight_2_big, com.mz.app.res.R.drawable.name_knight_2);
		bossEntries[9] = new CharacterEntry("PrimaryBoss_4", com.mz.app.res.R.drawable.knight_2_big, com.mz.app.res.R.drawable.name_knight_2);
		bossEntries[10] = new CharacterEntry("FinalBoss1", com.mz.app.res.R.drawable.king_1_big,  com.mz.app.res.R.drawable.name_king_1);
		bossEntries[6] = new CharacterEntry("ThreeBoss", com.mz.app.res.R.drawable.queen_0_big,  com.mz.app.res.R.drawable.name_queen_0);
		bossEntries[7] = new CharacterEntry("ThreeBoss_2", com.mz.app.res.R.drawable.queen_1_big,  com.mz.app.res.R.drawable.name_queen_1);
		bossEntries[8] = new CharacterEntry("ThreeBoss_3", com.mz.app.res.R.drawable.queen_2_big, com.mz.app.res.R.drawable.name_queen_2);
		
		heroPlayerEntries = new CharacterEntry[3];
		heroPlayerEntries[0] = new CharacterEntry("hero_0", com.mz.app.res.R.drawable.fei, com.mz.app.res.R.drawable.feiname);
		heroPlayerEntries[1] = new CharacterEntry("hero_1", com.mz.app.res.R.drawable.wang, com.mz.app.res.R.drawable.wangname);
		heroPlayerEntries[2] = new CharacterEntry("hero_2", com.mz.app.res.R.drawable.weiluo, com.mz.app.res.R.drawable.weiluoname);
		
		bossPlayerEntries = new CharacterEntry[11];
		bossPlayerEntries[0] = new CharacterEntry("FinalBoss", com.mz.app.res.R.drawable.king, com.mz.app.res.R.drawable.bossname);
		bossPlayerEntries[1] = new CharacterEntry("FinalBoss_1", com.mz.app.res.R.drawable.king01, com.mz.app.res.R.drawable.bossname);
		bossPlayerEntries[2] = new CharacterEntry("FinalBoss_2", com.mz.app.res.R.drawable.king02, com.mz.app.res.R.drawable.bossname);
		bossPlayerEntries[3] = new CharacterEntry("PrimaryBoss", com.mz.app.res.R.drawable.knight, com.mz.app.res.R.drawable.bossname);
		bossPlayerEntries[4] = new CharacterEntry("PrimaryBoss_2", com.mz.app.res.R.drawable.knight01, com.mz.app.res.R.drawable.bossname);
		bossPlayerEntries[5] = new CharacterEntry("PrimaryBoss_3", com.mz.app.res.R.drawable.knight02, com.mz.app.res.R.drawable.bossname);
		bossPlayerEntries[9] = new CharacterEntry("PrimaryBoss_4", com.mz.app.res.R.drawable.knight02, com.mz.app.res.R.drawable.bossname);
		bossPlayerEntries[6] = new CharacterEntry("ThreeBoss", com.mz.app.res.R.drawable.queen, com.mz.app.res.R.drawable.bossname);
		bossPlayerEntries[7] = new CharacterEntry("ThreeBoss_2", com.mz.app.res.R.drawable.queen01, com.mz.app.res.R.drawable.bossname);
		bossPlayerEntries[8] = new CharacterEntry("ThreeBoss_3", com.mz.app.res.R.drawable.queen02, com.mz.app.res.R.drawable.bossname);
		bossPlayerEntries[10] = new CharacterEntry("FinalBoss1", com.mz.app.res.R.drawable.king01, com.mz.app.res.R.drawable.bossname);
		
		// 获取BOSS和主表色HP
		Race race =  GameInterface.getInstance().getRace();
		Assertions.assertNotNull(race);

		// The component is cast to BossAiBase, so the boss car must carry that AI type or the cast
		// throws.
		BossAiBase bossComponent = (BossAiBase) race.getRaceData().bossCar.getComponent(Component.ComponentType.AI);
		if ( bossComponent != null ) {
			bossMaxHp = (int) bossComponent.getFullHp();
		}
		
		BossFightPlayerComponent playerComponent = (BossFightPlayerComponent) race.getRaceData().playerCar.getComponent(Component.ComponentType.AI);
		if ( playerComponent != null ) {
			playerAiLevel = 5; 
		}
	}
	
	/**
	 * Sets the energy button background to the skill-3 drawable of the chosen character, using
	 * PERSON_ID 0 to 2 as the index. An index outside that range or a missing button is caught and
	 * printed, which leaves the default background.
	 */
	private void setupEnergyButton() {
		int[][] skill_btn = { { com.mz.app.res.R.drawable.person1_skill3_normal }, { com.mz.app.res.R.drawable.person2_skill3_normal },
				{ com.mz.app.res.R.drawable.person3_skill3_normal } };
		try {
			View energyButton = rootView.findViewById(com.mz.app.res.R.id.energy_btn);
			energyButton.setBackgroundResource((skill_btn[PlayerInfo.getInstance().PERSON_ID][0]));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks up the HP bar views, then fills the VS panel and the HUD heads for the current hero
	 * and boss by matching keys. The whole VS panel starts hidden until playVsAnimation shows it.
	 */
	protected void updateBossMission() {
		playerHpBack = (ImageView) rootView.findViewById(com.mz.app.res.R.id.playerhpback);  
		playerHpFront = (ImageView) rootView.findViewById(com.mz.app.res.R.id.playerhpfront); 
		bossHpBack = (ImageView) rootView.findViewById(com.mz.app.res.R.id.bosshpback); 
		bossHpFront = (ImageView) rootView.findViewById(com.mz.app.res.R.id.bosshpfront);
		bossShieldHp = (ImageView) rootView.findViewById(com.mz.app.res.R.id.boss_shield_hp);

		
		vsBlueLayout = rootView.findViewById(com.mz.app.res.R.id.vs_blue_lay);
		if (vsBlueLayout != null) {
			for (int i = 0; i < heroEntries.length; ++i) {
				// PERSON_ID 1 matches the key "hero_1", so slot 1 supplies both the VS art and the
				// HUD head.
				if (heroEntries[i].key.equals("hero_" + PlayerInfo.getInstance().PERSON_ID)) {
					View headView = vsBlueLayout.findViewById(com.mz.app.res.R.id.head);
					headView.setBackgroundResource(heroEntries[i].headRes);
					View nameView = vsBlueLayout.findViewById(com.mz.app.res.R.id.name);
					nameView.setBackgroundResource(heroEntries[i].nameRes);
					
					View phead = rootView.findViewById(com.mz.app.res.R.id.playerhead);
					phead.setBackgroundResource(heroPlayerEntries[i].headRes);
					View pname = rootView.findViewById(com.mz.app.res.R.id.playername);
					pname.setBackgroundResource(heroPlayerEntries[i].nameRes);
					break;
				}
			}
		}
		
		vsRedLayout = rootView.findViewById(com.mz.app.res.R.id.vs_red_lay);
		if (vsRedLayout != null) {
			// If no entry matches the boss name, the loop ends without changing the red side or
			// the boss head.
			String bossKey = GameInterface.getInstance().getRaceManager().bossName;			
			for (int i = 0; i < bossEntries.length; ++i) {
			
				if (bossEntries[i].key.equals(bossKey)) {
					View headView = vsRedLayout.findViewById(com.mz.app.res.R.id.head);
					headView.setBackgroundResource(bossEntries[i].headRes);
					View nameView = vsRedLayout.findViewById(com.mz.app.res.R.id.name);
					nameView.setBackgroundResource(bossEntries[i].nameRes);
					
					View phead = rootView.findViewById(com.mz.app.res.R.id.bosshead);
					phead.setBackgroundResource(bossPlayerEntries[i].headRes);
					View pname = rootView.findViewById(com.mz.app.res.R.id.bossname);
					pname.setBackgroundResource(bossPlayerEntries[i].nameRes);
					break;
				}
			}
		}
		
		vsTitleView = rootView.findViewById(com.mz.app.res.R.id.vs_title);
		vsLightView = rootView.findViewById(com.mz.app.res.R.id.vs_light);
		
		vsBlueLayout.setVisibility(View.INVISIBLE);
		vsRedLayout.setVisibility(View.INVISIBLE);
		vsTitleView.setVisibility(View.INVISIBLE);
		vsLightView.setVisibility(View.INVISIBLE);

	}
	
	/**
	 * Shows or hides the center item and the three time digits together. The touch controls follow
	 * panelShown only when OperationMode is 0 and stay hidden in any other mode.
	 */
	@Override
	public void setPanelShown(boolean panelShown) {
		this.panelShown = panelShown;
		int vsibility;
		if (panelShown) {
			vsibility = View.VISIBLE;
		} else {
			vsibility = View.INVISIBLE;
		}
		rootView.findViewById(com.mz.app.res.R.id.center_item).setVisibility(vsibility);

		rootView.findViewById(com.mz.app.res.R.id.game_time_secHundred).setVisibility(vsibility);
		rootView.findViewById(com.mz.app.res.R.id.game_time_secTen).setVisibility(vsibility);
		rootView.findViewById(com.mz.app.res.R.id.game_time_secOne).setVisibility(vsibility);
		
		if (PlayerInfo.getInstance().OperationMode == 0) {
			setControlsVisible(panelShown);
		} else {
			setControlsVisible(false);
		}
		pauseButton.setPauseShown(panelShown);
		itemPanel.setItemsVisible(panelShown);
	}
		
	/**
	 * Does nothing, so speed updates leave this HUD unchanged.
	 */
	@Override
	public void setSpeed(int speed){
	}
	
	/**
	 * Resets the HUD for a new attempt: hides the hit overlay, resets the items, reloads any
	 * animations dropped by playVsAnimation(-1), and hides the player HP panel and the VS panel.
	 * Each findViewById on a VS view returns that view itself, because a view's own id is matched
	 * first.
	 */
	@Override
	public void refreshAll() {
		onCreateLayers();
		resetItemPanel();
		updateMissionStar();
		
		 View leftshow = rootView.findViewById(com.mz.app.res.R.id.player_hp_bg_layerout);
		 leftshow.setVisibility(View.INVISIBLE);
		 vsBlueLayout.setVisibility(View.INVISIBLE);
		 
		 vsRedLayout.findViewById(com.mz.app.res.R.id.vs_red_lay).setVisibility(View.INVISIBLE);
		 vsTitleView.findViewById(com.mz.app.res.R.id.vs_title).setVisibility(View.INVISIBLE);
		 vsLightView.findViewById(com.mz.app.res.R.id.vs_light).setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Hides the missile and mine hit overlay with GONE, so it takes no space in the layout.
	 */
	@Override
	protected void onCreateLayers() {
		// Damage feed back 
		rootView.findViewById(com.mz.app.res.R.id.game_got_hit_view_missle_mine1).setVisibility(View.GONE);
	}
	
	/**
	 * Resizes one HP bar: hpType 0 is the player, 1 the boss and 2 the boss shield, and any other
	 * type does nothing. Types 0 and 1 change the cached params width and post a resetter to
	 * LogHandler.handler 1.5 s later; type 2 applies its width at once.
	 */
	public void updateHpBar(final int hpType, final int value) {
		if (hpType == 0) {
			//player
			if (playerHpLayoutParams == null) {
				playerHpLayoutParams = playerHpFront.getLayoutParams();
			}
			// Example: value 3 gives 3 * 160 / 5 = 96 pixels. Unlike the boss value, this one is
			// not clamped.
			playerHpLayoutParams.width = (value * 160) / (maxEnemies);
			if (playerHpFullWidth == 0) {
				playerHpFullWidth = playerHpLayoutParams.width;
			}
			LogHandler.handler.postDelayed(new LeftWidthResetter(this), 1500);
		} else if (hpType == 1){
			bossHpFront.setVisibility(View.VISIBLE);
			bossHpBack.setVisibility(View.VISIBLE);
			bossShieldHp.setVisibility(View.INVISIBLE);
			// Clamped to 0..bossMaxHp, so the bar never goes past 160 pixels or below zero.
			int currentHp = value;
			if (currentHp < 0) {
				currentHp = 0;
			} else if (currentHp > bossMaxHp) {
				currentHp = bossMaxHp;
			}
			if (bossHpLayoutParams == null) {
				bossHpLayoutParams = bossHpFront.getLayoutParams();
			}
			// Example: bossMaxHp 200 and value 150 give 150 * 160 / 200 = 120 pixels; integer
			// division rounds down.
			int v = (currentHp * 160) / (bossMaxHp);
			bossHpLayoutParams.width = v;
			if (bossHpFullWidth == 0) {
				bossHpFullWidth = bossHpLayoutParams.width;
			}
			LogHandler.handler.postDelayed(new RightWidthResetter(this), 1500);
		} else if (hpType == 2) {
			if (bossShieldHp != null) {
				bossHpFront.setVisibility(View.INVISIBLE);
				bossHpBack.setVisibility(View.INVISIBLE);
				bossShieldHp.setVisibility(View.VISIBLE);
				if(value <= 0 ){
					bossHpFront.setVisibility(View.VISIBLE);
					bossHpBack.setVisibility(View.VISIBLE);
					bossShieldHp.setVisibility(View.INVISIBLE);					
				}
				else{
					ViewGroup.LayoutParams layoutParams = bossShieldHp.getLayoutParams();
					// The value acts as a percentage of 160 pixels: 50 gives 80.
					layoutParams.width = (value < 0 ? 0 : value) * 160 
							/ 100;
					bossShieldHp.setLayoutParams(layoutParams);
				}
			}	
		}

	}
	
	/**
	 * Creates the popup over rootView that setHpBarValue forwards to, so it must run before any
	 * call to setHpBarValue.
	 */
	public void initEnergyButton()
	{
		hpBarController = new PickItemPopup(rootView);
	}
	
	public void setHpBarValue(int type, int hpValue) {
		hpBarController.showItem(type, hpValue);
	}
	
	/**
	 * Records the count and replays the KO animation. The layout is made visible only when it is
	 * INVISIBLE, so a layout set to GONE stays hidden.
	 */
	public void updateEliminateMission(int count) {
		this.koCount = count;
		View koLayout = rootView.findViewById(com.mz.app.res.R.id.ko_layout);
		if (koLayout.getVisibility() == View.INVISIBLE) {
			koLayout.setVisibility(View.VISIBLE);
		}
		koLayout.findViewById(com.mz.app.res.R.id.KO).startAnimation(koAnim);
	}
	
	/**
	 * Steps the VS intro by flag: 0 slides both sides in, 1 stops them, 2 scales the title and
	 * light in, and -1 stops and hides everything and drops the animations. Other values do
	 * nothing. Flags 0 and 2 need the animations that updateMissionStar loads, so after -1 a
	 * refreshAll must run before they are used again.
	 */
	public void playVsAnimation(int aniFlag) {
		if (aniFlag == 0) { // 两边的vs推到中间
			vsBlueLayout.startAnimation(slideInLeftAnim);
			vsRedLayout.startAnimation(slideInRightAnim);
			vsBlueLayout.setVisibility(View.VISIBLE);
			vsRedLayout.setVisibility(View.VISIBLE);
		} else if (aniFlag == 1) {
			vsBlueLayout.clearAnimation();
			vsRedLayout.clearAnimation();
		} else if (aniFlag == 2 ) {// VS
			vsTitleView.startAnimation(scaleTwoToOneAnim);
			vsLightView.startAnimation(scaleZeroToOneAnim);
			vsTitleView.setVisibility(View.VISIBLE);
			vsLightView.setVisibility(View.VISIBLE);
		} else if (aniFlag == -1) { //消失
			vsBlueLayout.clearAnimation();
			vsRedLayout.clearAnimation();
			vsTitleView.clearAnimation();
			vsLightView.clearAnimation();
			slideInLeftAnim = null;
			slideInRightAnim = null;
			scaleTwoToOneAnim = null;
			scaleZeroToOneAnim = null; 
			shakeNegativeAnim = null;
			shakePositiveAnim = null;
			vsBlueLayout.setVisibility(View.INVISIBLE);
			vsRedLayout.setVisibility(View.INVISIBLE);
			vsTitleView.setVisibility(View.INVISIBLE);
			vsLightView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * An angry boss shakes its HP bar until the anger ends.
	 */
	public void setBossAnger(boolean isAnger) {
		// Loads a new shake animation on each call; false clears whatever animation the front bar
		// is running.
		if (isAnger) {
			bossHpFront.startAnimation(AnimationUtils.loadAnimation(GameInterface.getInstance().getRaceActivity(), com.mz.app.res.R.anim.anim_shake));
		} else {
			bossHpFront.clearAnimation();
		}
	}
}
