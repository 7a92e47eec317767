/* Stand-in for the Alipay SDK (a billing service, not served by any registry): never pays; answers "user cancelled" unless a test sets a status. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static final String UNPAID = "6001";

	private static String resultStatus = UNPAID;
	private static String lastOrderInfo;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	public String pay(String orderInfo, boolean showLoading) {
		String status;
		synchronized (PayTask.class) {
			lastOrderInfo = orderInfo;
			status = resultStatus;
		}
		if (UNPAID.equals(status)) {
			return "resultStatus={6001};result={};memo={用户中途取消}";
		}
		if ("9000".equals(status)) {
			return "resultStatus={9000};result={" + (orderInfo == null ? "" : orderInfo) + "};memo={}";
		}
		return "resultStatus={" + status + "};result={};memo={}";
	}

	/** Test hook: the order info given to the last pay() call. */
	public static synchronized String lastOrderInfo() {
		return lastOrderInfo;
	}

	/** Test hook: the resultStatus the next pay() calls answer (e.g. "9000"). */
	public static synchronized void setResultStatus(String status) {
		resultStatus = status == null ? UNPAID : status;
	}

	/** Test hook: back to unpaid (6001) and forget the last order info. */
	public static synchronized void reset() {
		resultStatus = UNPAID;
		lastOrderInfo = null;
	}
}
