/*
 * Holds one phase of a boss fight: a list of boss skills, an HP threshold and a small state
 * machine over STAGE. onInit must run first, since it fetches the race data, the boss model and
 * the boss AI that onUpdate reads. While RUNNING, onUpdate advances every skill, launches the next
 * startable skill each time the cooldown elapses, and calls onExit once the boss HP falls to
 * mMinHp. After onEscape, onUpdate moves the boss for ESCAPE_TIME and then kills it.
 * FinalBoss_Stage1 overrides onEnter and onExit with its own sequences and still calls this
 * onUpdate.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

import java.io.Serializable;
import java.util.ArrayList;

public class BossStage implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static enum STAGE
	{
		NONE,
		ENTERING,
		RUNNING,
		EXITING,
		READY_TO_EXIT,
		ESCAPE
	}
	
	protected int mId;
	protected int mMinHp;
	protected ArrayList<BossSkillBase>  mSkills = new ArrayList<BossSkillBase>();
	protected STAGE mCurrentStage;
	protected long mCurrentTime;
	protected boolean mShowBossfightDialog;
	protected String mStageConversation;
	protected long mSkillColdDown;
	/**
	 * Cooldown between skill launches, in the same units as delta, compared against
	 * mSkillColdDown, which onUpdate accumulates.
	 */
	protected long SKILL_COLD_DOWN = 10000;
	protected BossSkillBase mCurrentSkill = null;
	protected BossFightData mRaceData;
	
	protected ModelComponent mBossModel;
	protected BossAiBase mBossAi;
	
	protected long mExitTime;
	protected long mEnterTime;
	/**
	 * Index in mSkills of the last launched skill; the round-robin search starts just after it.
	 */
	protected int mUsedSkillNum;
	protected final long ESCAPE_TIME = 4000;
	protected final float ESCAPE_DISTANCE = 2000;
	protected long mEscapeCur;
	
	public BossStage() {
	}

	public void setSKILL_COLD_DOWN(long v)
	{
		SKILL_COLD_DOWN = v;
	}
	
	public void addSkill(BossSkillBase skill)
	{
		mSkills.add(skill);
	}
	
	public ArrayList<BossSkillBase> getSkills()
	{
		return mSkills;
	}
	
	public void setMinHp(int minHp) {
		mMinHp = minHp;
	}

	public int getMinHp() {
		return mMinHp;
	}

	public void setId(int id) {
		mId = id;
	}

	public int getId() {
		return mId;
	}

	public STAGE getStage()
	{
		return mCurrentStage;
	}
	
	/**
	 * With mMinHp at zero or below, the HP exit check in onUpdate can only fire once the boss HP
	 * has reached zero or below.
	 */
	public boolean isFinalStage()
	{
		return mMinHp <= 0;
	}

	public String getStageConv() {
		return mStageConversation;
	}

	public void setStageConv(String mStageConversation) {
		this.mStageConversation = mStageConversation;
	}
	
	public void onInit(RaceScene raceenv)
	{
		// The boss model comes from the race data's bossCar, while the AI comes from
		// raceenv.bossCar.
		mRaceData = (BossFightData)GameInterface.getInstance().getRace().getRaceData();
		mBossModel = (ModelComponent)mRaceData.bossCar.getComponent(Component.ComponentType.MODEL3D);
		mBossAi = (BossAiBase)raceenv.bossCar.getComponent(Component.ComponentType.AI);
		mShowBossfightDialog = Util.isCurrentModelFree();
		for(int i=0;i<mSkills.size();i++)
			mSkills.get(i).onInit(mRaceData);
	}
	
	public void onEnter()
	{
		mCurrentStage = STAGE.RUNNING;
	}
	
	public void onEscape()
	{
		mRaceData.setUpdateRaceTime(false);
		resetSkill();
		mCurrentStage = STAGE.ESCAPE;
	}
	
	public void onUpdate(long delta)
	{
		// Nothing advances while the race data is paused or the race is outside PRESTART and
		// START, so cooldown, skills and the escape timer all freeze then.
		if(mRaceData.isPaused()) return;
		if(!(GameInterface.getInstance().getRace().getCurrentState() == Race.State.START 
				|| GameInterface.getInstance().getRace().getCurrentState() == Race.State.PRESTART)) return;
		
		if(mCurrentStage == STAGE.RUNNING){
			mSkillColdDown += delta;
			for(int i=0;i<mSkills.size();i++)
			{
				long skillDelta = delta;
				// Under SLOW_TIME, skills get a fifth of delta; the compound assignment truncates
				// to long, so a delta of 16 becomes 3.
				if(CharacterSkillSystem.getInstance().hasEffect(CharacterSkillSystem.SkillEffect.SLOW_TIME))
					skillDelta *= 0.2;
				mSkills.get(i).onUpdate(skillDelta);
			}
			
			if(mSkillColdDown > SKILL_COLD_DOWN)
			{
				// Before any launch, mSkills.get(0) is taken as the current skill, so mSkills must
				// not be empty once the cooldown has elapsed.
				if(mCurrentSkill == null)//检测第一次
					mCurrentSkill = mSkills.get(0);
				// A new skill is picked only when the current one reports it is not in use;
				// otherwise the cooldown keeps growing and the launch waits.
				if(!mCurrentSkill.isUseSkill())
				{
					 boolean find = false;
					// Round robin: search after the last launched index, then wrap to the start.
					// With three skills, last index 1 and only skill 0 startable, the first loop
					// checks 2 and the second finds 0.
					for(int i=mUsedSkillNum + 1;i<mSkills.size();i++)
					{
						if(mSkills.get(i).canStart())
						{
							mUsedSkillNum = i;
							find = true;
							break;
						}
					}
					if(!find)
					{
						for(int i=0;i<mSkills.size();i++)
						{
							if(mSkills.get(i).canStart())
							{
								mUsedSkillNum = i;
								find = true;
								break;
							}
						}
					}
					if(find){
						mCurrentSkill = mSkills.get(mUsedSkillNum);
						mCurrentSkill.use();
						// The cooldown restarts only on a successful launch, so if no skill can
						// start, the search repeats on every frame.
						mSkillColdDown = 0;
					}
				}
			}
		}
		
		if(mCurrentStage == STAGE.RUNNING && mBossAi.getHp() <= mMinHp)//当血量低于指定值的时候，开始退场
		{
			// onExit is virtual, so a subclass can replace the immediate READY_TO_EXIT with its
			// own exit sequence.
			onExit();
		}
		
		if(mCurrentStage == STAGE.ESCAPE)
		{
			mEscapeCur += delta;
			SimpleVector tmp = BossAiBase.msTmpVec_0;
			// The factor grows linearly with elapsed escape time: 2000 ms in gives 2000 * 2000 /
			// 4000 = 1000.
			tmp.b(0, 0, ESCAPE_DISTANCE * mEscapeCur / (float)ESCAPE_TIME);
			mBossModel.translate(tmp);
			// Once the escape time has passed, the boss gets HP -1, is killed and is detached from
			// its stage, and the player's score is finished, as a kill finishes it, so the race
			// ends as the task rates it. Shooting is stopped on every escape frame.
			if(mEscapeCur > ESCAPE_TIME)
			{
				mBossAi.setHp(-1);
				((ScoreComponent)mRaceData.playerCar.getComponent(Component.ComponentType.SCORE)).setFinished(true);
				mBossAi.onKilling();
				mBossAi.onKilled();
				mBossAi.mCurrentStage = null;
				mBossAi.setSartPlay(false);
			}
			mBossAi.stopShoot();
		}
	}
	
	public BossSkillBase getCurrentSkill()
	{
		return mCurrentSkill;
	}
	
	public boolean isUsingSkill()
	{
		// False before the first launch; true only while the launched skill reports it is in
		// progress.
		return mCurrentSkill != null && mCurrentSkill.isInProgress();
	}
	
	public void onExit()
	{
		mCurrentStage = STAGE.READY_TO_EXIT;
	}
	
	/**
	 * Full reset for a replay: clears both timers, the current skill and the round-robin index,
	 * and resets every skill.
	 */
	public void onReset()
	{
		mEscapeCur = 0;
		mSkillColdDown = 0; 
		
		mCurrentSkill = null;
		for(int i=0;i<mSkills.size();i++)
		{
			mSkills.get(i).onReset();
		}
		mUsedSkillNum = 0;
	}
	
	/**
	 * Resets only the skills, keeping the cooldown, current skill and index; onEscape calls it
	 * before switching to ESCAPE.
	 */
	public void resetSkill()
	{
		for(int i=0;i<mSkills.size();i++)
		{
			mSkills.get(i).onReset();
		}
	}
	
	public void onDestroy()
	{
		for(int i=0;i<mSkills.size();i++)
		{
			mSkills.get(i).onDestroy();
		}
	}
	
	public void onHit()
	{
		
	}
	
		
}
