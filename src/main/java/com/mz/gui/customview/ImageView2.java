package com.mz.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of the game's layouts; its size comes from the scaling layout around it.
 */
public class ImageView2 extends ImageView {

	public ImageView2(Context context) {
		super(context);
	}

	public ImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
