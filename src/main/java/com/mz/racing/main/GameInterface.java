/*
 * A process-wide singleton that holds the current race, the race environment and the activities.
 * It also has static helpers that route item, currency, discount and pickable operations to
 * PlayerInfo, ItemReport and ScoreReport. createInstance must run before getInstance returns
 * non-null.
 */
package com.mz.racing.main;

import android.app.Activity;

import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceEnvironment;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.LevelModel;
import com.mz.racing.scene.level.MapData;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.view2d.init2d.CharacterData;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.report.ItemReport;
import com.mz.report.ScoreReport;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;
import raft.jpct.bones.Skeleton;

public class GameInterface {
    
    /**
     * The values are not contiguous (NONE is -1, TALENT is 100, KNIGHT is 9), so use getValue
     * rather than ordinal when a numeric id is needed.
     */
    public enum EdialogGift {
        NONE(-1),
        EDIALOG_SOUL(1),
        EDIALOG_FLY(2),
        EDIALOG_WALF(3),
        EDIALOG_TALENT(100),
        EDIALOG_KNIGHT(9);

        private int value;
        public int getValue(){
            return value;
        }
        
        EdialogGift(int value) {
            this.value = value;
        }
    }
    
    /**
     * This stays null until createInstance is called.
     */
    private static GameInterface instance;

    protected Race race;
    protected RaceEnvironment raceManager;
    protected MainActivity mainActivity;
    protected RaceActivity raceActivity;
    
    protected Activity activity;

    /**
     * These are plain flags written by callers; this class neither synchronizes them nor ties them
     * to the activity lifecycle.
     */
    private boolean dialogShown = false;
    private boolean paused = false;
    private boolean loading = false;

    public EdialogGift dialogGift = EdialogGift.NONE;
    public int [] upgradeCounts = new int[2];
    /**
     * Car ids a finished race suggests; msg 3403 opens the car page with the largest one and clears them.
     */
    public int [] pendingCarIds = new int[2];

    protected GameInterface() {
    }

    public static GameInterface getInstance() {
        return instance;
    }

    /**
     * The lazy creation has no locking. Repeated calls keep the first instance.
     */
    public static void createInstance() {
        if (instance == null)
            instance = new GameInterface();
    }

    public void setRace(Race race) {
        this.race = race;
    }

    public Race getRace() {
        return race;
    }

    public void setRaceManager(RaceEnvironment raceManager) {
        this.raceManager = raceManager;
    }

    public RaceEnvironment getRaceManager() {
        return raceManager;
    }

