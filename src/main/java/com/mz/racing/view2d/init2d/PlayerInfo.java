/*
 * Holds the player's whole saved state in one lazily loaded Info object and offers static helpers
 * that grant rewards into it. On first use, loadOrCreate either builds Info from the bundled XML
 * or deserializes the save file, then merges the static item definitions into it. Every later call
 * reaches that same object through getInstance, which throws until a load has happened, so
 * ensureLoaded must run before any grant, lookup or pickup helper. Most numeric fields are kept
 * XORed through maskValue, and per-race pickups are counted in a separate static array until
 * grantPickedItems moves them into Info.
 */
package com.mz.racing.view2d.init2d;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ConversationState;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.CarAttribute.EGrade;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.play.normalrace.SkillTree;
import com.mz.racing.randomenemies.RandomEnemiesMapInfo;
import com.mz.racing.report.ReportEvents;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.MapData;
import com.mz.racing.scene.level.MapSave;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.view2d.dialog.DialogEntry;
import com.mz.racing.view2d.dialog.DialogManager;
import com.mz.racing.view2d.duobao.DuobaoStatus;
import com.mz.racing.view2d.util.Util;
import com.mz.report.ReportManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 玩家的信息，包括游戏币、金币、车、角色、关卡信息…… 与玩家相关的所有其他信息都保存在此类
 */
public class PlayerInfo {

    /**
     * The single shared Info. It is null until ensureLoaded succeeds and again after reset, and
     * every static helper below reads it directly.
     */
    private static Info info;

    /**
     * XOR with a fixed constant, so applying it twice gives back the input; the same call both
     * masks a value for storage and unmasks it on read. Example: setGold(100) stores
     * maskValue(100), and getGold XORs it again to return 100.
     */
    public static int maskValue(int value) {
        return value ^ 0x93e0cd1f;
    }

    /**
     * 确保Info已加载
     * @param context
     */
    static public void ensureLoaded(Context context) {
        // Only the first call reads storage; later calls see a non-null info and return at once,
        // so calling this at every screen entry costs nothing.
        if (info == null) {
            loadOrCreate(context);
        }
    }

    /**
     * Drops the cached Info without saving it. The next ensureLoaded reloads from disk, and any
     * call to getInstance before that throws.
     */
    static public void reset() {
        info = null;
    }

    /**
     * 获取单例
     * @return
     */
    static public Info getInfo() {
        return getInstance();
    }

    /**
     * Fails fast instead of returning null, so a caller that skipped ensureLoaded gets a
     * RuntimeException at the point of use.
     */
    static public Info getInstance() {
        if (info == null) {
            throw new RuntimeException("you should create the instance first!");
        }
        return info;
    }

    /**
     * 给与玩家道具 (不包含：车)
     * @param context
     * @param id 道具 id
     * @param count 数量
     */
    static public void grantItem(Context context, int id, int count) {
        final Info info = PlayerInfo.getInstance();
        // Ids are matched literally. 0, 303 to 308 and 328 to 330 add count to gold. 102 to 108
        // throw. 331 to 333 change nothing. 401 adds count to cups. Any other id goes through
        // GameInterface.getItemType. Example: grantItem(ctx, 305, 50) with 200 gold leaves 250 and
        // then saves.
        switch (id) {
            case 0:
            case 303:
            case 304:
            case 305:
            case 306:
            case 307:
            case 308:
                // 给与游戏币
                info.setGold(info.getGold() + count);
                break;
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
                // Car ids are rejected here rather than ignored, so nothing is saved and the
                // caller sees the exception.
                throw new RuntimeException("解锁车辆，此行为未定义!!!");
            case 328:
            case 329:
            case 330:
                info.setGold(info.getGold() + count);
                break;
            // These ids are accepted but change no field, yet the method still falls through to
            // the save below.
            case 331:
            case 332:
            case 333:
                break;
            case 401: // 奖励奖杯
                info.setCup(info.getCup() + count);
                break;
            default:
                // An id that maps to ENONE is treated as unknown and throws before anything is
                // added or saved.
                EItemType itemType = GameInterface.getItemType(id);
                if (EItemType.ENONE == itemType) {
                    throw new RuntimeException("道具错误: " + id);
                }
                GameInterface.addItem(itemType, count, 0);
                break;
        }
        // Runs after every branch that does not throw, so each grant is written to storage at
        // once, using the application context rather than the caller's.
        Init.saveCurrentPlayer(context.getApplicationContext());
    }

    /**
     * There are three outcomes: no save file, a save file that fails to deserialize, and a good
     * save file. The first two rebuild from XML and write a fresh save right away; the third only
     * merges definitions in memory and writes nothing.
     */
    static private void loadOrCreate(Context pContext) {
        if (Util.isFileExist("playerData", pContext) == false) {
            Log.i("msg", "新玩家，从assetsFile创建存盘文件！");
            info = Init.loadPlayerInfoFromXml(pContext);
            mergeItemDefines();
            Init.savePlayerInfo(pContext, info);
        } else {
            Log.i("msg", "读取存盘");
            info = Init.loadPlayerData(pContext);
            // A null result from loadPlayerData is read as a corrupt file. The old data is
            // replaced by XML defaults and saved over.
            if (info == null) {
                Log.i("msg", "存盘文件损坏，反序列化失败，创建新存盘文件");
                info = Init.loadPlayerInfoFromXml(pContext);
                mergeItemDefines();
                Init.savePlayerInfo(pContext, info);
            } else {
                Log.i("msg", "反序列化成功");
                Log.i("msg", "车的个数=" + info.mCarInfos.size());
                // Merging still runs on a good save, so item definitions added to the static data
                // after the save was written appear for the player.
                mergeItemDefines();
            }
        }
    }

    /**
     * 将静态道具定义合并到存盘的道具定义中
     */
    static private void mergeItemDefines() {
        // - - 合并道具数据定义
        final Collection<ItemDefine> itemDefines_static = ItemManager.getInstance().getItemDefines()
                .values(); // 静态数据
        // The static definitions come from ItemManager. If that returns null, the saved list is
        // left exactly as loaded, including when it is null.
        if (itemDefines_static != null) {
            // A save with no definition list takes the static objects themselves, skipping null
            // entries, so the saved list and ItemManager hold the same instances.
            if (info.itemDefines == null) {
                // 存盘数据为空，直接赋值
                info.itemDefines = new ArrayList<ItemDefine>();
                for (ItemDefine iDefine : itemDefines_static) {
                    if (iDefine != null) {
                        info.itemDefines.add(iDefine);
                    }
                }
            } else {
                // Each static definition is matched by type with a linear search of the saved
                // list, which costs saved-size times static-size comparisons.
                for (ItemDefine iDefine : itemDefines_static) {
                    ItemDefine temp = null;
                    for (ItemDefine iDefineInfo : info.itemDefines) {
                        if (iDefineInfo.getType() == iDefine.getType()) {
                            temp = iDefineInfo;
                            break;
                        }
                    }
                    // On a match, only name and price come from the static data. Every other field
                    // of the saved definition, such as its count or lock flag, keeps the player's
                    // value.
                    if (temp != null) {
                        // 重复数据，只更新name和price
                        temp.name = iDefine.name;
                        temp.setPrice(iDefine.getPrice());
                    } else {
                        // 存盘中未存储的定义
                        info.itemDefines.add(iDefine);
                    }
                }
            }
        }
    }

