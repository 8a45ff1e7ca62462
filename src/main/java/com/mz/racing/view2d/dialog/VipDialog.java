/*
 * VIP level browser that VipDialogFactory builds: the factory sets the layout, looks up the views,
 * attaches one shared click listener and fills in the starting level, because the constructor sets
 * no content. currentLevel starts one above GameInterface.getCoins(), capped at maxLevel 7. The
 * arrow buttons and horizontal flings then move it between 1 and 7. refreshLevel redraws the
 * descriptions only when currentLevel differs from shownLevel. Progress is
 * GameInterface.getGemCount() against the level's required amount, drawn as a bar, a text and a
 * reminder.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.Spanned;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.mz.app.res.R;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.audio.SoundManager;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.reward.VipLevel;
import com.mz.racing.play.reward.VipLevelManager;
import com.mz.racing.view2d.util.Util;

import java.util.ArrayList;

/**
 * vip内容
 * 
 *
 */
public class VipDialog extends BaseDialog implements OnGestureListener {
	protected View vipLevelNum;
	protected ImageView2 vipProgressFront;
	protected TextView2 payDetail, remindText;
	protected View vipLevelTitleNum;
	protected View hideVip;
	protected View leftButton, rightButton, payButton;
	protected TextView2[] levelTexts;
	/**
	 * Filled with the progress and the required amount, so 200 and 500 give "INR200/500".
	 */
	protected final String currencyFormat = "INR%s/%s";
	/**
	 * shownLevel is the level whose descriptions are on screen; refreshLevel does nothing while it
	 * equals currentLevel.
	 */
	protected int currentLevel = -1, currentProgress = -1, shownLevel = -1,
			maxLevel = 7;
	ArrayList<VipLevel> vipLevels = null;
	/** HTML文字 */
	protected static final int[] textIds = { R.id.des_0, R.id.des_1, R.id.des_2,
			R.id.des_3, R.id.des_4 };
	/** 等级图标 */
	protected int[] levelIcons = { R.drawable.vip_0, R.drawable.vip_1, R.drawable.vip_2, R.drawable.vip_3,
			R.drawable.vip_4, R.drawable.vip_5, R.drawable.vip_6, R.drawable.vip_7};
	/** 等级背景大图 */
	protected int[] levelBackgrounds = { R.drawable.vip_1, R.drawable.vip_2, R.drawable.vip_3, R.drawable.vip_4,
			R.drawable.vip_5, R.drawable.vip_6, R.drawable.vip_7};
	protected ImageView rightArrow, leftArrow;
	/**
	 * The bar's own LayoutParams; setProgress changes its width in place.
	 */
	protected LayoutParams progressLayoutParams;
	protected GestureDetector gestureDetector;
	protected VipDialogClickListener clickListener;
	protected String remindMessage;

	private static class VipDialogClickListener implements View.OnClickListener {
		private VipDialog dialog;

		public VipDialogClickListener(VipDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			SoundManager.getInstance().playSound(R.raw.voice_btn_click);
			int id = v.getId();
			String s = "Log.onClick." + id;
			// One listener serves all four buttons, so it tells them apart by comparing view ids.
			if (this.dialog.hideVip.getId() == id) {
				this.dialog.dismiss();
			} else if (this.dialog.leftButton.getId() == id) {
				s += " , left!";
				this.dialog.onPrevClick(v);
			} else if (this.dialog.rightButton.getId() == id) {
				s += " , right!";
				this.dialog.onNextClick(v);
			} else if (this.dialog.payButton.getId() == id) {
				this.dialog.onPayClick(v);
			}
			// Logs the clicked id, with a direction suffix for the arrow buttons.
			DebugLog.log("DevLog", s);
		}
	};

