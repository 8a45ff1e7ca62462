package com.mz.gui.customview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

/**
 * Layouts, animations and view offsets are given in pixels of an 800x480 landscape screen; these
 * factors map them onto the real screen.
 */
public final class DisplayScale {
	public static final float DESIGN_WIDTH = 800f;
	public static final float DESIGN_HEIGHT = 480f;

	public static float getScaleX(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return Math.max(dm.widthPixels, dm.heightPixels) / DESIGN_WIDTH;
	}

	public static float getScaleY(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return Math.min(dm.widthPixels, dm.heightPixels) / DESIGN_HEIGHT;
	}

	/**
	 * The smaller factor, for sizes that must keep their aspect.
	 */
	public static float getScale(Context context) {
		return Math.min(getScaleX(context), getScaleY(context));
	}

	public static int scaleWidth(Context context, int width) {
		return Math.round(width * getScaleX(context));
	}

	public static int scaleHeight(Context context, int height) {
		return Math.round(height * getScaleY(context));
	}

	/**
	 * Scales the fixed sizes and the margins of a child's layout params read from XML.
	 */
	static <T extends ViewGroup.LayoutParams> T scale(Context context, T lp) {
		if (lp.width > 0) {
			lp.width = scaleWidth(context, lp.width);
		}
		if (lp.height > 0) {
			lp.height = scaleHeight(context, lp.height);
		}
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
			mlp.setMargins(scaleWidth(context, mlp.leftMargin), scaleHeight(context, mlp.topMargin),
					scaleWidth(context, mlp.rightMargin), scaleHeight(context, mlp.bottomMargin));
		}
		return lp;
	}
}