    /**
     * 道具是否锁定，找不到定义时视为锁定
     */
    public static boolean isItemLocked(EItemType type) {
        // Returns the lock flag of the first definition with that type. If Info is not loaded, the
        // list is null, or no definition matches, the item counts as locked.
        if (info != null && info.itemDefines != null) {
            for (ItemDefine iDefine : info.itemDefines) {
                if (iDefine.getType() == type) {
                    return iDefine.mLock;
                }
            }
        }
        return true;
    }

    //折扣
    public enum EDISCOUNT {EDISCOUNT_BUY_MOTOR, EDISCOUNT_BUY_ITEM, EDISCOUNT_UPGRADE_MOTOR, EDISCOUNT_UPGRADE_HERO};

    // 玩家信息
    public static class Info implements Serializable {
        /**
         * An inner, non-static class, so each CarInfo keeps a reference to the Info that created
         * it and can only be built through an Info instance. Serializing a CarInfo therefore
         * serializes that Info too.
         */
        public class CarInfo implements Serializable { // 车有三种状态：已拥有，未拥有未解锁，未拥有已解锁
            private static final long serialVersionUID = 1L;
            private int mId;
            private int mLevel;
            private boolean mOwned;
            private boolean mBuyable;
            private boolean mRentState;

            /**
             * Level starts as a masked 0, and both flags start false.
             */
            public CarInfo(int id) {
                mId = id;
                mLevel = maskValue(0);
                mOwned = false;
                mBuyable = false;
                mRentState = false;
            }

            /**
             * mRentState is not assigned here and stays at its default of false.
             */
            public CarInfo(int id, boolean owned, boolean unlocked) {
                mId = id;
                mLevel = maskValue(0);
                mOwned = owned;
                mBuyable = unlocked;
            }

            public int getId() {
                return mId;
            }

            /**
             * Unmasks the stored level. setLevel is the only way to store a level the getter reads
             * back correctly.
             */
            public int getLevel() {
                return maskValue(mLevel);
            }

            public void setLevel(int level) {
                mLevel = maskValue(level);
            }

            /**
             * Returns the same value as getLevel.
             */
            public int getUpgradeLevel() {
                return getLevel();
            }

            public boolean isOwned() {
                return mOwned;
            }

            void setOwned(boolean owned) {
                mOwned = owned;
            }

            public boolean isBuyable() {
                return mBuyable;
            }

            void setBuyable(boolean unlocked) {
                mBuyable = unlocked;
            }

            public boolean isRentState() {
                return mRentState;
            }

            public void setRentState(boolean rentState) {
                mRentState = rentState;
            }
        }

        /**
         * An inner class like CarInfo, with the same link to its Info. Levels start at a masked 1
         * instead of 0.
         */
        public class CharacterInfo implements Serializable {
            private static final long serialVersionUID = 1L;
            private int mId;
            private int mLevel;
            private boolean mOwned;
            private boolean mBuyable;

            public CharacterInfo(int id) {
                mId = id;
                mLevel = maskValue(1);
                mOwned = false;
                mBuyable = false;
            }

            public CharacterInfo(int id, boolean owned, boolean unlocked) {
                mId = id;
                mLevel = maskValue(1);
                mOwned = owned;
                mBuyable = unlocked;
            }

            public int getId() {
                return mId;
            }

            public int getLevel() {
                return maskValue(mLevel);
            }

            public void setLevel(int level) {
                mLevel = maskValue(level);
            }

            public boolean isOwned() {
                return mOwned;
            }

            protected void setOwned(boolean owned) {
                mOwned = owned;
            }

            public boolean isBuyable() {
                return mBuyable;
            }

            protected void setBuyable(boolean unlocked) {
                mBuyable = unlocked;
            }

            /**
             * Reads mBuyable, so it always matches isBuyable.
             */
            public boolean isUnlocked() {
                return mBuyable;
            }
        }

        /**
         * Each constructor fills only one key. A card built from an id keeps a null grade, and one
         * built from a grade keeps id 0. That is why character cards are matched by id and car
         * cards by grade, each in its own list.
         */
        public class UpgradeCard implements Serializable {
            private static final long serialVersionUID = 1L;
            private int mId;
            private CarAttribute.EGrade mGrade;
            private int mAmount;

            public UpgradeCard(int id, int amount) {
                setId(id);
                setAmount(amount);
            }

            public UpgradeCard(CarAttribute.EGrade grade, int amount) {
                setGrade(grade);
                setAmount(amount);
            }

            public int getId() {
                return mId;
            }

            public void setId(int id) {
                mId = id;
            }

            public CarAttribute.EGrade getGrade() {
                return mGrade;
            }

            public void setGrade(CarAttribute.EGrade grade) {
                mGrade = grade;
            }

            /**
             * The amount is stored masked. Example: setAmount(3) followed by getAmount() returns
             * 3.
             */
            public int getAmount() {
                return maskValue(mAmount);
            }

            public void setAmount(int amount) {
                mAmount = maskValue(amount);
            }
        }

        private static final long serialVersionUID = 1L;
        public boolean mBossFightGuide;
        public int pkGiftLostCount;
        /**
         * Stored masked. Read and write it only through setGold, addGold and getGold, because the
         * raw field holds the XORed form.
         */
        private int mGold;
        /**
         * Starts as a masked 0, so getDiamond returns 0 for a new Info. Nothing else in this class
         * changes it except the copy path.
         */
        private int diamond = maskValue(0);
        protected ArrayList<CarInfo> mCarInfos;
        protected ArrayList<CharacterInfo> mCharacters;
        protected List<MapSave> map;
        private int cup;
        public boolean isVoiceEnable;
        public boolean isVibEnable;
        /**
         * These are instance fields, not static constants. They are the two values OperationMode
         * is compared against.
         */
        public final int OPERATION_MODE_TOUCH = 0, OPERATION_MODE_SENSOR = 1;
        public int OperationMode;
        public int CAR_ID;
        public int PERSON_ID;
        public int MAP_ID;
        public int MAP_ID_INDEX;
        public int MAP_BEFORE_UNLOCK;
        public int INDEX_BEFORE_UNLOCK;
        public int MAP_ID_TYPE;
        public int mGuideProgress = 0; // 新手指引进度
        public boolean mGuideProgress_PickupItem; // 新手指引，记录是否已经引导过拾取道具
        public boolean mGuideProgress_Weapon1; // 新手指引，记录是否已经引导过武器1
        public boolean mGuideProgress_Weapon2; // 新手指引，记录是否已经引导过武器2

