/*
 * Runs the pre-race item page, where the player equips one weapon, one active item and up to three
 * passive items, and shows the matching mounts on the 3D car. The tab table `categories`, the
 * three shared detail panels `detailViews` and the per-position `equipedTypes` are static:
 * initStaticItems builds them once, and they keep equip flags across page instances until
 * resetStaticItems drops them. onCreate inflates the layout, refreshEquipModels fills in default
 * equipment and loads mounts, and setupItemPages binds the views and selects a tab. Clicks go
 * through onClick, either to the tutorial step chain or to selectCategory, selectDetailView
 * (equipItem, then updateEquipSlot) and onDetailButtonClicked (buy or synthesize). launchRace
 * turns `equipedTypes` into the race's equipment list, tears the page down and starts the race.
 */
package com.mz.racing.view2d.skill;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.mz.app.res.R;
import com.mz.app.res.R.anim;
import com.mz.app.res.R.drawable;
import com.mz.app.res.R.id;
import com.mz.app.res.R.layout;
import com.mz.gui.customview.RelativeButton;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.animation.AnimeChannel;
import com.mz.jpctl.animation.Animation2;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.pay.Fee;
import com.mz.pay.Fee.PositionType;
import com.mz.racing.activity.BasePage;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ConversationState;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.MountManager;
import com.mz.racing.play.Race.RaceType;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.EquipItemInfo.EquipItem;
import com.mz.racing.play.data.GameData;
import com.mz.racing.play.data.RaceDescriptor.RaceMode;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.util.RaceLauncher;
import com.mz.racing.view2d.dialog.BaseDialog;
import com.mz.racing.view2d.dialog.DialogEntry;
import com.mz.racing.view2d.dialog.DialogManager;
import com.mz.racing.view2d.init2d.CarData;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.ItemInfo;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.init2d.PlayerInfo.EDISCOUNT;
import com.mz.racing.view2d.init2d.PlayerInfo.Info;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

/**
 * Besides its own fields, it relies on BasePage state it inherits and writes here:
 * mEnableAnimation, mEnableHintDialog, mBtnClickSound, mMotoDirty and mAnimation.
 */
public class SelectItem_2 extends BasePage{
	/**
	 * Set through setOriginPage; onBackClicked passes it to onBackPressed, so Back returns to
	 * whichever page opened this one.
	 */
	private EPAGE originPage;
	/**
	 * Three panels reused by every tab: bindWeaponDetails, bindInitiativeDetails and
	 * bindPassiveDetails repoint each panel's `slot` to the selected tab's slot at the same index.
	 * Being static, they outlive the layout, so each onCreate must rebind their views.
	 */
	protected static ItemDetailView[] detailViews;
	
	/**
	 * Active item that refreshEquipModels auto-equips when no initiative slot is flagged as
	 * equipped; the constructor sets it to ETHUNDER.
	 */
	protected EItemType selectedType;//初始驱动的类型
	/**
	 * Indexed by EItemCategory ordinal (0 weapon, 1 initiative, 2 passive). initStaticItems fills
	 * it in that order and the rest of the code indexes it with ordinal(), so the enum order and
	 * the array order must stay the same.
	 */
	protected static CategoryTab[] categories;
	
	/**
	 * Root of the inflated selection layout; every tab and detail panel looks up its views inside
	 * it.
	 */
	private View taskToolView;
	/**
	 * Its background is swapped to the selected tab's titleTextId drawable in selectCategory.
	 */
	protected View itemTitleView;
	
	/**
	 * The tutorial views are looked up in onCreate. In onClick, which of them is visible is the
	 * whole tutorial state, so the order in which they are shown and hidden decides which step the
	 * next click advances.
	 */
	protected View tutorialEquipBg;
	protected View tutorialNextBg;
	protected View tutorialLayoutBg;
	protected View tutorialLayout;
	protected View tutorialStep1;
	protected View tutorialStep4;
	protected View tutorialStep5;
	protected View tutorialStep6;
	protected View tutorialStep7;
	protected View tutorialStep8;
	protected View tutorialStep82;
	protected View tutorialStep83;
	protected View tutorialStep9;
	/**
	 * Loaded in startTutorialAnimation but only started on tutorialStep1 when the player taps past
	 * step 4.
	 */
	Animation horizontalAnim;
	private Animation verticalAnim;
	
	protected EItemCategory selectedCategory;
	
	/**
	 * One entry per EEquipedIndex position below EMAX_EQUIPED (five), with ENONE for an empty
	 * position. It mirrors the mount currently loaded at each position, so updateEquipSlot knows
	 * which model to remove, and launchRace and isClawReady read it.
	 */
	private static EItemType[] equipedTypes;
	
	/**
	 * Car entry for the current CAR_ID. Its `mounts` map gives the mount ItemInfo for an item
	 * type, and it is null after onDestroy, so refreshEquipModels and updateEquipSlot must run
	 * only between onCreate and onDestroy.
	 */
	private CarData carConfig;
	
	/**
	 * Created lazily by showSynthesizeDialog and reused afterwards; onDestroy dismisses it and
	 * drops the reference.
	 */
	protected SynthesizeDialog synthesizeDialog;
	
	/**
	 * Passed as the source page to activity.onSwitch when the store, character or car buttons are
	 * tapped.
	 */
	private MainActivity.EPAGE currentPage = MainActivity.EPAGE.PAGE_TASKS_AND_TOOLS;
	
	/**
	 * Tip indicators inside a tab's title view. CategoryTab.bindViews reads the first slotCount
	 * entries, so no tab may have a slotCount above three.
	 */
	static int[] equipTipIds = new int[]{
		id.equiped_tip_0,
		id.equiped_tip_1,
		id.equiped_tip_2
	};
	
	/**
	 * Mount positions and indexes into equipedTypes. All weapons share EWEAPON and all active
	 * items share EINITIATIVE, so equipping one replaces the other. Each passive item has its own
	 * position. EMAX_EQUIPED is only the count (five) used to size arrays.
	 */
	private enum EEquipedIndex
    {
        EINITIATIVE,//主动技能
        EWEAPON,//武器
        EPASSIVE_0,
        EPASSIVE_1,
        EPASSIVE_2,
        EMAX_EQUIPED
    };
    
    /**
     * Ordinals double as indexes into `categories` and must match initStaticItems' order.
     */
    enum EItemCategory
    {
        EWeapon,
        EInitiative,
        EPassive,
    };
	
	/**
	 * One selectable item inside a tab. Its `equiped` flag lives in the static tables, so it
	 * survives leaving and reopening the page. detailBgId and equipedBgId are the same two
	 * drawables for every slot. highlightBg is what the tab icon shows when this slot is equipped.
	 */
	static class EquipSlot
    {
        protected EItemType type;//类型
        protected EEquipedIndex equipIndex;//装备的位置
        protected boolean equiped;//是否被装备
        protected ItemDefine item;//道具
        protected int iconId;
        protected int descId;
        protected int detailBgId;
        protected int equipedBgId;
        protected int highlightBg;
        
        /**
         * `item` is fetched once here, so lock state and counts are later read live from that
         * ItemDefine rather than copied into the slot.
         */
        protected EquipSlot(EItemType type, EEquipedIndex index, boolean equiped, int iconId, int descId, int bg)
        {
            this.type = type;
            this.equipIndex = index;
            this.equiped = equiped;
            this.item = GameInterface.getItemDefine(type);

            this.iconId = iconId;
            this.descId = descId;
            this.detailBgId = drawable.item_detail_bg;
            this.equipedBgId = drawable.item_equiped;
            this.highlightBg = bg;
        }
    }
	
	/**
	 * A tab with its slots and the views bound for the current layout. For the passive tab,
	 * passiveEquipCount counts equipped slots. For weapon and initiative, setupItemPages pins it
	 * to 1, so refreshTips lights their single tip.
	 */
	static class CategoryTab {
        protected EItemCategory category;
        protected int slotCount;
        protected int pageBgId;
        protected int pageBgNormal;
        protected int pageBgHighlight;
        protected boolean selected;
        protected int titleId;
        protected int titleTextId;
        protected View pageView;
        protected View iconView;
        protected EquipSlot[] items;
        protected View[] tipViews;
        protected int iconContainerId;
        protected int passiveEquipCount;//被动装备指示

        /**
         * titleId is the tab's container view and is searched for the page background and tips; a
         * titleId of -1 makes bindViews skip every lookup. Every tab uses the same page background
         * id and the same normal and highlight drawables.
         */
        protected CategoryTab(EItemCategory cat, int slotCount, int titleId, int titleText, int iconContainerId){
            this.category = cat;
            this.slotCount = slotCount;
            this.titleId = titleId;
            tipViews = new View[this.slotCount];
            selected = false;

            pageBgId = id.page_bg;
            pageBgNormal = drawable.item_page;
            pageBgHighlight = drawable.item_page_hl;
            this.titleTextId = titleText;
            this.iconContainerId = iconContainerId;
            passiveEquipCount = 0;
        }

