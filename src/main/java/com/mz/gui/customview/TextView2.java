package com.mz.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose text size is given in 800x480 design pixels.
 */
public class TextView2 extends TextView {

	public TextView2(Context context) {
		super(context);
		scaleText(context);
	}

	public TextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleText(context);
	}

	private void scaleText(Context context) {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * DisplayScale.getScale(context));
	}
}