        public boolean mGuidBossSkill; // 是否引到Boss技能
        public boolean mGuidBossBullet; // 是否引到Boss弹道

        public boolean mGoldGuide; // 是否引导过金币

        public boolean mNewPlayerGift; // 新手礼包
        public long mLastLoginDate;// 上次登录的日期
        public boolean IS_FIRST_CHALLGE_BOSS;
        public boolean thirdInstruction;
        // 技能树
        public SkillTree skillTree;

        // 购买礼包
        private int buyNewPlayerGift; // 购买过的新手礼包
        private int exitBuyNewPlayerGift; // 退出页面看到的礼包

        // 允许可领取的幸运物
        public int luckDrawCount; // 可领取幸运物的数量
        public long luckDrawLastDate; // 上次抽取幸运物的时间
        public int luckDrawTodayCount; // 当日免费领取幸运物的次数
        /**
         * Masked like gold. It is re-XORed in maskFields together with the other masked ints.
         */
        private int luckDrawLucky = maskValue(0); // 当前幸运物的编号
        private boolean useRentMoteCard = false; // 该字段已经废弃

        /**
         * These lists start empty, but the copy constructor clones them. A deserialized Info gets
         * whatever the stream holds, because field initializers do not run during Java
         * deserialization of a Serializable class.
         */
        public ArrayList<UpgradeCard> characterUpgradeCards = new ArrayList<UpgradeCard>();
        public ArrayList<UpgradeCard> carUpgradeCards = new ArrayList<UpgradeCard>();

        // 对话
        public int conversationProgress = 0; // 已经播放过的对话
        /**
         * Cloned in copies, so a copy's list of conditions can change independently. Its Integer
         * elements cannot be changed in place anyway.
         */
        public ArrayList<Integer> conversationConditions = new ArrayList<Integer>(); // 已经播放过的对话的条件
        public ConversationState mCurrentConState = ConversationState.NONE; // 当前对话的条件
        public boolean mShowConvDialog; // true=显示对话，false=显示战败提示

        public boolean mHasWaitRewardDialog; // 是否有等待显示的免费金币宝箱任务
        public long mLastRewardDate;
        public boolean mRewardMapSuccess = false;
        public int mRewardMapId;
        public int mRewardMapModelIndex;

        /**
         * Uses -1 in both fields as the no-reward-map marker.
         */
        public void resetRewardMap() {
            mRewardMapId = -1;
            mRewardMapModelIndex = -1;
        }

        public boolean mMotoBaseRotate = false;
        public float mMotoBaseRotateAngle = 0.0f;

        public boolean mNeedLoadingClaw = true; // 是否需要显示爪子的引导

        public EItemType mLastEItemType; // 最后一次尝试使用的道具 或者 购买的道具
        
        public long mShareWxDate; // 上次微信分享日期

        // 随机阵营
        public int mIsRefrshCounts;// 第几次刷新了
        
        public long mLastRefreshDate; // 上次刷新时间

        public boolean mIsRandomEnimes = false;// 是否是随机阵营
        
        public long mLastRandomEnemiesTime; // 上次随机敌军阵营的时间
        
        public boolean mHasRandomEnemy; // 是否已经随机过了敌营信息
        
        public ArrayList<RandomEnemiesMapInfo> mMapInfos = new ArrayList<RandomEnemiesMapInfo>(); // 随机阵营的关卡信息
        
        public ArrayList<EquipItemInfo.EquipItem> mEquipItems = new ArrayList<EquipItemInfo.EquipItem>();

        public ArrayList<ItemDefine> itemDefines;

        // 夺宝状态
        public ArrayList<DuobaoStatus> mDuobaoStatus = new ArrayList<DuobaoStatus>();
        public List<DuobaoStatus> getDuobaoStatus() {
            return mDuobaoStatus;
        }
        /**
         * Keeps at most one record: the list is cleared and then given the new status. When the
         * list is null, the call does nothing.
         */
        public void replaceDuobaoStatus(DuobaoStatus dStatus){
            if (mDuobaoStatus != null) {
                // 只保存一条记录，更新记录
                mDuobaoStatus.clear();
                mDuobaoStatus.add(dStatus);
            }
        }

        /**
         * Every int in this group starts masked and is read and written through maskValue in the
         * accessors below.
         */
        private int mTotalPaid = maskValue(0); // 总累计充值金额
        private int mVIPLevel = maskValue(0); // VIP等级
        private int mMaxFreeSnatchTimes = maskValue(0); // 每日最大免费夺宝次数
        private int mUsedFreeSnatchTimes = maskValue(0); // 已使用的免费夺宝次数
        private long mLastSnatchDate; // 上次夺宝日期
        private int mAddtionalLevelGoldReward = maskValue(0); // 额外奖励的金牌数
        private boolean mCanObtainAllRewardCard = false; // 是否可获得所有奖励卡
        private boolean mEnablePermanentItemKeepCard = false; // 永久保留道具卡是否可用

        //是否是第一次进入黄金赛
        public boolean mIsFirstGoldRace = true;
        
        //是否指引过黄金赛
        public boolean mPermitHintDialog = false;
        
        public boolean mIsGuideRentRace = false;  //是否指引过租赛
        
        public boolean gift_payItem1 = false; // 人民币购买游戏币
        public boolean gift_payItem2 = false;
        public boolean gift_payItem3 = false;
        public boolean gift_payItem4 = false;
        public boolean gift_payItem5 = false;
        public boolean gift_payItem9 = false;
        public boolean gift_payItem10 = false;
        public int gift_feilun_counts = 1;
        public int gift_lang_counts = 1;
        
        //新手礼包
        public boolean gift_newPlayer = false;
        
        // 第一次进入夺宝显示的对话
        public boolean dialog_guide_duobao= false;

        //折扣
        private int[] mDiscountPercent;

        /**
         * The discount array has one slot per EDISCOUNT constant, indexed by ordinal. Each slot
         * starts at a masked 100, so getDiscountPercent returns 100 until a setter changes it.
         */
        public Info() {
            skillTree = new SkillTree();
            mDiscountPercent = new int[EDISCOUNT.values().length];

        	for (int i = 0; i < mDiscountPercent.length; i++) {
        		mDiscountPercent[i] = maskValue(100);
        	}
        }

