/*
 * Gold-store page. It builds its layout, starts looping shine effects on the item slots and starts
 * payments for clicked items. onCreate inflates the store layout into the activity, collects
 * twelve shine image views and animates them. onUpdate then replays one random shine about once a
 * second. Clicks are routed by tag or id: back, the three gift buy buttons, their icons (which
 * open reward dialogs), or else a tag-based gold purchase whose PurchaseResult grants the item,
 * saves and posts a UI refresh.
 */
package com.mz.racing.view2d.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mz.jpctl.math.MathUtil;
import com.mz.app.res.R;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.pay.Fee;
import com.mz.pay.PayResult;
import com.mz.racing.activity.BasePage;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.ItemPayManager;
import com.mz.racing.view2d.dialog.GiftDialog;
import com.mz.racing.view2d.init2d.CarStats;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.luck.LuckPage;
import com.mz.racing.view2d.util.Util;
import com.mz.report.ReportManager;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public class ShopPage extends BasePage {
    /**
     * Static flag set once an item dialog is shown; while it is true, icon clicks open no further
     * dialogs.
     */
    public static boolean dialogShown = false;
    /**
     * Milliseconds collected since the last shine update.
     */
    private long elapsedTime;
    /**
     * The index and level of the last random shine, used to avoid repeating an effect.
     */
    private int shiningIndex;
    private int shiningLevel;
    private ArrayList<View> shiningViews = new ArrayList();
    private View storeView;
    private MainActivity.EPAGE originPage;
    private final long updateInterval = 1000L;

    /**
     * Compares each shop item's name with the view's tag and starts a payment, using the item's
     * getPower value as the pay item id; if several items share that name, each one starts a
     * payment.
     */
    public void purchaseByTag(View view) {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        for (int i = 0; i < Init.shopItems.size(); i++) {
            CarStats item = Init.shopItems.get(i);
            if (item.getName().equals(view.getTag())) {
                Fee.getInstance().pay(activity, item.getPower(),
                        new PurchaseResult(item.getPower()),
                        Fee.PositionType.NONE);

            }
        }
    }

    public void onBackClick(View view) {
        super.onBackPressed(this.originPage);
    }

    /**
     * Puts the 3D camera in normal mode at a fixed point with fixed x and y axes; the returned
     * 1200 is a constant, not read from the renderer.
     */
    public long switchToCamera() {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        activity.m3DRenderer.cameraMode = UI3DRenderer.CAMERA_MODE.NORMAL;
        SimpleVector xAxis = SimpleVector.create(1.0F, 0.0F, 0.0F);
        SimpleVector yAxis = SimpleVector.create(0.0F, 1.0F, 0.0F);
        SimpleVector point = SimpleVector.create(136.4F, 37.5F, 53.1F);
        activity.m3DRenderer.setCamera(xAxis, yAxis, point, 1.2F);
        return 1200L;
    }

    protected void onResume() {
        super.onResume();
        // The hint-dialog flag is switched on again each time the page resumes, after the base
        // class has handled the resume.
        mEnableHintDialog = true;
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        // The money layout is made clickable again through an activity lookup, undoing the
        // setClickable(false) made in onCreate.
        GameInterface.getInstance().getMainActivity().findViewById(R.id.money_layout).setClickable(true);
        super.onDestroy();
    }

    protected void onCreate() {
        super.onCreate();
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        this.storeView = LayoutInflater.from(activity).inflate(R.layout.store_buy_gold, null);
        // Clearing the shared UI layout first leaves the store view as the only child.
        activity.mUILayout.removeAllViews();
        activity.mUILayout.addView(this.storeView);
        // The money layout is disabled while the store is open and restored in onDestroy.
        this.storeView.findViewById(R.id.money_layout).setClickable(false);
        // The store view must be attached before this, because the shine views are looked up
        // through the activity. Shine views must also be collected before startShopHotAnimation,
        // which returns early on an empty list.
        initShiningViews();
        startShopHotAnimation();
        Util.updateMoneyAndStars(activity);
        hideNextButton();
        logShopOpened();
    }

    protected boolean isBuyButton(int i) {
        return (i == R.id.store_item_buy_4) || (i == R.id.store_item_buy_5) || (i == R.id.store_item_buy_6);
    }

    protected boolean isIconView(int i) {
        return (i == R.id.store_item_4_icon) || (i == R.id.store_item_5_icon) || (i == R.id.store_item_6_icon);
    }

    /**
     * buy_4 starts purchase 6 only while gift_payItem9 is false, and buy_6 starts 8 only while
     * gift_payItem10 is false; buy_5 always starts 7.
     */
    protected void onBuyButtonClicked(int i) {
        if ((i == R.id.store_item_buy_4) && (!PlayerInfo.getInstance().gift_payItem9)) {
            startPurchase(6);
        } else if (i == R.id.store_item_buy_5) {
            startPurchase(7);
        } else if ((i == R.id.store_item_buy_6) && (!PlayerInfo.getInstance().gift_payItem10)) {
            startPurchase(8);
        }
    }

    protected void onIconClicked(int i) {
        if (i == R.id.store_item_4_icon) {
            showItemDialog(6);
        } else if (i == R.id.store_item_5_icon) {
            showItemDialog(7);
        } else if (i == R.id.store_item_6_icon) {
            showItemDialog(8);
        }
    }

    /**
     * The reward list for the index is turned into maps for the dialog. dialogShown is set after
     * show() and then blocks icon clicks.
     */
    protected void showItemDialog(int index) {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        GiftDialog.GiftDialogBase dialogBase = new GiftDialog.GiftDialogBase(activity,
                LuckPage.toRewardMaps(LuckPage.getRewardList(index)), index);
        dialogBase.create().show();
        dialogShown = true;
    }

    /**
     * The pay item id comes from LuckPage for the same index that ItemUnlockPayResult later passes
     * to grantPurchase.
     */
    protected void startPurchase(int index) {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        ItemUnlockPayResult unlockPayResult = new ItemUnlockPayResult(this, index);
        Fee.getInstance().pay(activity, LuckPage.getPayItemId(index), unlockPayResult, Fee.PositionType.NONE);
    }

    /**
     * The order of checks matters: a "back" tag wins first, then buy-button ids, then icon ids.
     * Any other clicked view falls through to purchaseByTag, so a view with a non-matching tag
     * just starts no payment.
     */
    public void onClick(View view) {
        super.onClick(view);
        if ((view.getTag() != null) && (view.getTag().equals("back"))) {
            onBackClick(view);
        } else if (isBuyButton(view.getId())) {
            onBuyButtonClicked(view.getId());
        } else if (isIconView(view.getId())) {
            // While an item dialog is marked as shown, icon clicks are ignored.
            if (!dialogShown) {
                onIconClicked(view.getId());
            }
        } else {
            purchaseByTag(view);
        }
    }

    private void hideNextButton() {
        GameInterface.getInstance().getMainActivity().findViewById(R.id.next).setVisibility(View.INVISIBLE);
    }

    private void logShopOpened() {
        MainActivity mainActivity =
                GameInterface.getInstance().getMainActivity();
        ReportManager.eventReporter.reportEvent(mainActivity,
                "User taps the Shop icon", null);
    }

    protected void setOriginPage(MainActivity.EPAGE originPage) {
        this.originPage = originPage;
    }

    protected MainActivity.EPAGE getOriginPage() {
        return this.originPage;
    }

    /**
     * Each frame's elapsed time is added up. Once the total exceeds 1000 it is reset to 0 instead
     * of reduced, so any leftover is dropped. At 16 per frame, the 63rd frame reaches 1008 and
     * triggers a shine.
     */
    protected void onUpdate(long elapsed) {
        super.onUpdate(elapsed);
        this.elapsedTime += elapsed;
        if (this.elapsedTime > 1000L) {
            this.elapsedTime = 0L;
            updateShining();
        }
    }

    protected void updateShining() {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        if (this.shiningViews.isEmpty())
            return;
        // A random slot index and a shine level of 1 to 3 are chosen.
        int i = MathUtil.randomInt(this.shiningViews.size() - 1);
        int j = MathUtil.randomInt(3) + 1;
        // A new shine plays only if both the index and the level differ from the previous pick; if
        // either matches, this second passes with no effect.
        if ((this.shiningIndex != i) && (this.shiningLevel != j)) {
            this.shiningIndex = i;
            this.shiningLevel = j;
            ImageView imageView = (ImageView) this.shiningViews.get(this.shiningIndex);
            // Slots whose findViewById lookup returned null are skipped.
            if (imageView == null)
                return;
            Util.playGoldAnimation(activity, imageView, this.shiningLevel);
        }
    }

    /**
     * Two shine views are collected for each of the six store items, in order, making twelve
     * entries; any id missing from the layout adds a null entry.
     */
    protected void initShiningViews() {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        this.shiningViews.add(activity.findViewById(R.id.store_item_1_shining_1));
        this.shiningViews.add(activity.findViewById(R.id.store_item_1_shining_2));
        this.shiningViews.add(activity.findViewById(R.id.store_item_2_shining_1));
        this.shiningViews.add(activity.findViewById(R.id.store_item_2_shining_2));
        this.shiningViews.add(activity.findViewById(R.id.store_item_3_shining_1));
        this.shiningViews.add(activity.findViewById(R.id.store_item_3_shining_2));
        this.shiningViews.add(activity.findViewById(R.id.store_item_4_shining_1));
        this.shiningViews.add(activity.findViewById(R.id.store_item_4_shining_2));
        this.shiningViews.add(activity.findViewById(R.id.store_item_5_shining_1));
        this.shiningViews.add(activity.findViewById(R.id.store_item_5_shining_2));
        this.shiningViews.add(activity.findViewById(R.id.store_item_6_shining_1));
        this.shiningViews.add(activity.findViewById(R.id.store_item_6_shining_2));
    }

    protected void startShopHotAnimation() {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        if (this.shiningViews.isEmpty())
            return;

        // Every non-null shine view starts with its own random level from 1 to 3, so the slots do
        // not pulse in step.
        for (int i = 0; i < this.shiningViews.size(); i++) {
            ImageView imageView =
                    (ImageView) this.shiningViews.get(i);
            if (imageView == null)
                continue;

            Util.playGoldAnimation(activity, imageView, MathUtil.randomInt(3) + 1);
        }
        ImageView imageView =
                (ImageView) activity.findViewById(R.id.store_item_hot);
        // The "hot" badge animates only if the layout contains it.
        if (imageView != null)
            imageView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_shop_hot));

    }

    /**
     * Payment callback for tag-based gold purchases. It takes the price from ItemPayManager when
     * it is built, not when the payment completes.
     */
    class PurchaseResult extends PayResult {
        private int itemId;
        private int price;

        public PurchaseResult(int itemId) {
            this.itemId = itemId;
            this.price = ItemPayManager.getInstance().getPayItem(itemId).price;
        }

        @Override
        public void release() {
            MainActivity activity =
                    GameInterface.getInstance().getMainActivity();

            // The item is granted at the stored price and the player is saved with the application
            // context before the UI is touched.
            PlayerInfo.grantItem(activity, this.itemId, this.price);
            Init.saveCurrentPlayer(activity.getApplicationContext());
            // Posting to the decor view runs the money refresh and the toast on the main thread's
            // message queue.
            activity.getWindow().getDecorView().
                    post(new RefreshToastTask(this));
        }
    }
}
