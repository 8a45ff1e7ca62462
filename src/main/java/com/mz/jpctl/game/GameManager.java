/*
 * Builds games and registers them by name in a static map. createGame calls release, sets jPCT
 * static flags, may load shaders, installs the log handler and initializes resources.
 * newGameInstance then fills a fresh GameContext from the config and component bundle and wraps
 * both in GameImpl. destroyGame removes the name and clears the log handler.
 */
package com.mz.jpctl.game;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.components.GameComponentBundle;
import com.mz.jpctl.components.GameComponents;
import com.mz.jpctl.components.GameView;
import com.mz.jpctl.config.EngineSettings;
import com.mz.jpctl.config.GameConfig;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameController;
import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.debug.Logger;
import com.mz.jpctl.impl.GameImpl;
import com.mz.jpctl.util.LibraryInitializer;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.util.LogHandler;
import com.mz.jpctl.util.TouchData;
import com.mz.jpctl.util.WindowController;
import com.threed.jpct.Texture;
import com.threed.jpct.World;
import com.threed.jpct.ShaderLocator;
import com.threed.jpct.TextureManager;
import com.threed.jpct.Config;
import com.threed.jpct.GLSLShader;

import java.util.HashMap;
import java.util.Map;

public final class GameManager {
	/**
	 * Read only inside buildGameInstance, so setAmbientColor affects only games created
	 * afterwards; the top three bytes become red, green and blue and the low byte is unused.
	 */
	protected static int ambientColor = 0xC8C8C800;
	private static Map<String, GameInstance> games = new HashMap<String, GameInstance>(
			24);

	private static void release() {
		games.clear();
		TextureManager.getInstance().c();
	}

	public static void setAmbientColor(int color) {
		ambientColor = color;
	}

	/**
	 *创建一个游戏实例
	 */
	public static GameInstance createGame(String gameName, Context context,
			Handler messageHandler, GameConfig config,
			GameComponentBundle bundle, View renderTargetView) {
		release();
		prepareEngine();

		// When Config.T is false, shaders are located in the raw resource jpct_shaders through the
		// context's resources.
		if (!Config.T) {
			GLSLShader.a(new ShaderLocator(context.getResources(), R.raw.jpct_shaders));
		}

		if (games.containsKey(gameName)) {
			throw new RuntimeException("错误：已经有同名的Game3D了: " + gameName);
		}

		// Installed before Res, LibraryInitializer and the instance build run; destroyGame clears
		// it again.
		setLogHandler(messageHandler);
		Res.init(context);
		LibraryInitializer.init(context);

		Logger.log("********************************************");
		Logger.log("create game: " + gameName);
		GameInstance result = newGameInstance(context, config, bundle,
				renderTargetView);
		games.put(gameName, result);
		Logger.log("********************************************");
		return result;
	}

	private static void prepareEngine() {

		// Set true here and set back to false by configureEngine once config.init has run.
		Config.x = true;
	}

	public static void destroyGame(String gameName) {
		games.remove(gameName);
		LogHandler.clearHandler();
	}

	public static GameComponents getComponents(String gameName) {
		// The name must have been registered by createGame and not yet removed by destroyGame.
		Assertions.check(games.containsKey(gameName));
		return games.get(gameName).getComponents();
	}

	private static GameInstance newGameInstance(Context context,
			GameConfig config, GameComponentBundle bundle, View surfaceView) {
		GameContext ctx = new GameContext();
		buildGameInstance(context, ctx, config, bundle, surfaceView);
		return new GameImpl(ctx, bundle);
	}

	private static void buildGameInstance(Context context, GameContext ctx,
			GameConfig config, GameComponentBundle bundle, View surfaceView) {

		Logger.log("Config 初始化");
		// config.init must run before the config is stored in the context and before its window
		// mode is read at the end of this method.
		config.init(context);
		configureEngine();
		if (EngineSettings.debugEnabled) {
			DebugLog.enable();
		} else {
			DebugLog.disable();
		}
		ctx.setConfig(config);
		ctx.setContext(context);

		Logger.log("TouchData 初始化");
		ctx.setTouchData(new TouchData());

		Logger.log("World 初始化");
		ctx.setWorld(new World());
		ctx.getWorld().a(1);

		// Example: 0x11223300 gives r 0x11, g 0x22 and b 0x33; masking with 0xFF stops the sign of
		// a high red byte from spreading into r.
		int r = (ambientColor >> 24) & 0xFF;
		int g = (ambientColor >> 16) & 0xFF;
		int b = (ambientColor >> 8) & 0xFF;

		System.out.println("PQR +++ " + b + g + r);

		ctx.getWorld().a(1000f, 2000f, b, g, r);

		// bundle.init runs before the bundle receives the context and fps limit and is asked for
		// its view, renderer and scene manager.
		bundle.init();

		Logger.log("设置GameContext");
		bundle.setGameContext(ctx);

		Logger.log("设置max fps");
		bundle.setMaxFps(config);

		Logger.log("创建GameView");
		Logger.log("创建GameRenderer");
		bundle.getSurfaceView().setRenderer(bundle.getRenderer());
		// With RENDERMODE_WHEN_DIRTY the GLSurfaceView draws only when a render is requested, not
		// continuously.
		bundle.getSurfaceView().setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		// The bundle's surface view must be a GameView, and its renderer a GameController, or
		// these casts throw ClassCastException.
		ctx.setGameView((GameView) bundle.getSurfaceView());

		Logger.log("创建GameSceneManager");
		ctx.setSceneManager(bundle.getSceneManager());

		Logger.log("创建GameController");
		ctx.setGameController((GameController) bundle.getRenderer());

		Logger.log("创建GameRenderer");
		ctx.setRenderer(bundle.getRenderer());

		Logger.log("创建WindowController");
		// A caller-supplied target view takes precedence; otherwise the bundle's surface view is
		// given to the WindowController.
		if (surfaceView != null) {
			ctx.setWindowController(new WindowController(surfaceView, context, config));
		} else {
			ctx.setWindowController(new WindowController(bundle.getSurfaceView(), context, config));
		}

		ctx.getWindowController().setWindowMode(config.getWindowMode());

	}

	private static void configureEngine() {
		Config.O = false;
		Config.x = false;

		Texture.c(true);

		Texture.b(false);

		Texture.d(false);

	}

	private static void setLogHandler(Handler handler) {
		LogHandler.setHandler(handler);
	}
}
