package com.mz.racing.util;

import com.mz.jpctl.util.LogHandler;

/**
 * <p>
 * 消息发送类，在指定的Handler中处理事件。
 * </p>
 * 
 */
public class MessagePoster {

	// Cached task instances, reused for every post.
	protected static PostedTask flagTask = null;
	protected static PostedTask refreshTask = null;
	protected static PostedTask nameTask = null;
	protected static PostedTask hintTask = null;
	protected static PostedTask intTask = null;
	protected static PostedTask nextTask = null;
	protected static PostedTask delayedTask = null;
	protected static PostedTask slotTask = null;
	protected static PostedTask boolTask = null;
	protected static PostedTask floatIntTask = null;
	protected static PostedTask intPairTask = null;
	protected static PostedTask spareTask = null;
	protected static PostedTask levelTask = null;
	protected static PostedTask slotTaskHolder = null;
	protected static PostedTask longIntTask = null;
	protected static PostedTask speedTask = null;
	protected static PostedTask gearTask = null;
	protected static PostedTask timeTask = null;

	/**
	 * Base for every posted task. It carries all the argument fields any subclass reads, and its
	 * run does nothing. Each subclass reads only the fields its post method sets; the others stay
	 * at their defaults.
	 */
	public static class PostedTask implements Runnable {
		public boolean enabled;
		public int count;
		public int index;
		public float scale;
		public boolean visible;
		public long timestamp;
		public String name;
		public float ratio;

		@Override
		public void run() {
		}
	}

	/**
	 * Each post method reuses one task instance and overwrites its fields before posting. If the
	 * same task is posted again before it runs, every queued run sees the newest arguments.
	 * LogHandler.handler must already be set.
	 */
	public static void postFlag(int count, boolean enabled) {
		if (null == flagTask) {
			flagTask = new FlagTask();
		}
		flagTask.count = count;
		flagTask.enabled = enabled;

		LogHandler.handler.post(flagTask);
	}

	/**
	 * RefreshTask takes no arguments, so repeated posts only queue extra runs.
	 */
	public static void postRefresh() {
		if (null == refreshTask) {
			refreshTask = new RefreshTask();
		}
		LogHandler.handler.post(refreshTask);
	}

	public static void postName(String name) {
		if (null == nameTask) {
			nameTask = new NameTask();
		}
		nameTask.name = name;
		LogHandler.handler.post(nameTask);
	}

	public static void postInt(int count) {
		if (null == intTask) {
			intTask = new IntTask();
		}
		intTask.count = count;
		LogHandler.handler.post(intTask);
	}

	public static void postNext(int count) {
		if (null == nextTask) {
			nextTask = new NextTask();
		}
		nextTask.count = count;
		LogHandler.handler.post(nextTask);
	}

	public static void postDelayed(int count) {
		if (null == delayedTask) {
			delayedTask = new DelayedTask();
		}
		delayedTask.count = count;
		// Runs 200 ms later. A postDelayed call made in that window also overwrites count for the
		// run still pending.
		LogHandler.handler.postDelayed(delayedTask, 200);
	}

	public static void postHint(int count) {
		// postHint keeps its HintTask in the slotTask field, while postSlot uses slotTaskHolder.
		// Keep these pairings when renaming.
		if (null == slotTask) {
			slotTask = new HintTask();
		}
		slotTask.count = count;
		LogHandler.handler.post(slotTask);
	}

	public static void postBoolPair(boolean enabled, boolean visible) {
		if (null == boolTask) {
			boolTask = new BoolPairTask();
		}
		boolTask.enabled = enabled;
		boolTask.visible = visible;
		LogHandler.handler.post(boolTask);
	}

	public static void postBoolFloat(boolean enabled, float ratio) {
		// The BoolFloatTask is held in spareTask.
		if (null == spareTask) {
			spareTask = new BoolFloatTask();
		}
		spareTask.enabled = enabled;
		spareTask.ratio = ratio;
		LogHandler.handler.post(spareTask);
	}

	public static void postFloatInt(float scale, int count) {
		if (null == floatIntTask) {
			floatIntTask = new FloatIntTask();
		}
		floatIntTask.scale = scale;
		floatIntTask.count = count;
		LogHandler.handler.post(floatIntTask);
	}

	public static void postIntPair(int count, int index) {
		if (null == intPairTask) {
			intPairTask = new IntPairTask();
		}
		intPairTask.count = count;
		intPairTask.index = index;
		LogHandler.handler.post(intPairTask);
	}

	public static void postLevel(int count) {
		if (null == levelTask) {
			levelTask = new LevelTask();
		}
		levelTask.count = count;
		LogHandler.handler.post(levelTask);
	}

	public static void postSlot(int count) {
		if (null == slotTaskHolder) {
			slotTaskHolder = new SlotTask();
		}
		slotTaskHolder.count = count;
		LogHandler.handler.post(slotTaskHolder);
	}

	public static void postLongInt(long timestamp, int count) {
		if (null == longIntTask) {
			longIntTask = new LongIntTask();
		}
		longIntTask.timestamp = timestamp;
		longIntTask.count = count;
		LogHandler.handler.post(longIntTask);
	}

	public static void postSpeed(int count) {
		if (null == speedTask) {
			speedTask = new SpeedTask();
		}
		speedTask.count = count;
		LogHandler.handler.post(speedTask);
	}

	public static void postGear(int count) {
		if (null == gearTask) {
			gearTask = new GearTask();
		}
		gearTask.count = count;
		LogHandler.handler.post(gearTask);
	}

	public static void postTime(long timestamp) {
		if (null == timeTask) {
			timeTask = new TimeTask();
		}
		timeTask.timestamp = timestamp;
		LogHandler.handler.post(timeTask);
	}

}
