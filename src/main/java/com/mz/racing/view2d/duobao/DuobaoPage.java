/*
 * Runs the ten-slot prize draw page. refillPool picks ten goods from the DuobaoConfig tables by
 * weighted chance and shows them. performDraw charges the round's price and chooses a winning
 * goods id, and onUpdate then moves a highlight over the unrevealed slots until it rests on the
 * winner, after which awardPrize grants the reward and saves. A RefreshTimer counts down
 * refreshDuration and, through autoRefresh, refills the board when it ends. Round, refresh count,
 * time left, board, drawn ids and revealed slots are written to PlayerInfo by saveStatus and read
 * back in onResume, which relies on onCreate having bound the slot views first.
 */
package com.mz.racing.view2d.duobao;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mz.jpctl.math.MathUtil;
import com.mz.app.res.R;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.RelativeButton;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.pay.Fee;
import com.mz.racing.activity.BasePage;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.report.ReportData;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.view2d.dialog.DialogEntry;
import com.mz.racing.view2d.dialog.DialogManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.report.ReportManager;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * The fields fall into three groups: board state (poolGoods, lastDrawnGoods, slotRevealed,
 * drawnIds), round counters saved across visits, and spin state (spinning, winnerId, winnerSlot
 * and the tick counters). performDraw sets the spin state, and onUpdate, resetSpin and onDestroy
 * consume it.
 */
public class DuobaoPage extends BasePage {
    private TextView2 priceText;
    /**
     * A new object is created on each onResume, so this is null before the first resume and
     * saveStatus does nothing then.
     */
    private DuobaoStatus status;
    private View rootView;
    /**
     * Round-to-price rows built from DuobaoConfig.gradeThresholds; getPrice looks up the current
     * drawRound here.
     */
    private List<DrawCost> priceEntries;
    /**
     * Refresh-count-to-goods-level rows from DuobaoConfig.probabilityWeights; refillPool wraps
     * refreshCount back to 1 once it passes the number of rows.
     */
    private List<DuobaoPair> levelList;
    private TextView2 timerText;
    private RelativeButton startButton;
    private ImageView runStateView;
    /**
     * Milliseconds gathered since the last highlight step; onUpdate subtracts one tickInterval per
     * step, so leftover time carries into the next frame.
     */
    private long elapsed;
    /**
     * 300000 ms, five minutes: both the countdown length and the age past which onResume discards
     * a saved board.
     */
    private final long refreshDuration = 300000;
    /**
     * 1-based draw number on the current board. It picks the price row, makes round 1 draw from
     * the specialIndexes goods, and keeps ids 32 to 36 out of rounds up to 7; refillPool resets it
     * to 1.
     */
    private int drawRound = 0;
    /**
     * Number of the next refill, starting at 1; it selects the goods level and is incremented
     * after each refill.
     */
    private int refreshCount = 0;
    private ImageView2 prizeImage1;
    private ImageView2 prizeImage2;
    private ImageView2 prizeImage3;
    private ImageView2 prizeImage4;
    private ImageView2 prizeImage5;
    private ImageView2 prizeImage6;
    private ImageView2 prizeImage7;
    private ImageView2 prizeImage8;
    private ImageView2 prizeImage9;
    private ImageView2 prizeImage10;
    private TextView2 prizeNumText1;
    private TextView2 prizeNumText2;
    private TextView2 prizeNumText3;
    private TextView2 prizeNumText4;
    private TextView2 prizeNumText5;
    private TextView2 prizeNumText6;
    private TextView2 prizeNumText7;
    private TextView2 prizeNumText8;
    private TextView2 prizeNumText9;
    private TextView2 prizeNumText10;
    /**
     * Goods on the board not yet won. refillPool fills it with ten entries in slot order and
     * removeGoodsFromPool drops each winner, so its size is the number of draws left on the board.
     */
    private List<GoodsInfo> poolGoods = new ArrayList<GoodsInfo>();
    private MainActivity.EPAGE originPage;
    /**
     * Passed as the origin page when switching to the store.
     */
    private MainActivity.EPAGE duobaoPage = MainActivity.EPAGE.PAGE_DUOBAO;
    private Handler handler = new Handler();
    /**
     * The ten goods of the current board in slot order, won ones included; saveStatus persists
     * this list and onResume rebuilds the board from it.
     */
    private List<GoodsInfo> lastDrawnGoods;
    /**
     * Every goods row from DuobaoConfig.goodsTable. refillPool also uses list positions here
     * directly, so its order must follow the table.
     */
    private List<GoodsInfo> goodsList;
    /**
     * Layout ids of the ten slot images; findSlotForGoods turns a view id back into its slot
     * number by its position in this array.
     */
    private static final int[] imageResIds = { R.id.img1, R.id.img2, R.id.img3,
            R.id.img4, R.id.img5, R.id.img6, R.id.img7, R.id.img8, R.id.img9,
            R.id.img10 };
    private static final int[] prizeNumResIds = { R.id.prizeNum1,
            R.id.prizeNum2, R.id.prizeNum3, R.id.prizeNum4, R.id.prizeNum5,
            R.id.prizeNum6, R.id.prizeNum7, R.id.prizeNum8, R.id.prizeNum9,
            R.id.prizeNum10 };
    /**
     * Number of slots; saveStatus and onResume only accept a goods list of exactly this size.
     */
    private final int slotCount = 10;
    /**
     * Slot image views indexed by slot number; bindPrizeImages stores the inflated views into
     * these array cells.
     */
    private ImageView2[] prizeImages = new ImageView2[] { prizeImage1,
            prizeImage2, prizeImage3, prizeImage4, prizeImage5, prizeImage6,
            prizeImage7, prizeImage8, prizeImage9, prizeImage10 };
    /**
     * Count labels under each slot, indexed like prizeImages and filled by bindPrizeTexts.
     */
    private TextView2[] prizeTexts = new TextView2[] { prizeNumText1,
            prizeNumText2, prizeNumText3, prizeNumText4, prizeNumText5,
            prizeNumText6, prizeNumText7, prizeNumText8, prizeNumText9,
            prizeNumText10 };

