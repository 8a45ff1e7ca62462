/*
 * Turns queued debug lines into textures only when blitAll runs, so callers never touch GL state;
 * both methods lock the single instance, so a line queued during a blit waits until that blit
 * ends. Textures made by one blitAll are kept until the next call hands them to the
 * TextureManager.
 */
package com.mz.jpctl.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.util.ArrayList;

/**
 * Debug text. drawString queues a line; the Renderer blits the queued lines on top of the next
 * frame and empties the queue.
 */
public final class TextRenderer {
	/**
	 * Each line gets its own 512 by 32 bitmap, so text wider than 512 pixels is cut off.
	 */
	private static final int WIDTH = 512;
	private static final int HEIGHT = 32;
	private static TextRenderer instance;

	private final Paint mPaint = new Paint();
	private final ArrayList<Object[]> mLines = new ArrayList<Object[]>();
	private final ArrayList<Texture> mTextures = new ArrayList<Texture>();

	public static TextRenderer getInstance() {
		if (instance == null) {
			instance = new TextRenderer();
		}
		return instance;
	}

	private TextRenderer() {
		mPaint.setTextSize(24);
		mPaint.setAntiAlias(true);
	}

	/** Queues s with its baseline at (x, y); alpha 0-255. */
	public synchronized void drawString(String s, int x, int y, int alpha, RGBColor color) {
		mLines.add(new Object[] { s, x, y, alpha, color });
	}

	public synchronized void blitAll(FrameBuffer fb) {
		for (Texture old : mTextures) {
			TextureManager.getInstance().a(fb, old);
		}
		mTextures.clear();
		for (Object[] line : mLines) {
			RGBColor color = (RGBColor) line[4];
			Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
			mPaint.setARGB((Integer) line[3], color.getRed(), color.getGreen(), color.getBlue());
			new Canvas(bitmap).drawText((String) line[0], 0, HEIGHT - 8, mPaint);
			Texture texture = new Texture(bitmap, true);
			bitmap.recycle();
			mTextures.add(texture);
			fb.a(texture, 0, 0, (Integer) line[1], (Integer) line[2] - HEIGHT + 8,
					WIDTH, HEIGHT, WIDTH, HEIGHT, -1, false);
		}
		// Queued lines show for one frame only, so callers must queue them again every frame.
		mLines.clear();
	}
}
