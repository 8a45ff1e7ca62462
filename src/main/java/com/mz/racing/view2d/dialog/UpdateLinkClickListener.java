/*
 * Opens the link stored in AdGoogle.info.url with an ACTION_VIEW intent. It then dismisses the
 * dialog, finishes the activity and terminates the process.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mz.advertisement.AdGoogle;
import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;

class UpdateLinkClickListener implements View.OnClickListener {
	final UpdateDialog dialog;
	UpdateLinkClickListener(UpdateDialog dialog, Activity context){
		this.dialog = dialog;
		this.activity = context;
	}
	private final Activity activity;

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		Intent mIntent = new Intent(Intent.ACTION_VIEW,Uri.parse((AdGoogle.info.url)));
		activity.startActivity(mIntent);
		dialog.dismiss();
		activity.finish();
		// Ends the whole process right after launching the link, so no later code in this app
		// runs.
		System.exit(0);
	}
}