	public static class VipDialogFactory {
		/**
		 * create vip dialog
		 */
		public VipDialog create(Activity owner) {
			// The constructor sets no content, so views can only be found after applyLayout.
			VipDialog vipDialog = new VipDialog(owner);
			applyLayout(vipDialog);
			vipDialog.vipLevelNum = vipDialog.findViewById(R.id.vip_level_num);
			vipDialog.vipProgressFront = (ImageView2) vipDialog
					.findViewById(R.id.vip_level_progress_front_center);
			vipDialog.payDetail = (TextView2) vipDialog
					.findViewById(R.id.vip_pay_detail);
			vipDialog.remindText = (TextView2) vipDialog.findViewById(R.id.vip_dialog_center_remind);
				
			
			vipDialog.vipLevelTitleNum = vipDialog
					.findViewById(R.id.vip_level_title_num);
			vipDialog.hideVip = vipDialog.findViewById(R.id.hide_vip);
			vipDialog.leftButton = vipDialog.findViewById(R.id.left);
			vipDialog.rightButton = vipDialog.findViewById(R.id.right);
			vipDialog.leftArrow = (ImageView) vipDialog
					.findViewById(R.id.left_arrow);
			vipDialog.rightArrow = (ImageView) vipDialog
					.findViewById(R.id.right_arrow);
			vipDialog.payButton = vipDialog.findViewById(R.id.vip_pay_btn);
			vipDialog.clickListener = new VipDialogClickListener(vipDialog);
			vipDialog.hideVip.setOnClickListener(vipDialog.clickListener);
			vipDialog.leftButton.setOnClickListener(vipDialog.clickListener);
			vipDialog.rightButton.setOnClickListener(vipDialog.clickListener);
			vipDialog.payButton.setOnClickListener(vipDialog.clickListener);

			// Must be filled before show, whose refreshLevel writes the descriptions into these
			// views.
			vipDialog.levelTexts = new TextView2[5];
			Assertions.check(textIds.length == 5);
			for (int i = 0; i < 5; i++) {
				TextView2 textView = (TextView2) vipDialog
						.findViewById(textIds[i]);
				vipDialog.levelTexts[i] = textView;
			}

			// Taken once here so setProgress can resize the bar later.
			vipDialog.progressLayoutParams = vipDialog.vipProgressFront
					.getLayoutParams();
			// Also sets shownLevel one below currentLevel, which makes the first refreshLevel in
			// show draw the descriptions.
			vipDialog.updateLevelInfo();
			return vipDialog;
		}

		private void applyLayout(Dialog dlg) {
			dlg.setContentView(R.layout.vip);
		}
	}

	public void refreshLevel() {

		
		// The levels come from VipLevelManager in the constructor; without them nothing is drawn.
		if(vipLevels == null){
			return;
		}
		if ( shownLevel == currentLevel) {// 数据已正确显示,跳过
			return;
		}
		// The buttons are updated even when no VipLevel matches currentLevel.
		updateButtons();
		VipLevel level = null;
		for (VipLevel l : vipLevels) {
			if (l.getLevel() == currentLevel) {
				level = l;
				break;
			}
		}
		if (level != null) {
			
			// Level 1 gives index 0 and background vip_1; the bounds check skips any level outside
			// the array.
			int levelBgIndex = currentLevel - 1;
			if (levelBgIndex >= 0 && levelBgIndex < levelBackgrounds.length) {
				if (vipLevelTitleNum != null){
					vipLevelTitleNum.setBackgroundResource(levelBackgrounds[levelBgIndex]);
				}
			}
			shownLevel = currentLevel;
			
			ArrayList<String> texts = level.getDescriptions();
			int i = 0;
			// At most five descriptions are shown and any extra are ignored; each one is parsed as
			// HTML.
			while (i < texts.size() && i < textIds.length) {
				String des = texts.get(i);
				Spanned spanned = Html.fromHtml(des);
				levelTexts[i].setText(spanned);
				levelTexts[i].setVisibility(View.VISIBLE);
				i++;
			}
			// Unused slots become INVISIBLE and keep their layout space, so a level with two
			// descriptions hides slots 2 to 4.
			while (i < textIds.length) {
				levelTexts[i].setVisibility(View.INVISIBLE);
				i++;
			}
		}
	}

