/*
 * WeChat delivers its payment answer here, both when the screen is created and when it is already
 * open and receives a new intent. onResp reduces the answer to paid or not, passes it to
 * WXPayUtil, and closes the screen, so it stays open only while handling one answer.
 */
package com.tormetro.jingleclient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tormetro.jingleclient.R;

import net.sourceforge.simcpux.WXPayUtil;

/**
 * WeChat opens this screen with its answer to a payment; errCode 0 is paid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id));
		// handleIntent calls back onReq or onResp on this object.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the latest intent rather than the one that created the screen.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Any non-zero errCode is reported as not paid.
		WXPayUtil.onResp(resp.errCode == 0);
		// Closes after one response.
		finish();
	}
}