    /**
     * The activity field follows whichever of the main, race or generic activity was last set
     * non-null. Passing null clears mainActivity but leaves activity pointing at the old one.
     */
    public void setMainActivity(MainActivity activity) {
        this.mainActivity = activity;
        if (mainActivity != null)
            this.activity = mainActivity;
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public void setRaceActivity(RaceActivity activity) {
        this.raceActivity = activity;
        if (raceActivity != null)
            this.activity = raceActivity;
    }
    
    /**
     * A null argument is ignored, so this setter can never clear activity.
     */
    public void setActivity(Activity activity) {
    	if (activity != null)
            this.activity = activity;
    }

    /** The race being played; its game context outlives the race activity's release. */
    public Race getCurrentGame() {
        // This returns the same field as getRace.
        return race;
    }

    public RaceEnvironment getRaceInfo() {
        // This returns the same field as getRaceManager.
        return raceManager;
    }

    public RaceActivity getRaceActivity() {
        return raceActivity;
    }
    
    public Activity getActivity() {
        return activity;
    }
    
    public MapData getLevel(int id) {
    	return LevelManager.getInstance().findMap(id);
    }
    
    public LevelModel getLevelConfig(int id, int model) {
    	return LevelManager.getInstance().findModel(id, model);
    }
    
    public LevelModel getCurrentLevelConfig() {
    	// PlayerInfo's MAP_ID and MAP_ID_INDEX are used as the map id and model index, so both
    	// must be set before this is called.
    	return LevelManager.getInstance().findModel(PlayerInfo.getInstance().MAP_ID, 
    			PlayerInfo.getInstance().MAP_ID_INDEX);
    }
    
    public ModelSave getCurrentModelSave() {
    	return LevelManager.getInstance().findModelSave(PlayerInfo.getInstance().MAP_ID, 
                PlayerInfo.getInstance().MAP_ID_INDEX);
    }

    public boolean isDialogShown() {
        return dialogShown;
    }

    public void setDialogShown(boolean show) {
        dialogShown = show;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
    
    public void setLoading(boolean loading) {
    	this.loading = loading;
    }
    
    public boolean isLoading() {
    	return loading;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * A linear scan of Init.personList that returns the first entry with a matching character id,
     * or null if none matches.
     */
    public CharacterData findCarEntry(int id) {
    	int i=0;
        for (i = 0; i < Init.personList.size(); i++) {
            if (Init.personList.get(i).getCharacterId() == id)
                return Init.personList.get(i);
        }
        
        return null;
    }

    public void reset() {

    }

    public void registerCars() {
        // This calls getOrCreateCharacterInfo for every entry of Init.personList in list order.
        for (int i = 0; i < Init.personList.size(); i++) {
            PlayerInfo.getInstance().getOrCreateCharacterInfo(Init.personList.get(i));
        }
    }

    /**
     * name must be non-null because it is the receiver of equals. The first joint with an equal
     * name wins, and null is returned if none matches.
     */
    static public Joint findJoint(Animated3D seq, String name) {
		Skeleton skel = seq.S();
		for (int i = 0; i < skel.getNumberOfJoints(); i++) {
			Joint jo = skel.getJoint(i);
			String jon = jo.getName();
			if (name.equals(jon)) {
				return jo;
			}
		}
        return null;
    }
    
    static public ItemDefine getItemDefine(EItemType type) {
    	return PlayerInfo.getInstance().findItemDefine(type);
    }
    
    static public EItemType getItemType(int id) {
    	return ItemManager.getItemType(id);
    }
    
    static public void addItem(EItemType type, int count, int price) {
    	PlayerInfo.Info pi = PlayerInfo.getInstance();
    	ItemDefine define = pi.findItemDefine(type);
    	// A positive count is reported as a gain. Zero or negative is reported as a consume with
    	// the negated amount; for example, -3 reports a consume of 3. Reporting happens only when
    	// a define exists, even for the card types below.
    	if (define != null) {
    		if (count > 0) {
    			ItemReport.reportGain(define.getName(), count, price);
    	    } else {
    	    	ItemReport.reportConsume(define.getName(), -count); 
    	    }
    	}
    	
    	
    	// Character upgrade cards go to slots 0, 1 and 2, and car mod cards go by grade A-D. These
    	// types never touch the define's count.
    	if(type == EItemType.E_F_UPGRADE_CARD)
    		pi.addCharacterUpgradeCard(0, count);
    	else if(type == EItemType.E_W_UPGRADE_CARD)
    		pi.addCharacterUpgradeCard(1, count);
    	else if(type == EItemType.E_V_UPGRADE_CARD)
    		pi.addCharacterUpgradeCard(2, count);
    	else if(type == EItemType.E_A_MOD_CARD)
    		pi.addCarUpgradeCard(CarAttribute.EGrade.A, count);
    	else if(type == EItemType.E_B_MOD_CARD){
    		pi.addCarUpgradeCard(CarAttribute.EGrade.B, count);
    	}else if(type == EItemType.E_C_MOD_CARD){
    		pi.addCarUpgradeCard(CarAttribute.EGrade.C, count);
    	}else if(type == EItemType.E_D_MOD_CARD){
    		pi.addCarUpgradeCard(CarAttribute.EGrade.D, count);
    	}else if (define != null){
    		// Other types change the define's count by the signed count, so a negative count
    		// deducts.
    		define.addCount(count);
    	}else {
    		DebugLog.log("Error", "XZhJ. Cannot find define of item type: " + type);
    	}
    }
    
    static public void resetPlayer() {
    	// Resetting the player consists only of granting the picked items through PlayerInfo.
    	PlayerInfo.grantPickedItems();
    }
    
    static public ItemDefine getItemDefineById(int id) {
    	return PlayerInfo.getPickableItemDefine(id);
    }
    
    static public long now() {
    	return System.currentTimeMillis();
    }
    
    static public void addPickable(RandomCreateObjects.PICKABLE_ITEM_TYPE type, int count) {
    	PlayerInfo.addPickedItem(type, count);
    }
    
    static public int getPickableCount(RandomCreateObjects.PICKABLE_ITEM_TYPE type) {
    	// The counts array is indexed by enum ordinal, so its order must match the order of
    	// PICKABLE_ITEM_TYPE.
    	return PlayerInfo.getPickedItemCounts()[type.ordinal()];
    }
    
    static public int [] getPickableCounts() {
    	return PlayerInfo.getPickedItemCounts();
    }
    
    static public void clearPickables() {
    	PlayerInfo.clearPickedItems();
    }
    
    static public int getItemCount(EItemType type) {
    	PlayerInfo.Info pi = PlayerInfo.getInstance();
    	ItemDefine define = pi.findItemDefine(type);
    	if(define != null) {
    		return define.getCount();
    	}
    	// A type without a define counts as 0.
    	return 0;
    }
    
    static public int getCoins() {
    	PlayerInfo.Info pi = PlayerInfo.getInstance();
    	return pi.getVipLevel();
    }
    
    static public void setCoins(int coins) {
    	PlayerInfo.Info pi = PlayerInfo.getInstance();
    	pi.setVipLevel(coins);
    }
    
    static public int getGems() {
    	PlayerInfo.Info pi = PlayerInfo.getInstance();
    	return pi.getTotalPaid();
    }
    
    static public int getGemCount() {
    	return getGems();
    }
    
    static public void setGems(int gems) {
    	PlayerInfo.Info pi = PlayerInfo.getInstance();
    	pi.addTotalPaid(gems);
    }
    
    static public int getKeys() {
    	PlayerInfo.Info pi = PlayerInfo.getInstance();
    	return pi.getAdditionalLevelGoldReward();
    }
    
    static public void setKeys(int keys) {
    	PlayerInfo.Info pi = PlayerInfo.getInstance();
    	pi.setAdditionalLevelGoldReward(keys);
    }
    
    static public void setDiscount(PlayerInfo.EDISCOUNT id, int percent) {
    	PlayerInfo.Info pi = PlayerInfo.getInstance();
    	pi.setDiscountPercent(id, percent);
    }
    
    static public int getDiscount(PlayerInfo.EDISCOUNT id) {
    	PlayerInfo.Info pi = PlayerInfo.getInstance();
    	return pi.getDiscountPercent(id);
    }
    
    static public boolean parseBoolean(String value, boolean defaultValue) {
    	if(value != null) {
    		// Only the exact lowercase "true" gives true, so "TRUE" or "yes" give false. Only null
    		// falls back to the default.
    		return value.equals("true");
    	}
    	return defaultValue;
    }
    
    static public int parseInt(String value, int defaultValue) {
    	if(value != null) {
    		// A non-numeric or out-of-range string keeps the default; for example, "12" gives 12
    		// and "abc" or "99999999999" give defaultValue.
    		try {
    			defaultValue = Integer.parseInt(value);
    		} catch (Exception e) {
    		}
    	}
    	return defaultValue;
    }
    
    static public void startStage(int coins, String store) {
    	// A null store name becomes "Default" for the report.
    	if (store == null)
    		store = "Default";
    	// Only positive amounts are reported, but gold is added for any sign, so a negative value
    	// deducts gold with no score report.
    	if (coins > 0)
    		ScoreReport.report(coins, store);
    	
    	PlayerInfo.Info pi = PlayerInfo.getInstance();
    	pi.addGold(coins);
    }
    
    /**
     * Adds gold without a score report (the debug gold button).
     */
    static public void addGold(int gold) {
        PlayerInfo.getInstance().addGold(gold);
    }

    static public void setStage(int stage) {
    	PlayerInfo.Info pi = PlayerInfo.getInstance();
    	pi.addGold(stage);
    }
}