	protected void updateButtons() {
		// Level 1 has no previous page and level 7 no next page; onPrevClick and onNextClick keep
		// currentLevel within 1 to 7.
		if (currentLevel == 1) {
			leftButton.setVisibility(View.INVISIBLE);
			rightButton.setVisibility(View.VISIBLE);
		} else if (currentLevel == 7) {
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	public VipDialog(Activity context) {
		super(context);
		// The base constructor has already run the empty initContent.
		vipLevels = VipLevelManager.getInstance().getLevels();
		currentLevel = GameInterface.getCoins();
		// getCoins() returning 3 gives level 4; returning 7 keeps 7.
		if (currentLevel < maxLevel) { // 当前VIP已经是最高等级时不加VIP
			currentLevel++;
		}
		// Receives every touch through onTouchEvent and reports flings to onFling.
		gestureDetector = new GestureDetector(this);

	}

	@Override
	protected void initContent(LayoutInflater inflater) {
	}

	public void onPrevClick(View view) {
		if (currentLevel > 1) {
			currentLevel--;
			refreshLevel();
		}
	}

	public void onNextClick(View view) {
		if (currentLevel < 7) {
			currentLevel++;
			refreshLevel();

		}
	}

	public void onPayClick(View view) {
		// Dismissed first, then the main activity switches from its current page to the gold store
		// page; with no main activity the click only closes the dialog.
		dismiss();
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if(null != activity){
			activity.onSwitch(activity.mCurPageId, MainActivity.EPAGE.PAGE_STORE_BUY_GOLDE);
		}
	}

	// 初始化界面数据
	protected void updateLevelInfo() {
		int bgIndex = currentLevel - 1;
		if (currentLevel >= 0 && currentLevel < levelIcons.length) {
			if (vipLevelNum != null){
				vipLevelNum.setBackgroundResource(levelIcons[bgIndex]);
			}
		}
		
		if (bgIndex >= 0 && bgIndex < levelBackgrounds.length) {
			if (vipLevelTitleNum != null){
				vipLevelTitleNum.setBackgroundResource(levelBackgrounds[bgIndex]);
			}
		}
		
		// Progress is an integer percent: 200 gems against a required 500 give 40, which
		// setProgress draws 112 pixels wide. The required amount is a divisor here, so it has to
		// be non-zero.
		currentProgress = GameInterface.getGemCount();
		VipLevel level = VipLevelManager.getInstance().findLevel(currentLevel);
		setProgress(currentProgress * 100 / level.getRequiredAmount());
		updateRemindText(level.getRequiredAmount());
		
		if (payDetail != null) {
			payDetail.setText(String.format(currencyFormat, currentProgress,
					level.getRequiredAmount()));
			payDetail.setVisibility(View.VISIBLE);
		}
		// One below currentLevel, so the next refreshLevel does not skip.
		shownLevel = currentLevel - 1;
	}

	@Override
	public void show() {
		// Recomputed on every show. When it differs from currentLevel, it replaces any level the
		// user paged to and updates the icon.
		int nextLevel = GameInterface.getCoins();
		if (nextLevel < maxLevel) { // 当前VIP已经是最高等级时不加VIP
			nextLevel++;
		}
		if (nextLevel != currentLevel) {
			currentLevel = nextLevel;
			int bgIndex = currentLevel - 1;
			if (bgIndex >= 0 && bgIndex < levelIcons.length) {
				vipLevelNum.setBackgroundResource(levelIcons[bgIndex]);
			}
		}
		
		// The progress views are only recomputed when the gem count has changed since they were
		// last drawn.
		if (currentProgress != GameInterface.getGemCount()) {
			currentProgress = GameInterface.getGemCount();
			VipLevel level = VipLevelManager.getInstance().findLevel(
					currentLevel);
			setProgress(currentProgress * 100 / level.getRequiredAmount());
			updateRemindText(level.getRequiredAmount());
			if (payDetail != null) {
				payDetail.setText(String.format(currencyFormat,
						currentProgress, level.getRequiredAmount()));
			}
		}
		// Draws the descriptions only if currentLevel changed since the last refresh.
		refreshLevel();
		Util.startFlashAnimation(
				GameInterface.getInstance().getMainActivity(), rightArrow, leftArrow);
		super.show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch reaches the gesture detector first, so a fling anywhere on the dialog pages
		// through the levels.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		// A fling ending more than 30 pixels to the right goes to the previous level, and more
		// than 30 to the left to the next. Shorter flings still play the click sound but change
		// nothing.
		if (e2.getX() - e1.getX() > 30) {
			onPrevClick(null);
		} else if (e2.getX() - e1.getX() < -30.) {
			onNextClick(null);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onBackPressed() {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		// Needed because BaseDialog made the dialog non-cancelable, so the default back handling
		// would not close it.
		this.dismiss();
	}

	/********** Util Function **********/
	protected void setProgress(int progress) {
		// Values above 100 are clamped. The full bar is 282 pixels, so 100 gives 282 and 25 gives
		// 70.
		progress = (progress > 100) ? 100 : progress;
		float total_width = 282;
		int imgSize = (int) (progress * total_width * 0.01F);
		progressLayoutParams.width = imgSize;
	}

	protected void updateRemindText(int level) {
		
		// The parameter holds the level's required amount. Once getCoins() reaches the number of
		// configured levels, the fixed reached message is shown.
		if (GameInterface.getCoins() >= VipLevelManager.getInstance()
				.getLevels().size()) {
			remindMessage = "You have reached VIP";
		} else {
			// A required 500, a progress of 200 and currentLevel 3 give "Spend 300 more INR to
			// upgrade to VIP3".
			remindMessage = "Spend ";
			remindMessage += (level - currentProgress);
			remindMessage += " more INR to upgrade to VIP";
			remindMessage += currentLevel;
		}

		remindText.setText(remindMessage);
		
	}
}