        /**
         * pageView, iconView and tipViews are set only when the title view is found. setSelected,
         * refreshTips and setIconBackground use them without null checks, so they need a
         * successful bind first.
         */
        protected void bindViews(View taskToolView){
            View titleView = null;
            if(-1 != titleId){
                titleView = taskToolView.findViewById(titleId);
            }
            if(titleView != null){
                pageView = titleView.findViewById(pageBgId);
                // The icon is found by going from taskToolView to the icon container and then to
                // its id.icon child. initStaticItems passes the same id for the container and the
                // title.
                iconView = taskToolView.findViewById(iconContainerId).findViewById(id.icon);

                for(int i = 0; i < slotCount; ++i){
                    tipViews[i] = titleView.findViewById(equipTipIds[i]);
                }
            }
        }

        /**
         * Called from onDestroy so the static tab no longer points into the destroyed layout. The
         * slot data and the `selected` flag are kept for the next page instance.
         */
        protected void clearViews(){
            pageView = null;
            for(int i = 0; i < tipViews.length; ++i)
            {
                tipViews[i] = null;
            }

            iconView = null;
        }

        void setSelected(boolean sel)
        {
            // The flag and the background change together. getActiveCategory and selectCategory
            // rely on the flag, and the player sees the background.
            int bgId = sel ? pageBgHighlight : pageBgNormal;
            selected = sel;
            pageView.setBackgroundResource(bgId);
        }

        /**
         * Sets the tab icon, then the tip lights. Weapon and initiative show the highlightBg of
         * each equipped slot, so the last equipped one wins, and the icon is left unchanged when
         * none is equipped. Passive shows a shared icon for two or more, the single slot's icon
         * for one, and the default icon for none.
         */
        void refreshTips(){//刷新提示
            if(category != EItemCategory.EPassive){
                for(int i = 0; i < items.length; ++i){//初始主动就有个被装备的
                    if(items[i].equiped){
                        iconView.setBackgroundResource(items[i].highlightBg);
                    }
                }
            }else{//被动
                if(passiveEquipCount > 1){
                    iconView.setBackgroundResource(drawable.select_item_passive);
                }else if(passiveEquipCount == 1){
                    for(int i = 0; i < items.length; ++i){
                        if(items[i].equiped){
                            iconView.setBackgroundResource(items[i].highlightBg);
                            break;
                        }
                    }
                }else{
                    iconView.setBackgroundResource(drawable.game_tianjia_defense_nor);
                }
            }

            // The first passiveEquipCount tips are lit. Example: passive tab with 2 equipped and
            // slotCount 3 gives tips 0 and 1 highlighted and tip 2 normal. Weapon and initiative
            // have slotCount 1 and count 1, so their one tip is lit.
            for(int i = 0; i < slotCount; ++i){
                int bg = i < passiveEquipCount ? drawable.item_equiped_tip_hl :
                    drawable.item_equiped_tip;
                tipViews[i].setBackgroundResource(bg);
            }
        }

        void setIconBackground(int bg){
            iconView.setBackgroundResource(bg);
        }
    }
	
	/**
	 * One of the three lower item panels. Only the root id differs between panels; all child ids
	 * are fixed here and looked up inside that root, so the three panel layouts must use the same
	 * child ids.
	 */
	static class ItemDetailView
    {
        protected int rootId;
        protected int bgId;
        protected int lockImageId;
        protected int iconId;
        protected int numberBoxId;
        protected int numberTextId;
        protected int nameId;
        protected int titleId;
        protected int desId;
        protected int btImageId;
        protected int btTipId;
        protected int priceLayoutId;
        protected int priceTextId;
        protected int fragmentLayoutId;
        protected int[] fragmentIds;//碎片框

        protected View rootView;
        protected View background;
        protected View equipedText;
        protected View lockImage;
        protected View itemIcon;
        protected View numberBox;
        protected TextView numberText;
        protected TextView nameText;
        protected View titleView;
        protected TextView desText;
        protected View buttonLayout;
        protected View buttonBg;
        protected View buttonTip;
        protected View priceLayout;
        protected TextView priceText;
        protected View[] fragmentViews;//碎片框
        protected View fragmentLayout;

        protected EquipSlot slot;
        protected View extraView;

        public ItemDetailView(int rootId)
        {
            this.rootId = rootId;
            bgId = id.bg;
            lockImageId = id.lock_image;
            iconId = id.item_icon;
            numberBoxId = id.item_number_box;
            numberTextId = id.item_number;
            titleId = id.fragment_title;
            nameId = id.item_name;
            desId = id.item_des;
            btImageId = id.bt_image;
            btTipId = id.bt_tip;
            priceLayoutId = id.layout_price;
            priceTextId = id.price_text;
            fragmentLayoutId = id.layout_fragment;

            // Six fragment boxes. bindWeaponDetails loops over exactly six and compares the
            // player's fragment count against 6.
            fragmentIds = new int[6];
            fragmentViews = new View[6];
            fragmentIds[0] = id.fragment_0;
            fragmentIds[1] = id.fragment_1;
            fragmentIds[2] = id.fragment_2;
            fragmentIds[3] = id.fragment_3;
            fragmentIds[4] = id.fragment_4;
            fragmentIds[5] = id.fragment_5;
        }

        /**
         * When the root is not found, only rootView is updated and the other fields keep whatever
         * they held before, which after releaseViews is null.
         */
        public void bindViews(View taskToolView)
        {
            rootView = taskToolView.findViewById(rootId);
            if(rootView != null)
            {
                background = rootView.findViewById(bgId);
                equipedText = rootView.findViewById(id.item_equiped_text);
                lockImage = rootView.findViewById(lockImageId);
                itemIcon = rootView.findViewById(iconId);
                numberBox = rootView.findViewById(numberBoxId);
                numberText = (TextView)rootView.findViewById(numberTextId);
                titleView = rootView.findViewById(titleId);
                nameText = (TextView)rootView.findViewById(nameId);
                desText = (TextView)rootView.findViewById(desId);
                buttonLayout = rootView.findViewById(id.button_layout);
                buttonBg = rootView.findViewById(btImageId);
                buttonTip = rootView.findViewById(btTipId);
                priceLayout = rootView.findViewById(priceLayoutId);
                priceText = (TextView)rootView.findViewById(priceTextId);
                fragmentLayout = rootView.findViewById(fragmentLayoutId);

                for(int i = 0; i < fragmentIds.length; ++i){
                    fragmentViews[i] = rootView.findViewById(fragmentIds[i]);
                }
            }
        }

        /**
         * `slot` is not cleared, so a released panel still points at the last tab's slot until the
         * next bind*Details call repoints it.
         */
        public void releaseViews()
        {
            rootView = null;
            background = null;
            equipedText = null;
            lockImage = null;
            itemIcon = null;
            numberBox = null;
            numberText = null;
            titleView = null;
            nameText = null;
            desText = null;
            buttonLayout = null;
            buttonBg = null;
            buttonTip = null;
            priceLayout = null;
            priceText = null;
            fragmentLayout = null;

            if(fragmentViews != null)
            {
                for(int i = 0; i < fragmentViews.length; ++i)
                {
                    fragmentViews[i] = null;
                }
            }

            extraView = null;
        }
    }
    
    /**
     * Drops the static tables; the next page builds them from the player loaded by then.
     */
    public static void resetStaticItems()
    {
        // With all three nulled, the next constructor's initStaticItems and the next
        // refreshEquipModels rebuild them. Every EquipSlot.equiped flag and every tab selection
        // therefore starts over.
        categories = null;
        detailViews = null;
        equipedTypes = null;
    }

