package com.mz.jpctl.components;

import com.mz.jpctl.debug.Logger;
import com.mz.jpctl.resource.Res;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.util.ArrayList;

/**
 * Loads textures and models on a worker thread. Queued tasks run in order; each task's items load
 * in order, then its listener is told. Textures go to Res.textures and the TextureManager, models
 * to Res.models, animated models to Res.animated, each under the item's name; names already
 * loaded are skipped.
 */
public final class AsyncLoading {

	public enum DATA_TYPE {
		TEXTURE, OBJECT3D, ANIMATED3D
	}

	public interface OnFinishListener {
		void onFinish(LoadTask task);
	}

	public class LoadTask {
		public LoadItem[] items;
		public OnFinishListener listener;

		/** What to load: a type, a name (or key) and a file (or path, or fileName). */
		public class LoadItem {
			public DATA_TYPE type;
			public String name;
			public String key;
			public String file;
			public String path;
			public String fileName;

			String name() {
				return name != null ? name : key;
			}

			String file() {
				return file != null ? file : (path != null ? path : fileName);
			}
		}
	}

	private static AsyncLoading instance;

	private final ArrayList<LoadTask> mTasks = new ArrayList<LoadTask>();
	private volatile boolean mRunning;

	public static void init() {
		instance = new AsyncLoading();
	}

	/** Null before init and after release. */
	public static AsyncLoading getInstance() {
		return instance;
	}

	public static void release() {
		instance = null;
	}

	public synchronized void addTasks(LoadTask[] tasks) {
		for (LoadTask task : tasks) {
			mTasks.add(task);
		}
	}

	public void setRequests(LoadTask[] tasks) {
		addTasks(tasks);
	}

	public void load(LoadTask[] tasks) {
		addTasks(tasks);
	}

	public boolean isRunning() {
		return mRunning;
	}

	public boolean isLoading() {
		return mRunning;
	}

	public boolean isBusy() {
		return mRunning;
	}

	/** Starts the worker unless it is already running. */
	public synchronized void start() {
		if (mRunning) {
			return;
		}
		mRunning = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				LoadTask task;
				while ((task = nextTask()) != null) {
					for (LoadTask.LoadItem item : task.items) {
						loadItem(item);
					}
					if (task.listener != null) {
						task.listener.onFinish(task);
					}
				}
			}
		}, "AsyncLoading").start();
	}

	private synchronized LoadTask nextTask() {
		if (mTasks.isEmpty()) {
			mRunning = false;
			return null;
		}
		return mTasks.remove(0);
	}

	private void loadItem(LoadTask.LoadItem item) {
		if (item.type == null) {
			return; // a slot the caller allocated but did not fill
		}
		String name = item.name();
		Logger.log("async load " + item.type + " " + name);
		switch (item.type) {
		case TEXTURE:
			if (!Res.textures.contains(name)) {
				Texture t = Res.textures.load(item.file(), true);
				Res.textures.put(name, t);
				if (!TextureManager.getInstance().containsTexture(name)) {
					TextureManager.getInstance().a(name, t);
				}
			}
			break;
		case OBJECT3D:
			if (!Res.models.contains(name)) {
				Res.models.put(name, Res.models.load(name, item.file()));
			}
			break;
		case ANIMATED3D:
			if (!Res.animated.contains(name)) {
				Res.animated.put(name, Res.animated.load(name, item.file()));
			}
			break;
		}
	}
}