        /**
         * Overwrites the balance. addGold adds a delta instead.
         */
        public void setGold(int gold) {
            mGold = maskValue(gold);
        }

        /**
         * Unmasks, adds, then masks again. Example: with 250 stored, addGold(-50) leaves getGold()
         * at 200. A negative delta is accepted with no lower bound.
         */
        public void addGold(int gold) {
            mGold = maskValue(maskValue(mGold) + gold);
        }

        public int getGold() {
            return maskValue(mGold);
        }

        public int getDiamond() {
            return maskValue(diamond);
        }

        public void setCup(int aCup) {
            cup = maskValue(aCup);
        }

        public int getCup() {
            return maskValue(cup);
        }
        
        /**
         * Looks up the rent card type for the grade in this Info's definitions and returns that
         * definition's count.
         */
        public int getGradeItemCount(EGrade grade) {
            EItemType itemType = ItemManager.getRentCardType(grade);
            ItemDefine iDefine = findItemDefine(itemType);
            return iDefine.getCount();
        }
        
        /**
         * Goes through GameInterface.addItem instead of changing a definition here, so any
         * bookkeeping in that path also applies.
         */
        public void addGradeItem(CarAttribute.EGrade grade, int count) {
            EItemType itemType = ItemManager.getRentCardType(grade);
            GameInterface.addItem(itemType, count, 0);
        }

        public int getTotalPaid() {
            return maskValue(mTotalPaid);
        }

        /**
         * Adds to the running total in plain form before masking again, in the same way as
         * addGold.
         */
        public void addTotalPaid(int paid) {
            mTotalPaid = maskValue(maskValue(mTotalPaid) + paid);
        }

        public int getVipLevel() {
            return maskValue(mVIPLevel);
        }

        public void setVipLevel(int aVipLevel) {
            mVIPLevel = maskValue(aVipLevel);
        }

        public int getMaxFreeSnatchTimes() {
            return maskValue(mMaxFreeSnatchTimes);
        }

        public int getUsedFreeSnatchTimes() {
            return maskValue(mUsedFreeSnatchTimes);
        }

        public void setUsedFreeSnatchTimes(int usedFreeSnatchTimes) {
            mUsedFreeSnatchTimes = maskValue(usedFreeSnatchTimes);
        }

        public long getLastSnatchDate() {
            return mLastSnatchDate;
        }

        public void setLastSnatchDate(long lastSnatchDate) {
            mLastSnatchDate = lastSnatchDate;
        }

        public int getAdditionalLevelGoldReward() {
            return maskValue(mAddtionalLevelGoldReward);
        }

        public void setAdditionalLevelGoldReward(int addtionalLevelGoldReward) {
            mAddtionalLevelGoldReward = maskValue(addtionalLevelGoldReward);
        }

        public boolean isEnablePermanentItemKeepCard() {
            return mEnablePermanentItemKeepCard;
        }

        public void setEnablePermanentItemKeepCard(boolean enablePermanentItemKeepCard) {
            mEnablePermanentItemKeepCard = enablePermanentItemKeepCard;
        }

		/**
		 * The enum's ordinal selects the slot. Example: after
		 * setDiscountPercent(EDISCOUNT_BUY_ITEM, 80), slot 1 holds maskValue(80) and this returns
		 * 80.
		 */
		public int getDiscountPercent(EDISCOUNT index) {
			int percent =  mDiscountPercent[index.ordinal()];
			return maskValue(percent);
		}

		/**
		 * The value is stored masked at the slot given by the enum's ordinal, overwriting the
		 * previous percent.
		 */
		public void setDiscountPercent(EDISCOUNT index, int mDiscountBaozang) {
			this.mDiscountPercent[index.ordinal()] = maskValue(mDiscountBaozang);
		}

        /**
         * The copy first takes the raw masked values, then maskFields XORs gold, diamond, cup, the
         * two gift ints and luckDrawLucky once more. In the copy those fields therefore hold their
         * plain values, while this object keeps the masked form.
         */
        public Info copy() {
            Info info = new Info(this); // 复制对象
            info.maskFields(); // 遮盖域
            return info;
        }

