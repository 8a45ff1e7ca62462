package com.mz.report;

import android.app.Activity;
import android.content.Context;

import com.mz.baseutils.Log2;
import com.mz.report.user.UserReporter;
import com.mz.report.value.ValueReporter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The analytics service of the process and its reporters, made by the game's ReportSdkFactory.
 * The reporters here write each report to the log; an SDK's manager sets its own.
 */
public abstract class ReportManager {
	public static ReportManager INSTANCE;
	public static final Info info = new Info();

	public static EventReporter eventReporter;
	public static ActivityReporter activityReporter;
	public static SessionReporter sessionReporter;
	public static ValueReporter valueReporter;
	public static PaymentReporter paymentReporter;
	public static UserReporter userReporter;

	protected EventReporter events = new EventReporter();
	protected ActivityReporter activities = new ActivityReporter();
	protected SessionReporter sessions = new SessionReporter();
	protected ValueReporter values = new ValueReporter();
	protected PaymentReporter payments = new PaymentReporter();
	protected UserReporter users = new UserReporter();

	public static class ItemReport extends com.mz.report.ItemReport {
	}

	/**
	 * Where the online config is fetched; the first that answers wins. Templates hold
	 * "Terracotta5" in place of the pay SDK name.
	 */
	public static class Info {
		public String urlPrimary = System.getProperty("mz.server", "http://localhost:8080") + "/config";
		public String urlSecondary = "";
		public String urlTemplate1 = "";
		public String urlTemplate2 = "";
		public String urlTemplate3 = "";
	}

	public static class ActivityReporter {

		public void recordPause(Activity activity) {
			Log2.info("report", "pause " + activity.getClass().getSimpleName());
		}

		public void recordResume(Activity activity) {
			Log2.info("report", "resume " + activity.getClass().getSimpleName());
		}

		/**
		 * The body of a GET on url, or "" when it cannot be fetched.
		 */
		public String requestMessage(Context context, String url) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				if (conn.getResponseCode() != 200) {
					return "";
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try {
					byte[] buf = new byte[1024];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
				return out.toString("UTF-8");
			} catch (Exception e) {
				Log2.warn("report", "online config: " + e);
				return "";
			}
		}
	}

	public static class SessionReporter {

		public void reportSession(Context context, boolean online) {
			Log2.info("report", "session online=" + online);
		}

		public void reportLevel(int level) {
			Log2.info("report", "level " + level);
		}

		public void reportScore(int score) {
			Log2.info("report", "score " + score);
		}

		public void report(int score) {
			reportScore(score);
		}
	}

	protected ReportManager(Activity activity) {
	}

	/**
	 * Only the first call has effect.
	 */
	public static void init(Activity activity, ReportSdkFactory.ReportSdkType type, String appKey,
			String channel, ReportSdkFactory factory) {
		if (INSTANCE == null) {
			reinit(activity, type, appKey, channel, factory);
		}
	}

	/**
	 * Replaces the service, e.g. after the online config gave another app key.
	 */
	public static void reinit(Activity activity, ReportSdkFactory.ReportSdkType type, String appKey,
			String channel, ReportSdkFactory factory) {
		ReportManager manager = factory.create(activity, appKey, channel);
		if (manager == null) {
			throw new RuntimeException("无法创建ReportManager实例！" + type);
		}
		Log2.info("report", "report sdk " + type + ", channel " + channel);
		INSTANCE = manager;
		eventReporter = manager.events;
		activityReporter = manager.activities;
		sessionReporter = manager.sessions;
		valueReporter = manager.values;
		paymentReporter = manager.payments;
		userReporter = manager.users;
	}

	public void reportEvent(Context context, String eventId, Map<String, Object> values) {
		events.reportEvent(context, eventId, values);
	}
}
