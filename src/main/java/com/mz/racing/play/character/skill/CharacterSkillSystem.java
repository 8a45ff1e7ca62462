/*
 * Runs the current character's skills during a race and owns the energy meter they share. The
 * constructor publishes itself as a static instance before init, then loads skill classes by name
 * from the character's equips. Energy is held in 0..5. Once it reaches 5, it is held full for 5000
 * ms, drops to 4, and then loses one point every 1000 ms until it reaches 0. Click, hit and item
 * events are forwarded to every skill in load order. A paused boss fight freezes both the meter
 * and skill updates.
 */
package com.mz.racing.play.character.skill;

import android.os.Message;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.bossfight.BossFightData;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.report.ReportData;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.CharacterData;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.init2d.UpgradeInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class CharacterSkillSystem extends RaceSystem 
{
	public enum SkillEffect {
		NONE,
		/*
		 * 炸弹引爆效果转换，转为后方附近射击炸弹
		 */
		INVERSE,
		/*
		 * 慢速效果对自身开放并显示视觉效果
		 */
		SLOW_TIME,
		/*
		 * 玩家使用箭头将会发射两枚
		 */
		DOUBLE_ARROW
	}
	
	public final int ENERGY_FULL = 5;
	public final long ENERGY_FULL_TIME = 5000;
	public final long ENERGY_ATTENUATION_TIME = 1000;
	
	protected static CharacterSkillSystem msInstance = null;
	
	protected Race mRace = null;
	protected ArrayList<SkillBase> mSkills = new ArrayList<SkillBase>();
	protected ArrayList<SkillEffect> mEffects = new ArrayList<SkillEffect>();
	protected int mEnergyPoint = 0;
	protected CharacterData mPerson;
	protected long mEnergyFullTime = 0;
	protected long mEnergyAttenuationTime = 0;
	protected boolean mEnergyWasFull = false;
	protected int mSkillSize = 0;
	protected boolean mIsBossFight = false;
	protected boolean mIsFirstFight = false;
	
	public CharacterSkillSystem(Race race)
	{
		super(race.getGameContext());
		// This must come before init(), because each SkillBase field initializer reads
		// getInstance() while the skills are being constructed.
		msInstance = this;
		mRace = race;
		init();
	}
	
	public static CharacterSkillSystem getInstance()
	{
		return msInstance;
	}
	
	public void init()
	{
		mSkills.clear();
		PlayerInfo.Info player = PlayerInfo.getInstance();
		// If the character or its info is missing, init returns with no skills loaded and no
		// onInit calls.
		CharacterData person = Init.personList.get(player.PERSON_ID);
		if(person == null)
			return;
		mPerson = person;
		PlayerInfo.Info.CharacterInfo cinfo = player.findCharacterInfo(player.PERSON_ID);
		if(cinfo == null)
			return;
		
		if(GameInterface.getInstance().getRaceManager().raceType == Race.RaceType.BOSS_FIGHT) {
			mIsBossFight = true;
		}
		
		// A fight against the boss named "FinalBoss" loads every equip regardless of level.
		if(mIsBossFight && GameInterface.getInstance().getRaceManager().bossName.equals("FinalBoss")) {
			mIsFirstFight = true;
		}
		
		try {
			if(mIsFirstFight) {
				for(UpgradeInfo i : person.getEquips()) {
					// Each class name is this package plus the equip title, so a title like
					// "AfeiSkill_2" loads AfeiSkill_2. A lookup failure only prints a stack trace
					// and ends the loop early. Skills added before it are kept and still
					// initialised.
					Class<?> clz = Class.forName("com.mz.racing.play.character.skill." + i.getTitle());
					SkillBase skill = (SkillBase)clz.newInstance();
					mSkills.add(skill);
				}
			} else {
				for(UpgradeInfo i : person.getEquips()) {
					// Outside that fight, an equip only loads once the character's level reaches
					// the equip's level.
					if(i.getLevel() <= cinfo.getLevel()) {
						Class<?> clz = Class.forName("com.mz.racing.play.character.skill." + i.getTitle());
						SkillBase skill = (SkillBase)clz.newInstance();
						mSkills.add(skill);
					}
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		for(SkillBase i : mSkills) {
			i.onInit();
		}
		mSkillSize = mSkills.size();
	}
	
	public void update(long deltaTime)
	{
		if(mIsBossFight) {
			BossFightData bossData = (BossFightData)mRace.getRaceData();
			if(bossData != null && bossData.isPaused()) {
				return;
			}
		}
		
		// The meter has three phases: not yet full, holding full (mEnergyFullTime > 0) and
		// decaying (mEnergyWasFull). While decaying, refilling to 5 does not restart the hold. A
		// new full window can only start after the meter has reached 0.
		if(mEnergyPoint > 0) {
			if(mEnergyWasFull) {
				if(mEnergyAttenuationTime >= ENERGY_ATTENUATION_TIME) {
					setEnergyPoint(mEnergyPoint - 1);
					if(mEnergyPoint <= 0)
						mEnergyWasFull = false;
					mEnergyAttenuationTime = 0;
				}
				else
					mEnergyAttenuationTime += deltaTime;
			}
			else {
				if(mEnergyFullTime > 0) {
					// The update that crosses 5000 ms only adds time, and the drop to 4 and the
					// switch to decay happen on the next update.
					if(mEnergyFullTime >= ENERGY_FULL_TIME) {
						mEnergyFullTime = 0;
						mEnergyWasFull = true;
						setEnergyPoint(ENERGY_FULL - 1);
					}
					else
						mEnergyFullTime += deltaTime;
				}
				else {
					// The hold timer starts on the first update after the meter reaches 5.
					// isEnergyFull only becomes true from then on.
					if(mEnergyPoint >= ENERGY_FULL)
						mEnergyFullTime = deltaTime;
				}
			}
		}
		
		for(int i=0;i<mSkills.size();i++) {
			mSkills.get(i).update(deltaTime);
		}
	}
	
	public void onRemoved() {
		msInstance = null;
	}
	
	public void onClicked() {
		if(mIsBossFight) {
			BossFightData bossData = (BossFightData)mRace.getRaceData();
			if(bossData != null && bossData.isPaused()) {
				return;
			}
		}
		
		// Every loaded skill receives the click, and the report is sent afterwards.
		for(SkillBase i : mSkills) {
			i.onClicked();
		}
		if(mPerson != null) {
			ReportData reportData = new ReportData("Use rage", "人物分布", mPerson.getName());
			ReportHelper.sendReport(GameInterface.getInstance().getRaceActivity(), reportData);
		}
	}
	
	public void onHitted(EItemType eventItem, GameEntity data) {
		for(SkillBase i : mSkills) {
			i.onHitted(eventItem, data);
		}
	}
	
	public void onHitOther(EItemType eventItem, GameEntity data) {
		for(SkillBase i : mSkills) {
			i.onHitOther(eventItem, data);
		}
	}
	
	public void onUseItem(EItemType itemType) {
		for(SkillBase i : mSkills) {
			i.onUseItem(itemType);
		}
	}
	
	public void reset() {
		setEnergyPoint(0);
		// Effects are cleared before the skills' onReset, which lets skills such as WangSkill_2
		// re-add theirs.
		mEffects.clear();
		Iterator<SkillBase> iter = mSkills.iterator();
		while(iter.hasNext()) {
			iter.next().onReset();
		}
	}
	
	public Race getRace() {
		return mRace;
	}
	
	public void setEnergyPoint(int energy)
	{
		// The value is clamped into 0..5, so 7 becomes 5 and -2 becomes 0. An unchanged value
		// sends no view message.
		int point = Math.max(0, Math.min(energy, ENERGY_FULL));
		if(mEnergyPoint != point) {
			if(GameViewManager.hasInstance()) {
				Message msg = Message.obtain();
				msg.what = 11;
				msg.arg1 = point;
				// arg2 is 1 only when the meter is full and exactly three skills are loaded.
				if(point == ENERGY_FULL && mSkillSize == 3) {
					msg.arg2 = 1;
				} else {
					msg.arg2 = 0;
				}
				GameViewManager.getInstance().handler.sendMessage(msg);
			}
			
			mEnergyPoint = point;
			// Reaching 0 clears all three timers, ending both the hold and decay phases.
			if(mEnergyPoint <= 0) {
				mEnergyWasFull = false;
				mEnergyAttenuationTime = 0;
				mEnergyFullTime = 0;
			}
		}
	}
	
	public int getEnergyPoint() {
		return mEnergyPoint;
	}
	
	public void addEnergyPoint(int point)
	{
		setEnergyPoint(getEnergyPoint() + point);
	}
	
	public int getSkillSize() {
		return mSkillSize;
	}
	
	public boolean isEnergyFull() {
		return mEnergyFullTime > 0;
	}
	
	public boolean hasEffect(SkillEffect effect) {
		return mEffects.contains(effect);
	}
	
	public void addEffect(SkillEffect effect) {
		// mEffects behaves like a set, so adding an effect twice stores it once.
		if(!mEffects.contains(effect))
			mEffects.add(effect);
	}
	
	public void removeEffect(SkillEffect effect) {
		if(mEffects.contains(effect))
			mEffects.remove(effect);
	}
}
