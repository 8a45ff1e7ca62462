/*
 * Runs the redeem-code flow: showExchangeDialog builds a modal input dialog whose buttons are
 * handled by the listener classes, ExchangeTask sends the code off the UI thread behind a progress
 * dialog, and handleResult turns the server reply into a toast or a reward display. Failed tries
 * and the lockout start time live in the "tries" shared preferences, so the limit survives
 * restarts. The context comes from GameInterface's main activity, which must exist when the dialog
 * is built.
 */
package com.mz.racing.reward;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.Toast;

import com.mz.app.res.R;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;

import java.lang.reflect.Field;

public class ExchangeDialog {

	protected boolean requesting = false;
	protected AlertDialog exchangeDialog;
	protected AlertDialog progressDialog;

	String packageName = null;
	String versionName = null;
	String exchangeCode = null;

	/**
	 * True from showExchangeDialog until a cancel, a lockout or a successful exchange, so repeated
	 * calls do not stack dialogs.
	 */
	boolean dialogOpen;

	private final int codeLength = 8;

	public ExchangeDialog() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		packageName = activity.getPackageName();
		try {
			versionName = "" + activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package entry makes construction fail with an unchecked exception.
			throw new RuntimeException("版本号未获取到:" + e.getMessage());
		}

	}

	public void handleResult(String result) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// A null reply and "-1" both show the network-error toast; of the replies, only "-2"
		// (unknown code) counts as a failed try, while "-3" and "-4" report used and expired
		// codes. Any other reply is taken as the reward data.
		if (result == null) {
			showToast("网络异常, 请稍候再试"); //$NON-NLS-1$
		} else if (result.equals("-2")) {
			showToast("兑换码不存在, 请重新输入!"); //$NON-NLS-1$
			incrementTryTimes();
		} else if (result.equals("-3")) {
			showToast("兑换码已经兑换过了, 请重新输入!"); //$NON-NLS-1$
		} else if (result.equals("-4")) {
			showToast("兑换码已过期");
		} else if (result.equals("-1")) {
			showToast("网络异常, 请稍候再试"); //$NON-NLS-1$
		} else {
			// The flag is set back to true first so that dismiss closes the dialog the exchange
			// click had kept open.
			setDialogShowing(exchangeDialog, true);
			exchangeDialog.dismiss();
			RewardDialog.showRewards(activity, result);
			saveTryTimes(0);
			dialogOpen = false;

			// 报告使用情况
			new Thread(new ExchangeReporter(this)).start();
		}
	}

	public void showExchangeDialog() {

		if (dialogOpen) {
			return;
		}

		dialogOpen = true;

		MainActivity activity = GameInterface.getInstance().getMainActivity();

		final EditText codeInput = new EditText(activity);
		codeInput.setSingleLine();
		codeInput.setKeyListener(new CodeKeyListener(this));

		exchangeDialog = new AlertDialog.Builder(activity)
				.setTitle("Exchange")
				.setMessage(
						"Please enter your"
								+ activity.getResources().getString(R.string.app_name) + "Exchange code to claim rewards")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(codeInput)
				.setPositiveButton("Exchange", new ExchangeClickListener(this, codeInput))
				.setNegativeButton("Cancel", new CancelClickListener(this)).create();

		// The back key and touches outside do not close the dialog.
		exchangeDialog.setCanceledOnTouchOutside(false);
		exchangeDialog.setCancelable(false);
		exchangeDialog.show();

	}

	final long getLastTryTime() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// Returns -1 when no lockout time has been stored.
		return activity.getSharedPreferences("tries", Context.MODE_PRIVATE).getLong("LastTryTime", -1);
	}

	final int getTryTimes() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		return activity.getSharedPreferences("tries", Context.MODE_PRIVATE).getInt("TryTimes", 0);
	}

	final void incrementTryTimes() {
		saveTryTimes(getTryTimes() + 1);
	}

	/**
	 * Sets the dialog's private mShowing flag so that a button click does not close it.
	 */
	final void setDialogShowing(DialogInterface dialog, boolean shown) {

		try {
			// Looks the field up on the superclass of the dialog's runtime class; if it is absent,
			// the error is printed and the flag is left unchanged.
			Field mShowing = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			mShowing.setAccessible(true);
			mShowing.set(dialog, shown);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	void saveLastTryTime(long time) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		activity.getSharedPreferences("tries", Context.MODE_PRIVATE).edit().putLong("LastTryTime", time)
				.commit();
	}

	void saveTryTimes(int i) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		activity.getSharedPreferences("tries", Context.MODE_PRIVATE).edit().putInt("TryTimes", i)
				.commit();
	}

	final void showToast(String string) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		Toast toast = Toast.makeText(activity, string, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Takes package name, version name and code, in that order, and yields the raw server reply or
	 * null.
	 */
	class ExchangeTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = requestExchange(params);
			return result;
		}

		protected String requestExchange(String[] params) {
			return new ExchangeApi().exchange(params[0], params[1], params[2]);
		}

		protected void onPostExecute(String result) {
			postResult(result);
		};

		protected void postResult(String result) {
			if (result != null) {
				System.out.println("result:" + result);

			}

			// Runs on the UI thread: closes the progress dialog, handles the reply, then clears
			// requesting so another click may send.
			progressDialog.dismiss();
			handleResult(result);
			requesting = false;
			super.onPostExecute(result);
		}

		protected void onPreExecute() {
			MainActivity activity = GameInterface.getInstance().getMainActivity();
			requesting = true;

			progressDialog = new ProgressDialog(activity);
			progressDialog.setTitle("请稍候…");
			progressDialog.setMessage("正在获取兑换信息……");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

			super.onPreExecute();
		}

	}

}
