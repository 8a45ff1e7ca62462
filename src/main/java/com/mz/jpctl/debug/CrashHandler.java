package com.mz.jpctl.debug;

import android.content.Context;

/**
 * Installed as the default uncaught-exception handler: passes the crash to the report listener,
 * then to the handler that was there before (not to an earlier CrashHandler, so a crash is
 * reported once).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public interface CrashReportListener {
		void reportCrash(Context context, Throwable ex);
	}

	private final Context mContext;
	private final Thread.UncaughtExceptionHandler mDefault;
	private CrashReportListener mListener;

	public CrashHandler(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		mDefault = before instanceof CrashHandler ? ((CrashHandler) before).mDefault : before;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void setReportHandler(CrashReportListener listener) {
		mListener = listener;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (mListener != null) {
			mListener.reportCrash(mContext, ex);
		}
		if (mDefault != null) {
			mDefault.uncaughtException(thread, ex);
		}
	}
}
