/*
 * Holds one process-wide notification manager built by a supplied factory. init must run before
 * getInstance, which throws otherwise. Only the first init builds and stores the instance, and
 * later calls are ignored. Subclasses override sendNotification, which does nothing here.
 */
package com.mz.notify;

import android.content.Context;

public abstract class NotifyManager {
	protected Context context;
	private static NotifySdkFactory factory;
	private static NotifyManager instance;

	private boolean enabled = true;

	protected NotifyManager(Context context) {
		this.context = context;
	}

	static public void init(Context context, NotifySdkFactory factory) {
		if (instance == null) {
			// If the factory returns null, createInstance throws before factory is stored and
			// instance stays null, so a later init can retry.
			createInstance(context, factory);
			NotifyManager.factory = factory;
		}
	}

	static public NotifyManager getInstance() {
		if (instance == null) {
			throw new RuntimeException(
					"should call Notify.createSingleton() first!");
		}
		return instance;
	}

	private static void createInstance(Context context, NotifySdkFactory factory) {
		instance = factory.create(context);
		if (instance == null) {
			throw new RuntimeException("无法创建Notify实例！");
		}
	}

	public void sendNotification(Context context, String version) {
	};


}
