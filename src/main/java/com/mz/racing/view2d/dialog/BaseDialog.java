/*
 * Base for the game's modal dialogs. Both constructors apply a theme and make the dialog ignore
 * back-cancel and outside touches. Each then hands a layout inflater to the subclass's
 * initContent.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.mz.app.res.R;

/**
 * 所有MainView对话框的基类
 * 
 */
public abstract class BaseDialog extends Dialog {
	public BaseDialog(Activity context) {
		super(context, R.style.mydialog);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// initContent runs inside the super constructor, before subclass field initializers and
		// constructor bodies run, so it should only set the content view.
		initContent(inflater);
	}

	/**
	 * 子类必须覆写此方法初始化contentView
	 * 
	 * @param inflater
	 */
	protected abstract void initContent(LayoutInflater inflater);

	/**
	 * 构造方法
	 */
	public BaseDialog(Activity context, int theme) {
		super(context, theme);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initContent(inflater);
	}

}
