/*
 * Shows a timed offer of a random race. A RandomEnemiesPool picks a map and three rewards, and the
 * dialog shows them with one to three lights set by the map's character value; three buttons
 * refresh, close or start the race. The offered list and the refresh count are kept in PlayerInfo,
 * so a dialog built with isnew false restores the same offer instead of rolling a new one. A paid
 * refresh costs gold on a rising scale. When the countdown ends or the race starts, the refresh
 * state in PlayerInfo is reset, and dismissing the dialog cancels the timer.
 */
package com.mz.racing.randomenemies;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mz.app.res.R;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.GameData;
import com.mz.racing.play.data.RaceDescriptor;
import com.mz.racing.util.RaceLauncher;
import com.mz.racing.view2d.dialog.BaseDialog;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.report.ReportManager;

import java.util.ArrayList;

public class RandomEnemiesDialog extends BaseDialog {

	/**
	 * Ticks at the interval set in startCountdown. onTick writes the formatted remaining time to
	 * timeText, and onFinish clears the saved refresh state before closing, so the next offer
	 * starts at the base cost.
	 */
	public class CountdownTimer extends CountDownTimer {

		public CountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			resetRefreshState();
			dismiss();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			timeText.setText(formatTime(millisUntilFinished));
		}

	}
	private ArrayList<RandomEnemiesMapInfo> mapInfos = new ArrayList<RandomEnemiesMapInfo>();
	private CountdownTimer timer;
	private TextView timeText;
	/**
	 * Milliseconds left on the offer; the constructor always overwrites this 15 minute default
	 * with its remainTime argument.
	 */
	private long remainingTime = 15 * 60 * 1000;// 剩余时间
	/**
	 * True until the first roll: while it is true, refresh() neither checks gold nor charges, and
	 * refresh() clears it after rolling.
	 */
	private boolean isNew = true;// 默认使用新对象
	/**
	 * The three rewards on show, in the same order as the item views random_item_01 to 03 in
	 * updateRewardItems.
	 */
	private RandomEnemiesInfo[] rewardInfos = new RandomEnemiesInfo[3];
	private RandomEnemiesPool pool;

	/**
	 * Number of paid refreshes so far; updateRefreshGold reloads it from
	 * PlayerInfo.mIsRefrshCounts, doRefresh writes it back, and it selects the price in
	 * getRefreshCost.
	 */
	private int refreshCount = 0;
	/**
	 * Character value of the offered map; updateRewardItems uses it to decide how many lights are
	 * on.
	 */
	private int character;
	private View contentView;
	/**
	 * These arrays run parallel to lightOnIds and lightOffIds and are filled by initLights, which
	 * must run before updateRewardItems.
	 */
	private View[] lightOnViews = new View[3];
	private View[] lightOffViews = new View[3];

	private int[] lightOnIds = { R.id.random_light_in_01, R.id.random_light_in_02,
			R.id.random_light_in_03};

	private int[] lightOffIds = { R.id.random_light_out_01, R.id.random_light_out_02,
			R.id.random_light_out_03};

	/**
	 * 
	 * @param act
	 * @param remainTime
	 * @param isnew
	 *            true为新创建(isnew=true)，false为重用。
	 */
	public RandomEnemiesDialog(Activity act, long remainTime, boolean isnew) {
		super(act);
		this.remainingTime = remainTime;
		this.isNew = isnew;
		initView();
	}

	/**
	 * Order matters here: the content view must be set before any findViewById, the pool and
	 * lights must exist before refresh or loadSavedState draws rewards, and the countdown starts
	 * last.
	 */
	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) GameInterface
				.getInstance().getMainActivity().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);

		contentView = layoutInflater.inflate(R.layout.dialog_random_enemies,
				null);
		// 设置内容View
		setContentView(contentView);
		pool = new RandomEnemiesPool();
		initLights();
		// 是否应刷新
		if (isNew) {
			refresh();
		} else {
			loadSavedState();
		}
		// Shows the price of the next refresh for the count stored in PlayerInfo; this also covers
		// the restore path when no saved list exists.
		updateRefreshGold();

		contentView.findViewById(R.id.random_refesh_button).setOnClickListener(
				new RefreshClickListener(this));
		contentView.findViewById(R.id.random_button_close).setOnClickListener(
				new CloseClickListener(this));
		contentView.findViewById(R.id.random_changle_button).setOnClickListener(
				new ChangeClickListener(this));

		startCountdown();
	}

	@Override
	public void dismiss() {
		// Cancelling the timer here keeps onFinish from resetting the refresh state after the
		// dialog has been closed by a button.
		if (timer != null) {
			timer.cancel();
		}
		super.dismiss();
	}

	private void startCountdown() {
		// Ticks every 1000 ms for remainingTime ms. timeText is looked up after start();
		// CountDownTimer delivers onTick through its handler, so on the UI thread the lookup still
		// comes first.
		timer = new CountdownTimer(remainingTime, 1000);
		timer.start();
		timeText = (TextView) contentView.findViewById(R.id.random_time);
	}

	/**
	 * Splits the milliseconds into hours, minutes and seconds, pads each to two digits and drops
	 * the hour part when it is zero. For example, 3723000 gives 01:02:03 and 900000 gives 15:00;
	 * partial seconds are cut off.
	 */
	private String formatTime(long remainTime) {
		long hour = remainTime / 3600000;
		long minute = (remainTime - hour * 3600000) / 60000;
		long seconds = (remainTime - hour * 3600000 - minute * 60000) / 1000;
		String hourStr = "00", minStr = "00", secStr = "00";
		if (hour < 10) {
			hourStr = "0" + hour;
		} else {
			hourStr = "" + hour;
		}
		if (minute < 10) {
			minStr = "0" + minute;
		} else {
			minStr = "" + minute;
		}
		if (seconds < 10) {
			secStr = "0" + seconds;
		} else {
			secStr = "" + seconds;
		}
		if (hour > 0) {
			return hourStr + ":" + minStr + ":" + secStr;
		} else {
			return minStr + ":" + secStr;
		}
	}

	/**
	 * The first call (isNew) rolls for free; later calls need canAffordRefresh, or else a toast is
	 * shown and nothing changes. A roll replaces the single entry in mapInfos, attaches the
	 * rewards to it and publishes the list to PlayerInfo.mMapInfos, which loadSavedState reads
	 * back.
	 */
	public void refresh() {
		MainActivity act = GameInterface.getInstance().getMainActivity();
		if (isNew || canAffordRefresh()) {
			if (pool != null) {
				rewardInfos = pool.pickRewards();
				if (mapInfos.size() != 0) {
					mapInfos.clear();
				}
				mapInfos.add(pool.getSelectedMap());
				character = mapInfos.get(0).getCharacter();
				mapInfos.get(0).setGiveItemInfos(rewardInfos);
				PlayerInfo.getInstance().mMapInfos = mapInfos;
				updateRewardItems();
				// The free roll only displays the current price; a paid roll goes through
				// doRefresh, which raises the count and charges.
				if (isNew) {
					updateRefreshGold();
				} else {
					doRefresh();
				}
				isNew = false;
			}

		} else {
			Toast.makeText(act, "Gold is not enough!", Toast.LENGTH_LONG).show();
		}

	}

	private void initLights() {
		for (int i = 0; i < 3; i++) {
			lightOnViews[i] = contentView.findViewById(lightOnIds[i]);
			lightOffViews[i] = contentView.findViewById(lightOffIds[i]);
		}
	}

	@Override
	protected void initContent(LayoutInflater layoutInflater) {

	}

	final void enterRace() {
		startRace();
	}

	/**
	 * The previous map id and index are stored in Util's pending fields before PlayerInfo is
	 * pointed at the offered map. This needs mapInfos to hold an entry.
	 */
	private void startRace() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		Util.pendingMapId = PlayerInfo.getInstance().MAP_ID;
		Util.pendingMapIndex = PlayerInfo.getInstance().MAP_ID_INDEX;
		PlayerInfo.getInstance().MAP_ID = mapInfos.get(0).getMapId();
		PlayerInfo.getInstance().MAP_ID_INDEX = mapInfos.get(0).getMapIndex();
		GameData gameData = GameData.create(RaceDescriptor.RaceMode.SINGLE, new int[0]);
		final EquipItemInfo raceEquipInfo = new EquipItemInfo(PlayerInfo.getInstance().mEquipItems);
		gameData.getPlayerData().setEquipItemInfo(raceEquipInfo);
		Util.setGarageLoaded(true);
		// Clearing the random-enemy flag, the dialog-shown flag and the refresh state here means
		// the offer is not restored after the race.
		PlayerInfo.getInstance().mHasRandomEnemy = false;
		GameInterface.getInstance().setDialogShown(false);
		resetRefreshState();

		// The main activity is released and finished before the race is launched with it as the
		// context.
		activity.prepareRelease();
		activity.finish();
		RaceLauncher.launchRace(activity, gameData);

	}

	/**
	 * Zeroing the count makes the next offer start from the base price; the stored random-enemies
	 * time is cleared too.
	 */
	private void resetRefreshState() {
		PlayerInfo.getInstance().mLastRandomEnemiesTime = 0;
		PlayerInfo.getInstance().mIsRefrshCounts = 0;
	}

	/**
	 * Restores from the list that refresh() published; if that list is empty, nothing is restored
	 * or drawn here.
	 */
	private void loadSavedState() {
		if (PlayerInfo.getInstance().mMapInfos.size() != 0) {
			mapInfos = PlayerInfo.getInstance().mMapInfos;
			rewardInfos = mapInfos.get(0).getGiveItemInfos();
			character = mapInfos.get(0).getCharacter();
			updateRewardItems();
			updateRefreshGold();
		}

	}

	/**
	 * Sets each slot's background from the matching reward's texture, then lights character plus
	 * one lights: 0 lights one, 1 lights two and 2 lights all three, with the off views shown in
	 * the unlit positions. Any other value throws.
	 */
	private void updateRewardItems() {
		int[] itemIds = { R.id.random_item_01, R.id.random_item_02, R.id.random_item_03 };

		View[] items = new View[3];
		for (int i = 0; i < 3; i++) {
			items[i] = (View) contentView.findViewById(itemIds[i]);
			items[i].setBackgroundResource(rewardInfos[i].getTextureId());
		}

		switch (character) {
		case 0:
			lightOnViews[0].setVisibility(View.VISIBLE);
			lightOnViews[1].setVisibility(View.INVISIBLE);
			lightOnViews[2].setVisibility(View.INVISIBLE);
			lightOffViews[0].setVisibility(View.INVISIBLE);
			lightOffViews[1].setVisibility(View.VISIBLE);
			lightOffViews[2].setVisibility(View.VISIBLE);
			break;
		case 1:
			lightOnViews[0].setVisibility(View.VISIBLE);
			lightOnViews[1].setVisibility(View.VISIBLE);
			lightOnViews[2].setVisibility(View.INVISIBLE);
			lightOffViews[0].setVisibility(View.INVISIBLE);
			lightOffViews[1].setVisibility(View.INVISIBLE);
			lightOffViews[2].setVisibility(View.VISIBLE);
			break;
		case 2:
			lightOnViews[0].setVisibility(View.VISIBLE);
			lightOnViews[1].setVisibility(View.VISIBLE);
			lightOnViews[2].setVisibility(View.VISIBLE);
			lightOffViews[0].setVisibility(View.INVISIBLE);
			lightOffViews[1].setVisibility(View.INVISIBLE);
			lightOffViews[2].setVisibility(View.INVISIBLE);
			break;
		default:
			throw new RuntimeException("错误的难道类型：" + character);
		}

	}

	/**
	 * Syncs refreshCount from PlayerInfo and shows the price of the next refresh; for example, a
	 * stored count of 2 shows 2000.
	 */
	private void updateRefreshGold() {
		refreshCount = PlayerInfo.getInstance().mIsRefrshCounts;
		TextView refreshGoldCost = (TextView) contentView
				.findViewById(R.id.random_refesh_gold);
		int needgolds = getRefreshCost(refreshCount);

		Log.i("RandomEnemies", "----count---" + refreshCount + "----gold----" + needgolds);
		refreshGoldCost.setText(Integer.valueOf(needgolds).toString());
	}

	// 每次刷新
	private void doRefresh() {

		refreshCount++;

		// 刷新花费
		TextView refreshGoldCost = (TextView) contentView
				.findViewById(R.id.random_refesh_gold);
		int needgolds = getRefreshCost(refreshCount);
		refreshGoldCost.setText("" + needgolds);

		Log.i("RandomEnemies", "----count222---" + refreshCount + "----gold222----"
				+ needgolds);
		// 更新总金币
		int delta = getRefreshCost(refreshCount - 1);
		GameInterface.startStage(-delta, null);
		Util.updateMoneyAndStars(GameInterface.getInstance().getMainActivity());
		// 买币和消耗币的值报告
		ReportManager.valueReporter.report("Refresh random enemies", 1, delta);
		PlayerInfo.getInstance().mIsRefrshCounts = refreshCount;
	}

	/**
	 * Counts 0 to 3 map to 500, 1000, 2000 and 4000; any other count falls to the default of 5000.
	 */
	private int getRefreshCost(int refreshCount) {
		int needgolds;
		switch (refreshCount) {
		// 每次刷新花费第一次500 以后每次乘2 但不超过5000
		case 0:
			needgolds = 500;
			break;
		case 1:
			needgolds = 1000;
			break;
		case 2:
			needgolds = 2000;
			break;
		case 3:
			needgolds = 4000;
			break;
		default:
			needgolds = 5000;
			break;
		}
		return needgolds;
	}

	/**
	 * 判断是否能支付刷新所需要的费用
	 */
	private boolean canAffordRefresh() {
		// The player's gold must cover the price for the current count; for example, with
		// refreshCount 3 the player needs at least 4000.
		int refreshCost = getRefreshCost(refreshCount);
		int needgolds = refreshCost < 5000 ? refreshCost : 5000;
		return PlayerInfo.getInstance().getGold() >= needgolds;
	}
}
