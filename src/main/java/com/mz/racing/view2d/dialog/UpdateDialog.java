/*
 * Update prompt that shows the update message string beside the avatar of the player's chosen
 * character. Its one button opens a link through UpdateLinkClickListener; the back key only plays
 * a click sound and dismisses.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;

import com.mz.app.res.R;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.audio.SoundManager;
import com.mz.racing.view2d.init2d.PlayerInfo;

/**
 * 广告提示对话框
 * 
 */
public class UpdateDialog extends BaseDialog {

	@Override
	protected void initContent(LayoutInflater inflater) {
		setContentView(R.layout.dialog_ad_tips);
	}

	public UpdateDialog(Activity context) {
		super(context);
		setupViews(context);
	}

	

	private void setupViews(Activity context) {
		PlayerInfo.Info mPlayer =PlayerInfo.getInstance();
		ImageView2 image=(ImageView2) findViewById(R.id.image_person);
		TextView2 dialogMessage = ((TextView2) findViewById(R.id.dailog_map_id_text));
		dialogMessage.setText(context.getText(R.string.dialog_update));
		// Ids 0 to 2 pick an avatar; any other id leaves whatever background the layout gives the
		// image.
		switch (mPlayer.PERSON_ID) {
		case 0:
			image.setBackgroundResource(R.drawable.conv_avatar_afei);
			break;
		case 1:
			image.setBackgroundResource(R.drawable.conv_avatar_wang);
			break;
		case 2:
			image.setBackgroundResource(R.drawable.conv_avatar_welo);
			break;

		default:
			break;
		}
		// Wired after the content view exists, which BaseDialog's constructor set through
		// initContent.
		findViewById(R.id.dialog_message_button).setOnClickListener(new UpdateLinkClickListener(UpdateDialog.this, context));
	}

	@Override
	public void onBackPressed() {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		this.dismiss();
	}

}