        /**
         * Copies raw field values one by one. mCarInfos, mCharacters and map are the same list
         * objects as in the source, so a change made through either Info shows in both. The
         * ArrayList clones make new lists that share their elements, so an UpgradeCard amount
         * changed in one is seen in the other. skillTree and itemDefines get new objects. A field
         * without a line here keeps its initializer or default in the copy.
         * Info() is not run, so mDiscountPercent comes only from the clone at the end.
         */
        private Info(Info info) {
            mBossFightGuide = info.mBossFightGuide;
            pkGiftLostCount = info.pkGiftLostCount;
            mGold = info.mGold;
            diamond = info.diamond;
            mCarInfos = info.mCarInfos;
            mCharacters = info.mCharacters;
            map = info.map;
            cup = info.cup;
            isVoiceEnable = info.isVoiceEnable;
            isVibEnable = info.isVibEnable;
            OperationMode = info.OperationMode;
            CAR_ID = info.CAR_ID;
            PERSON_ID = info.PERSON_ID;
            MAP_ID = info.MAP_ID;
            MAP_ID_INDEX = info.MAP_ID_INDEX;
            MAP_BEFORE_UNLOCK = info.MAP_BEFORE_UNLOCK;
            INDEX_BEFORE_UNLOCK = info.INDEX_BEFORE_UNLOCK;
            MAP_ID_TYPE = info.MAP_ID_TYPE;
            mGuideProgress = info.mGuideProgress;
            mGuideProgress_PickupItem = info.mGuideProgress_PickupItem;
            mGuideProgress_Weapon1 = info.mGuideProgress_Weapon1;
            mGuideProgress_Weapon2 = info.mGuideProgress_Weapon2;
            mGuidBossSkill = info.mGuidBossSkill;
            mGuidBossBullet = info.mGuidBossBullet;
            mGoldGuide = info.mGoldGuide;
            mNewPlayerGift = info.mNewPlayerGift;
            mLastLoginDate = info.mLastLoginDate;
            IS_FIRST_CHALLGE_BOSS = info.IS_FIRST_CHALLGE_BOSS;
            skillTree = new SkillTree(info.skillTree);
            thirdInstruction = info.thirdInstruction;

            buyNewPlayerGift = info.buyNewPlayerGift;
            exitBuyNewPlayerGift = info.exitBuyNewPlayerGift;

            luckDrawCount = info.luckDrawCount;
            luckDrawLastDate = info.luckDrawLastDate;
            luckDrawTodayCount = info.luckDrawTodayCount;
            luckDrawLucky = info.luckDrawLucky;

            characterUpgradeCards = (ArrayList<UpgradeCard>) info.characterUpgradeCards.clone();
            carUpgradeCards = (ArrayList<UpgradeCard>) info.carUpgradeCards.clone();

            conversationProgress = info.conversationProgress;
            conversationConditions = (ArrayList<Integer>) info.conversationConditions.clone();
            mCurrentConState = info.mCurrentConState;
            mShowConvDialog = info.mShowConvDialog;

            mHasWaitRewardDialog = info.mHasWaitRewardDialog;
            mLastRewardDate = info.mLastRewardDate;
            mRewardMapId = info.mRewardMapId;
            mRewardMapModelIndex = info.mRewardMapModelIndex;
            mRewardMapSuccess = info.mRewardMapSuccess;
            
            mMotoBaseRotate = info.mMotoBaseRotate;
            mMotoBaseRotateAngle = info.mMotoBaseRotateAngle;

            mNeedLoadingClaw = info.mNeedLoadingClaw;

            mLastEItemType = info.mLastEItemType;
            
            mShareWxDate = info.mShareWxDate;
            mIsRefrshCounts = info.mIsRefrshCounts;
            mLastRefreshDate = info.mLastRefreshDate;
            mLastRandomEnemiesTime = info.mLastRandomEnemiesTime;
            mIsRandomEnimes = info.mIsRandomEnimes;
            mHasRandomEnemy = info.mHasRandomEnemy;
            mMapInfos = (ArrayList<RandomEnemiesMapInfo>) info.mMapInfos.clone();
            mEquipItems = (ArrayList<EquipItemInfo.EquipItem>) info.mEquipItems.clone();

            // 道具定义
            itemDefines = new ArrayList<ItemDefine>();
            if ((info.itemDefines != null) && (info.itemDefines.size() > 0)) {
                for (ItemDefine iDefine : info.itemDefines) {
                    itemDefines.add(iDefine.copy());
                }
            }

            // 夺宝状态
            mDuobaoStatus = (ArrayList<DuobaoStatus>) info.mDuobaoStatus.clone();            
            
            // 累积充值金额
            mVIPLevel = info.mVIPLevel;
            mTotalPaid = info.mTotalPaid;
            mMaxFreeSnatchTimes = info.mMaxFreeSnatchTimes;
            mUsedFreeSnatchTimes = info.mUsedFreeSnatchTimes;
            mLastSnatchDate = info.mLastSnatchDate;
            mAddtionalLevelGoldReward = info.mAddtionalLevelGoldReward;
            mCanObtainAllRewardCard = info.mCanObtainAllRewardCard;
            mEnablePermanentItemKeepCard = info.mEnablePermanentItemKeepCard;
           
            //人民币购买游戏币 购买过的记录
            gift_payItem1 = info.gift_payItem1;
            gift_payItem2 = info.gift_payItem2;
            gift_payItem3 = info.gift_payItem3;
            gift_payItem4 = info.gift_payItem4;
            gift_payItem5 = info.gift_payItem5;
            gift_payItem9 = info.gift_payItem9;
            gift_payItem10 = info.gift_payItem10;
            
            gift_feilun_counts =  info.gift_feilun_counts;
            gift_lang_counts = info.gift_lang_counts;
            mIsFirstGoldRace = info.mIsFirstGoldRace;
            mPermitHintDialog = info.mPermitHintDialog;
            mIsGuideRentRace = info.mIsGuideRentRace;
            
            //新手礼包
            gift_newPlayer =info.gift_newPlayer;
            //第一次显示夺宝的对话
            dialog_guide_duobao = info.dialog_guide_duobao;

            mDiscountPercent = info.mDiscountPercent.clone();
        }

        /**
         * Flips the masked state of those six ints. Running it twice restores them, so only call
         * it where a single flip is wanted, as copy does.
         */
        public void maskFields() {
            mGold = maskValue(mGold);
            diamond = maskValue(diamond);
            cup = maskValue(cup);
            buyNewPlayerGift = maskValue(buyNewPlayerGift);
            exitBuyNewPlayerGift = maskValue(exitBuyNewPlayerGift);
            luckDrawLucky = maskValue(luckDrawLucky);

            skillTree.applyMask();
            
            // - - 道具价格
            if (itemDefines != null) {
                for (ItemDefine iDefine : itemDefines) {
                    if (iDefine != null) {
                        iDefine.refresh();
                    }
                }
            }
        }

        public void setBuyNewPlayerGift(int buyNewPlayerGift) {
            this.buyNewPlayerGift = maskValue(buyNewPlayerGift);
        }
        
        /**
         * Linear search that skips null entries. It returns null when nothing matches, and it
         * expects itemDefines to be non-null.
         */
        public ItemDefine findItemDefine(EItemType type) {
            for (ItemDefine iDefine : itemDefines) {
                if (iDefine != null && iDefine.getType() == type) {
                    return iDefine;
                }
            }
            return null;
        }

        /**
         * The loop does not break, so if two cards share an id the last one found gets the amount.
         * Example: a card for id 1 with 2, then addCharacterUpgradeCard(1, 3), leaves 5. A new id
         * appends a card.
         */
        public void addCharacterUpgradeCard(int id, int amount) {
            UpgradeCard uCard = null;
            for (UpgradeCard upgradeCard : characterUpgradeCards) {
                if (id == upgradeCard.getId()) {
                    uCard = upgradeCard;
                }
            }

            if (uCard == null) {
                characterUpgradeCards.add(new UpgradeCard(id, amount));
            } else {
                uCard.setAmount(uCard.getAmount() + amount);
            }
        }

        public void addOneCharacterUpgradeCard(int id) {
            addCharacterUpgradeCard(id, 1);
        }

        /**
         * Same merge rule as the character version but keyed by grade. Grades are enum constants,
         * so == compares identity.
         */
        public void addCarUpgradeCard(EGrade grade, int amount) {
            UpgradeCard uCard = null;
            for (UpgradeCard upgradeCard : carUpgradeCards) {
                if (grade == upgradeCard.getGrade()) {
                    uCard = upgradeCard;
                }
            }

            if (uCard == null) {
                carUpgradeCards.add(new UpgradeCard(grade, amount));
            } else {
                uCard.setAmount(uCard.getAmount() + amount);
            }
        }

        public void addOneCarUpgradeCard(EGrade grade) {
            addCarUpgradeCard(grade, 1);
        }
        
