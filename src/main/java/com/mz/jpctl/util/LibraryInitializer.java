package com.mz.jpctl.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen figures read once from the display.
 */
public final class LibraryInitializer {
	private static LibraryInitializer instance;

	private final float mDensity;
	private final int mWidth;
	private final int mHeight;

	private LibraryInitializer(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mDensity = dm.density;
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
	}

	public static void init(Context context) {
		instance = new LibraryInitializer(context);
	}

	public static LibraryInitializer getInstance() {
		return instance;
	}

	public float getDensity() {
		return mDensity;
	}

	/** Scale of the screen's content; the game's layouts are tuned for 1.5. */
	public float getScale() {
		return mDensity;
	}

	public int getScreenWidth() {
		return mWidth;
	}

	public int getScreenHeight() {
		return mHeight;
	}
}
