/*
 * Runs the boss fight stage flow as a singleton race system. On the first update after the game
 * view exists it starts the music, holds the boss AI and either starts at once or shows the
 * pre-game dialog, starting when the conversation ends. Once started, a free-fight phase of up to
 * 35000 ms gives way to the boss fight, and with three skills equipped an energy point is added
 * every 5000 ms while not paused. reset fires event triggers on every race entity and clears the
 * start flags, so the entry sequence runs again.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.trigger.TriggerListener;
import com.mz.racing.main.ActivityLifecycleHelper;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.shoot.MachineGun;
import com.mz.racing.util.RaceLauncher;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

public class BossFightSystem extends RaceSystem{

	/**
	 * Set by the constructor and cleared in onDestroy; getInstance returns null before
	 * construction and after destroy.
	 */
	protected static BossFightSystem msInstance;
	protected BossFightData mRaceData;
	protected BossAiBase mBossAi;
	
	protected static final long FREE_FIGHT_DURATION=35000L;
	protected long mFreeFightCountdown=0;
	
	protected static final long SHOW_GUIDE_PAUSE_TIME=3000L;
	protected static final long SHOW_GUIDE_CONTROL_TIME=1000L;
	protected long mShowGuideTime;
	protected boolean mShowPlayerGuide=false;//是否显示玩家操控指引
	
	protected boolean mbStarted;
	
	protected boolean mbPregameDialogShown;
	protected EffectComponent mPlayerEffect;
	
	/**  加一点点数之间的时间间隔 ms */
	protected final long ENEGY_POINT_TIME=5000;
	
	/**累计的时间，ms*/
	protected long mDuringTime=0;
	/**
	 * Guards the entry sequence so it runs once per reset even while mbStarted is still false
	 * during the dialog.
	 */
	protected boolean mbEnterMark;
	
	public BossFightSystem(Race race) {
		super(race.getGameContext());
		mRaceData=(BossFightData) race.getRaceData();
		msInstance=this;
	}
	
	public static BossFightSystem getInstance(){
		return msInstance;
	}
	
	/**
	 * Updates in every race state, so the entry sequence and dialog wait run regardless of race
	 * state.
	 */
	@Override
	protected boolean canUpdate(Race.State state){
		return true;
	}

	@Override
	public void update(long duringTime) {
		if(GameViewManager.hasInstance() && !mbStarted && !mbEnterMark){
			mbEnterMark=true;
			ActivityLifecycleHelper.playRaceMusic();
			mBossAi=(BossAiBase) mRaceData.bossCar.getComponent(Component.ComponentType.AI);
			mPlayerEffect=(EffectComponent) mRaceData.playerCar.getComponent(Component.ComponentType.EFFECT);
			mBossAi.setSartPlay(false);
			RaceLauncher.sendMotoStop();
			// The dialog is skipped when the current model is not free, when it was already shown
			// since the last reset, or when no dialog text is set.
			if(!Util.isCurrentModelFree() || mbPregameDialogShown || mRaceData.env.preGameDialog==null || mRaceData.env.preGameDialog.equals("")){
				startGame();
				mShowPlayerGuide=true;
			}
			else{
				// startGame is deferred until the conversation reports it has finished.
				ConversationSystem.getInstance().setFinishCallback(new TriggerListener(this){

					@Override
					public void onTriggered(Object param) {
						BossFightSystem system=(BossFightSystem) mOwner;
						system.startGame();
						mShowPlayerGuide=true;
					}
					
				});
				Message msg = Message.obtain();
				msg.what=18;
				msg.obj=mRaceData.env.preGameDialog;
				GameViewManager.getInstance().handler.sendMessage(msg);
				mbPregameDialogShown=true;
			}
		}
		
		// Called every frame, started or not; the base body does nothing.
		updatePlayerGuide(duringTime);

		if(mbStarted){
			
			if(mRaceData.getCurrentStage()==BossFightData.FIGHT_STAGES.FREE_FIGHT){
				mFreeFightCountdown-=duringTime;
				// With no civilians loaded the free phase is skipped on the first started frame;
				// otherwise it lasts until the countdown goes below zero.
				if(!mRaceData.mLoadCivilian){//未加载路人车时直接开启boss战
					mRaceData.setCurrentStage(BossFightData.FIGHT_STAGES.BOSS_FIGHT);
					mBossAi.setSartPlay(true);
				}else if(mFreeFightCountdown<0){mFreeFightCountdown=0;
				mRaceData.setCurrentStage(BossFightData.FIGHT_STAGES.BOSS_FIGHT);
				mBossAi.setSartPlay(true);}
			}
			BossFightData.FIGHT_STAGES stage = mRaceData.getCurrentStage();
			stage=BossFightData.FIGHT_STAGES.BOSS_FIGHT;
			
			if(!mRaceData.isPaused()){
				// Energy accrues only when exactly three skills are equipped.
				if(CharacterSkillSystem.getInstance().getSkillSize()==3){
					typeToEnergyPoint(duringTime);
					
				}
			}
		}
		
	}
	
	@Override
	public void reset() {
		// The player component registers its reset on these event triggers, so this restores
		// player HP along with the other entities.
		mRaceData.bossCar.triggerEvents();
		mRaceData.playerCar.triggerEvents();
		GameEntity[] etys=mRaceData.npcCars;
		if(etys!=null){
			for(GameEntity e:etys){
				if(e!=null){
					e.triggerEvents();
				}
			}
		}
		
		etys=mRaceData.getCivilians();
		if(etys!=null){
			for(GameEntity e:etys){
				if(e!=null){
					e.triggerEvents();
				}
			}
		}
		
		mbStarted=false;
		// Clearing both flags makes the next update run the entry sequence again, including the
		// dialog.
		mbEnterMark=false;
		mbPregameDialogShown=false;
		if(mPlayerEffect!=null)
			mPlayerEffect.repeatCount=0;//守护罩闪烁效果
		mRaceData.setCurrentStage(BossFightData.FIGHT_STAGES.FREE_FIGHT);
		
		mFreeFightCountdown=FREE_FIGHT_DURATION;
		mRaceData.mBossStageCameraStart =false;
		mRaceData.mBossStageCameraTime =false;

	}
	
	@Override
	public void onDestroy(){
		ConversationSystem.getInstance().reset();
		mRaceData.mBossStageCameraStart =false;
		mRaceData.mBossStageCameraTime =false;
		msInstance=null;
		super.onDestroy();
	}
	
	/** 游戏暂停状态
	 * @param pause  暂停为true，继续为false*/
	public void pause(boolean pause){
		Message msg=Message.obtain();
		// Message 8 on pause and 9 on resume; the race data pause flag is what stops energy
		// accrual.
		if(pause){
			msg.what=8;
		}
		else{
			msg.what=9;
		}
		GameViewManager.getInstance().handler.sendMessage(msg);
		mRaceData.setPaused(pause);
	}
	
	protected void startGame(){
		mbStarted=true;
		// The free phase and its 35000 ms countdown restart each time the game starts, not only on
		// reset.
		mRaceData.setCurrentStage(BossFightData.FIGHT_STAGES.FREE_FIGHT);
		
		RaceLauncher.sendMotoCalibrate();
		mRaceData.setPaused(false);
		
		Message msg=Message.obtain();
		msg.what=19;
		msg.arg1=1;
		GameViewManager.getInstance().handler.sendMessage(msg);
		
		Message msg1=Message.obtain();
		msg1.what=9;
		GameViewManager.getInstance().handler.sendMessage(msg1);
		
		// The control guide message 33 is sent only after the first boss challenge and only when
		// no dialog is on screen.
		if(!PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS){
			if (GameInterface.getInstance().isDialogShown()) {//对话显示时不发送显示操控说明的消息
				
			}else {
				Message msgGuide=Message.obtain();
				msgGuide.what=33;
				GameViewManager.getInstance().handler.sendMessage(msgGuide);
				
			}
		}

		mFreeFightCountdown=FREE_FIGHT_DURATION;
		startShoot();//开始开枪
	}
	
	protected void updatePlayerGuide(long duringTime){
	}
	
	/**玩家和NPC车辆开始开枪*/
	protected void startShoot(){
		// Guns are started only on entities that have a GUN component; the player and each NPC car
		// are checked separately.
		MachineGun gun=(MachineGun) mRaceData.playerCar.getComponent(Component.ComponentType.GUN);
		if(gun!=null){
			gun.startShoot();
		}
		
		GameEntity[] cars=mRaceData.npcCars;
		if(cars!=null){
			for(int i=0;i<cars.length;i++){
				gun=(MachineGun) cars[i].getComponent(Component.ComponentType.GUN);
				if(gun!=null){
					gun.startShoot();
				}
			}
		}
	}
	

    /** 出一点点数计数器 */
    protected void typeToEnergyPoint(long deltaTime)
    {
        // The counter goes back to 0 instead of subtracting 5000, so overshoot is dropped: frames
        // reaching 5010 ms give one point and lose 10 ms.
        mDuringTime += deltaTime;
        if (mDuringTime >= ENEGY_POINT_TIME)//如果按照默认的,5秒加一点
        {
            mDuringTime = 0;
            CharacterSkillSystem.getInstance().addEnergyPoint(1);
            
        }
    }
    
	
}