        /**
         * 获取相应的碎片数，无对应碎片时返回0
         */
        public int getFragmentCount(EItemType eItemType) {
            // Only the claw, crossbow and cobweb types have fragment types. Any other type returns
            // 0 without searching.
            EItemType iType = null;
            if (eItemType == EItemType.ECLAW) {
                iType = EItemType.ECLAW_FRAGMENT;
            }
            else if (eItemType == EItemType.ECROSSBOW) {
                iType = EItemType.EBOW_FRAGMENT;
            }
            else if (eItemType == EItemType.ECOBWEB){
                iType = EItemType.EWEB_FRAGMENT;
            }
            // Returns the count of the first definition with the fragment type, or 0 if none
            // exists.
            if (iType != null) {
                for (int index = 0; index < itemDefines.size(); ++index) {
                    ItemDefine iDefine = itemDefines.get(index);
                    if (iType == iDefine.getType()) {
                        return iDefine.getCount();
                    }
                }
            }
            return 0;
        }
        public List<MapSave> getMapSaves() {
            return map;
        }

        /**
         * 检查车辆解锁状态
         * @param activity
         */
        public void checkCarUnlocks(Activity activity) {
            // Each saved car is checked against its static data from Init.findCarById, and state
            // changes are reported and queued as dialogs for the UI to show later.
            ArrayList<CarInfo> temp = mCarInfos;
            for (int iId = 0; iId < temp.size(); ++iId) {
                CarInfo carinfo = temp.get(iId);
                CarData carData = Init.findCarById(carinfo.getId());

                // First case: the static data says not owned and the save says not buyable. Once
                // the total stars reach getBodyLevel, mBuyable is set through markCarOwned and a
                // dialog entry with code 351 and the car id is registered.
                if (carData.isOwned() == false && carinfo.isBuyable() == false) {
                    final int totalStars = LevelManager.getInstance().getTotalStars();
                    if (totalStars >= carData.getBodyLevel()) {
                        // 报表信息
                        ReportHelper.sendReport(activity, ReportEvents.MotorInfoReport.unlockInfo(carinfo.getId()));

                        markCarOwned(carinfo);
                        DialogManager.getInstance().register(
                                new DialogEntry[] { new DialogEntry(Integer.valueOf(351), carinfo.getId()) });
                    }
                } else if (carData.isOwned() && carinfo.isOwned() == false) {
                    // 检查解锁
                    int aCarId = carData.getUpgradeCount();
                    int aGradeId = carData.getRank();
                    // Second case: the static data says owned but the save says not owned. A
                    // ModelSave is looked up from getUpgradeCount and getRank, and nothing happens
                    // if none is found or it has no stars.
                    ModelSave obj = LevelManager.getInstance().findModelSave(aCarId, aGradeId);
                    if (obj != null) {
                        int dwStars = obj.getStars();
                        if (dwStars > 0) {
                            // With stars earned, mBuyable is set and reported first if it was
                            // false. mOwned is then set through markCarBuyable, and a dialog entry
                            // with code 353 is registered.
                            if (carinfo.mBuyable == false) {
                                // 可购买
                                ReportHelper.sendReport(activity, ReportEvents.MotorInfoReport.unlockInfo(carinfo.getId()));
                                markCarOwned(carinfo);
                            }
                            // 租用
                            ReportHelper.sendReport(activity, ReportEvents.MotorInfoReport.propertyInfo(carinfo.getId()));
                            markCarBuyable(carinfo);
                            DialogManager.getInstance().register(
                                    new DialogEntry[] { new DialogEntry(Integer.valueOf(353), carinfo.getId()) });
                        }
                    }
                }
            }
        }

        /**
         * Linear search by id that returns the first match, or null if the id is not in the list.
         */
        public CarInfo findCarInfo(int id) {
            ArrayList<CarInfo> temp = mCarInfos;
            for (int index = 0; index < temp.size(); ++index) {
                if (temp.get(index).getId() == id) {
                    return temp.get(index);
                }
            }
            return null;
        }

        /**
         * A null list counts as zero cars.
         */
        public int countOwnedCars() {
            if (mCarInfos != null) {
                int count = 0;
                for (int i = 0; i < mCarInfos.size(); i++) {
                    if (mCarInfos.get(i).isOwned()) {
                        count++;
                    }
                }
                
                return count;
            }
            return 0;
        }

        /**
         * Returns the existing record when the id matches. Otherwise it builds one from the car
         * data and appends it, so repeated calls with the same data never add duplicates.
         */
        public CarInfo getOrCreateCarInfo(CarData carData) {
            for (int index = 0; index < mCarInfos.size(); ++index) {
                if (mCarInfos.get(index).getId() == carData.getCarId()) {
                    return mCarInfos.get(index);
                }
            }
            CarInfo carInfo = carData.toCarInfo();
            mCarInfos.add(carInfo);
            return carInfo;
        }

        /**
         * Despite its name, it sets only mBuyable, and only when it is still false.
         */
        void markCarOwned(CarInfo info) {
            if (info.mBuyable == false)
                info.setBuyable(true);
        }

        public void purchaseCar(Context context, int id) {
            purchaseCarInfo(context, findCarInfo(id));
        }

        /**
         * Sends the unlock report only on the false-to-true change, so buying the same car twice
         * reports it once.
         */
        public void purchaseCarInfo(Context context, CarInfo carInfo) {
            if (carInfo.mBuyable == false) {
                ReportHelper.sendReport(context, ReportEvents.MotorInfoReport.unlockInfo(carInfo.getId()));
                carInfo.setBuyable(true);
            }
        }

        /**
         * Sets mOwned and leaves mBuyable unchanged.
         */
        void markCarBuyable(CarInfo info) {
            if (info.mOwned == false)
                info.setOwned(true);
        }

        public void rentCar(Context context, int id) {
            rentCarInfo(context, findCarInfo(id));
        }

        /**
         * For a car that is not owned, it first runs purchaseCarInfo, which may send an unlock
         * report, then sends a property report and sets mOwned. An owned car is left untouched.
         */
        public void rentCarInfo(Context context, CarInfo info) {
            if (info.mOwned == false) {
                purchaseCarInfo(context, info);
                ReportHelper.sendReport(context, ReportEvents.MotorInfoReport.propertyInfo(info.getId()));
                info.setOwned(true); // 可以使用
            }
        }

        /**
         * Reads the singleton Info through getInstance, not this object, and returns false for an
         * unknown id.
         */
        public boolean isCarOwned(int id) {
            CarInfo carInfo = PlayerInfo.getInstance().findCarInfo(id);
            if (carInfo != null) {
                return carInfo.isOwned();
            } else {
                return false;
            }
        }

        /**
         * Resolves CAR_ID against the saved list, so it returns null when CAR_ID matches no
         * record.
         */
        public CarInfo getCurrentCar() {
            return findCarInfo(CAR_ID);
        }

        public CharacterInfo findCharacterInfo(int id) {
            ArrayList<CharacterInfo> temp = mCharacters;
            for (int iId = 0; iId < temp.size(); ++iId) {
                if (temp.get(iId).getId() == id) {
                    return temp.get(iId);
                }
            }
            return null;
        }

