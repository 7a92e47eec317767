/* Stand-in for the WeChat open SDK (not served by any registry): base of responses from WeChat, carried in a Bundle. */
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

	private static final String KEY_ERR_CODE = "errCode";
	private static final String KEY_ERR_STR = "errStr";

	public int errCode;
	public String errStr;

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt(KEY_ERR_CODE, errCode);
		bundle.putString(KEY_ERR_STR, errStr);
	}

	/** An answer without a code is not a success: it reads as -1. */
	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt(KEY_ERR_CODE, -1);
		errStr = bundle.getString(KEY_ERR_STR);
	}
}