    /**
     * Each table is built only while null, so calling this from every constructor keeps the
     * player's equip choices across page instances. Every tab gets three slots, matching the three
     * detail panels that display them.
     */
    static void initStaticItems()
    {
        if(categories == null)
        {
            categories = new CategoryTab[EItemCategory.values().length];
            categories[0] = new CategoryTab(EItemCategory.EWeapon, 1, id.item_category_weapon, drawable.item_weapon_title, id.item_category_weapon);
            categories[1] = new CategoryTab(EItemCategory.EInitiative, 1, id.item_category_initiative, drawable.item_initiative_title, id.item_category_initiative);
            categories[2] = new CategoryTab(EItemCategory.EPassive, 3, id.item_category_passive, drawable.item_passive_title, id.item_category_passive);

            // All three weapons share the EWEAPON position, so at most one weapon mount is
            // recorded in equipedTypes at a time.
            EquipSlot[] weaponSlots = new EquipSlot[3];
            weaponSlots[0] = new EquipSlot(EItemType.ECLAW, EEquipedIndex.EWEAPON, false, drawable.game_weapon_claw_s, R.string.item_des_claw, drawable.game_weapon_claw);
            weaponSlots[1] = new EquipSlot(EItemType.ECROSSBOW, EEquipedIndex.EWEAPON, false, drawable.game_weapon_crossbow_s, R.string.item_des_crossbow, drawable.game_weapon_crossbow);
            weaponSlots[2] = new EquipSlot(EItemType.ECOBWEB, EEquipedIndex.EWEAPON, false, drawable.game_weapon_cobweb_s, R.string.item_des_cobweb, drawable.game_weapon_cobweb);

            EquipSlot[] initiativeSlots = new EquipSlot[3];
            initiativeSlots[0] = new EquipSlot(EItemType.EDEFENSE, EEquipedIndex.EINITIATIVE, false, drawable.game_item_defense_s, R.string.item_des_defence, drawable.game_item_defense);
            initiativeSlots[1] = new EquipSlot(EItemType.ETHUNDER, EEquipedIndex.EINITIATIVE, false, drawable.game_item_thunder_s, R.string.item_des_thunder, drawable.game_item_thunder);
            initiativeSlots[2] = new EquipSlot(EItemType.EMICRO_AIR_VEHICLE, EEquipedIndex.EINITIATIVE, false, drawable.game_item_mav_s, R.string.item_des_mav, drawable.game_item_mav);

            // Each passive item has its own position, so all three can be mounted together.
            EquipSlot[] passiveSlots = new EquipSlot[3];
            passiveSlots[0] = new EquipSlot(EItemType.EARMOR, EEquipedIndex.EPASSIVE_0, false, drawable.game_item_armor_s, R.string.item_des_armor,
                    drawable.game_item_armor_nor);
            passiveSlots[1] = new EquipSlot(EItemType.ENITROGEN_INTENSIFY, EEquipedIndex.EPASSIVE_1, false, drawable.game_item_nitrogen_intensify_s,
                    R.string.item_des_nitrogen, drawable.game_item_nitrogen_intensify);
            passiveSlots[2] = new EquipSlot(EItemType.EGEAR, EEquipedIndex.EPASSIVE_2, false, drawable.game_item_gear_s, R.string.item_des_gear, drawable.game_item_gear);

            categories[0].items = weaponSlots;
            categories[1].items = initiativeSlots;
            categories[2].items = passiveSlots;
        }

        // Panel count matches the three slots per tab. The bind loops still guard with i <
        // items.length.
        if(detailViews == null)
        {
            detailViews = new ItemDetailView[3];
            detailViews[0] = new ItemDetailView(id.layout_item_detail_0);
            detailViews[1] = new ItemDetailView(id.layout_item_detail_1);
            detailViews[2] = new ItemDetailView(id.layout_item_detail_2);
        }
    }
    
    /**
     * The defaults are set before initStaticItems. Because the tables are shared, constructing
     * another page does not reset slots a previous page equipped.
     */
    public SelectItem_2()
    {
        mEnableAnimation = true;
        selectedCategory = EItemCategory.EInitiative;//默认选择主动驱动
        selectedType = EItemType.ETHUNDER;//默认选中落雷
        initStaticItems();
    }
    
    @Override
    protected void onResume()
    {
        mEnableHintDialog = true;
    }
    
    /**
     * Sets mBtnClickSound to -1 and plays the game-entry voice before starting.
     */
    protected void onNextClicked(View v)//开始游戏
	{
		mBtnClickSound = -1;
		SoundManager.getInstance().playSound(R.raw.voice_btn_entrygame);
		startGame();
	}
    
    /**
     * Saves the map id and index into the before-unlock fields, marks the conversation state
     * STARTGAME, and hands control to ConversationSystem with a SkillTriggerListener built on this
     * page. The race itself is not launched here.
     */
    protected void startGame()
    {
    	PlayerInfo.getInstance().MAP_BEFORE_UNLOCK = PlayerInfo.getInstance().MAP_ID;
		PlayerInfo.getInstance().INDEX_BEFORE_UNLOCK = PlayerInfo.getInstance().MAP_ID_INDEX;
		
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		PlayerInfo.getInstance().mCurrentConState = ConversationState.STARTGAME;
		ConversationSystem.getInstance().start(activity.mCurrentPage, new SkillTriggerListener(this, this));
    }
    
    /**
     * The teardown order matters. The dialog closes first, then mounts and the main model are
     * released while the renderer is still reachable, then carConfig is dropped and
     * onDataDirty(true) clears the animation channel. The static tables lose their view references
     * last, before BasePage's own teardown. launchRace also calls this directly.
     */
    @Override
    protected void onDestroy()
    {
    	if(synthesizeDialog != null){
            if(synthesizeDialog.isShowing())
            {
            	synthesizeDialog.dismiss();
            }
            synthesizeDialog = null;
        }
    	//清空车上的武器
    	MainActivity activity = GameInterface.getInstance().getMainActivity();
        MountManager.getInstance().removeAllMounts(activity.m3DRenderer);
        MountManager.getInstance().releaseMainModel();

        this.carConfig = null;

        onDataDirty(true);

        // The static tables are reached through `this`; each entry is null-checked because
        // resetStaticItems may have run.
        if(this.categories != null){
            for(int i = 0; i < categories.length; ++i)
            {
                if(categories[i] != null)
                {
                    categories[i].clearViews();
                }
            }
        }

        if(this.detailViews != null)
        {
            for(int i = 0; i < detailViews.length; ++i)
            {
                if(detailViews[i] != null)
                {
                    detailViews[i].releaseViews();
                }
            }
        }
        
        super.onDestroy();
    }
    
    /**
     * Sets Init.isLoaded before returning to the page recorded in originPage.
     */
    public void onBackClicked(View v){
    	Init.isLoaded = true;
    	super.onBackPressed(originPage);
	}
    
    /**
     * Builds two lists from the same choices. `equipedItems` goes into GameData for the race, and
     * PlayerInfo.mEquipItems is rebuilt for the player. In boss-fight and gold races, armor
     * entries already in mEquipItems are kept and armor types in equipedTypes are skipped, so
     * armor is not added twice. In other races the list is rebuilt from scratch.
     */
    final void launchRace()
    {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        GameData gameData = GameData.create(RaceMode.SINGLE, new int[0]);

        ArrayList<EquipItem> equipedItems = new ArrayList<EquipItem>();
        RaceType type = LevelManager.getInstance().getCurrentRaceType();
        //当前是否为boss战
        boolean needReduceArmor = type == RaceType.BOSS_FIGHT || type == RaceType.GOLD;

        if(!needReduceArmor)
        {
            PlayerInfo.getInstance().mEquipItems.clear();
        }
        else
        {
            //仅保留甲类型装备
            for(int i = PlayerInfo.getInstance().mEquipItems.size() - 1; i >= 0; --i)
            {
                EItemType it = PlayerInfo.getInstance().mEquipItems.get(i).mType;
                if(!ItemManager.isArmorType(it))
                {
                    PlayerInfo.getInstance().mEquipItems.remove(i);
                }
            }
        }

        for(int i = 0; i < PlayerInfo.getInstance().mEquipItems.size(); ++i)
        {
        }

        // The claw added to the race list is flagged hidden, while the copy stored on the player
        // is not. See isClawReady for when this applies.
        if(isClawReady()){
            EquipItem ei = new EquipItem(EItemType.ECLAW, true);//爪子
            ei.mbHiden = true;
            equipedItems.add(ei);
            PlayerInfo.getInstance().mEquipItems.add(new EquipItem(EItemType.ECLAW, true));
        }

        // Positions are read in EEquipedIndex order. Example, normal race with [ETHUNDER,
        // ECROSSBOW, EARMOR, ENONE, EGEAR]: the race list gets thunder, crossbow, armor and gear,
        // plus the hidden claw first when isClawReady holds.
        for(EItemType type0 : equipedTypes){//被装备的类型
            boolean add = type0 != EItemType.ENONE;
            if(add && needReduceArmor){//如果是需要卸掉甲壳，就得判断类型
                add = !ItemManager.isArmorType(type0);
            }
            if(add){
                equipedItems.add(new EquipItem(type0, true));
                PlayerInfo.getInstance().mEquipItems.add(new EquipItem(type0, true));
            }
        }

        // Runs only after every read of equipedTypes and the slots. It removes the mounts and
        // detaches the views before the activity is finished and the race launched.
        onDestroy();

        EquipItemInfo items = new EquipItemInfo(equipedItems);
        gameData.getPlayerData().setEquipItemInfo(items);
        Util.setGarageLoaded(false);
        GameInterface.getInstance().setDialogShown(false);
        onEquipChanged();
        activity.prepareRelease();
        activity.finish();
        RaceLauncher.launchRace(activity, gameData);
    }
	
    private void onEquipChanged()
    {
    }
    
    /**
     * Returns the first tab whose selected flag is set, or null when none is; selectDetailView and
     * onDetailButtonClicked then do nothing.
     */
    protected CategoryTab getActiveCategory()
    {
        for(int i = 0; i < categories.length; ++i)
        {
            if(categories[i].selected)
            {
                return categories[i];
            }
        }

        return null;
    }
	