    /**
     * true for each slot already won on this board. Revealed slots show no image and are left out
     * of spinSlots; refillPool clears all flags.
     */
    private boolean[] slotRevealed = new boolean[10];
    /**
     * Goods ids won on this board in draw order; showPrizes uses them to leave won goods out of a
     * restored pool.
     */
    private ArrayList<Integer> drawnIds = new ArrayList<Integer>();
    /**
     * true from the start of an animated draw until onUpdate lands on the winner; while set,
     * onDestroy finishes the draw and autoRefresh defers the refill.
     */
    boolean spinning = false;
    /**
     * Index into spinSlots, not into prizeImages, of the slot the next step highlights.
     */
    private int highlightIndex = 0;
    /**
     * Goods id chosen by performDraw, -1 before the first draw. resetSpin leaves it alone, so
     * awardPrize can still read it after a reset.
     */
    private int winnerId = -1;
    /**
     * Slot index of winnerId; resetSpin sets it back to -1, so code that indexes with it must run
     * before resetSpin.
     */
    private int winnerSlot = -1;
    /**
     * Highlight steps per open slot: with ten slots open, a spin plans 50 steps.
     */
    private final int stepsPerSlot = 5;
    /**
     * Milliseconds between highlight steps; onUpdate recomputes it from progress.
     */
    private long tickInterval = 100;
    /**
     * Steps taken and steps planned. Once ticksDone reaches totalTicks, the spin stops at the next
     * step that highlights the winner.
     */
    private int ticksDone = 0;
    private int totalTicks = 0;
    /**
     * Time left on the countdown as last reported by onTick; it is saved so a later visit can
     * continue the countdown.
     */
    private long remainingMillis = 0;
    /**
     * Image views of the slots still open, in slot order; rebuilt for each animated draw and
     * walked by the highlight.
     */
    private List<ImageView2> spinSlots = new ArrayList<ImageView2>();
    private Random random = new Random();
    /**
     * Refresh countdown; onResume and autoRefresh replace it with a new RefreshTimer, and
     * onDestroy cancels it.
     */
    RefreshTimer countdown = null;
    /**
     * Cleared by startDraw; the tutorial start path in onClick does not check it.
     */
    boolean canClick = true;

    /**
     * 初始化，绑定页面控件监听等 在该方法内 绑定各个控件，获取相应的引用，并 设置监听器
     */
    @Override
    protected void onCreate() {
        // Inflates the page into the activity's shared UI layer and hides the activity-level next
        // button.
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        rootView = LayoutInflater.from(activity).inflate(R.layout.duobao, null);
        activity.mUILayout.addView(rootView);
        activity.findViewById(R.id.next).setVisibility(View.INVISIBLE);
        startButton = (RelativeButton) rootView.findViewById(R.id.start);
        startButton.setOnClickListener(this);
        runStateView = (ImageView) rootView.findViewById(R.id.runstate);
        timerText = (TextView2) rootView.findViewById(R.id.time);
        priceText = (TextView2) rootView.findViewById(R.id.duobao_gold);
        // The slot views must be bound before onResume, because its restore and refill paths write
        // into prizeImages and prizeTexts.
        bindPrizeImages();
        bindPrizeTexts();
        // At guide step 501 the draw tutorial is shown and dialog_guide_duobao is set, which makes
        // onResume leave the countdown stopped; any other step clears the flag.
        if (PlayerInfo.getInstance().mGuideProgress == 501) {
            showDuobaoTutorial(activity);
            PlayerInfo.getInstance().dialog_guide_duobao = true;
        } else {
            PlayerInfo.getInstance().dialog_guide_duobao = false;
        }
        super.onCreate();
    }

