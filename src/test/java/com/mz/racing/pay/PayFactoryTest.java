package com.mz.racing.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.mz.pay.Fee;
import com.mz.pay.Fee_None;
import com.mz.pay.PayController;
import com.mz.pay.PayResult;
import com.mz.racing.play.item.data.ItemPayManager;

/** J50: with no pay SDK configured, a payment is answered unpaid and grants nothing. */
@RunWith(RobolectricTestRunner.class)
public class PayFactoryTest {

	@Test
	public void paymentIsAnsweredUnpaidThroughFeeNone() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Fee.create(activity, new PayFactory(), new PayController() {
			public void onPayStart() {
			}

			public void onPayEnd() {
			}
		});
		Fee fee = Fee.getInstance();
		assertSame(Fee_None.class, fee.getClass());
		fee.setItemPayInfo(ItemPayManager.getInstance().getPayInfo());
		final PayResult.Result[] answer = new PayResult.Result[1];
		final boolean[] released = new boolean[1];
		fee.pay(activity, 330, new PayResult() {
			public void onResult(Context context, PayResultInfo info) {
				answer[0] = info.result;
			}

			public void release() {
				released[0] = true;
			}
		}, Fee.PositionType.STORE);
		assertEquals(PayResult.Result.SDK_ERROR, answer[0]);
		assertFalse(released[0]);
	}
}