    /**
     * Shows the tutorial overlay and starts step 4 with the vertical animation, while the
     * horizontal one waits for step 1. The weapon tab (index 0) is selected so its panels are
     * showing under the overlay.
     */
    private void startTutorialAnimation() {	
    	tutorialLayoutBg.setVisibility(View.VISIBLE);
		tutorialLayout.setVisibility(View.VISIBLE);
	
		horizontalAnim = AnimationUtils.loadAnimation(GameInterface.getInstance().getMainActivity(), anim.guide_tran_anim_times_horizontal);
		horizontalAnim.setAnimationListener(new SkillAnimationListener(this));
	    	
		tutorialStep4.setVisibility(View.VISIBLE);
		verticalAnim = AnimationUtils.loadAnimation(GameInterface.getInstance().getMainActivity(), anim.guide_tran_anim_times_verticle);
		verticalAnim.setAnimationListener(new VerticalAnimListener(this));
		tutorialStep4.startAnimation(verticalAnim);

		selectCategory(categories[0]);
    }
	
	/**
	 * The tutorial branches are checked in the order of the steps: intro overlay (step 4, then
	 * step 1, then step 5), waiting for the initiative tab, waiting for panel "item 1", waiting
	 * for the passive tab, then the three passive panels. A click that does not match the current
	 * step is ignored. Normal handling runs only when no tutorial view is visible and
	 * tutorialNextBg is hidden.
	 */
	@Override
	public void onClick(View v)
    {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        String tag = (String)v.getTag();

        if(tutorialLayout.getVisibility()==View.VISIBLE)
        {
        	if(tag != null && tag.equals("introduction_text"))
        	{
        		// Tapping the intro text walks from step 4 to step 1; tapping again closes the
        		// intro layout and shows step 5.
        		if(tutorialStep4.getVisibility()==View.VISIBLE)
        		{
        			tutorialStep4.clearAnimation();
        			tutorialStep4.setVisibility(View.GONE);
        			
        			tutorialStep1.setVisibility(View.VISIBLE);
        			tutorialStep1.startAnimation(horizontalAnim);
        		}
        		else if(tutorialStep1.getVisibility()==View.VISIBLE)
        		{
        			tutorialStep1.clearAnimation();
        			tutorialStep1.setVisibility(View.GONE);
        			tutorialLayout.setVisibility(View.GONE);
        			
        			tutorialStep5.setVisibility(View.VISIBLE);
        			Animation angerAnim = AnimationUtils.loadAnimation(GameInterface.getInstance().getMainActivity(), anim.guide_tran_anim_anger);
        			tutorialStep5.startAnimation(angerAnim);
        		}
        	}
        }
        else if(tutorialStep5.getVisibility() == View.VISIBLE)
        {
        	// Tabs are matched by view identity with pageView, not by tag. Step 5 selects the
        	// initiative tab and equips panel 0.
        	if(v == categories[EItemCategory.EInitiative.ordinal()].pageView){
        		tutorialStep5.setVisibility(View.GONE);
        		tutorialStep5.clearAnimation();
        		
        		tutorialStep6.setVisibility(View.VISIBLE);
        		tutorialStep6.startAnimation(AnimationUtils.loadAnimation(activity, anim.guide_tran_anim)); 
        		
        		this.selectCategory(categories[EItemCategory.EInitiative.ordinal()]);
        		
                this.selectDetailView(this.detailViews[0]);
                SoundManager.getInstance().playSound(mBtnClickSound);
        	}
        }
        else if(tutorialStep6.getVisibility() == View.VISIBLE)
        {
        	if(tag != null && tag.equals("item 1")){
        		tutorialStep6.clearAnimation();
        		tutorialStep6.setVisibility(View.GONE);
        		
        		tutorialStep7.setVisibility(View.VISIBLE);
        		tutorialStep7.startAnimation(AnimationUtils.loadAnimation(activity, anim.guide_tran_anim_anger));
        		
        		this.selectDetailView(this.detailViews[1]);
                SoundManager.getInstance().playSound(mBtnClickSound);
        	}
        }
        else if(tutorialStep7.getVisibility() == View.VISIBLE)
        {
        	if(v == categories[EItemCategory.EPassive.ordinal()].pageView){
        		tutorialStep7.clearAnimation();
        		tutorialStep7.setVisibility(View.GONE);
        		
        		tutorialEquipBg.setVisibility(View.VISIBLE);
        		tutorialStep8.startAnimation(AnimationUtils.loadAnimation(activity, anim.guide_tran_anim));   
        		tutorialStep82.startAnimation(AnimationUtils.loadAnimation(activity, anim.guide_tran_anim));  
        		tutorialStep83.startAnimation(AnimationUtils.loadAnimation(activity, anim.guide_tran_anim));  
        		
        		this.selectCategory(categories[EItemCategory.EPassive.ordinal()]);                
        	}
        }
        else if(tutorialEquipBg.getVisibility() == View.VISIBLE)
        {
        	if(tutorialStep8.getVisibility() == View.VISIBLE && "item 0".equals(tag))
        	{
        		tutorialStep8.clearAnimation();
        		tutorialStep8.setVisibility(View.INVISIBLE);
        		this.selectDetailView(this.detailViews[0]);
        	}
        	else if(tutorialStep82.getVisibility() == View.VISIBLE && "item 1".equals(tag))
        	{
        		tutorialStep82.clearAnimation();
        		tutorialStep82.setVisibility(View.INVISIBLE);
        		this.selectDetailView(this.detailViews[1]);
        	}
        	else if(tutorialStep83.getVisibility() == View.VISIBLE && "item 2".equals(tag))
        	{
        		tutorialStep83.clearAnimation();
        		tutorialStep83.setVisibility(View.INVISIBLE);
        		this.selectDetailView(this.detailViews[2]);
        	}
        	
        	// Only after all three markers are INVISIBLE does the tutorial move to the final
        	// "next" prompt (step 9).
        	if(tutorialStep8.getVisibility() == View.INVISIBLE &&
        			tutorialStep82.getVisibility() == View.INVISIBLE &&
        			tutorialStep83.getVisibility() == View.INVISIBLE)
        	{
        		tutorialEquipBg.setVisibility(View.GONE);
        		tutorialLayoutBg.setVisibility(View.GONE);
        		tutorialNextBg.setVisibility(View.VISIBLE);
        		tutorialStep9.startAnimation(AnimationUtils.loadAnimation(activity, anim.guide_tran_anim_anger));         		
        	}
        	
            SoundManager.getInstance().playSound(mBtnClickSound);
        }
        else
        {
	        if(tutorialNextBg.getVisibility() != View.VISIBLE)
	        {
	            for(int i = 0; i < categories.length; ++i)
	            {
	                // A tab click returns before super.onClick, while the tag-based buttons below
	                // fall through to it.
	                if(categories[i].pageView == v)
	                {
	                    this.selectCategory(categories[i]);
	                    return;
	                }
	            }
	
	            if(tag != null)
	            {
	                if(tag.startsWith("item"))
	                {
	                    // Tags have the form "item N" or "button N" with N a panel index. Example:
	                    // "button 2" calls onDetailButtonClicked(detailViews[2]). Indexes outside
	                    // 0 to 2 are ignored.
	                    String[] entry = tag.split(" ");
	                    if(entry.length >= 2)
	                    {
	                        int idx = Integer.parseInt(entry[1]);
	                        if(idx >= 0 && idx < detailViews.length)
	                        {
	                            this.selectDetailView(this.detailViews[idx]);
	                        }
	                    }
	                }
	                else if(tag.startsWith("button"))
	                {
	                    String[] entry = tag.split(" ");
	                    if(entry.length >= 2)
	                    {
	                        int idx = Integer.parseInt(entry[1]);
	                        if(idx >= 0 && idx < detailViews.length)
	                        {
	                            this.onDetailButtonClicked(this.detailViews[idx]);
	                        }
	                    }
	                }
	                else if(tag.equals("next")){
	    				this.onNextClicked(v);
	    			}
	    			else if(tag.equals("back")){
	    				this.onBackClicked(v);
	    			}
	    			else if(tag.equals("store") || tag.equals("storeBuyGolde")){
	    				activity.onSwitch(currentPage, EPAGE.PAGE_STORE_BUY_GOLDE);
	    			}
	    			else if(tag.equals("selectCharacter")){
	    				activity.onSwitch(currentPage, EPAGE.PAGE_SELECT_CHARACTER);
	    			}
	    			else if(tag.equals("selectCar")){
	    				activity.onSwitch(currentPage, EPAGE.PAGE_SELECT_CAR);
	    			}
	            }
	
	            super.onClick(v);
	        }
	        else if(tag != null && tag.equals("tutorialNext")){
	        	tutorialStep9.clearAnimation();
	        	tutorialNextBg.setVisibility(View.GONE);
	        	if(PlayerInfo.getInstance().mGuideProgress == 302){
	        		PlayerInfo.getInstance().mGuideProgress = 240;
				}else{
					PlayerInfo.getInstance().mGuideProgress = 201;
				}
	        	Init.saveCurrentPlayer(activity);
	        	onNextClicked(v);
	        }
        }
    }
	
