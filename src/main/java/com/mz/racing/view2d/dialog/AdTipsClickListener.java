/*
 * Click handler for the ad tips dialog's message button: it plays the click sound, closes the
 * dialog, then asks the Advertisement singleton to show an ad on the given activity and reports
 * the ad load.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.View;

import com.mz.app.res.R;
import com.mz.advertisement.Advertisement;
import com.mz.jpctl.audio.SoundManager;
import com.mz.racing.report.ReportHelper;

class AdTipsClickListener implements View.OnClickListener {

	final AdTipsDialog adTipsDialog;
	private final Activity activity;

	AdTipsClickListener(AdTipsDialog adTipsDialog, Activity activity) {
		this.adTipsDialog = adTipsDialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		adTipsDialog.dismiss();
		Advertisement.getInstance().show(activity, Advertisement.AdPositionType.NONE);
		ReportHelper.reportAdLoad(activity);
	}
	
}