        /**
         * Same get-or-append rule as for cars, except that null entries in the list are skipped.
         */
        public CharacterInfo getOrCreateCharacterInfo(CharacterData characterData) {
            for (int index = 0; index < mCharacters.size(); ++index) {
                if ((mCharacters.get(index) != null)
                        && (mCharacters.get(index).getId() == characterData.getCharacterId())) {
                    return mCharacters.get(index);
                }
            }
            CharacterInfo characterInfo = characterData.toCharacterInfo();
            mCharacters.add(characterInfo);
            return characterInfo;
        }

        /**
         * Sets only mBuyable, throws for an unknown id, and sends no report.
         */
        public void markCharacterBuyable(int id) { // 仅仅设置解锁
            CharacterInfo info = findCharacterInfo(id);
            if (info == null) {
                throw new RuntimeException("Cannot find CharacterInfo: id=" + id);
            }
            info.setBuyable(true);
        }

        public void unlockCharacterById(int id, Context context) {
            CharacterInfo info = findCharacterInfo(id);
            if (info == null) {
                throw new RuntimeException("Cannot find CharacterInfo: id=" + id);
            }
            unlockCharacter(info, context);
        }

        /**
         * Already-owned characters are left untouched. Otherwise buyable is set and reported if
         * needed, ownership is reported and set, and then a map is unlocked.
         */
        public void unlockCharacter(CharacterInfo info, Context context) {
            if (!info.isOwned()) {
                if (!info.isBuyable()) {
                    info.setBuyable(true);
                    ReportHelper.sendReport(context, ReportEvents.RoleInfoReport.unlockInfo(info.getId()));
                }
                ReportHelper.sendReport(context, ReportEvents.RoleInfoReport.propertyInfo(info.getId()));
                info.setOwned(true);
                // 解锁地图
                List<MapData> list = LevelManager.getInstance().getMapList();
                // Only the first map whose person id equals this character's id is unlocked,
                // because the loop stops there.
                for (int i = 0; i < list.size(); ++i) {
                    if (list.get(i).getPersonId() == info.getId()) {
                        LevelManager.getInstance().unlockMap(list.get(i).getId());
                        break;
                    }
                }
            }
        }

        /**
         * Resolves PERSON_ID against the character list and returns null if nothing matches.
         */
        public CharacterInfo getCurrentCharacter() {
            return findCharacterInfo(PERSON_ID);
        }

        /**
         * A car is unlocked once it is owned or may be bought.
         */
        public boolean isUnlocked(int carId) {
            CarInfo car = findCarInfo(carId);
            return car != null && (car.isOwned() || car.isBuyable());
        }

        /**
         * From here on, each method only forwards to another method of this class with the same
         * result.
         */
        public CarInfo getCarInfo(int id) {
            return findCarInfo(id);
        }

        public CarInfo getCarRecord(CarData carData) {
            return getOrCreateCarInfo(carData);
        }

        public CharacterInfo getCharacterInfo(int id) {
            return findCharacterInfo(id);
        }

        public CharacterInfo getCharacterInfo() {
            return getCurrentCharacter();
        }

        public CharacterInfo getLevelInfo() {
            return getCurrentCharacter();
        }

        /**
         * Sets the same flag that isEnablePermanentItemKeepCard reads.
         */
        public void setKeepLoot(boolean keep) {
            setEnablePermanentItemKeepCard(keep);
        }

        public void unlockCharacter(int id) {
            markCharacterBuyable(id);
        }

        public void unlockCar(Context context, int id) {
            purchaseCar(context, id);
        }

        /**
         * Writes through Init.saveCurrentPlayer, which is the same call grantItem uses, and is
         * given the context exactly as passed.
         */
        public void save(Context context) {
            Init.saveCurrentPlayer(context);
        }
    }

    // 本局拾取的道具数量，按PICKABLE_ITEM_TYPE序号记录
    private static transient int[] pickedItemCounts = new int[RandomCreateObjects.PICKABLE_ITEM_TYPE.values().length];
    
    /**
     * The counts live in a static array with one slot per PICKABLE_ITEM_TYPE, indexed by ordinal,
     * so they are not part of Info's serialized state. Counts add up, and a negative itemCount
     * lowers the slot.
     */
    public static void addPickedItem(RandomCreateObjects.PICKABLE_ITEM_TYPE ci, int itemCount) {
        pickedItemCounts[ci.ordinal()] += itemCount;
    }
    
    /**
     * Zeroes every slot. grantPickedItems does not reset the counts itself, so without this call a
     * second grant applies the same pickups again.
     */
    public static void clearPickedItems() {
        for (int loop = 0; loop < pickedItemCounts.length; ++loop) {
            pickedItemCounts[loop] = 0;
        }
    }
    
    public static int[] getPickedItemCounts() {
        return pickedItemCounts;
    }
    
    /**
     * Visits every type in enum order and skips zero counts, so only types picked up this race
     * reach grantPickableItem.
     */
    public static void grantPickedItems() {
        for (RandomCreateObjects.PICKABLE_ITEM_TYPE ci : RandomCreateObjects.PICKABLE_ITEM_TYPE.values()) {
            if (pickedItemCounts[ci.ordinal()] != 0) {
                grantPickableItem(ci, pickedItemCounts[ci.ordinal()]);
            }
        }
    }
    