	/**
	 * Reads a float from the private "menuCamera" preferences and returns defVal when the key is
	 * absent.
	 */
	protected float getMenuFloat(String key, float defVal)
    {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        SharedPreferences s = activity.getSharedPreferences("menuCamera", Context.MODE_PRIVATE);
        return s.getFloat(key, defVal);
    }
	
	/**
	 * Both branches build the same camera. With camera_debug set to 1, each component can be
	 * overridden from preferences, and the defaults there equal the fixed values in the else
	 * branch. The camera mode is reset to NORMAL first.
	 */
	@Override
    public long switchToCamera()
    {
        MainActivity activity = GameInterface.getInstance().getMainActivity();

        activity.m3DRenderer.cameraMode = UI3DRenderer.CAMERA_MODE.NORMAL;
        if(getMenuFloat("camera_debug", 0.0f) == 1)
        {
            SimpleVector d = SimpleVector.create(getMenuFloat("daoju_stop_dir_x", 0.6f)
                    , getMenuFloat("daoju_stop_dir_y", -0.6f)
                    , getMenuFloat("daoju_stop_dir_z", -0.6f));

            SimpleVector u = SimpleVector.create(getMenuFloat("daoju_stop_up_x", 0.1f)
                    , getMenuFloat("daoju_stop_up_y", 0.95f)
                    , getMenuFloat("daoju_stop_up_z", -0.1f));

            SimpleVector p = SimpleVector.create(getMenuFloat("daoju_stop_pos_x", -70.0f)
                    , getMenuFloat("daoju_stop_pos_y", 30.0f)
                    , getMenuFloat("daoju_stop_pos_z", 40.0f));

            float fov = 1.2f;
            activity.m3DRenderer.setCamera(d, u, p, fov);
        }
        else
        {
            SimpleVector d = SimpleVector.create(0.6f,-0.6f,-0.6f);//轴方向
            SimpleVector u = SimpleVector.create(0.1f,0.95f,-0.1f);//上方向
            SimpleVector p = SimpleVector.create(-70.0f,30.0f,40.0f);//位置
            float fov = 1.2f;
            activity.m3DRenderer.setCamera(d, u, p, fov);
        }

        return 1200L;
    }
	
    /**
     * Acts only when the flag actually changes. Going dirty drops the animation and clears the
     * channel; going clean starts a looping "jiasu" animation on the person model. Both run inside
     * a renderer beginUpdate/endUpdate pair.
     */
    @Override
    protected void onDataDirty(boolean dirty)//数据变化
    {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        if(mMotoDirty != dirty){
            mMotoDirty = dirty;
            if(mMotoDirty)
            {
                mAnimation = null;
                activity.m3DRenderer.beginUpdate();
                activity.getAnimeChannel().clear();
                activity.m3DRenderer.endUpdate();
            }
            else
            {
                Object3D moto = activity.getM3DPersonModel();
                moto.b(true);
                AnimeChannel ac = activity.getAnimeChannel();
                if(moto != null && ac != null)
                {
                    activity.m3DRenderer.beginUpdate();
                    mAnimation = new Animation2("jiasu", moto, 1);
                    ac.clear();
                    ac.addAnimation(mAnimation);
                    ac.reset();
                    ac.play();
                    activity.m3DRenderer.endUpdate();
                }
            }
        }
    }
    
    /**
     * Runs at most once per clean state. It marks the model dirty and clears the channel; if the
     * activity's data is not dirty, it immediately flips back and starts the "jiasu" animation.
     * When the activity's data is dirty, mMotoDirty stays true, so a later onDataDirty(false)
     * starts the animation instead.
     */
    protected void startAccelerateAnimation(){
    	MainActivity activity = GameInterface.getInstance().getMainActivity();
        if(!mMotoDirty)
        {
    		mMotoDirty = true;
    		mAnimation = null;
    		activity.m3DRenderer.beginUpdate();
            activity.getAnimeChannel().clear();
            
            if(!activity.isDataDirty())
            {
            	mMotoDirty = false;
            	Object3D moto = activity.getM3DPersonModel();
		        moto.b(true);
		        AnimeChannel ac = activity.getAnimeChannel();
		        if(moto != null && ac != null)
		        {
		            mAnimation = new Animation2("jiasu", moto, 1);
		            ac.clear();
		            ac.addAnimation(mAnimation);
		            ac.reset();
		            ac.play();
		        }
            }
            
            activity.m3DRenderer.endUpdate();
    	}
    }
	
    @Override
    protected void onUpdate(long frameTime)
    {
        super.onUpdate(frameTime);
    }
    
    @Override
    protected void onPreCreate(boolean loadData){
        // loadData is ignored; the accelerate animation is set up before the layout is built.
        startAccelerateAnimation();
    }

    /**
     * Order matters. carConfig is set before refreshEquipModels reads its mounts, and
     * setupItemPages binds the tab icon views before the tutorial branch uses the initiative icon.
     */
    @Override
    protected void onCreate(){
    	MainActivity activity = GameInterface.getInstance().getMainActivity();
        // CAR_ID indexes Init.carList directly, so it must be a valid index into that list.
        carConfig = Init.carList.get(PlayerInfo.getInstance().CAR_ID);
        LayoutInflater inflater = LayoutInflater.from(activity);
        taskToolView = inflater.inflate(layout.task_tool_selection, null);
        // Installs the newly inflated layout before any activity.findViewById below; the later
        // lookups search it.
        activity.resetView(taskToolView);

        activity.findViewById(id.select_item_page).startAnimation(AnimationUtils.loadAnimation(activity, anim.fly_in_from_left));
        refreshEquipModels();
        setupItemPages();
        Util.updateMoneyAndStars(activity);
        bindCharacterEntry();
        
        tutorialEquipBg = activity.findViewById(id.tutorial_equip_bg);
        tutorialNextBg = activity.findViewById(id.tutorial_next_bg);
        tutorialLayoutBg = activity.findViewById(id.tutorial_layout_bg);
        tutorialLayout = activity.findViewById(id.select_item_tutorial_layout);
        tutorialStep1 = activity.findViewById(id.select_item_tutorial_1);
        tutorialStep4 = activity.findViewById(id.select_item_tutorial_4);
        tutorialStep5 = activity.findViewById(id.select_item_tutorial_5);
        tutorialStep6 = activity.findViewById(id.select_item_tutorial_6);
        tutorialStep7 = activity.findViewById(id.select_item_tutorial_7);
        tutorialStep8 = activity.findViewById(id.select_item_tutorial_8);
        tutorialStep82 = activity.findViewById(id.select_item_tutorial_8_2);
        tutorialStep83 = activity.findViewById(id.select_item_tutorial_8_3);
        tutorialStep9 = activity.findViewById(id.select_item_tutorial_9);
        
        // Guide progress 301 starts the tutorial from its first step and sets the initiative tab
        // icon by hand. Progress 302 jumps straight to the final "next" prompt.
        if(PlayerInfo.getInstance().mGuideProgress == 301){
        	this.categories[EItemCategory.EInitiative.ordinal()].iconView.setBackgroundResource(drawable.game_item_defense);
        	startTutorialAnimation();
        }
        else if(PlayerInfo.getInstance().mGuideProgress == 302){
        	tutorialNextBg.setVisibility(View.VISIBLE);
        	tutorialStep9.setVisibility(View.VISIBLE);
    		tutorialStep9.startAnimation(AnimationUtils.loadAnimation(activity, anim.guide_tran_anim_anger));
        }
        
        super.onCreate();
    }
    
