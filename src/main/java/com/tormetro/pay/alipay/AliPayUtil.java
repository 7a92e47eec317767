/*
 * pay builds the order string from the partner and seller resources and its four arguments,
 * quoting each value and joining them with &. A worker thread blocks in PayTask, then posts the
 * outcome to the main-thread handler. The handler shows a toast on failure and calls the callback.
 * callBack is read when the post runs, so it must be set before the payment finishes.
 */
package com.tormetro.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.tormetro.MyApplication;
import com.tormetro.jingleclient.R;

/**
 * Pays an order through Alipay: PayTask runs off the main thread and the outcome reaches the
 * callback on the main thread ("9000" is paid).
 */
public class AliPayUtil {
	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AliPayCallBack callBack;

	public interface AliPayCallBack {
		void alipayCallBack(boolean isSuccess);
	}

	public AliPayUtil(Activity activity) {
		this.activity = activity;
	}

	public void setCallBack(AliPayCallBack callBack) {
		this.callBack = callBack;
	}

	public void pay(String subject, String orderSn, String money, String body) {
		// E.g. subject "A", orderSn "1", money "0.01", body "B" give
		// …"&out_trade_no="1"&subject="A"&body="B"&total_fee="0.01"; values are inserted as given.
		final String orderInfo = "partner=\"" + activity.getString(R.string.alipay_partner)
				+ "\"&seller_id=\"" + activity.getString(R.string.alipay_seller)
				+ "\"&out_trade_no=\"" + orderSn + "\"&subject=\"" + subject
				+ "\"&body=\"" + body + "\"&total_fee=\"" + money + "\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo, true);
				// Paid only when the result contains the exact text resultStatus={9000}; a null
				// result or any other status is false.
				final boolean isSuccess = result != null && result.contains("resultStatus={9000}");
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!isSuccess) {
							MyApplication.getInstance().showToast("支付未完成");
						}
						// The callback is optional; without one, a failure still shows the toast.
						if (callBack != null) {
							callBack.alipayCallBack(isSuccess);
						}
					}
				});
			}
		}).start();
	}
}