    /**
     * Turns an ordinal back into a type by scanning the enum. An ordinal with no match falls back
     * to Gold.
     */
    public static ItemDefine getPickableItemDefine(int ciID) {
        ItemDefine curItem = null;
        // Gold has no case below, so both Gold's own ordinal and any unmatched ordinal reach the
        // default branch and throw.
        RandomCreateObjects.PICKABLE_ITEM_TYPE tempType = RandomCreateObjects.PICKABLE_ITEM_TYPE.Gold;
        for (RandomCreateObjects.PICKABLE_ITEM_TYPE ci : RandomCreateObjects.PICKABLE_ITEM_TYPE.values()) {
            if (ci.ordinal() == ciID) {
                tempType = ci;
                break;
            }
        }
        switch (tempType) {
        case Thunder:
            curItem = info.findItemDefine(EItemType.ETHUNDER);
            break;
        case Accelerator:
            curItem = info.findItemDefine(EItemType.EACCELERATOR);
            break;
        case Micro_Air_Vehicle:
            curItem = info.findItemDefine(EItemType.EMICRO_AIR_VEHICLE);
            break;
        case Defense:
            curItem = info.findItemDefine(EItemType.EDEFENSE);
            break;
        case Nitrogen_Intensity:
            curItem = info.findItemDefine(EItemType.ENITROGEN_INTENSIFY);
            break;
        case Gear:
            curItem = info.findItemDefine(EItemType.EGEAR);
            break;
        case Armor:
            curItem = info.findItemDefine(EItemType.EARMOR);
            break;
        case Magnet:
            curItem = info.findItemDefine(EItemType.EMAGNET);
            break;
        case DoubleReward:
            curItem = info.findItemDefine(EItemType.EDOUBLE_REWARD);
            break;
        case OverTime:
            curItem = info.findItemDefine(EItemType.EOVERTIME);
            break;
        case TicketToGoldenRace:
            curItem = info.findItemDefine(EItemType.EGOLDEN_RACE_TICKET);
            break;
        case ItemKeepCard:
            curItem = info.findItemDefine(EItemType.EITEM_KEEP_CARD);
            break;
        case ClawFragment:
            curItem = info.findItemDefine(EItemType.ECLAW_FRAGMENT);
            break;
        case BowFragment:
            curItem = info.findItemDefine(EItemType.EBOW_FRAGMENT);
            break;
        case WebLauncherFragment:
            curItem = info.findItemDefine(EItemType.EWEB_FRAGMENT);
            break;
        case CarUpgrade_A:
        	curItem = info.findItemDefine(EItemType.E_A_MOD_CARD);
            break;
        case CarUpgrade_B:
        	curItem = info.findItemDefine(EItemType.E_B_MOD_CARD);
            break;
        case CarUpgrade_C:
        	curItem = info.findItemDefine(EItemType.E_C_MOD_CARD);
            break;
        case CarUpgrade_D:
        	curItem = info.findItemDefine(EItemType.E_D_MOD_CARD);
            break;
        case Cousin_Upgrade:
        	curItem = info.findItemDefine(EItemType.E_F_UPGRADE_CARD);
            break;
        case Rose_Upgrade:
        	curItem = info.findItemDefine(EItemType.E_W_UPGRADE_CARD);
            break;
        case Tony_Upgrade:
        	curItem = info.findItemDefine(EItemType.E_V_UPGRADE_CARD);
            break;
        case RentCard_A:
        	curItem = info.findItemDefine(EItemType.E_A_RENT_CARD);
            break;
        case RentCard_B:
        	curItem = info.findItemDefine(EItemType.E_B_RENT_CARD);
            break;
        case RentCard_C:
        	curItem = info.findItemDefine(EItemType.E_C_RENT_CARD);
            break;
        case RentCard_D:
        	curItem = info.findItemDefine(EItemType.E_D_RENT_CARD);
            break;

        // Every pickable type except Gold maps to one EItemType definition. The result can still
        // be null if this Info has no definition of that type.
        default:
            throw new RuntimeException("Unhandle pickable item find: " + tempType);
        }
        return curItem;
    }
    
    /**
     * Some cases return early because they change state in another way. Only the item-definition
     * cases fall through to the count update and report after the switch.
     */
    private static void grantPickableItem(RandomCreateObjects.PICKABLE_ITEM_TYPE ci, int itemCount) {
        ItemDefine curItem = null;
        switch (ci) {
        // Gold pickups are passed as a whole to GameInterface.startStage with the total count,
        // instead of being added here.
        case Gold:
            GameInterface.startStage(itemCount, null);
            return;

        case Thunder:
            curItem = info.findItemDefine(EItemType.ETHUNDER);
            break;
        case Accelerator:
            curItem = info.findItemDefine(EItemType.EACCELERATOR);
            break;
        case Micro_Air_Vehicle:
            curItem = info.findItemDefine(EItemType.EMICRO_AIR_VEHICLE);
            break;
        case Defense:
            curItem = info.findItemDefine(EItemType.EDEFENSE);
            break;
        case Nitrogen_Intensity:
            curItem = info.findItemDefine(EItemType.ENITROGEN_INTENSIFY);
            break;
        case Gear:
            curItem = info.findItemDefine(EItemType.EGEAR);
            break;
        case Armor:
            curItem = info.findItemDefine(EItemType.EARMOR);
            break;
        case Magnet:
            curItem = info.findItemDefine(EItemType.EMAGNET);
            break;
        case DoubleReward:
            curItem = info.findItemDefine(EItemType.EDOUBLE_REWARD);
            break;
        case OverTime:
            curItem = info.findItemDefine(EItemType.EOVERTIME);
            break;
        case TicketToGoldenRace:
            curItem = info.findItemDefine(EItemType.EGOLDEN_RACE_TICKET);
            break;
        case ItemKeepCard:
            curItem = info.findItemDefine(EItemType.EITEM_KEEP_CARD);
            break;
        case ClawFragment:
            curItem = info.findItemDefine(EItemType.ECLAW_FRAGMENT);
            break;
        case BowFragment:
            curItem = info.findItemDefine(EItemType.EBOW_FRAGMENT);
            break;
        case WebLauncherFragment:
            curItem = info.findItemDefine(EItemType.EWEB_FRAGMENT);
            break;
        // Each upgrade card type adds exactly one card to the car card list, whatever the picked
        // count was.
        case CarUpgrade_A:
        	info.addOneCarUpgradeCard(EGrade.A);
            return;
        case CarUpgrade_B:
        	info.addOneCarUpgradeCard(EGrade.B);
            return;
        case CarUpgrade_C:
        	info.addOneCarUpgradeCard(EGrade.C);
            return;
        case CarUpgrade_D:
        	info.addOneCarUpgradeCard(EGrade.D);
            return;
        // Character upgrade pickups add one card for the fixed id 0, 1 or 2 and also ignore the
        // picked count.
        case Cousin_Upgrade:
        	info.addOneCharacterUpgradeCard(0);
            return;
        case Rose_Upgrade:
        	info.addOneCharacterUpgradeCard(1);
            return;
        case Tony_Upgrade:
        	info.addOneCharacterUpgradeCard(2);
            return;
        case RentCard_A:
        case RentCard_B:
        case RentCard_C:
        case RentCard_D:
        	// The offset from RentCard_A picks the EGrade by position, so this works only while
        	// the four rent card constants stay consecutive and in the same order as EGrade.
        	// Example: RentCard_C gives offset 2 and the third EGrade constant.
        	int index = ci.ordinal() - RandomCreateObjects.PICKABLE_ITEM_TYPE.RentCard_A.ordinal();
        	info.addGradeItem(EGrade.values()[index], itemCount);
            return;

        default:
            throw new RuntimeException("Unhandle pickable item find.");
        }

        // Adds the picked amount to the definition's count and reports the gain at zero cost. This
        // line expects the lookup above to have found a definition.
        curItem.setCount(curItem.getCount() + itemCount);
        ReportManager.ItemReport.reportItemGain(curItem.getName(), itemCount, 0.0);
    }
}
