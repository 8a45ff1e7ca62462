/*
 * Custom view that draws a loading bar from three bitmaps: a background, a filler and a header,
 * each centered on a fixed point scaled by DisplayScale. The constructor measures each image to
 * place its display rect and loads the bitmaps. setProgress then shrinks the filler's source and
 * display rects from the right and moves the header to the filler's end before redrawing. onDraw
 * only paints the current rects, so all geometry lives in these Rect fields.
 */
package com.mz.racing.view2d.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.mz.app.res.R;
import com.mz.gui.customview.DisplayScale;

public class ProgressBarView extends View {
	
	/**
	 * Denominator for setProgress; it must be set to a nonzero value before the first setProgress
	 * call, because the float division does not throw on zero.
	 */
	protected int maxProgress;
	
	/** 中心Y坐标 */
	protected int centerY = (int)(390.0F * DisplayScale.getScaleY(getContext()));
	
	/** 中心X坐标 */
	protected int centerX = (int)(400.0F * DisplayScale.getScaleX(getContext()));
	
	/** 背景显示宽度 */
	protected int fullBarWidth;
	
	/** 进度条填充原始宽度 */
	protected int fillerWidth;
	
	/** 背景图片 */
	protected Bitmap backgroundBitmap;
	
	/** 填充图片 */
	protected Bitmap fillerBitmap;
	
	/** 进度条头部图片 */
	protected Bitmap headerBitmap;
	
	/** 背景的原始Rect */
	protected Rect bgSourceRect = new Rect();
	
	/** 填充原始Rect */
	protected Rect fillerSourceRect = new Rect();
	
	/** 头部原始Rect */
	protected Rect headerSourceRect = new Rect();
	
	/** 背景显示Rect */
	protected Rect bgDestRect = new Rect();
	
	/** 填充显示Rect */
	protected Rect fillerDestRect = new Rect();
	
	/** 头部显示Rect */
	protected Rect headerDestRect = new Rect();
	
	protected Paint barPaint = new Paint();
	
	protected Paint headerPaint = new Paint();
	
	/**
	 * The centerX and centerY initializers run after super returns, so getContext is already
	 * available to them, and computeCenteredRect can use them here.
	 */
	public ProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only decoding fills outWidth and outHeight without keeping pixels. The same
		// options object is reused, so each rect must be computed right after its own decode,
		// before the next one overwrites the sizes.
		options.inJustDecodeBounds = true;
		
		backgroundBitmap = BitmapFactory.decodeResource(
				getResources(),
				R.drawable.loading_bg1,
				options);
		computeCenteredRect(options, bgDestRect);
		// fullBarWidth is the background's scaled display width. scaleBarRect uses it for the
		// filler's display rect.
		fullBarWidth = scaleWidth(options.outWidth);
		
		fillerBitmap = BitmapFactory.decodeResource(
				getResources(),
				R.drawable.loadingbar_filler,
				options);
		computeCenteredRect(options, fillerDestRect);
		
		headerBitmap = BitmapFactory.decodeResource(
				getResources(),
				R.drawable.loadingbar_header,
				options);
		computeCenteredRect(options, headerDestRect);
		
		// Second pass keeps the real bitmaps. The source rects below cover each full bitmap, while
		// the display rects come from the scaled sizes measured above.
		backgroundBitmap = BitmapFactory.decodeResource(
				getResources(),
				R.drawable.loading_bg1);
		fillerBitmap = BitmapFactory.decodeResource(
				getResources(),
				R.drawable.loadingbar_filler);
		headerBitmap = BitmapFactory.decodeResource(
				getResources(),
				R.drawable.loadingbar_header);
		
		fitRectToBitmap(backgroundBitmap, bgSourceRect);
		fitRectToBitmap(fillerBitmap, fillerSourceRect);
		fitRectToBitmap(headerBitmap, headerSourceRect);
		
		// Unscaled pixel width, used to crop the filler's source rect.
		fillerWidth = fillerBitmap.getWidth();
	}
	
	protected void fitRectToBitmap(Bitmap rectBitmap, Rect rect) {
		rect.set(0, 0, rectBitmap.getWidth(), rectBitmap.getHeight());
	}
	
	/**
	 * Centers a rect of the scaled image size on (centerX, centerY). For example, with scale 1,
	 * centerX 400 and width 200, left is 300 and right is 500. The int casts truncate.
	 */
	protected void computeCenteredRect(BitmapFactory.Options imageOptions, Rect rect) {
		int width = scaleWidth(imageOptions.outWidth);
		int height = scaleHeight(imageOptions.outHeight);
		int left = (int)(centerX - (0.5f * width));
		int top = (int)(centerY - (0.5f * height));
		int right = (int)(centerX + (0.5f * width));
		int bottom = (int)(centerY + (0.5f * height));
		rect.set(left, top, right, bottom);
	}
	
	/**
	 * Drawing order sets stacking: background first, filler over it, and the header last so it
	 * sits on top of the filler's end.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		
		canvas.drawBitmap(backgroundBitmap, bgSourceRect, bgDestRect, barPaint);
		canvas.drawBitmap(fillerBitmap, fillerSourceRect, fillerDestRect, barPaint);
		canvas.drawBitmap(headerBitmap, headerSourceRect, headerDestRect, headerPaint);
		
		canvas.restore();
	}

	public void setMaxProgress(int max) {
		maxProgress = max;
	}
	
	/**
	 * For example, progress 30 of max 120 gives 0.25. With fullBarWidth 600 the filler's display
	 * right becomes left plus 150, and its source is cropped to a quarter of fillerWidth, so the
	 * image is cut rather than squeezed. The header must be aligned after the filler rect changes,
	 * because it reads fillerDestRect.right.
	 */
	public void setProgress(int progress) {
		float percent = progress * 1.0f / maxProgress;
		scaleFillerRect(fillerSourceRect, percent);
		scaleBarRect(fillerDestRect, percent);
		alignHeaderToFiller();
		invalidate();
	}
	
	protected void scaleFillerRect(Rect fillerRect, float percent) {
		// Only change right bounds.
		fillerRect.right = (int)(fillerRect.left + fillerWidth * percent);
	}
	
	/**
	 * The width comes from the background, while left stays where the filler was centered.
	 */
	protected void scaleBarRect(Rect barRect, float percent) {
		barRect.right = (int)(barRect.left + fullBarWidth * percent);
	}
	
	/**
	 * Keeps the header's width and centers it on the filler's right edge. For example, width 40
	 * and filler right 350 give a header from 330 to 370.
	 */
	protected void alignHeaderToFiller() {
		int headerWidth = headerDestRect.right - headerDestRect.left;
		headerDestRect.left = (int)(fillerDestRect.right - 0.5f * headerWidth);
		headerDestRect.right = headerDestRect.left + headerWidth;
	}
	
	/**
	 * Display scale factor times pixels, truncated toward zero.
	 */
	protected int scaleWidth(int pixelWidth) {
		return (int)(pixelWidth * DisplayScale.getScaleX(getContext())); 
	}
	
	protected int scaleHeight(int pixelHeight) {
		return (int)(pixelHeight * DisplayScale.getScaleY(getContext()));
	}
}