    /**
     * 显示夺宝新手教程
     * 
     * @param activity
     */
    private void showDuobaoTutorial(MainActivity activity) {
        activity.findViewById(R.id.tutorial_layout).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.duobao_tutorial_1).setVisibility(
                View.VISIBLE);
        activity.findViewById(R.id.duobao_tutorial_1).startAnimation(
                AnimationUtils.loadAnimation(activity,
                        R.anim.guide_tran_anim_anger));
    }

    /**
     * Wall-clock milliseconds since the epoch; stored with each save and compared in onResume to
     * age the board.
     */
    private long currentTime() {
        Calendar cl = Calendar.getInstance();// 获取当前时间
        long day = cl.getTimeInMillis();
        return day;
    }

    // 保存数据
    final void saveStatus() {
        // Copies the counters, time left, board, drawn ids and revealed flags into status,
        // replaces the player's stored status with it and writes the player out.
        if (null == this.status) {
            return;
        }
        this.status.setPrizeTimes(this.drawRound);
        this.status.setRefreshTimes(this.refreshCount);
        this.status.setRefreshTimeLeft(this.remainingMillis);
        // A board that is not exactly ten long is not stored.
        if (lastDrawnGoods != null && lastDrawnGoods.size() == slotCount) {
            this.status.setCurrentGoods(lastDrawnGoods);
        }
        this.status.setChooseIndex(this.drawnIds);
        this.status.setChoosed(this.slotRevealed);
        this.status.setCurSysTime(currentTime());

        MainActivity activity = GameInterface.getInstance().getMainActivity();
        PlayerInfo.getInstance().replaceDuobaoStatus(this.status);
        Init.saveCurrentPlayer(activity);
    }

    // 加载保存的数据
    private DuobaoStatus loadSavedStatus() {
        // The saved status is used only when exactly one entry exists; no entry or several entries
        // count as a first visit.
        List<DuobaoStatus> statusList = PlayerInfo.getInstance()
                .getDuobaoStatus();
        if (statusList == null || statusList.size() != 1) {
            return null;
        }
        return statusList.get(0);
    }

    private void showBottomTutorial() {
        if (PlayerInfo.getInstance().mGuideProgress == 501) {
            MainActivity activity = GameInterface.getInstance().getMainActivity();
            View bottomTutorialLayout = activity
                    .findViewById(R.id.page_bottom_tutorial_layout);
            if (bottomTutorialLayout != null) {
                bottomTutorialLayout.setVisibility(View.VISIBLE);
                activity.findViewById(R.id.page_bottom_back).setVisibility(
                        View.VISIBLE);
                activity.findViewById(R.id.page_bottom_tutorial_back)
                        .setVisibility(View.VISIBLE);
                activity.findViewById(R.id.page_bottom_tutorial_back)
                        .startAnimation(
                                AnimationUtils.loadAnimation(activity,
                                        R.anim.guide_tran_anim));
            }
        }
    }

    /**
     * 页面中控件点击监听事件
     */
    @Override
    public void onClick(View v) {
        // Clicks run in three modes. While the draw tutorial overlay is visible, only "start"
        // reacts. While the bottom back-button tutorial is visible, only "back" reacts. Otherwise
        // the normal page actions run.
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        // 新手引导（开始抽奖）点击事件；
        View v1 = activity.findViewById(R.id.tutorial_layout);
        if (v1 != null && v1.getVisibility() == View.VISIBLE) {
            // Closing the tutorial starts the first draw directly, without the guide-step and
            // canClick checks.
            if (v.getTag().equals("start")) {
                activity.findViewById(R.id.duobao_tutorial_1).setVisibility(
                        View.GONE);
                activity.findViewById(R.id.duobao_tutorial_1).clearAnimation();
                v1.setVisibility(View.GONE);
                Init.saveCurrentPlayer(activity);
                startDraw();
            }
        } else { // 未做新手引导操作，进行原有操作；
            // 底部返回按钮的新手引导
            View bottomTutorialLayout = activity
                    .findViewById(R.id.page_bottom_tutorial_layout);
            if (bottomTutorialLayout != null
                    && bottomTutorialLayout.getVisibility() == View.VISIBLE) {
                if (v.getTag().equals("back")) {
                    activity.findViewById(R.id.page_bottom_back).setVisibility(
                            View.GONE);
                    activity.findViewById(R.id.page_bottom_tutorial_back)
                            .setVisibility(View.GONE);
                    activity.findViewById(R.id.page_bottom_tutorial_back)
                            .clearAnimation();
                    bottomTutorialLayout.setVisibility(View.GONE);
                    // Marks the guide finished, saves, clears originPage and leaves for car
                    // selection.
                    PlayerInfo.getInstance().mGuideProgress = 2000;
                    Init.saveCurrentPlayer(activity);
                    originPage = null;
                    activity.onSwitch(null,
                            MainActivity.EPAGE.PAGE_SELECT_CAR);
                }
            } else {
                // Clicks are ignored at guide steps 20 to 22 and while a draw is in progress.
                // canClick is cleared in startDraw and set again in awardPrize, or after an unpaid
                // charge in ChargeSuccessResult.
                int guideProgress = PlayerInfo.getInstance().mGuideProgress;
                if (guideProgress == 20 || guideProgress == 21
                        || guideProgress == 22 || !canClick) {
                    return;
                }
                // The base page handles the click first, then the tag picks the page action.
                super.onClick(v);
                if (v.getTag().equals("start")) {
                    startDraw();
                } else if (v.getTag().equals("back")) {
                    super.onBackPressed(originPage);
                } else if ("store".equals(v.getTag())
                        || "storeBuyGolde".equals(v.getTag())) {
                    // Both store tags open the gold store with this page as its origin.
                    activity.onSwitch(duobaoPage,
                            MainActivity.EPAGE.PAGE_STORE_BUY_GOLDE);
                }
            }
        }
    }

    /**
     * 过渡动画时切换相机，返回切换所用的毫秒数
     */
    @Override
    protected long switchToCamera() {
        // Puts the 3D camera in normal mode and moves it to a fixed pose. The renderer takes
        // seconds, so 1200 / 1000 = 1.2 is passed, while the caller gets the 1200 ms value back.
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        activity.m3DRenderer.cameraMode = UI3DRenderer.CAMERA_MODE.NORMAL;

        SimpleVector leftVec = SimpleVector.create(1, 0, 0);
        SimpleVector downVec = SimpleVector.create(0, 1, 0);

        float tmpX = 154.0f;
        float tmpY = 32.7f;
        float tmpZ = -55.5f;
        SimpleVector camPos = SimpleVector.create(tmpX, tmpY, tmpZ);
        long duration = 1200;
        activity.m3DRenderer.setCamera(leftVec, downVec, camPos, duration / 1000.f);
        return duration + 0;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void onResume() {
        // With no saved status, or one older than refreshDuration, the counters start at 1 with a
        // full countdown. Otherwise the counters, revealed slots, drawn ids and board are restored
        // and the countdown continues.
        mEnableHintDialog = true;
        Util.updateMoneyAndStars(GameInterface.getInstance().getMainActivity());
        // 加载保存数据,确定是否是第一次进入
        DuobaoStatus savedStatus = loadSavedStatus();
        if (savedStatus == null) {
            // 第一次进入
            this.drawRound = 1;
            this.refreshCount = 1;
            this.countdown = new RefreshTimer(this.refreshDuration, 1000);
            if (lastDrawnGoods != null) {
                lastDrawnGoods.clear();
            }
        } else {
            // Example: saved 120000 ms ago with 200000 ms left gives an 80000 ms countdown; after
            // 300001 ms away the board is reset instead.
            long passedMills = currentTime() - savedStatus.getCurSysTime();
            // 超过5分钟
            if (passedMills > this.refreshDuration) {
                this.drawRound = 1;
                this.refreshCount = 1;
                this.countdown = new RefreshTimer(this.refreshDuration, 1000);
                if (lastDrawnGoods != null) {
                    lastDrawnGoods.clear();
                }
                // 在规定时间内
            } else {
                this.drawRound = savedStatus.getPrizeTimes();
                this.refreshCount = savedStatus.getRefreshTimes();
                // 减去离开期间经过的时间
                long timeLeft = savedStatus.getRefreshTimeLeft()
                        - passedMills;
                // If the time away exceeds the time that was left, this is zero or less, and the
                // CountDownTimer finishes as soon as it is started, refilling the board through
                // autoRefresh.
                this.countdown = new RefreshTimer(timeLeft, 1000);
                this.slotRevealed = savedStatus.getChoosed();
                this.drawnIds = savedStatus.getChooseIndex();

                // The saved board is shown only with all ten goods. goodsList must exist first
                // because showPrizes looks up each count there.
                if (savedStatus.getCurrentGoods() != null
                        && savedStatus.getCurrentGoods().size() == slotCount) {
                    if (goodsList == null || goodsList.size() == 0) {
                        buildGoodsList();
                    }
                    showPrizes(savedStatus.getCurrentGoods());
                    lastDrawnGoods = new ArrayList<GoodsInfo>();
                    lastDrawnGoods = savedStatus.getCurrentGoods();
                }
            }
        }
        // Fresh status for this visit; saveStatus fills it before storing.
        this.status = new DuobaoStatus();
        // The config-derived lists are built once per page instance and reused on later resumes.
        if (priceEntries == null || priceEntries.size() == 0) {
            buildPriceList();
        }
        if (goodsList == null || goodsList.size() == 0) {
            buildGoodsList();
        }
        if (levelList == null || levelList.size() == 0) {
            buildLevelList();
        }

        // The countdown stays stopped while the draw tutorial is showing.
        if (PlayerInfo.getInstance().dialog_guide_duobao == false) {
            this.countdown.start();
        }

        // When lastDrawnGoods is null or empty, as after the first-visit and expired branches
        // clear it, a new board is generated.
        if (lastDrawnGoods == null || lastDrawnGoods.size() == 0) {
            refillPool();
        }

        updatePriceText();
        // Clears spin step counts left from an earlier visit.
        this.ticksDone = 0;
        this.totalTicks = 0;
    }

    // 更新价格
    private void updatePriceText() {
        // Shows "Free" when getPrice returns 0 for the current round, otherwise the gold price.
        if (priceText != null) {
            int price = getPrice(this.drawRound);
            if (price == 0) {
                priceText.setText("Free");
            } else
                priceText.setText(price + "");
        }
    }

    // 格式化时间
    private String formatCountdown(long millis) {
        // Splits milliseconds into hours, minutes and seconds, pads each to two digits, and shows
        // hours only when above zero. Example: 300000 gives "05:00", and 3725000 gives 1 h, 2 min,
        // 5 s, shown as "01:02:05".
        long hours = millis / (60 * 60 * 1000);
        long minutes = (millis - hours * (60 * 60 * 1000)) / (60 * 1000);
        long seconds = (millis - hours * (60 * 60 * 1000) - minutes * (60 * 1000)) / (1000);
        String hoursStr = (hours >= 10) ? (hours + "") : ("0" + hours);
        String minStr = (minutes >= 10) ? (minutes + "") : ("0" + minutes);
        String secStr = (seconds >= 10) ? (seconds + "") : ("0" + seconds);
        return (hours > 0) ? (hoursStr + ":" + minStr + ":" + secStr)
                : (minStr + ":" + secStr);
    }

    // 刷新次数对应的奖池等级
    private void buildLevelList() {
        // Each probabilityWeights row is read as (refresh count, goods level).
        levelList = new ArrayList<DuobaoPair>();

        for (int i = 0; i < DuobaoConfig.probabilityWeights.length; i++) {
            int[] pair = DuobaoConfig.probabilityWeights[i];
            DuobaoPair duobaoPair = new DuobaoPair();
            duobaoPair.setFirst(pair[0]);
            duobaoPair.setSecond(pair[1]);
            levelList.add(duobaoPair);
        }
    }

    // 所有物品属性列表
    private void buildGoodsList() {
        // Each goodsTable row is read as (id, count, level, probability weight, drawable
        // resource), in that column order.
        goodsList = new ArrayList<GoodsInfo>();

        for (int i = 0; i < DuobaoConfig.goodsTable.length; i++) {
            int[] good = DuobaoConfig.goodsTable[i];
            GoodsInfo info = new GoodsInfo();
            info.setIndex(good[0]);
            info.setCounts(good[1]);
            info.setLevel(good[2]);
            info.setProbability(good[3]);
            info.setDrawable(good[4]);
            goodsList.add(info);
        }
    }

    // 抽奖轮次对应的价格列表
    private void buildPriceList() {
        // Each gradeThresholds row is read as (draw round, price). Used free draws are reset when
        // the last draw fell on an earlier day. Days are whole 86400000 ms periods since the
        // epoch, so they roll over at midnight UTC.
        priceEntries = new ArrayList<DrawCost>();

        for (int i = 0; i < DuobaoConfig.gradeThresholds.length; i++) {
            int[] pair = DuobaoConfig.gradeThresholds[i];
            DrawCost drawCost = new DrawCost();
            drawCost.setRound(pair[0]);
            drawCost.setPrice(pair[1]);
            priceEntries.add(drawCost);
        }
        long date = new Date().getTime() / (24 * 3600 * 1000);
        PlayerInfo.Info info = PlayerInfo.getInstance();
        // 一天刷新免费夺宝
        if (info.getLastSnatchDate() < date) {
            info.setUsedFreeSnatchTimes(0);
        }
    }

    // 绑定奖项图片
    private void bindPrizeImages() {
        // Slot i is always the view with imageResIds[i].
        for (int i = 0; i < 10; i++) {
            prizeImages[i] = (ImageView2) rootView
                    .findViewById(imageResIds[i]);
        }
    }

    // 绑定奖项图片下方文本
    private void bindPrizeTexts() {
        // Same binding for the count labels from prizeNumResIds.
        for (int i = 0; i < 10; i++) {
            prizeTexts[i] = (TextView2) rootView
                    .findViewById(prizeNumResIds[i]);
        }
    }

    /**
     * 保存状态，停止计时和音效，移除message
     */
    @Override
    protected void onDestroy() {
        // Leaving mid-spin completes the draw at once: the winner's slot is marked won, the winner
        // leaves the pool and the prize is granted. slotRevealed must be set before resetSpin,
        // which sets winnerSlot to -1.
        if (spinning) {
            spinning = false;
            slotRevealed[winnerSlot] = true;
            removeGoodsFromPool(winnerId);
            resetSpin();
            awardPrize(winnerId);
        }
        // Saved after the base teardown; then the countdown is cancelled, the draw sound stopped
        // and every pending handler task, such as StartCountdownTask, removed.
        super.onDestroy();
        saveStatus();
        this.countdown.cancel();
        SoundManager.getInstance().stop(R.raw.voice_duobao_running);
        if (this.handler != null)
            this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Starts the draw sound and blocks clicks before drawing; onUpdate, the last-slot path in
     * performDraw and onDestroy stop that sound.
     */
    private void startDraw() {
        SoundManager.getInstance().play(R.raw.voice_duobao_running, true);
        canClick = false;
        performDraw();
    }

    /**
     * true when the goods id is in drawnIds, meaning it was already won on this board.
     */
    private boolean isDrawn(GoodsInfo info) {
        if (drawnIds == null || drawnIds.size() == 0) {
            return false;
        }
        for (int i : drawnIds) {
            if (i == info.getIndex()) {
                return true;
            }
        }
        return false;
    }

    // 显示奖品
    private void showPrizes(List<GoodsInfo> bounties) {
        // 重置奖池
        poolGoods.clear();
        // Rebuilds a saved board. The pool keeps only goods not yet won, and each slot gets its
        // image, id tag and count, while won slots lose image and label. slotRevealed and drawnIds
        // must be restored before this runs.
        for (GoodsInfo o : bounties) {
            if (!isDrawn(o)) {
                poolGoods.add(o);
            }
        }
        // 绑定图片
        for (int i = 0; i < bounties.size(); i++) {
            setPrizeImage(prizeImages[i], bounties.get(i).getDrawable());
            setPrizeTag(prizeImages[i], bounties.get(i).getIndex());
            if (slotRevealed[i]) {
                prizeImages[i].setImageResource(0);
                prizeTexts[i].setVisibility(View.INVISIBLE);
            } else {
                prizeTexts[i].setText(getGoodsPrice(bounties.get(i).getIndex()) + "");
            }
        }
    }

    /**
     * 每帧更新，leftTime 为本帧经过的时间
     */
    @Override
    protected void onUpdate(long leftTime) {
        // Advances the spin by at most one highlight step per frame; a long frame leaves the extra
        // time in elapsed for following frames.
        super.onUpdate(leftTime);
        // 滚动中，直到旋转结束
        if (spinning) {
            elapsed += leftTime;
            // 随滚动进度逐渐放慢高亮切换
            if (totalTicks > 0) {
                // The step interval grows with progress. Example: ten open slots give totalTicks
                // 50, so step 0 waits 50 ms, step 25 waits 75 ms and step 50 waits 100 ms. Steps
                // past 50, taken while waiting for the winner, wait longer still.
                tickInterval = (long) ((float) ticksDone / totalTicks * 50
                        + 50);
            }
            // 到达切换间隔
            if (elapsed >= tickInterval) {
                for (int i = 0; i < spinSlots.size(); i++) {
                    ImageView2 slot = spinSlots.get(i);
                    // 当前那栏高亮
                    if (i == highlightIndex) {
                        Drawable previous = slot.getDrawable();
                        slot.setBackgroundResource(R.drawable.duobao_selected);
                        slot.setImageDrawable(previous);

                        // After the planned steps, the spin stops only on a step that highlights
                        // the winner, matched through the goods id stored in the view tag.
                        if (ticksDone >= totalTicks) {
                            int tag = Integer.parseInt(slot.getTag().toString());
                            if (tag == winnerId) {
                                SoundManager.getInstance().playSound(R.raw.voice_duobao_over);
                                // 最终确定的那栏，停下来
                                spinning = false;
                                // The won slot is emptied, gets the plain frame and hides its
                                // count; marking it revealed keeps it out of later spins.
                                prizeImages[winnerSlot].setImageResource(0);
                                prizeImages[winnerSlot]
                                        .setBackgroundResource(R.drawable.duobao_prize_bg);
                                prizeTexts[winnerSlot]
                                        .setVisibility(View.INVISIBLE);
                                slotRevealed[winnerSlot] = true;

                                removeGoodsFromPool(winnerId);
                            }
                        }
                    } else {
                        slot.setBackgroundResource(R.drawable.duobao_prize_bg);
                        slot.setImageDrawable(slot.getDrawable());
                    }
                }
                // 下一栏
                highlightIndex++;
                // The highlight wraps round the open slots.
                if (highlightIndex >= spinSlots.size()) {
                    highlightIndex = 0;
                }
                elapsed -= tickInterval;
                ticksDone++;
                // After stopping, the spin state is reset, the prize granted, the next round's
                // price shown and the button enabled again.
                if (!spinning) {
                    SoundManager.getInstance().stop(R.raw.voice_duobao_running);
                    resetSpin();
                    awardPrize(winnerId);
                    updatePriceText();
                    setDrawEnabled(true);
                }
            }
        }
    }

    // 重置滚动参数
    private void resetSpin() {
        // Clears per-spin animation state; spinning, winnerId and totalTicks are left as they are.
        elapsed = 0;
        highlightIndex = 0;
        winnerSlot = -1;
        ticksDone = 0;
        tickInterval = 0;
    }

    // 抽中的奖品移出奖池
    private void removeGoodsFromPool(int id) {
        // Removes the first pool entry with this id; an id not in the pool leaves it unchanged.
        int target = -1;
        for (int i = 0; i < poolGoods.size(); i++) {
            if (poolGoods.get(i).getIndex() == id) {
                target = i;
                break;
            }
        }
        if (target != -1) {
            poolGoods.remove(target);
        }
    }

    // 设置抽奖按钮能否点击及对应的状态显示
    private void setDrawEnabled(boolean enabled) {
        // Disabled means not clickable, greyed, showing the running-state image, and hiding the
        // price and gold icon. The 0xFF808080 multiply filter scales each colour channel to about
        // half; enabling clears it.
        int drawable = R.drawable.duobao_running;
        if (enabled) {
            drawable = R.drawable.duobao_run;
        }
        if (startButton != null) {
            startButton.setClickable(enabled);
            runStateView.setBackgroundResource(drawable);
            if (enabled) {
                startButton.getBackground().clearColorFilter();
            } else {
                startButton.getBackground().setColorFilter(0xFF808080,
                        PorterDuff.Mode.MULTIPLY);
            }
            priceText.setVisibility(enabled ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.gold).setVisibility(
                    enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reads the price for drawRound before counting a free use, so a free draw costs 0 and uses
     * one free draw. When gold is short, it hands over to Fee.pay with a ChargeSuccessResult and
     * stops. Otherwise it charges, reports and picks the winner, then either awards at once (last
     * slot) or starts the spin.
     */
    final void performDraw() {
        PlayerInfo.Info info = PlayerInfo.getInstance();
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        int price = getPrice(this.drawRound);
        // Free draws are counted only up to the maximum.
        if (info.getUsedFreeSnatchTimes() < info.getMaxFreeSnatchTimes()) {
            info.setUsedFreeSnatchTimes(info.getUsedFreeSnatchTimes() + 1);
        }
        // Draw date stored as a UTC day number; buildPriceList compares it to reset the free
        // draws.
        long date = new Date().getTime() / (24 * 3600 * 1000);
        info.setLastSnatchDate(date);
        // Example: a price of 50 with 30 gold goes to payment, while 50 or more gold lets the draw
        // go ahead.
        if (price > PlayerInfo.getInstance().getGold()) {
            Fee.getInstance().pay(activity, 330,
                    new ChargeSuccessResult(this, price),
                    Fee.PositionType.NONE);
        } else {
            if (price > 0) {
                // 扣除本轮抽奖消费的金币
                GameInterface.startStage(-price, null);
                ReportManager.valueReporter.report("Lottery", 1, price);
                Util.updateMoneyAndStars(activity);
            }

            Init.saveCurrentPlayer(activity);

            ReportHelper.sendReport(
                    activity,
                    new ReportData("Lottery", "Lottery", drawRound));

            // Round 1 picks among board goods listed in DuobaoConfig.specialIndexes; refillPool
            // makes sure every fresh board holds at least one.
            if (drawRound == 1) {
                // 第一轮从奖池中的特殊奖品里随机选一个
                ArrayList<Integer> unDrawnSpecialIds = collectSpecialIds();
                winnerId = unDrawnSpecialIds.get(random
                        .nextInt(unDrawnSpecialIds.size()));
            } else {
                // Later rounds pick uniformly from the goods still in the pool. In rounds up to 7,
                // ids 32 to 36 picked by either branch are redrawn from the pool until another id
                // comes up.
                winnerId = poolGoods.get((int) (Math.random() * poolGoods
                        .size())).getIndex();
            }
            // 前7轮不能抽中32-36号奖品（车）
            while (hasSpecialGoods(winnerId) && drawRound <= 7) {
                // 在剩余的奖池中随机挑选
                winnerId = poolGoods.get((int) (Math.random() * poolGoods
                        .size())).getIndex();
            }

            // Recorded at once, so a save made during the spin already lists it as drawn.
            drawnIds.add(winnerId);
            winnerSlot = findSlotForGoods(winnerId);
            // With one goods left, it is the winner and no spin runs: the slot is marked, the
            // prize granted and a new board generated straight away. drawRound is not advanced
            // here, since refillPool sets it to 1.
            if (poolGoods.size() == 1) {
                // 只剩一栏，直接显示
                prizeImages[winnerSlot]
                        .setBackgroundResource(R.drawable.duobao_selected);
                prizeImages[winnerSlot].setImageResource(0);
                SoundManager.getInstance().stop(R.raw.voice_duobao_running);
                awardPrize(winnerId);
                resetSpin();
                refillPool();
                updatePriceText();
                setDrawEnabled(true);
            } else {
                // 准备在动画中显示
                spinSlots = new ArrayList<ImageView2>();
                // Only slots not yet won take part in the spin, in slot order.
                for (int i = 0; i < prizeImages.length; i++) {
                    ImageView2 slot = prizeImages[i];
                    if (slotRevealed[i]) {
                        continue;
                    }
                    spinSlots.add(slot);
                }
                // 画面更新次数
                totalTicks = spinSlots.size() * stepsPerSlot;
                // Setting spinning hands control to onUpdate. drawRound moves on now, so the price
                // shown after the spin is the next round's.
                spinning = true;
                setDrawEnabled(false);
                drawRound++;
            }
        }
    }

    // 判断是否为32-36号奖品
    private boolean hasSpecialGoods(int index) {
        // Checks goods ids 32 to 36; findSpecialIndices, countSpecialGoods and
        // hasSpecialGoodsInPool test the same range inline.
        return index == 32 || index == 33 || index == 34 || index == 35 || index == 36;
    }

    // 刷新奖池
    final void refillPool() {
        // 刷新次数超出配置时重置
        if (refreshCount > DuobaoConfig.probabilityWeights.length) {
            // refillPool builds a new ten-goods board. A refresh count past the number of level
            // rows starts over at 1: with 4 rows, count 5 becomes 1.
            refreshCount = 1;
        }

        // Old board cleared; lastDrawnGoods is replaced by a new list filled in step with
        // poolGoods.
        if (poolGoods != null && poolGoods.size() != 0) {
            poolGoods.clear();
        }
        // 刷新新商品
        lastDrawnGoods = new ArrayList<GoodsInfo>();

        // 获取本次刷新的商品等级
        int goods_level = getGoodsLevel(refreshCount);

        // Candidates are all goods at or below the level for this refresh count; fewer than ten
        // cannot fill the board and throw.
        List<GoodsInfo> goodsInfos = filterGoodsByLevel(goods_level);

        if (goodsInfos.size() < 10) {
            throw new RuntimeException("奖池物品小于10个  size is "
                    + goodsInfos.size() + ", goods_level:" + goods_level
                    + ", mrefreshTimes:" + refreshCount + ",mGoodsInfos.size():"
                    + goodsList.size());
        }

        // 计算总概率
        int sum = 0;
        // Each candidate's share is weight * 100 / sum, in integer percent.
        for (GoodsInfo info : goodsInfos) {
            sum += info.getProbability();
        }

        // Example: weights 50, 30, 20 (sum 100) give shares 50, 30, 20, so p = 65 stops at the
        // second goods (50, then 80). sum is not recomputed after removals, so the remaining
        // shares total less than 100. A p above that total picks nothing, and the loop draws again
        // until ten goods are taken.
        while (true) {
            // 产生概率值[1 - 100]，累计概率占比大于等于此值时取到该商品
            int p = MathUtil.randomInt(1, 100);
            int temp = 0;
            for (int i = 0; i < goodsInfos.size(); i++) {

                // 按概率占比累加，换算为百分比
                temp = temp + goodsInfos.get(i).getProbability() * 100 / sum;
                if (temp >= p) {
                    poolGoods.add(goodsInfos.get(i));
                    // 记录本次刷新出的商品
                    lastDrawnGoods.add(goodsInfos.get(i));
                    // 取出后不再参与抽取
                    goodsInfos.remove(i);
                    // i is not used after the break; each pass restarts the walk from index 0.
                    i--;

                    break;
                }
            }
            if (poolGoods.size() == 10) {
                break;
            }
        }

        if (poolGoods.size() != 10) {
            throw new RuntimeException("shit ，抽奖物品怎么又不等于10个了，哥也不知道了！ size is "
                    + poolGoods.size());
        }

        // ///////////////////////////条件1：奖池中没有32-36号奖品时随机放入一个
        if (hasSpecialGoodsInPool() == false) {
            // With no id 32 to 36 on the board, one random slot is overwritten with the goods at
            // goodsList position 31 to 35, since nextInt(5) gives 0 to 4.
            int index = random.nextInt(5) + 31; // [31-35];
            // 随机选一个位置替换
            int r = random.nextInt(poolGoods.size()); // 0-9
            poolGoods.remove(r);
            poolGoods.add(r, goodsList.get(index));

            // lastDrawnGoods gets the same replacement at the same position, so both lists stay in
            // slot order.
            lastDrawnGoods.remove(r);
            lastDrawnGoods.add(r, goodsList.get(index));
        }

        // ///////////////////////////条件2：32-36号奖品只保留一个
        int specialGoodsCount = countSpecialGoods();
        // With more than one id from 32 to 36, all but the last found are replaced, leaving
        // exactly one.
        if (specialGoodsCount > 1) {
            // 除了最后一个，其他全部用随机商品替换
            int[] indices = findSpecialIndices(specialGoodsCount);
            for (int i = 0; i < specialGoodsCount - 1; i++) {
                // Replacements come from goodsList positions 0 to 30 and are redrawn while
                // poolGoods.contains finds the goods already on the board.
                int index = random.nextInt(31); // [0 - 30];
                while (poolGoods.contains(goodsList.get(index))) {
                    index = random.nextInt(31);
                }
                // indices holds board positions from findSpecialIndices, in board order.
                int r = indices[i];
                poolGoods.remove(r);
                poolGoods.add(r, goodsList.get(index));

                lastDrawnGoods.remove(r);
                lastDrawnGoods.add(r, goodsList.get(index));
            }
        }

        // ///////////////////////////条件3：奖池中至少有一个特殊物品
        boolean exist = false;
        // The board must hold at least one goods from DuobaoConfig.specialIndexes, which round 1
        // of performDraw picks from.
        int id;

        for (GoodsInfo info : poolGoods) {
            id = info.getIndex();
            for (int i = 0; i < DuobaoConfig.specialIndexes.length; i++) {
                if (id == DuobaoConfig.specialIndexes[i]) {
                    exist = true;
                    break;
                }
            }
        }

        // If none is present, a random position not holding id 32 to 36 is chosen, so the one kept
        // id from that range survives. A random specialIndexes goods, located in goodsList by
        // indexOfGoods, is placed there.
        if (exist == false) {
            // 随机选一个位置
            int r = random.nextInt(poolGoods.size());

            while (true) {
                if (hasSpecialGoods(poolGoods.get(r).getIndex()) == false) {
                    break;
                }
                r = random.nextInt(poolGoods.size());
            }

            int index = DuobaoConfig.specialIndexes[random
                    .nextInt(DuobaoConfig.specialIndexes.length)];

            poolGoods.remove(r);
            poolGoods.add(r, goodsList.get(indexOfGoods(index)));

            lastDrawnGoods.remove(r);
            lastDrawnGoods
                    .add(r, goodsList.get(indexOfGoods(index)));
        }

        // /////////////////////////
        for (int i = 0; i < slotRevealed.length; i++) {
            // A new board starts with no slot won and no drawn ids.
            slotRevealed[i] = false;
        }
        drawnIds.clear();
        // 赋值开抽商品、图片
        for (int i = 0; i < poolGoods.size(); i++) {
            // Each slot shows its goods image and carries the goods id as its tag, which
            // findSlotForGoods and onUpdate read back; its label is shown again.
            setPrizeImage(prizeImages[i], poolGoods.get(i).getDrawable());
            setPrizeTag(prizeImages[i], poolGoods.get(i).getIndex());
            prizeTexts[i].setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < poolGoods.size(); i++) {
            prizeImages[i].setBackgroundResource(R.drawable.duobao_prize_bg);
        }

        for (int i = 0; i < poolGoods.size(); i++) {
            // Labels show each goods' count.
            int num = getGoodsPrice(poolGoods.get(i).getIndex());
            prizeTexts[i].setText(num + "");
        }

        // A new board always starts at round 1 and advances the refresh count for the next refill.
        this.drawRound = 1;
        this.refreshCount++;

        // 更新抽奖价格
        updatePriceText();
    }

    // 查找奖池中32-36号奖品所在的位置
    private int[] findSpecialIndices(int length) {
        // Fills indices with the board positions of ids 32 to 36, in order; length must equal the
        // number of such goods, as countSpecialGoods returns.
        int target = 0;
        int[] indices = new int[length];
        for (int i = 0, len = poolGoods.size(); i < len; i++) {
            int id = poolGoods.get(i).getIndex();
            if (id >= 32 && id <= 36) {
                indices[target] = i;
                target++;
            }
        }

        return indices;
    }

    // 统计奖池中32-36号奖品的数量
    private int countSpecialGoods() {
        // Number of board goods with id 32 to 36.
        int count = 0;
        int len = poolGoods.size();
        for (int i = 0; i < len; i++) {
            int id = poolGoods.get(i).getIndex();
            if (id >= 32 && id <= 36) { // 特殊物品
                count++;
            }
        }
        return count;
    }

    // 奖池中包含特殊物品
    private boolean hasSpecialGoodsInPool() {
        // true as soon as one board goods has id 32 to 36.
        boolean flag = false;
        int len = poolGoods.size();
        for (int i = 0; i < len; i++) {
            int id = poolGoods.get(i).getIndex();
            if (id >= 32 && id <= 36) { // 特殊物品
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * This setter and setPrizeTag skip a null view.
     */
    private void setPrizeImage(ImageView2 image, int imageId) {
        if (image != null) {
            image.setImageResource(imageId);
        }
    }

    private void setPrizeTag(ImageView2 image, int tag) {
        if (image != null) {
            image.setTag(tag);
        }
    }

    // 找到对应的奖池下标
    private int findSlotForGoods(int prizeId) {
        // Finds the slot whose tag equals prizeId, takes that view's id and maps it to its
        // position in imageResIds. If no slot holds prizeId, viewId stays 0 and slot 0 is
        // returned. Every tag checked before a match must be set, since each is parsed.
        int target = 0;
        int viewId = 0;
        // 找id
        for (int i = 0; i < prizeImages.length; i++) {
            if (prizeId == Integer.parseInt(prizeImages[i].getTag()
                    .toString())) {
                viewId = prizeImages[i].getId();
                break;
            }
        }
        // 转换成下标
        for (int i = 0; i < slotCount; i++) {
            if (viewId == imageResIds[i]) {
                target = i;
                break;
            }
        }
        return target;
    }

    // 获取当前轮次的抽奖价格（免费次数用完前为0）
    private int getPrice(int drawRound) {
        // A price applies only once the free draws are used up. Example: with free draws used and
        // a row (2, 20), round 2 costs 20, while a round with no row costs 0.
        int price = 0;
        PlayerInfo.Info info = PlayerInfo.getInstance();
        // 检测是否免费了
        if (info.getUsedFreeSnatchTimes() >= info.getMaxFreeSnatchTimes()) {
            // 不再免费 - 收费价格更新
            if (priceEntries == null || priceEntries.size() == 0) {
                return 0;
            }
            for (DrawCost cost : priceEntries) {
                if (cost.getRound() == drawRound) {
                    price = cost.getPrice();
                    break;
                }
            }
        }
        return price;
    }

    // 根据刷新次数获取商品等级
    private int getGoodsLevel(int refreshTimes) {
        // Level paired with refreshTimes in levelList, or 0 when the list is empty or no row
        // matches.
        int p = 0;
        if (levelList == null || levelList.size() == 0) {
            return p;
        }
        for (DuobaoPair pair : levelList) {
            if (pair.getFirst() == refreshTimes) {
                p = pair.getSecond();
                break;
            }
        }
        return p;
    }

    // 筛选等级不高于l的商品
    private List<GoodsInfo> filterGoodsByLevel(int l) {
        // Goods at or below level l, in goodsList order.
        List<GoodsInfo> infos = new ArrayList<GoodsInfo>();
        for (int i = 0; i < goodsList.size(); i++) {
            GoodsInfo good = goodsList.get(i);
            if (good.getLevel() <= l) {
                infos.add(good);
            }
        }
        return infos;
    }

    // 查找奖品的数量
    private int getGoodsPrice(int goodsId) {
        // Returns the counts column of the goods with this id, which is the amount shown and
        // granted, or 0 for an unknown id.
        int price = 0;
        for (GoodsInfo info : goodsList) {
            if (info.getIndex() == goodsId) {
                price = info.getCounts();
                break;
            }
        }
        return price;
    }

    // 抽奖奖品发放
    private void awardPrize(int prizeId) {
        // put to bag
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        // Grants the reward for a goods id, with num as the amount. Items go through
        // GameInterface.addItem; ids 2, 3, 6 and 12 to 20 go through GameInterface.startStage with
        // "REWARD". Ids 25 to 27 add one upgrade card each whatever num is, and ids 32 to 37 call
        // rentCar. An id outside 1 to 37 grants nothing and leaves entries null.
        int num = getGoodsPrice(prizeId);
        DialogEntry[] entries = null;
        switch (prizeId) {
        case 1: {
            GameInterface.addItem(EItemType.ETHUNDER, num, 0);
            entries = new DialogEntry[] { new DialogEntry(EItemType.ETHUNDER,
                    num) };
            break;
        }
        case 2: {
            GameInterface.startStage(num, "REWARD");
            entries = new DialogEntry[] { new DialogEntry(358, num) };
            break;
        }
        case 3: {
            GameInterface.startStage(num, "REWARD");
            entries = new DialogEntry[] { new DialogEntry(358, num) };
            break;
        }
        case 4: {
            GameInterface.addItem(EItemType.EMICRO_AIR_VEHICLE, num, 0);
            entries = new DialogEntry[] { new DialogEntry(
                    EItemType.EMICRO_AIR_VEHICLE, num) };
            break;
        }
        case 5: {

            GameInterface.addItem(EItemType.EDEFENSE, num, 0);
            entries = new DialogEntry[] { new DialogEntry(EItemType.EDEFENSE,
                    num) };
            break;
        }
        case 6: {
            GameInterface.startStage(num, "REWARD");
            entries = new DialogEntry[] { new DialogEntry(358, num) };
            break;
        }
        case 7: {
            GameInterface.addItem(EItemType.EGEAR, num, 0);
            entries = new DialogEntry[] { new DialogEntry(EItemType.EGEAR, num) };
            break;
        }
        case 8: {
            GameInterface.addItem(EItemType.EARMOR, num, 0);
            entries = new DialogEntry[] { new DialogEntry(EItemType.EARMOR, num) };
            break;
        }
        case 9: {
            GameInterface.addItem(EItemType.EBOW_FRAGMENT, num, 0);
            entries = new DialogEntry[] { new DialogEntry(
                    EItemType.EBOW_FRAGMENT, num) };
            break;
        }
        case 10: {
            GameInterface.addItem(EItemType.EITEM_KEEP_CARD, num, 0);
            entries = new DialogEntry[] { new DialogEntry(
                    EItemType.EITEM_KEEP_CARD, num) };
            break;
        }
        case 11: {
            GameInterface.addItem(EItemType.EGOLDEN_RACE_TICKET, num, 0);
            entries = new DialogEntry[] { new DialogEntry(
                    EItemType.EGOLDEN_RACE_TICKET, num) };
            break;
        }
        case 12: // 增加一定数量金币
            // 给玩家增加相应的金币
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20: {
            GameInterface.startStage(num, "REWARD");
            entries = new DialogEntry[] { new DialogEntry(358, num) };
            break;
        }
        case 21: {
            GameInterface.addItem(EItemType.E_D_MOD_CARD, num, 0);
            entries = new DialogEntry[] { new DialogEntry(
                    EItemType.E_D_MOD_CARD, num) };
            break;
        }
        case 22: {
            GameInterface.addItem(EItemType.E_C_MOD_CARD, num, 0);
            entries = new DialogEntry[] { new DialogEntry(
                    EItemType.E_C_MOD_CARD, num) };
            break;
        }
        case 23: {
            GameInterface.addItem(EItemType.E_B_MOD_CARD, num, 0);
            entries = new DialogEntry[] { new DialogEntry(
                    EItemType.E_B_MOD_CARD, num) };
            break;
        }
        case 24: {
            GameInterface.addItem(EItemType.E_A_MOD_CARD, num, 0);
            entries = new DialogEntry[] { new DialogEntry(
                    EItemType.E_A_MOD_CARD, num) };
            break;
        }
        case 25: {
            PlayerInfo.getInstance().addOneCharacterUpgradeCard(0);
            entries = new DialogEntry[] { new DialogEntry(
                    EItemType.E_F_UPGRADE_CARD, num) };
            break;
        }
        case 26: {
            PlayerInfo.getInstance().addOneCharacterUpgradeCard(2);
            entries = new DialogEntry[] { new DialogEntry(
                    EItemType.E_V_UPGRADE_CARD, num) };
            break;
        }
        case 27: {
            PlayerInfo.getInstance().addOneCharacterUpgradeCard(1);
            entries = new DialogEntry[] { new DialogEntry(
                    EItemType.E_W_UPGRADE_CARD, num) };
            break;
        }
        case 28: {
            GameInterface.addItem(EItemType.EWEB_FRAGMENT, num, 0);
            entries = new DialogEntry[] { new DialogEntry(
                    EItemType.EWEB_FRAGMENT, num) };
            break;
        }
        case 29: {
            GameInterface.addItem(EItemType.E_C_RENT_CARD, num, 0);
            entries = new DialogEntry[] { new DialogEntry(
                    EItemType.E_C_RENT_CARD, num) };
            break;
        }
        case 30: {
            GameInterface.addItem(EItemType.E_B_RENT_CARD, num, 0);
            entries = new DialogEntry[] { new DialogEntry(
                    EItemType.E_B_RENT_CARD, num) };
            break;
        }
        case 31: {
            GameInterface.addItem(EItemType.E_A_RENT_CARD, num, 0);
            entries = new DialogEntry[] { new DialogEntry(
                    EItemType.E_A_RENT_CARD, num) };
            break;
        }
        case 32: // 车
        {
            PlayerInfo.getInstance().rentCar(activity, 2);
            entries = new DialogEntry[] { new DialogEntry(353, 2) };
            break;
        }
        case 33: {
            PlayerInfo.getInstance().rentCar(activity, 3);
            entries = new DialogEntry[] { new DialogEntry(353, 3) };
            break;
        }
        case 34: {
            PlayerInfo.getInstance().rentCar(activity, 4);
            entries = new DialogEntry[] { new DialogEntry(353, 4) };
            break;
        }
        case 35: {
            PlayerInfo.getInstance().rentCar(activity, 5);
            entries = new DialogEntry[] { new DialogEntry(353, 5) };
            break;
        }
        case 36: {
            PlayerInfo.getInstance().rentCar(activity, 6);
            entries = new DialogEntry[] { new DialogEntry(353, 6) };
            break;
        }
        case 37: {
            PlayerInfo.getInstance().rentCar(activity, 7);
            entries = new DialogEntry[] { new DialogEntry(353, 7) };
            break;
        }
        }
        // The matching entries are registered with DialogManager.
        DialogManager.getInstance().register(entries);

        // Clicks are re-enabled after the draw. The award is then saved at once.
        canClick = true;
        Util.updateMoneyAndStars(activity);
        saveStatus();
        // At guide step 501 the bottom back-button hint appears after the award.
        showBottomTutorial();
    }

    // 自动刷新商品
    final void autoRefresh() {
        // With no spin running, a new board is made, a fresh countdown started and the state
        // saved. During a spin the refill is skipped here, and StartCountdownTask is posted to run
        // 3 seconds later instead.
        if (!spinning) {
            // 刷新奖池
            refillPool();
            // 计时器重置
            this.countdown = new RefreshTimer(this.refreshDuration, 1000);
            this.countdown.start();

            saveStatus();
        } else {
            timerText.setText("Refreshing...");
            this.handler.postDelayed(new StartCountdownTask(this), 3000);
        }
    }

    // 上一个页面引用
    @Override
    protected void setOriginPage(MainActivity.EPAGE originpage) {
        // onClick's back action returns to this page.
        this.originPage = originpage;
    }

    @Override
    protected MainActivity.EPAGE getOriginPage() {
        return originPage;
    }

    /**
     * Page flips are ignored here.
     */
    @Override
    public void onFlipLeft() {
    }

    @Override
    public void onFlipRight() {
    }

    // 获取商品在列表中的下标
    private int indexOfGoods(int goodsId) {
        // Position of the goods id in goodsList, or -1 if absent.
        int index = -1;

        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsId == goodsList.get(i).getIndex()) {
                index = i;
                break;
            }
        }
        return index;
    }

    // 收集奖池中的特殊物品id
    private ArrayList<Integer> collectSpecialIds() {
        // One entry per board goods listed in DuobaoConfig.specialIndexes, in board order; round 1
        // of performDraw picks from these, so the list must not be empty then.
        ArrayList<Integer> results = new ArrayList<Integer>();

        for (GoodsInfo info : poolGoods) {
            int id = info.getIndex();
            for (int i = 0; i < DuobaoConfig.specialIndexes.length; i++) {
                if (id == DuobaoConfig.specialIndexes[i]) {
                    results.add(DuobaoConfig.specialIndexes[i]);
                }
            }
        }

        return results;
    }

    // 定时器
    class RefreshTimer extends CountDownTimer {
        /**
         * Counts down millisInFuture, ticking every countDownInterval ms; this page always passes
         * 1000.
         */
        public RefreshTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * At zero the label shows "00:00" and autoRefresh runs.
         */
        @Override
        public void onFinish() {
            if (timerText != null) {
                timerText.setText("Refresh Duration:" + formatCountdown(0));
            }
            autoRefresh();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Kept for saveStatus, so a save stores the time left at the last tick, at most one
            // second old.
            remainingMillis = millisUntilFinished;
            if (timerText != null) {
                timerText.setText("Refresh Duration:"
                        + formatCountdown(millisUntilFinished));
            }
        }
    }

}
