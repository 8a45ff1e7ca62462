/*
 * Ad tips dialog that picks an avatar from the player's PERSON_ID and wires its message button to
 * AdTipsClickListener, which closes it and shows an ad. The constructor looks up views right after
 * super(activity), so the dialog_ad_tips content from initContent must already be set by then.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;

import com.mz.app.res.R;
import com.mz.gui.customview.ImageView2;
import com.mz.jpctl.audio.SoundManager;
import com.mz.racing.view2d.init2d.PlayerInfo;

/**
 * 广告提示弹窗。
 */
public class AdTipsDialog extends BaseDialog {

	public AdTipsDialog(Activity activity) {
		super(activity);
		setupPerson(activity);
	}

	private void setupPerson(Activity activity) {
		PlayerInfo.Info info = PlayerInfo.getInstance();
		ImageView2 imageViewPerson = (ImageView2)this.findViewById(R.id.image_person);
		// PERSON_ID values 0, 1 and 2 each pick an avatar; any other value leaves the layout's own
		// background.
		switch (info.PERSON_ID) {
		case 0:
			imageViewPerson.setBackgroundResource(R.drawable.conv_avatar_afei);
			break;
		case 1:
			imageViewPerson.setBackgroundResource(R.drawable.conv_avatar_wang);
			break;
		case 2:
			imageViewPerson.setBackgroundResource(R.drawable.conv_avatar_welo);
			break;
		}
		this.findViewById(R.id.dialog_message_button).setOnClickListener(new AdTipsClickListener(this, activity));
	}

	@Override
	protected void initContent(LayoutInflater inflater) {
		this.setContentView(R.layout.dialog_ad_tips);
	}

	@Override
	public void onBackPressed() {
		// Back closes the dialog without showing an ad, unlike the message button.
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		this.dismiss();
	}

}
