/*
 * Base for dialogs in the mydialog2 style that neither back key nor outside touch can cancel. The
 * constructor calls the subclass initContent with the system LayoutInflater, before any subclass
 * field initializers have run.
 */
package com.mz.racing.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.mz.app.res.R;

public abstract class BaseDialog2 extends Dialog {

	public BaseDialog2(final Context context) {
		super(context, R.style.mydialog2);
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		initContent((LayoutInflater)this.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE));
	}

	/**
	 * 初始化对话框内容，并且关联相关按钮的操作
	 * @param inflater
	 */
	protected abstract void initContent(LayoutInflater inflater);

}
