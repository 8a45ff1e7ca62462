package com.mz.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The image button of the game's layouts; its size comes from the scaling layout around it.
 */
public class ImageButton2 extends ImageButton {

	public ImageButton2(Context context) {
		super(context);
	}

	public ImageButton2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
