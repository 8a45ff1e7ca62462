/*
 * Draws the pre-race countdown (3, 2, 1, GO) on a translucent surface kept above other views; in
 * two-player mode it adds two sliding start lights and black borders. The first surfaceCreated
 * starts a thread running run(); if the surface is recreated mid-count, the current stage is
 * redrawn once. run steps a timer in 30 ms ticks through four stages of stageDuration each,
 * waiting while RaceActivity is paused. It plays the start and go sounds and the race music, then
 * posts StartFinishTask to the view's thread. elapsed and started are volatile because that thread
 * and the surface callbacks both use them.
 */
package com.mz.racing.view2d.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.mz.jpctl.math.MathUtil;
import com.mz.app.res.R;
import com.mz.gui.customview.DisplayScale;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.debug.Logger;
import com.mz.jpctl.util.ThreadUtil;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.ActivityLifecycleHelper;
import com.mz.racing.main.GameInterface;
import com.mz.jpctl.audio.MusicPlayer;

public class StartCountdownView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	private SurfaceHolder surfaceHolder;
	private float screenWidth;
	private float screenHeight;

	/**
	 * Ordered 3, 2, 1, GO, so the array index equals the stage number computed in run.
	 */
	private Bitmap[] countdownBitmaps;
	private Bitmap[] lightBitmaps;// 左右两个红绿灯

	private Paint clearPaint;
	private Paint blackPaint;

	private boolean bordersMeasured;

	/**
	 * Starts at -1 so the first frame of stage 0 counts as a stage change.
	 */
	private int lastStage = -1;
	private volatile boolean started = false;
	private volatile int elapsed = 0;
	/**
	 * Border ratios keep 0.1 until drawBorders measures the real border images.
	 */
	private float topBorderRatio = 0.1f;
	private float bottomBorderRatio = 0.1f;
	private Matrix matrix;

	public boolean singlePlayer;
	public boolean stageVisible = false;

	public long stageDuration = 1000;

	@Override
	public void run() {
		// A single-player countdown lasts 4 × 750 = 3000 ms, and a two-player countdown 4000 ms.
		if (singlePlayer) {
			stageDuration = 750;
		} else {
			stageDuration = 1000;
		}

		Message msg = Message.obtain();
		msg.what = 8;
		GameViewManager.getInstance().handler.sendMessage(msg);

		int start_voice;
		if (MathUtil.randomInt(1) == 0) {
			start_voice = R.raw.voice_start_1;
		} else {
			start_voice = R.raw.voice_start_2;
		}

		SoundManager.getInstance().playSound(start_voice);

		elapsed = 0;
		// With stageDuration 1000, stage 0 covers elapsed 0 to 999, stage 1 covers 1000 to 1999,
		// and so on. The rate argument elapsed / stageDuration - 2 is negative in the first two
		// stages and rises from 0 to 1 during stage 2; for example, 2500 gives 0.5.
		while (elapsed < countdownBitmaps.length * stageDuration) {
			int stage = (int) (elapsed / stageDuration);
			// The pause check runs before every frame, so the countdown freezes on the drawing
			// thread while the activity is paused.
			waitWhilePaused();
			boolean drawn = drawFrame(countdownBitmaps[stage], (float) elapsed
					/ stageDuration - 2);

			// The stage-change block runs once per stage, on the stage's first frame.
			if (lastStage != stage) {
				lastStage = stage;
				stageVisible = true;

				// The GO actions (sound, music, passive equipment message 33) run only if that
				// first frame actually reached the surface.
				if (drawn) {
					switch (stage) {
					case 3:
						stageVisible = false;
						SoundManager.getInstance().play(R.raw.go, false);

						// 播放背景音乐
						if (!MusicPlayer.getInstance().isPlaying()) {
							ActivityLifecycleHelper.playRaceMusic();
						}

						// 播放被动技能
						if (!singlePlayer) {
							if (GameViewManager.getInstance()
									.hasPassiveEquip()) {
								Message equipMsg = Message.obtain();
								equipMsg.what = 33;
								GameViewManager.getInstance().handler
										.sendMessage(equipMsg);
							}
						}
						break;
					default:
						break;
					}

				} else {
					// When the canvas could not be locked, the timer steps back one tick and
					// lastStage is cleared. With the += 30 below, time stands still and the stage
					// entry is retried next tick; the floor keeps elapsed at 0 or above.
					elapsed -= 30;
					lastStage = -1;
					if (elapsed < 0) {
						elapsed = 0;
					}
				}
			}

			ThreadUtil.sleep(30);
			elapsed += 30;
		}

		// Resetting started lets a later surfaceCreated start a fresh countdown thread.
		started = false;
		elapsed = 0;
		post(new StartFinishTask(this));
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Logger.log("startView surface changed!");
	}

	public void surfaceCreated(SurfaceHolder holder) {
		Logger.log("startView surface created!");
		Logger.log("start startViewDrawingThread");

		// If the surface was recreated during the countdown, only the current number is redrawn
		// here; the running thread keeps drawing.
		if (started) {
			int stage = (int) (elapsed / stageDuration);
			if (stage < countdownBitmaps.length) {
				drawFrame(countdownBitmaps[stage], 0);
			}
		} else {
			started = true;
			new Thread(this).start();
		}

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.log("startView surface destroyed!");
	}

	public StartCountdownView(Activity ctx) {
		super(ctx);

		init(ctx);
	}

	private void init(Activity ctx) {
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		clearPaint = new Paint();

		screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
		screenHeight = ctx.getResources().getDisplayMetrics().heightPixels;

		blackPaint = new Paint();
		blackPaint.setColor(0xFF000000);
		bordersMeasured = false;

		// 默认双人竞速的标志
		singlePlayer = false;

		// Swapping makes screenWidth the longer side, so layout math assumes landscape.
		if (screenWidth < screenHeight) {
			DebugLog.log("view2d", "start view width < height");
			float tmpHeight = screenHeight;
			screenHeight = screenWidth;
			screenWidth = tmpHeight;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decode at native pixel size; scaling comes from the DisplayScale factors on every frame.
		options.inScaled = false;

		countdownBitmaps = new Bitmap[] {
				BitmapFactory.decodeResource(getResources(),
						R.drawable.game_star_3, options),
				BitmapFactory.decodeResource(getResources(),
						R.drawable.game_star_2, options),
				BitmapFactory.decodeResource(getResources(),
						R.drawable.game_star_1, options),
				BitmapFactory.decodeResource(getResources(),
						R.drawable.game_star_go, options) };

		// 左右两个红绿灯
		lightBitmaps = new Bitmap[] {
				BitmapFactory.decodeResource(getResources(),
						R.drawable.game_start_light_2, options),
				BitmapFactory.decodeResource(getResources(),
						R.drawable.game_start_light_1, options) };

		// A translucent format with the surface on top lets the game show through the cleared
		// areas.
		surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
		setZOrderOnTop(true);

		matrix = new Matrix();
	}

	/**
	 * Checks the flag once and then waits on the class monitor. The thread resumes only on notify
	 * or notifyAll on StartCountdownView.class, or on an interrupt, which is only printed.
	 */
	private void waitWhilePaused() {
		if (RaceActivity.mActivityPause) {
			synchronized (StartCountdownView.class) {
				DebugLog.log("view2d", "wait RaceActivity");
				try {
					StartCountdownView.class.wait();
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	private void drawBorders(Canvas canvas, float rate) {

		// Single-player races draw no black borders.
		if (singlePlayer)
			return;

		// The border heights are read from the activity's border images once, on the first
		// two-player frame; a missing image keeps the 0.1 default.
		if (!bordersMeasured) {
			RaceActivity act = GameInterface.getInstance().getRaceActivity();

			ImageView topBorderImage = (ImageView) act
					.findViewById(R.id.top_border_image);
			if (topBorderImage != null) {
				topBorderRatio = topBorderImage.getHeight() / screenHeight;
			}

			ImageView bottomBorderImage = (ImageView) act
					.findViewById(R.id.bottom_border_image);
			if (bottomBorderImage != null) {
				bottomBorderRatio = bottomBorderImage.getHeight()
						/ screenHeight;
			}

			bordersMeasured = true;
		}

		rate = rate < 0 ? 0 : rate;
		rate = rate < 1 ? rate : 1;

		// As rate goes from 0 to 1, the top bar shrinks to nothing and the bottom bar's top edge
		// moves down to the screen bottom. With height 720, ratio 0.1 and rate 0.5, the top bar is
		// 36 px tall and the bottom bar starts at 684.
		float topTargetHeight = screenHeight * topBorderRatio;
		float topHeight = topTargetHeight * (1 - rate);
		canvas.drawRect(0, 0, screenWidth, topHeight, blackPaint);

		float bottomTop = (1 - bottomBorderRatio + bottomBorderRatio * rate)
				* screenHeight;
		canvas.drawRect(0, bottomTop, screenWidth, screenHeight, blackPaint);
	}

	private boolean drawFrame(Bitmap numberToDraw, float rate) {
		// lockCanvas returns null when the surface is not ready; returning false lets run retry
		// the stage entry.
		Canvas canvas = surfaceHolder.lockCanvas();

		if (canvas == null) {
			return false;
		}

		// CLEAR wipes the surface to transparent, then SRC is restored so the bitmaps draw with
		// the paint's alpha.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPaint(clearPaint);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

		matrix.reset();
		float scale_x = DisplayScale.getScaleX(getContext());
		float scale_y = DisplayScale.getScaleY(getContext());

		// t falls from 1 to 0 across each stage; it drives the number's entry zoom below.
		float t = 1 - (float) (elapsed % stageDuration) / stageDuration;

		matrix.reset();

		if (!singlePlayer) {
			// 左右两个红绿灯的,单人竞速没有
			float x0 = (float) (elapsed % stageDuration) * 2 / stageDuration
					- 0.5f;
			float x = MathUtil.sin(x0 * 1.5707964f)
					/ MathUtil.cos(x0 * 1.5707964f);

			if (x > 0) {
				x = x * x;
			} else {
				x = x * x * -1;
			}

			float offset = (x + 1) * 0.5f * screenWidth;

			x = (x + 1) * 0.5f * screenWidth;

			clearPaint.setAlpha(255);
			matrix.postScale(scale_x, scale_y);
			// The right light is drawn below the number at offset - 0.1 × width. The left light
			// mirrors it at 0.9 × width - x, above the number.
			matrix.postTranslate(offset + screenWidth * -0.1f, (screenHeight
					+ numberToDraw.getHeight() * scale_y) / 2);
			canvas.drawBitmap(lightBitmaps[1], matrix, clearPaint);
			matrix.reset();
			matrix.postScale(scale_x, scale_y);
			matrix.postTranslate(screenWidth * 0.9f - x, (screenHeight
					- numberToDraw.getHeight() * scale_y) / 2
					- lightBitmaps[0].getHeight() * scale_y);

			canvas.drawBitmap(lightBitmaps[0], matrix, clearPaint);

			matrix.reset();
		}

		float scale = 1;
		// During the first 10% of each stage, the number fades in and zooms down to normal size.
		// For example, t = 0.95 gives alpha 127 and scale 2; t = 1 gives alpha 0 and scale 3.
		if (t > 0.9f) {
			clearPaint.setAlpha((int) ((1 - t) * 10 * 255));
			scale += (t - 0.9f) * 10 * 2;
		} else {
			clearPaint.setAlpha(255);
		}

		matrix.postScale(scale_x * scale, scale_y * scale);
		// The offsets center the scaled bitmap on the landscape screen.
		float x_offset = (screenWidth - scale_x * numberToDraw.getWidth()
				* scale) / 2f;
		float y_offset = (screenHeight - scale_y * numberToDraw.getHeight()
				* scale) / 2f;
		matrix.postTranslate(x_offset, y_offset);
		canvas.drawBitmap(numberToDraw, matrix, clearPaint);

		// The borders are drawn last, so they cover the lights and the number.
		drawBorders(canvas, rate);

		surfaceHolder.unlockCanvasAndPost(canvas);
		return true;
	}

}
