/*
 * Exit-confirmation dialog whose layout has confirm and cancel buttons wired to
 * ExitConfirmListener and ExitCancelListener. Each show first displays an exit-position ad and
 * reports the ad load.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;

import com.mz.advertisement.Advertisement;
import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.racing.report.ReportHelper;

/**
 * 退出游戏对话框
 */
public class ExitGameDialog extends BaseDialog {
	private Activity activity;

	public ExitGameDialog(Activity context) {
		super(context);
		bindButtons(context);
		// Assigned after super() because the base constructor runs initContent first; show reads
		// this field.
		this.activity = context;
	}

	private void bindButtons(Activity context) {
		/** 确定 **/
		findViewById(R.id.exit_game_sure_btn).setOnClickListener(new ExitConfirmListener(ExitGameDialog.this, context));

		/** 取消 **/
		findViewById(R.id.exit_game_no_btn).setOnClickListener(new ExitCancelListener(ExitGameDialog.this));
	}


	
	@Override
	protected void initContent(LayoutInflater inflater) {
		setContentView(R.layout.dialog_exit_game);
	}

	@Override
	public void onBackPressed() {
		// BaseDialog made the dialog non-cancelable, so this call does not close it; the dismiss
		// below does.
		super.onBackPressed();
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		this.dismiss();
	}

	@Override
	public void show(){
		Advertisement.getInstance().show(activity, Advertisement.AdPositionType.APP_EXIT);
		//report
		ReportHelper.reportAdLoad(activity);
		super.show();
	}
}
