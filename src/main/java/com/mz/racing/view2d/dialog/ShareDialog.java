/*
 * Share panel built from its own inflated layout. Two icons each open a separate AlertDialog
 * containing a text field and then close the panel; a third icon only closes it. The listener
 * classes keep a reference to the panel so they can call showShareDialog and dismiss.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mz.app.res.R;
import com.mz.gui.customview.ImageView2;
import com.mz.racing.reward2.RewardPoolLoader;

public class ShareDialog extends Dialog {
	private ShareCallback callback = null;
	private RewardPoolLoader shareHelper;

	public ShareDialog(Activity context) {
		super(context, R.style.mydialog);
		this.initShareHelper(context);
		setupView();
	}
	
	public static interface ShareCallback {

	}
	

	public void setupView() {
		LayoutInflater factory = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, then set as the whole content view at the end of setupView.
		View viewContent = factory.inflate(R.layout.dialog_wx_icon, null);
		ImageView friendImg = (ImageView) viewContent.findViewById(R.id.dialog_share_wx);
		friendImg.setOnClickListener(new ShareWxListener(ShareDialog.this));
		ImageView2 friendImging = (ImageView2) viewContent.findViewById(R.id.dialog_share_friend);
		friendImging.setOnClickListener(new ShareFriendListener(ShareDialog.this));

		View shareCloseImg = (View) viewContent.findViewById(R.id.dialog_wx_close);
		shareCloseImg.setOnClickListener(new ShareCloseListener(ShareDialog.this));
		setContentView(viewContent);
	}

	private void initShareHelper(Activity activity) {
		shareHelper = new RewardPoolLoader(activity);
	}

	/**
	 * Builds and shows a new AlertDialog on the given context. It is a window of its own, so
	 * dismissing the panel afterwards leaves it on screen.
	 */
	final void showShareDialog(Context context, Boolean toFriendCircle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = inflater.inflate(R.layout.dialog_wx_share, null);
		EditText editor = (EditText) customView.findViewById(R.id.wx_share_text);
		// The positive button, labelled cancel, dismisses the alert; the negative button, labelled
		// share, runs a listener that does nothing.
		builder.setPositiveButton("取消", new ShareCancelListener(ShareDialog.this));
		builder.setNegativeButton("分享", new ShareNoopListener(ShareDialog.this));
		builder.setView(customView);
		AlertDialog cancel = builder.create();
		cancel.setInverseBackgroundForced(true);
		cancel.setTitle("激情与速度");
		cancel.show();
	}

}
