/*
 * Drives the police pursuit HUD: a suppression bar whose cursor slides from the middle, warning
 * texts, flashing police backgrounds and an escape success animation. start(danger) shows the bar,
 * sets either the danger or the escape state and restarts the timer. update, called with the
 * milliseconds since the last tick, moves the cursor left in danger and right while escaping. stop
 * hides the bar and clears all state. onSuppressionEnd(false) hides the bar and starts the success
 * chain run by SuccessAnimationListener, BreakgroundHider and HideSuccessTitle.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mz.app.res.R;
import com.mz.gui.customview.ImageView2;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;

public class PoliceChaseView {
	private LinearLayout suppressingLayer;
	private ImageView suppressingBg;
	private ImageView suppressingCursor;
	/**
	 * Package-visible so BreakgroundHider can clear and hide them; index 0 is the left image and
	 * index 1 the right.
	 */
	ImageView2[] policeBreakgrounds = new ImageView2[2];
	ImageView2 policeShowText = null;
	private ImageView[] warningTexts = new ImageView[2];
	/**
	 * The success title and lights are reached directly by SuccessAnimationListener and
	 * HideSuccessTitle.
	 */
	ImageView2 successTitle = null;
	ImageView2 successLightLeft = null;
	ImageView2 successLightRight = null;

	/**
	 * Natural width of the suppression background in pixels; the cursor's resting margin is half
	 * of it.
	 */
	private int maxOffset = 0;
	private ViewGroup.MarginLayoutParams cursorParams;

	/**
	 * Chosen so the cursor covers half the bar in 15000 ms: a 600 px bar gives 300 / 15000 = 0.02
	 * px per ms.
	 */
	private float speedPerMs = 0;
	private boolean active = false;
	private boolean escaping = false;
	private boolean inDanger = false;
	private long elapsedMs = 0;

	/**
	 * While true, the next danger start plays the police-appear voice and shows the backgrounds;
	 * stop, hideAll and a survived suppression set it back.
	 */
	private boolean voicePending;

	public PoliceChaseView(View rootView) {
		bindViews(rootView);
	}

	private void bindViews(View rootView) {
		suppressingLayer = (LinearLayout) rootView
				.findViewById(R.id.suppressingLayer);

		// Without the suppression layer, every other view stays unbound, and stop is the only
		// method that checks for this case.
		if (suppressingLayer == null) {
			return;
		}

		suppressingBg = (ImageView) rootView.findViewById(R.id.suppressingBg);
		suppressingCursor = (ImageView) rootView
				.findViewById(R.id.suppressingCursor);
		warningTexts[0] = (ImageView) rootView.findViewById(R.id.arrest_text_img);
		warningTexts[1] = (ImageView) rootView.findViewById(R.id.escape_text_img);
		policeBreakgrounds[0] = (ImageView2) rootView
				.findViewById(R.id.police_breakground_left);
		policeBreakgrounds[1] = (ImageView2) rootView
				.findViewById(R.id.police_breakground_right);
		policeShowText = (ImageView2) rootView
				.findViewById(R.id.police_show_text_my);
		successTitle = (ImageView2) rootView
				.findViewById(R.id.police_escepe_sucess_title);
		successLightLeft = (ImageView2) rootView
				.findViewById(R.id.police_escepe_sucess_light_left);
		successLightRight = (ImageView2) rootView
				.findViewById(R.id.police_escepe_sucess_light_right);

		hideAll();

		// Measuring with UNSPECIFIED specs gives the image's natural width even before the first
		// layout pass.
		maxOffset = measureWidth(suppressingBg);
		speedPerMs = (float) maxOffset * 0.5f / 15000f;
		// A copy of the cursor's original params keeps its width for the right margin, whatever
		// setCursorMargin later writes.
		cursorParams = new ViewGroup.MarginLayoutParams(suppressingCursor
				.getLayoutParams());
	}

	private int measureWidth(View target) {
		int wms = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int hms = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		target.measure(wms, hms);
		return target.getMeasuredWidth();
	}

	private void setCursorMargin(View target, int margin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) target
				.getLayoutParams();
		params.leftMargin = margin;
		// The right margin is the left margin plus the cursor width, e.g. margin 200 with a 40 px
		// cursor gives 240.
		params.rightMargin = margin + cursorParams.width;
		target.setLayoutParams(params);
	}

	public void update(long elapsedMs) {
		if (!active) {
			return;
		}

		if (inDanger) {
			// With maxOffset 600 and 0.02 px per ms, after 5000 ms in danger the margin is 300 -
			// 100 = 200; it reaches 0 at 15000 ms.
			int margin = (int) (maxOffset * 0.5 - this.elapsedMs * speedPerMs);
			setCursorMargin(suppressingCursor, margin);
		} else if (escaping) {
			int margin = (int) (maxOffset * 0.5 + this.elapsedMs * speedPerMs);
			setCursorMargin(suppressingCursor, margin);
		}

		// The field is advanced after the margin is set, so each frame uses the time accumulated
		// before this tick; the parameter shadows the field.
		this.elapsedMs += elapsedMs;
	}

	private void hideAll() {
		voicePending = true;

		suppressingBg.setVisibility(View.GONE);
		setWarningVisibility(View.GONE);
	}

	/**
	 * A death hides nothing and plays no success animation; only a survived suppression stops the
	 * voice and resets voicePending.
	 */
	public void onSuppressionEnd(boolean death) {
		if (!death) {
			SoundManager.getInstance().stop(R.raw.voice_police_appear);
			voicePending = true; // 取缔结束

			suppressingBg.setVisibility(View.GONE);
			setWarningVisibility(View.GONE);

			playSuccessAnimation(); // 逃脱成功动画
		}
	}

	private void playSuccessAnimation() {
		RaceActivity act = GameInterface.getInstance().getRaceActivity();
		Animation anim = AnimationUtils.loadAnimation(act,
				R.anim.police_escepe_sucess_title);
		anim.setAnimationListener(new SuccessAnimationListener(this, true));

		successTitle.setVisibility(View.VISIBLE);
		successTitle.startAnimation(anim);
	}

	public void start(boolean danger) {
		suppressingBg.setVisibility(View.VISIBLE);
		setWarningVisibility(View.VISIBLE);
		suppressingCursor.setVisibility(View.VISIBLE);

		active = true;
		if (danger) {
			// Only the first danger start after a reset plays the voice and shows the backgrounds;
			// later switches between danger and escape only restart the timer.
			if (voicePending) {
				SoundManager.getInstance().playSound(R.raw.voice_police_appear);
				voicePending = false;
				showBreakgrounds();
			}
			inDanger = true;
			escaping = false;
			// Resetting the timer makes the cursor restart from the middle at every state switch.
			elapsedMs = 0;
			DebugLog.log("ZZH", "In danger state");
		} else {
			inDanger = false;
			escaping = true;
			elapsedMs = 0;
			DebugLog.log("ZZH", "In escape state");
		}
	}

	public void showBreakgrounds() {
		policeShowText.setVisibility(View.VISIBLE);
		for (int i = 0; i < 2; i++) {
			policeBreakgrounds[i].setVisibility(View.VISIBLE);
		}

		RaceActivity act = GameInterface.getInstance().getRaceActivity();
		policeBreakgrounds[0].setAnimation(AnimationUtils.loadAnimation(act,
				R.anim.police_blue_light));
		policeBreakgrounds[1].setAnimation(AnimationUtils.loadAnimation(act,
				R.anim.police_breakground_right));

		// After 1200 ms, BreakgroundHider clears both animations and hides the backgrounds and the
		// text again.
		LogHandler.handler.postDelayed(new BreakgroundHider(this), 1200);
	}

	public void stop() {
		voicePending = true;

		// This guard lets stop be called even when the suppression views were never bound.
		if (suppressingLayer != null) {
			suppressingBg.setVisibility(View.GONE);
			suppressingCursor.setVisibility(View.GONE);
			setWarningVisibility(View.GONE);
		}

		active = false;
		escaping = false;
		inDanger = false;
		elapsedMs = 0;
	}

	private void setWarningVisibility(int visibility) {
		suppressingLayer.setVisibility(visibility);
		warningTexts[0].setVisibility(visibility);
		warningTexts[1].setVisibility(visibility);
	}
}
