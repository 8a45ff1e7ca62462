package com.mz.gui.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A clickable RelativeLayout2 used as a button with content.
 */
public class RelativeButton extends RelativeLayout2 {

	public RelativeButton(Context context) {
		super(context);
		setClickable(true);
	}

	public RelativeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}
}
