// Stand-in for jPCT-AE (com.threed.jpct): no engine is rebuilt, only what the game calls.
package com.threed.jpct;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class Texture {
	/** engine-wide texture defaults; their meaning is not identifiable from the game's one use */
	private static boolean defaultB, defaultC, defaultD;
	private final int width, height;
	private boolean mipmap;

	/** a texture of one colour */
	public Texture(int width, int height, RGBColor color) {
		this.width = width;
		this.height = height;
	}

	public Texture(Bitmap image, boolean useAlpha) {
		width = image.getWidth();
		height = image.getHeight();
	}

	/** a texture from an image stream; 16x16 when the image cannot be read */
	public Texture(InputStream in) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, o);
		width = o.outWidth > 0 ? o.outWidth : 16;
		height = o.outHeight > 0 ? o.outHeight : 16;
	}

	public static void b(boolean v) {
		defaultB = v;
	}

	public static void c(boolean v) {
		defaultC = v;
	}

	public static void d(boolean v) {
		defaultD = v;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** setMipmap */
	public void g(boolean v) {
		mipmap = v;
	}
}
