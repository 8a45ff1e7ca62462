/*
 * Runs in-app purchases through a single process-wide payment object chosen by a PaySdkFactory,
 * and keeps shared billing settings in SharedPreferences. create must run first. pay or
 * payWithConfig then looks up the item, asks the request listener for an order id and hands off to
 * the subclass's doPay, which reports back through onPayResult. onPayResult notifies the PayResult
 * and the success or failed listener, clears the paying flag and may call the PayController.
 * FeeInfo is a static cache that initFeeInfo loads and saveFeeInfo writes back.
 */
package com.mz.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.mz.baseutils.DeviceInfo;
import com.mz.baseutils.AppUtils;
import com.mz.baseutils.Log2;
import com.mz.baseutils.StringUtil;
import com.mz.pay.ItemPayInfo.PayItem;
import com.mz.pay.PayResult.PayResultInfo;
import com.mz.pay.PayResult.Result;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Fee {

	private static PayController payController;
	private static Fee instance;
	// 是否正在计费标志。
	private boolean paying;

	private onPayInitListener initListener;

	private onPayRequestListener requestListener;
	private onPayFailedListener failedListener;

	private onPaySuccessListener successListener;

	protected static PaySdkFactory paySdkFactory;
	private ItemPayInfo itemPayInfo;

	// 两次支付之间的最小间隔（纳秒）
	private static long minPayInterval = 2000000000L;

	/**
	 * Time of the last successful payment from System.nanoTime(), in the same nanosecond units as
	 * minPayInterval, where 2000000000 ns is two seconds.
	 */
	private long lastPayTime = 0L;

	protected Activity activity;
	protected DeviceInfo.Simcard simcard;
	protected boolean enabled = true;

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// 共享参数
	// /////////////////////////////////////////////////////////////////////////////////////////////
	public static class FeeInfo {
		/**
		 * These defaults stay in place whenever a key is missing, because loadFeeInfo overwrites a
		 * field only if its key is present.
		 */
		public String deviceId = "";
		public String mac = "";

		public String dlUrl = "";
		public int forceNum = 0;
		public int changeNum = 0;
		public float setAlpha = 1.0f;

		public int feeNum = 0;
		public int infoNum = 0;
		public boolean hasFee = false;
		public boolean hasSd = false;

		public boolean needOnline = false;
		public boolean umDebug = false;
		/** update notice to show the player (the online config's title); none while empty */
		public String updateInfo = "";
	}

	private boolean needOnline = true;
	/**
	 * Static cache shared by all callers. It is null until initFeeInfo or updateFeeInfo runs, and
	 * saveFeeInfo needs it set.
	 */
	public static FeeInfo feeInfo = null;

	/**
	 * 更新共享参数中保存的上线计费
	 * 
	 * @param context
	 *            上下文
	 * @param ForceNum
	 *            强制上线计费计数
	 * @param ChangeNum
	 *            正常上线计费计数
	 * @param SetAlpha
	 *            设置上网计费按钮透明度
	 * @param NeedOnline
	 *            是否需要上传计费状态
	 * @param UMDebug
	 *            是否开启友盟统计调试
	 */
	public static void updateFeeInfo(Context context, String DlUrl,
			int ForceNum, int ChangeNum, float SetAlpha, boolean NeedOnline,
			boolean UMDebug) {
		// Loads stored values first, so the fields not passed here (device id, mac, counters,
		// flags, updateInfo) keep their saved values when the save rewrites every key.
		if (feeInfo == null)
			initFeeInfo(context);
		feeInfo.dlUrl = DlUrl;
		feeInfo.forceNum = ForceNum;
		feeInfo.changeNum = ChangeNum;
		feeInfo.setAlpha = SetAlpha;
		feeInfo.needOnline = NeedOnline;
		feeInfo.umDebug = UMDebug;
		saveFeeInfo(context);
	}

	// 初始化计费共享参数
	public static void initFeeInfo(Context context) {
		// Replaces the cache with fresh defaults, dropping any unsaved in-memory changes before
		// reloading from preferences.
		feeInfo = null;
		feeInfo = new FeeInfo();
		loadFeeInfo(context);
	}

	/**
	 * Treats the presence of need_online as the mark of an earlier save, since saveFeeInfo always
	 * writes it. Without it, this is a first run: values are derived from the device and saved, so
	 * the next load takes the first branch.
	 */
	private static void loadFeeInfo(Context context) {
		SharedPreferences pref = context.getSharedPreferences("mz_fee_info",
				Context.MODE_PRIVATE);
		// 存在上次计费信息
		if (pref.contains("need_online")) {
			feeInfo.needOnline = pref.getBoolean("need_online", false);
			if (pref.contains("device_id")) {
				feeInfo.deviceId = pref.getString("device_id", "");
			}
			if (pref.contains("mac")) {
				feeInfo.mac = pref.getString("mac", "");
			}
			if (pref.contains("dl_url")) {
				feeInfo.dlUrl = pref.getString("dl_url", "");
			}
			if (pref.contains("force_num")) {
				feeInfo.forceNum = pref.getInt("force_num", 0);
			}
			if (pref.contains("change_num")) {
				feeInfo.changeNum = pref.getInt("change_num", 0);
			}
			if (pref.contains("set_alpha")) {
				feeInfo.setAlpha = pref.getFloat("set_alpha", 1.0f);
			}
			if (pref.contains("fee_num")) {
				feeInfo.feeNum = pref.getInt("fee_num", 0);
			}
			if (pref.contains("info_num")) {
				feeInfo.infoNum = pref.getInt("info_num", 0);
			}
			if (pref.contains("has_fee")) {
				feeInfo.hasFee = pref.getBoolean("has_fee", false);
			}
			if (pref.contains("has_sd")) {
				feeInfo.hasSd = pref.getBoolean("has_sd", false);
			}
			if (pref.contains("um_debug")) {
				feeInfo.umDebug = pref.getBoolean("um_debug", false);
			}
			if (pref.contains("update_info")) {
				feeInfo.updateInfo = pref.getString("update_info", "");
			}

			// 重新检测一下hasSD
			feeInfo.hasSd = AppUtils.hasSdCard();
			Log2.info("pay", "load mFeeInfo from shared preferences:"
					+ "mDeviceId:" + feeInfo.deviceId + "mMac:" + feeInfo.mac
					+ "mDlUrl:" + feeInfo.dlUrl + "; mForceNum:"
					+ feeInfo.forceNum + "; mChangeNum:" + feeInfo.changeNum
					+ "; mSetAlpha:" + feeInfo.setAlpha + "; mFeeNum:"
					+ feeInfo.feeNum + "; mInfoNum:" + feeInfo.infoNum
					+ "; mHasFee:" + feeInfo.hasFee + "; mHasSD:"
					+ feeInfo.hasSd + "; mNeedOnline:" + feeInfo.needOnline);
		} else {
			// On a first run, device identifiers are read only when an SD card is reported;
			// without one, deviceId and mac stay empty and both flags stay false.
			feeInfo.hasSd = AppUtils.hasSdCard();
			if (feeInfo.hasSd) {
				String me = DeviceInfo.readSavedDeviceInfo(context);
				if (StringUtil.isEmpty(me) == false) {
					JSONObject json = null;
					try {
						json = new JSONObject(me);
						if (json.isNull("device_id") == false) {
							feeInfo.deviceId = json.getString("device_id");
						}
						if (json.isNull("mac") == false) {
							feeInfo.mac = json.getString("mac");
						}
					} catch (JSONException e) {
						// Malformed saved JSON is only printed, and any field read before the
						// error is kept.
						e.printStackTrace();
					}
				}
				// With three or more records for this device, needOnline and hasFee are both
				// turned on; a count of 2 leaves them false.
				if (AppUtils.getRecordCount(feeInfo.deviceId, feeInfo.mac) >= 3) {
					feeInfo.needOnline = true;
					feeInfo.hasFee = true;
				}
			}
			// Saves even when nothing was derived, which creates need_online and ends the
			// first-run path.
			saveFeeInfo(context);
		}
	}

	/**
	 * Writes all thirteen FeeInfo fields under the same keys loadFeeInfo reads; feeInfo must
	 * already be set.
	 */
	public static void saveFeeInfo(Context context) {
		SharedPreferences pref = context.getSharedPreferences("mz_fee_info",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("device_id", feeInfo.deviceId);
		edit.putString("mac", feeInfo.mac);
		edit.putString("dl_url", feeInfo.dlUrl);
		edit.putInt("force_num", feeInfo.forceNum);
		edit.putInt("change_num", feeInfo.changeNum);
		edit.putFloat("set_alpha", feeInfo.setAlpha);
		edit.putInt("fee_num", feeInfo.feeNum);
		edit.putInt("info_num", feeInfo.infoNum);
		edit.putBoolean("has_fee", feeInfo.hasFee);
		edit.putBoolean("has_sd", feeInfo.hasSd);
		edit.putBoolean("need_online", feeInfo.needOnline);
		edit.putBoolean("um_debug", feeInfo.umDebug);
		edit.putString("update_info", feeInfo.updateInfo);

		Log2.info("pay", "save mFeeInfo to shared preferences:" + "mDeviceId:"
				+ feeInfo.deviceId + "mMac:" + feeInfo.mac + "mDlUrl:"
				+ feeInfo.dlUrl + "; mForceNum:" + feeInfo.forceNum
				+ "; mChangeNum:" + feeInfo.changeNum + "; mSetAlpha:"
				+ feeInfo.setAlpha + "; mFeeNum:" + feeInfo.feeNum
				+ "; mInfoNum:" + feeInfo.infoNum + "; mHasFee:"
				+ feeInfo.hasFee + "; mHasSD:" + feeInfo.hasSd
				+ "; mNeedOnline:" + feeInfo.needOnline);
		// commit writes synchronously on the calling thread, and its boolean success result is
		// ignored.
		edit.commit();
	}

	// 退出回调
	public interface ExitCallBack {
		public abstract void onExit();
	}

	public interface MoreGameCallBack {
	}

	// 点击按钮所在界面：1商店，2夺宝，3军衔，4车库，5地图，6礼包，7道具，8退出游戏，9赛车游戏，10过关，11失败，12抽卡，13执行任务
	public enum PositionType {
		/**
		 * Ordinals match the numbers in the comment above: NONE is 0, STORE is 1, and so on
		 * through RENWU at 13.
		 */
		NONE, STORE, DUOBAO, JUNXIAN, CAR, MAP, LIBAO, ITEM, EXIT, RACING, SUCCESS, FAILED, LOTTERY, RENWU
	};

	/**
	 * Listeners start unset, so order ids default to an empty string and results reach no listener
	 * until the setters are called.
	 */
	protected Fee(Activity activity) {

		this.activity = activity;

		requestListener = null;
		failedListener = null;
		successListener = null;
		initListener = null;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Only the first successful call builds the singleton. payController is stored before the
	 * factory runs, but paySdkFactory only after, so a subclass constructor cannot rely on
	 * paySdkFactory. If the factory returns null, the exception leaves instance null and a later
	 * create retries.
	 */
	static public void create(Activity activity, PaySdkFactory fac,
			PayController payController) {
		if (instance == null) {
			Fee.payController = payController;
			createInstance(activity, fac);
			Fee.paySdkFactory = fac;
		}
	}

	static public Fee getInstance() {
		if (instance == null) {
			throw new RuntimeException(
					"should call Fee.createSingleton() first!");
		}
		return instance;
	}

	private static void createInstance(Activity activity, PaySdkFactory fac) {
		instance = fac.create(activity);
		if (instance == null) {
			throw new RuntimeException("无法创建Fee实例！");
		}

	}

	abstract public PaySdkFactory.PaySdkType getSdkType();

	public void exit(Activity activity, ExitCallBack exit) {
		// Delegates to the factory saved by create, so create must have run. The base factory's
		// exit does nothing and never calls the callback.
		paySdkFactory.exit(activity, exit);
	}

	public void onResume(Activity activity) {
	}

	/**
	 * Sets beforePay only, so onPayStart is called; afterPay stays false, so onPayEnd is not
	 * called when the result arrives.
	 */
	public final void pay(Activity activity, int itemIndex, PayResult result,
			PositionType positionType) {
		PayConfig config = new PayConfig();
		config.beforePay = true;
		payWithConfig(activity, config, itemIndex, result, positionType);
	}

	@SuppressWarnings("static-access")
	final public void payWithConfig(Activity activity, PayConfig config,
			int itemIndex, PayResult result, PositionType positionType) {
		// 检测正在计费与否
		if (paying) {
			Log.e("pay", "错误：尝试支付，但是已经有一个支付流程在进行中！");
			return;
		} else {
			// The flag is cleared only in onPayResult, so a call made before the result arrives is
			// logged and dropped. Each doPay must therefore end in onPayResult, or later purchases
			// stay blocked.
			paying = true;
		}

		// An index never registered through addItem yields null.
		PayItem item = itemPayInfo.getItem(itemIndex);

		if (config.beforePay) {
			payController.onPayStart();
		}
		String orderId = getOrderId(item, positionType);

		// 如果道具没有初始化，抛出异常
		if (item == null) {
			PayResultInfo info = new PayResultInfo();
			info.result = PayResult.Result.ITEM_ERROR;
			info.message = "";
			info.description = "道具未初始化计费数据";
			// Reports ITEM_ERROR first so the PayResult, the failed listener and the paying flag
			// are all handled, then throws to the caller.
			onPayResult(activity, null, item, config, info, result, positionType);
			throw new RuntimeException("道具未初始化计费数据！ 道具索引：" + itemIndex);
		}
		// Dispatches through the singleton rather than this, so the subclass built by the factory
		// handles the purchase.
		instance.doPay(activity, orderId, item, config, result, positionType);
	}

	/**
	 * The default reports no result. Subclasses override it and finish by calling onPayResult.
	 */
	protected void doPay(Activity activity, String orderId, PayItem item,
			PayConfig config, PayResult result, PositionType positionType) {
	};

	final protected void onPayResult(Activity activity, String orderId,
			PayItem item, PayConfig config, PayResultInfo info,
			PayResult result, PositionType positionType) {
		// Success releases the PayResult and fires the success listener. Any other status goes to
		// PayResult.onResult, then the failed listener, then the error log.
		if (info.result == Result.SUCCESS) {
			if (result != null)
				result.release();
			notifySuccess(orderId, item, positionType);
		} else {
			if (result != null)
				result.onResult(activity, info);
			notifyFailed(orderId, item, info, positionType);
			Log2.error("pay", Fee.getInstance().getSdkType() + "支付失败，初始原因："
					+ info.message);
		}

		// Cleared only after the listeners run, so a listener that starts a new purchase from its
		// callback is still rejected as concurrent.
		paying = false;

		if (config.afterPay) {
			payController.onPayEnd();
		}
	}

	private final void notifyFailed(String orderId, PayItem item,
			PayResultInfo info, PositionType positionType) {
		if (failedListener != null) {
			failedListener.onPayFailed(orderId, item, info, positionType);
		}
	}

	private String getOrderId(PayItem item, PositionType positionType) {
		if (requestListener != null) {
			return requestListener.onPayRequest(item, positionType);
		}
		// With no request listener, the order id is an empty string.
		return "";
	}

	private final void notifySuccess(String orderId, PayItem item,
			PositionType positionType) {
		if (successListener != null) {
			successListener.onPaySuccess(orderId, item, positionType);
		}
		// Only successes update lastPayTime; failures leave it unchanged.
		lastPayTime = System.nanoTime();
	}

	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
	};

	public final void onGoldResult(Activity activity, int requestCode,
			int resultCode, double goldCost, PayResultGold result) {
		// No payment SDK is involved, and neither the paying flag nor any listener is touched.
		// Enough gold releases the result. Otherwise GOLD_FAILED with no message goes to onResult,
		// which PayResultGold turns into a toast. result must not be null.
		if (result.hasEnoughGold() == true) {
			result.release();
		} else {
			PayResultInfo info = new PayResultInfo();
			info.result = Result.GOLD_FAILED;
			result.onResult(activity, info);
		}
	}

	public void setFailedListener(onPayFailedListener listener) {
		failedListener = listener;
	}

	public void setInitListener(onPayInitListener listener) {
		initListener = listener;
	}

	public void setRequestListener(onPayRequestListener listener) {
		requestListener = listener;
	}

	public interface onPayFailedListener {
		public abstract void onPayFailed(String orderId, PayItem item,
				PayResultInfo info, PositionType positionType);
	}

	public void setSuccessListener(onPaySuccessListener listener) {
		successListener = listener;
	}

	public interface onPayInitListener {

	}

	public interface onPayRequestListener {
		public abstract String onPayRequest(PayItem item,
				PositionType positionType);
	}

	public interface onPaySuccessListener {
		public abstract void onPaySuccess(String orderId, PayItem item,
				PositionType positionType);
	}

	/**
	 * Must be set before any pay call, since payWithConfig reads its items from here.
	 */
	public void setItemPayInfo(ItemPayInfo info) {
		itemPayInfo = info;
	}

}