    /**
     * Fills in default equipment, then loads every mount. Passive positions whose item count is 0
     * are cleared here, while their slot flags are cleared later in bindPassiveDetails. An
     * equipped weapon or active item stays; otherwise one is picked as described below. Types the
     * car has no mount for are skipped when the load list is built.
     */
    protected void refreshEquipModels()//刷新被装备的模式
    {
    	MainActivity activity = GameInterface.getInstance().getMainActivity();
        if(equipedTypes == null)
        {
            equipedTypes = new EItemType[EEquipedIndex.EMAX_EQUIPED.ordinal()];
            for(int i = 0; i < equipedTypes.length; ++i)
            {
                equipedTypes[i] = EItemType.ENONE;
            }
        }

        //被动道具
        EquipSlot[] slots = this.categories[EItemCategory.EPassive.ordinal()].items;
        for(int i = 0; i < slots.length; ++i)
        {
            if(slots[i].equiped && slots[i].item.getCount() <= 0)//已装备但数量为0的卸下
            {
                equipedTypes[slots[i].equipIndex.ordinal()] = EItemType.ENONE;
            }
        }

        //主动武器
        slots = this.categories[EItemCategory.EWeapon.ordinal()].items;
        // The loop keeps overwriting firstUnequiped, so it ends up holding the last unlocked,
        // unequipped weapon. Example: all three unlocked and none equipped means the cobweb (index
        // 2) is equipped.
        EquipSlot equipedSlot = null;
        EquipSlot firstUnequiped = null;
        for(int i = 0; i < slots.length; ++i)
        {
            if(slots[i].equiped)
            {
                equipedSlot = slots[i];
            }
            else if(!slots[i].item.mLock)
            {
                firstUnequiped = slots[i];
            }
        }

        if(equipedSlot != null)
        {
            firstUnequiped = equipedSlot;
        }
        if(firstUnequiped != null)
        {
            firstUnequiped.equiped = true;
            equipedTypes[firstUnequiped.equipIndex.ordinal()] = firstUnequiped.type;
        }
        //初始驱动
        slots = this.categories[EItemCategory.EInitiative.ordinal()].items;
        equipedSlot = null;
        firstUnequiped = null;
        for(int i = 0; i < slots.length; ++i)
        {
            if(slots[i].equiped)
            {
                equipedSlot = slots[i];
            }
            else if(slots[i].type == selectedType)
            {
                firstUnequiped = slots[i];
            }
        }

        if(equipedSlot != null)
        {
            firstUnequiped = equipedSlot;
        }
        if(firstUnequiped != null)
        {
            firstUnequiped.equiped = true;
            equipedTypes[firstUnequiped.equipIndex.ordinal()] = firstUnequiped.type;
        }

        // Compacts non-empty positions into the front of the array. Example: [ETHUNDER, ECLAW,
        // ENONE, ENONE, EGEAR] where the car has mounts for all three gives equipedCount 3, and
        // modelToLoad is exactly those three infos.
        ItemInfo[] equipedInfos = new ItemInfo[EEquipedIndex.EMAX_EQUIPED.ordinal()];
        int equipedCount = 0;
        for(int i = 0; i < equipedTypes.length; ++i)
        {
            if(equipedTypes[i] != EItemType.ENONE)//ENONE表示没有被装备
            {
                equipedInfos[equipedCount] = this.carConfig.mounts.get(equipedTypes[i]);
                if(equipedInfos[equipedCount] != null)
                {
                    equipedCount++;
                }
            }
        }
        
        ItemInfo[] modelToLoad = new ItemInfo[equipedCount];
        for(int i = 0; i < equipedCount; ++i)
        {
            modelToLoad[i] = equipedInfos[i];
        }

        //拿出被装备的东西
        MountManager.getInstance().loadMounts(activity.getMotorModel(),//载入车
                activity.getM3DPersonModel(), //玩家模型
                activity.m3DRenderer,  //渲染器
                modelToLoad);//可载入的武器类型
	}
    
    /**
     * Binds views to the new layout and then rebuilds the visible state. Passive details are bound
     * first, so the passive count and icon are right even when another tab ends up selected. The
     * tips are refreshed last, after the counts are final.
     */
    protected void setupItemPages()//设置标签
    {
    	MainActivity activity = GameInterface.getInstance().getMainActivity();

        itemTitleView = taskToolView.findViewById(id.item_title);

        for(int i = 0; i < categories.length; ++i)
        {
            categories[i].bindViews(taskToolView);//标签
        }
        for(int i = 0; i < detailViews.length; ++i)//底下的页面
        {
            detailViews[i].bindViews(taskToolView);
        }

        CategoryTab specified = null;
        for(int i = 0; i < categories.length; ++i)
        {
            if(categories[i].selected)
            {
                // The flag is cleared so selectCategory will not return early for the same tab.
                // That early return would skip rebinding the panels to the new layout.
                categories[i].selected = false;
                specified = categories[i];
                break;
            }
        }

        for(int i = 0; i < categories.length; ++i)
        {
            if(categories[i].category == EItemCategory.EPassive)
            {
                this.bindPassiveDetails(categories[i], detailViews);
            }
        }

        // Weapon and initiative hold at most one equipped slot, so their count is pinned to 1 for
        // refreshTips.
        categories[EItemCategory.EWeapon.ordinal()].passiveEquipCount = 1;
        categories[EItemCategory.EInitiative.ordinal()].passiveEquipCount = 1;

        if(specified == null)
        {
            specified = categories[EItemCategory.EInitiative.ordinal()];
        }
        this.selectCategory(specified);

        // The start button reuses the shared cost views; they are hidden and the label is set to
        // the start text.
        activity.findViewById(id.cost_img).setVisibility(View.GONE);
        activity.findViewById(id.cost_text).setVisibility(View.GONE);
        activity.findViewById(id.button_text).setBackgroundResource(drawable.button_text_start);

        for(int i = 0; i < categories.length; ++i)
        {
            categories[i].refreshTips();
        }
    }
	
    /**
     * The switch sound plays even when the tab is already selected, because the early return comes
     * after it. Otherwise every other selected tab is cleared, this one is highlighted, the title
     * image is swapped and the three panels are repointed to this tab's slots.
     */
    protected void selectCategory(CategoryTab cat)//点击每个道具 或者进行初始化选择
    {
        SoundManager.getInstance().playSound(R.raw.voice_equip_switch);
        for(int i = 0; i < categories.length; ++i)
        {
            if(categories[i].selected)
            {
                if(categories[i] == cat)
                {
                    return;
                }
                else
                {
                    categories[i].setSelected(false);
                }
            }
        }

        cat.setSelected(true);
        this.itemTitleView.setBackgroundResource(cat.titleTextId);

        if(cat.category == EItemCategory.EWeapon)
        {
            bindWeaponDetails(cat, detailViews);
        }
        else if(cat.category == EItemCategory.EInitiative)
        {
            bindInitiativeDetails(cat, detailViews);
        }
        else if(cat.category == EItemCategory.EPassive)
        {
            bindPassiveDetails(cat, detailViews);
        }
    }
	
    /**
     * Tapping a panel equips or toggles its item within whichever tab is active; with no active
     * tab it does nothing.
     */
    protected void selectDetailView(ItemDetailView view)
    {
        CategoryTab cat = getActiveCategory();

        if(cat != null)
        {
            this.equipItem(cat, view);
        }
    }
	
