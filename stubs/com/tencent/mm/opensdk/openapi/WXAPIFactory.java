/* Stand-in for the WeChat open SDK (a billing service, not served by any registry): WeChat is not installed unless a test says so; never touches the Context. */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {

	private static boolean wxAppInstalled;
	private static BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi(appId);
	}

	/** Test hook: whether WeChat counts as installed on this device (default false). */
	public static synchronized void setWXAppInstalled(boolean installed) {
		wxAppInstalled = installed;
	}

	/** Test hook: the last request accepted by sendReq (only while "installed"). */
	public static synchronized BaseReq lastReq() {
		return lastReq;
	}

	/** Test hook: back to "not installed", forgetting the last request. */
	public static synchronized void reset() {
		wxAppInstalled = false;
		lastReq = null;
	}

	private static synchronized boolean installed() {
		return wxAppInstalled;
	}

	private static synchronized boolean accept(BaseReq req) {
		if (!wxAppInstalled) {
			return false;
		}
		lastReq = req;
		return true;
	}

	private static final class StandInApi implements IWXAPI {

		private String appId;

		StandInApi(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return installed();
		}

		@Override
		public boolean sendReq(BaseReq req) {
			return accept(req);
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null) {
				return false;
			}
			Bundle extras = intent.getExtras();
			if (extras == null) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.fromBundle(extras);
			if (handler != null) {
				handler.onResp(resp);
			}
			return true;
		}
	}
}
