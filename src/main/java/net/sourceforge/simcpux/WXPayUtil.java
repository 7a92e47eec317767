/*
 * Sends a WeChat pay request for an order number and holds its callback in a static slot until
 * onResp delivers the outcome. The slot keeps one callback, so a payment sent later replaces an
 * earlier one, and onResp clears it after a single report. setWxPayCallBack must be called before
 * pay, because both the failure path and the slot use callBack.
 */
package net.sourceforge.simcpux;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tormetro.MyApplication;
import com.tormetro.jingleclient.R;

import java.util.UUID;

/**
 * Pays an order through WeChat. WeChat answers at WXPayEntryActivity, which hands the outcome to
 * the callback of the payment that is waiting.
 */
public class WXPayUtil {
	private static WXPayCallBack waiting;
	private final Context context;
	private final IWXAPI msgApi;
	private WXPayCallBack callBack;

	public interface WXPayCallBack {
		void wxPayCallBack(boolean isSuccess);
	}

	public WXPayUtil(Context context, IWXAPI msgApi) {
		this.context = context;
		this.msgApi = msgApi;
	}

	public void setWxPayCallBack(WXPayCallBack callBack) {
		this.callBack = callBack;
	}

	public void pay(String body, String orderSn, String money, String attach) {
		String appId = context.getString(R.string.wx_app_id);
		msgApi.registerApp(appId);
		PayReq req = new PayReq();
		req.appId = appId;
		req.prepayId = orderSn;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.extData = attach;
		// A missing app or a refused send reports false at once and leaves nothing waiting.
		if (!msgApi.isWXAppInstalled() || !msgApi.sendReq(req)) {
			MyApplication.getInstance().showToast("请先安装微信");
			callBack.wxPayCallBack(false);
			return;
		}
		waiting = callBack;
	}

	/**
	 * WeChat's answer to the waiting payment.
	 */
	public static void onResp(boolean isSuccess) {
		if (waiting != null) {
			waiting.wxPayCallBack(isSuccess);
			waiting = null;
		}
	}
}