    /**
     * Updates the slot flags and panel visuals for the active tab, then calls updateEquipSlot with
     * the chosen type. `type` stays ENONE whenever nothing new is equipped, and for passive items
     * that removes the mount.
     */
    protected void equipItem(CategoryTab cat, ItemDetailView view)
    {
        mBtnClickSound = R.raw.voice_equip_switch;
        EItemType type = EItemType.ENONE;

        if(cat.category == EItemCategory.EWeapon)
        {
            // A locked weapon shows a toast when it has fewer than 6 fragments, and is then
            // rejected by the next check in either case.
            if(view.slot.item.mLock){
            	if(PlayerInfo.getInstance().getFragmentCount(view.slot.item.getType()) < 6){
					Toast.makeText(GameInterface.getInstance().getMainActivity(), "该武器需要碎片合成", Toast.LENGTH_SHORT).show();
				}
            }
            
            if(view.slot.item.mLock || view.slot.equiped)//被锁住的不能直接装上
            {
                return;
            }
            else
            {
                // Exactly one weapon ends up equipped. The other equipped panel is reset using
                // view.slot.detailBgId, which is the same drawable for every slot.
                for(int i = 0; i < detailViews.length; ++i)
                {
                    if(detailViews[i] == view)
                    {
                        type = view.slot.type;
                        view.slot.equiped = true;
                        view.background.setBackgroundResource(view.slot.equipedBgId);//背景亮一点 
                        view.equipedText.setVisibility(View.VISIBLE);//出现装备文字
                    }
                    else if(detailViews[i].slot.equiped)
                    {
                        detailViews[i].slot.equiped = false;
                        detailViews[i].background.setBackgroundResource(view.slot.detailBgId);
                        detailViews[i].equipedText.setVisibility(View.INVISIBLE);
                    }
                }
            }

            cat.setIconBackground(view.slot.highlightBg);//设置图标
            cat.refreshTips();//框框刷新
        }

        else if(cat.category == EItemCategory.EInitiative)
        {
            // Tapping the active item that is already equipped does not unequip it; it only warns
            // when its count is 0.
            if(view.slot.item.mLock || view.slot.equiped)//被锁住的不能直接装上
            {
                warnZeroCount(view);//警告

                return;
            }
            else
            {
                for(int i = 0; i < detailViews.length; ++i)
                {
                    if(detailViews[i] == view)//只能装一个
                    {
                        type = view.slot.type;
                        view.slot.equiped = true;
                        view.background.setBackgroundResource(view.slot.equipedBgId);
                        view.equipedText.setVisibility(View.VISIBLE);
                    }
                    else if(detailViews[i].slot.equiped)
                    {
                        detailViews[i].slot.equiped = false;
                        detailViews[i].background.setBackgroundResource(view.slot.detailBgId);
                        detailViews[i].equipedText.setVisibility(View.INVISIBLE);
                    }

                    // Runs for every panel after the swap, so the newly equipped item also gets a
                    // toast when its count is 0.
                    this.warnZeroCount(detailViews[i]);
                }
            }

            cat.setIconBackground(view.slot.highlightBg);
            cat.refreshTips();
        }
        else if(cat.category == EItemCategory.EPassive)//被动
        {
            // Passive items toggle. A count of 0 forces unequip and decrements the counter only if
            // the item was equipped. Example: armor with count 2, unequipped: the first tap equips
            // it (counter 0 to 1) and mounts it; a second tap unequips it (back to 0), and type
            // stays ENONE, so updateEquipSlot removes the mount.
            if(view.slot.item.mLock)//被锁住的不能直接装上
            {
                return;
            }
            else
            {
                for(int i = 0; i < detailViews.length; ++i)
                {
                    if(detailViews[i] == view)
                    {
                        if(detailViews[i].slot.item.getCount() <= 0){
                            if(view.slot.equiped){
                                cat.passiveEquipCount--;
                            }
                            view.slot.equiped = false;
                            Toast.makeText(GameInterface.getInstance().getMainActivity(), "被动道具数量为0无法装备", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            view.slot.equiped = !view.slot.equiped;
                            if(view.slot.equiped){
                                type = view.slot.type;
                                cat.passiveEquipCount++;
                            }
                            else{
                                cat.passiveEquipCount--;
                            }
                        }

                        int bg = view.slot.equiped ? view.slot.equipedBgId : view.slot.detailBgId;

                        detailViews[i].background.setBackgroundResource(bg);
                        detailViews[i].equipedText.setVisibility(view.slot.equiped ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            }

            cat.refreshTips();
        }
        // Weapon and active items share one position each, so this replaces the former mount; each
        // passive item only touches its own position.
        this.updateEquipSlot(view.slot.equipIndex, type);//更新模型
    }
	
    protected void onDetailButtonClicked(ItemDetailView view)
    {
        CategoryTab cat = this.getActiveCategory();
        if(cat == null)
        {
            return;
        }

        handleDetailAction(cat, view);
    }
	
    /**
     * The weapon tab's button synthesizes a locked weapon; the other tabs' buttons buy one unit of
     * the item.
     */
    protected void handleDetailAction(CategoryTab cat, ItemDetailView view)
    {
        if(cat.category == EItemCategory.EWeapon)
        {
            tryWeaponSynthesize(view);
        }else{
            this.buyDetailItem(view, 1);
        }
    }
	
    /**
     * Weapon panels hide count and price. A locked weapon is forced unequipped and shows six
     * fragment boxes. Example: 4 fragments lights boxes 0 to 3, keeps the lock visible and hides
     * the button; 6 or more hides the lock and shows a clickable synthesize button.
     */
    protected void bindWeaponDetails(CategoryTab cat, ItemDetailView[] detailViews)//武器的页面
    {
        if(cat.category != EItemCategory.EWeapon ||
                detailViews == null || cat.items == null)
        {
            return;
        }

        for(int i = 0; i < detailViews.length; ++i)
        {
            if(i < cat.items.length)
            {
                EquipSlot slot = cat.items[i];
                ItemDetailView view = detailViews[i];

                view.slot = slot;
                //数量隐藏
                view.numberBox.setVisibility(View.INVISIBLE);
                view.numberText.setVisibility(View.INVISIBLE);
                //价格也隐藏
                view.priceLayout.setVisibility(View.INVISIBLE);

                //锁住时显示碎片
                int fragmentVisible = slot.item.mLock ? View.VISIBLE : View.GONE;
                view.fragmentLayout.setVisibility(fragmentVisible);
                view.titleView.setVisibility(fragmentVisible);

                view.itemIcon.setBackgroundResource(slot.iconId);
                view.nameText.setText(slot.item.getName() + "");
                view.desText.setText(slot.descId);

                if(slot.item.mLock)//锁住
                {
                    slot.equiped = false;
                    
                    int fragCount = PlayerInfo.getInstance().getFragmentCount(slot.type);
                    for(int j = 0; j < 6; ++j)
                    {
                        int hl = j < fragCount ? drawable.item_fragment_hl :
                                drawable.item_fragment;
                        view.fragmentViews[j].setBackgroundResource(hl);
                    }
                    
                    boolean cpl = 6 <= fragCount;
                    if(cpl)
                    {
                        view.buttonBg.setBackgroundResource(drawable.bt_green);
                        view.buttonTip.setBackgroundResource(drawable.integrate);
                    }

                    int lockVisible = cpl ? View.INVISIBLE : View.VISIBLE;
                    view.lockImage.setVisibility(lockVisible);
                    
                    int btVisible = cpl ? View.VISIBLE : View.INVISIBLE;
                    view.buttonLayout.setVisibility(btVisible);
                    view.buttonLayout.setClickable(cpl);
                    view.buttonTip.setVisibility(btVisible);
                }
                else//解锁
                {
                    view.lockImage.setVisibility(View.INVISIBLE);
                    view.buttonLayout.setVisibility(View.INVISIBLE);
                    view.buttonLayout.setClickable(false);
                }

                //背景
                int bgId = slot.equiped ? slot.equipedBgId : slot.detailBgId;
                view.background.setBackgroundResource(bgId);
                //装备中的标识
                view.equipedText.setVisibility(slot.equiped ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
	
    /**
     * Shared by the active and passive tabs; the panel must already have its slot. Locked items
     * are forced unequipped and hide the buy button and price. Unlocked items show a clickable
     * green buy button, the list price and the current count.
     */
    protected void bindDetailView(ItemDetailView view)
    {
        view.fragmentLayout.setVisibility(View.GONE);
        view.titleView.setVisibility(View.GONE);
        view.buttonTip.setVisibility(View.INVISIBLE);
        view.numberBox.setVisibility(View.VISIBLE);
        view.numberText.setVisibility(View.VISIBLE);

        EquipSlot slot = view.slot;
        view.numberText.setText(slot.item.getCount() + "");
        view.itemIcon.setBackgroundResource(slot.iconId);
        view.nameText.setText(slot.item.getName() + "");
        view.desText.setText(slot.descId);

        if(slot.item.mLock)
        {
            slot.equiped = false;
            view.lockImage.setVisibility(View.VISIBLE);
            view.buttonBg.setVisibility(View.INVISIBLE);
            view.priceLayout.setVisibility(View.INVISIBLE);
        }
        else
        {
            view.lockImage.setVisibility(View.INVISIBLE);
            view.buttonLayout.setVisibility(View.VISIBLE);
            view.buttonLayout.setClickable(true);
            view.buttonBg.setVisibility(View.VISIBLE);
            view.buttonBg.setBackgroundResource(drawable.bt_green);
            view.priceLayout.setVisibility(View.VISIBLE);
            view.priceText.setText(slot.item.getPrice() + "");//价格
        }

        int bgId = slot.equiped ? slot.equipedBgId : slot.detailBgId;
        view.background.setBackgroundResource(bgId);
        view.equipedText.setVisibility(slot.equiped ? View.VISIBLE : View.INVISIBLE);
    }
	
    /**
     * Panels beyond the tab's slot count are left untouched.
     */
    protected void bindInitiativeDetails(CategoryTab cat, ItemDetailView[] detailViews)//初始驱动
    {
        if(cat.category != EItemCategory.EInitiative ||
                detailViews == null || cat.items == null)
        {
            return;
        }

        for(int i = 0; i < detailViews.length; ++i)
        {
            if(i < cat.items.length)
            {
                EquipSlot slot = cat.items[i];
                ItemDetailView view = detailViews[i];

                view.slot = slot;
                this.bindDetailView(view);
            }
        }
    }
	
    /**
     * The counter is reset before the category check, then recounted. Any slot whose count has
     * dropped to 0 loses its equipped flag here. Only the first passiveEquipCount tip views are
     * made visible; their backgrounds are set by refreshTips.
     */
    protected void bindPassiveDetails(CategoryTab cat, ItemDetailView[] detailViews)//被动驱动
    {
        cat.passiveEquipCount = 0;

        if(cat.category != EItemCategory.EPassive ||
                detailViews == null || cat.items == null)
        {
            return;
        }

        EquipSlot equipedSlot = null;
        for( int i = 0; i < detailViews.length; ++i)
        {
            if(i < cat.items.length)
            {
                EquipSlot slot = cat.items[i];
                ItemDetailView view = detailViews[i];

                view.slot = slot;

                if(slot.item.getCount() <= 0)
                {
                    slot.equiped = false;
                }

                if(slot.equiped)
                {
                    cat.passiveEquipCount++;
                    equipedSlot = slot;
                }

                this.bindDetailView(view);
            }
        }

        if(cat.passiveEquipCount > 1)
        {
            cat.iconView.setBackgroundResource(drawable.select_item_passive);
        }
        else if(cat.passiveEquipCount == 1)
        {
            if(equipedSlot != null)
            {
                cat.iconView.setBackgroundResource(equipedSlot.highlightBg);
            }
        }
        else
        {
            cat.iconView.setBackgroundResource(drawable.game_tianjia_defense_nor);
        }

        for(int i = 0; i < cat.passiveEquipCount; ++i)
        {
            cat.tipViews[i].setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Does nothing when the position already holds this type. Otherwise it removes the former
     * mount, loads the new one if the car defines it, and records the type even when the car has
     * no mount for it. Example: EWEAPON holds ECLAW and ECOBWEB is chosen, so the claw mount is
     * removed, the cobweb mount loaded and the position set to ECOBWEB.
     */
    protected void updateEquipSlot(EEquipedIndex idx, EItemType type)//更新模型
    {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        EItemType formerType = equipedTypes[idx.ordinal()];
        if(formerType != type)//被装备的类型不一样的话
        {
            MountManager.getInstance().removeMount(activity.m3DRenderer, this.carConfig.mounts.get(formerType));
            ItemInfo info = this.carConfig.mounts.get(type);
            if(info != null)
            {
                MountManager.getInstance().loadMount(activity.getMotorModel(), activity.getM3DPersonModel(),
                        activity.m3DRenderer, info, true);
            }
            equipedTypes[idx.ordinal()] = type;
        }
    }
	
    /**
     * PERSON_ID indexes a three-entry icon array, so only values 0 to 2 are handled.
     */
    private void bindCharacterEntry(){
        MainActivity activity = GameInterface.getInstance().getMainActivity();

        RelativeButton characterEntry = (RelativeButton)activity.findViewById(id.item_character_entry);

        int[] characterIcons = new int[]{
                drawable.select_character_entry_afei,
                drawable.select_character_entry_wang,
                drawable.select_character_entry_luo,
        };

        characterEntry.setBackgroundResource(characterIcons[PlayerInfo.getInstance().PERSON_ID]);
    }
	
    @Override
    protected void setOriginPage(EPAGE previousPage){
		this.originPage = previousPage;
	}
	
	@Override
    protected EPAGE getOriginPage() {
        return originPage;
    }
	
	//武器合成确认框
    class SynthesizeDialog extends BaseDialog
    {
        protected TextView2 textView;
        protected ItemDetailView target;
        protected int cost;
        final SelectItem_2 selectItem = SelectItem_2.this;

        /**
         * Views are looked up immediately in the content set by initContent, and the cancel button
         * only dismisses.
         */
        public SynthesizeDialog(Activity activity) {
            super(activity);
            this.setCancelable(true);

            bindDialogViews(activity);
        }

        protected void bindDialogViews(Activity activity) {
            View sure = this.findViewById(id.weapon_synthesize_sure_btn);
            sure.setOnClickListener(new SelectItemClickListener(this));

            View cancel = this.findViewById(id.weapon_synthesize_no_btn);
            cancel.setOnClickListener(new DismissClickListener(this));

            textView = (TextView2)this.findViewById(id.weapon_synthesize_textView);//价格
        }

        @Override
        protected void initContent(LayoutInflater inflater) {
            this.setContentView(layout.dialog_weapon_synthesize);
        }
        
        /**
         * When the cost exceeds the player's gold, the dialog closes and Fee.pay takes over with a
         * SkillUpgradeResult, keeping target for that path. Otherwise the negated cost goes to
         * GameInterface.startStage, the weapon is unlocked, tokens are refreshed and the player
         * saved. Example: cost 500 with 300 gold goes the pay route.
         */
        final void confirmSynthesize(){
            MainActivity activity = GameInterface.getInstance().getMainActivity();
            Info info = PlayerInfo.getInstance();

            if(this.cost > info.getGold()){//消耗大于 持有
                dismiss();
                Fee.getInstance().pay(activity, 330, new SkillUpgradeResult(this), PositionType.NONE);
            }else{
                GameInterface.startStage(-cost, null);
                SelectItem_2.this.unlockDetailItem(target);
                target = null;
                SelectItem_2.this.onUpdatePlayerTokens();
                Init.saveCurrentPlayer(activity);
                dismiss();
            }
        }

    }
    
    /**
     * Opens the dialog only for a locked weapon with at least 6 fragments, the same condition
     * under which bindWeaponDetails makes the button clickable.
     */
    protected void tryWeaponSynthesize(ItemDetailView detailView) {
        ItemDefine item = detailView.slot.item;
        if(item.mLock){
        	if(PlayerInfo.getInstance().getFragmentCount(item.getType()) >= 6){
        		showSynthesizeDialog(detailView);
        	}
        }
    }
    
    /**
     * Total price is the list price times count times the discount percent over 100, truncated to
     * int. Example: price 200, count 1 and discount 80 gives 160. With too little gold, Fee.pay
     * gets a SkillChargeResult carrying the price, item, count and panel. Otherwise the negated
     * price goes to startStage, addItem receives price/count per unit, and the panel's count text
     * is refreshed from the item.
     */
    protected void buyDetailItem(ItemDetailView detailView, final int count){
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        if(detailView.slot != null && detailView.slot.item != null)
        {
        	final ItemDefine item = detailView.slot.item;
        	final int price = (int)(item.getPrice() * count //价格
            		* (GameInterface.getDiscount(EDISCOUNT.EDISCOUNT_BUY_ITEM)/100.f));//可能有折扣
        	final ItemDetailView target = detailView;
            Info info = PlayerInfo.getInstance();
            if(price > info.getGold()){//消耗大于 持有
                Fee.getInstance().pay(activity, 329, new SkillChargeResult(this,price, item, count, target), PositionType.NONE);
            }else{
                GameInterface.startStage(-price, null);
                GameInterface.addItem(item.getType(), count, price/count);
                target.numberText.setText(item.getCount() + "");
                onUpdatePlayerTokens();
                Init.saveCurrentPlayer(activity);//购买完道具后保存信息
            }
        }
    }
    
    /**
     * An already showing dialog is left as it is. The cost is the item's undiscounted price.
     */
    protected void showSynthesizeDialog(ItemDetailView detailView) {//武器的化合
        MainActivity activity = GameInterface.getInstance().getMainActivity();

        if(this.synthesizeDialog == null){
            this.synthesizeDialog = new SynthesizeDialog(activity);//弹出框
        }

        if(!this.synthesizeDialog.isShowing()){
            int price = detailView.slot.item.getPrice();
            this.synthesizeDialog.cost = price;
            this.synthesizeDialog.textView.setText(price + " gold to synthesis weapons?");
            this.synthesizeDialog.target = detailView;
            this.synthesizeDialog.show();
        }
    }
    
    /**
     * Registers a follow-up dialog entry for the cobweb and the crossbow only, then clears the
     * lock both through setLock and the mLock field. It hides the fragment area and the synthesize
     * button on the panel.
     */
    protected void unlockDetailItem(ItemDetailView view) {
        if(view.slot.type == EItemType.ECOBWEB){
        	DialogManager.getInstance().register(new DialogEntry[]{new DialogEntry(Integer.valueOf(365), 1)});
        }else if(view.slot.type == EItemType.ECROSSBOW){
        	DialogManager.getInstance().register(new DialogEntry[]{new DialogEntry(Integer.valueOf(366), 1)});
        }
        view.slot.item.setLock(false);
        view.slot.item.mLock = false;
        view.fragmentLayout.setVisibility(View.GONE);
        view.titleView.setVisibility(View.GONE);
        view.buttonLayout.setVisibility(View.INVISIBLE);
        view.buttonLayout.setClickable(false);
    }
    
    /**
     * Returns true only for PERSON_ID 0 when ECLAW is in none of the equipped positions, and
     * always stores the opposite in mNeedLoadingClaw. Example: person 0 with the crossbow equipped
     * gets a false flag and true, so launchRace adds the hidden claw. Person 0 with the claw
     * equipped, or any other person, gets a true flag and false.
     */
    protected boolean isClawReady(){//直接装上claw
        boolean needOpen = false;
        Info pf = PlayerInfo.getInstance();
        int pid = pf.PERSON_ID;
        if(pid == 0) {                
            boolean claw = false;
            for(int i = 0; i < equipedTypes.length; ++i){
                if(EItemType.ECLAW == equipedTypes[i]){
                    claw = true;
                }
            }
            if(claw){
                needOpen = true;
            }                
        }

        if(pid == 0 && !needOpen){
            pf.mNeedLoadingClaw = false;
        }else{
            pf.mNeedLoadingClaw = true;
        }

        return !pf.mNeedLoadingClaw;
    }
    
    /**
     * Warns only for an item that is both equipped and at a count of 0 or less.
     */
    protected void warnZeroCount(ItemDetailView view)//数量为0的警告
    {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        if(view.slot.equiped && view.slot.item.getCount() <= 0)
        {
			Toast.makeText(activity, "The number of items is 0 useless.", Toast.LENGTH_SHORT).show();
        }
    }
}
