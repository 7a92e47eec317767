/*
 * showPayDialog builds a fresh dialog on each call and wires its three pay rows to this object.
 * onClick forwards the tapped view unchanged, so the callback tells the rows apart by id. The
 * dialog stays open after a tap until dismissDialog is called. The width set by setDialogWidth is
 * applied only when its flag is true, after the dialog is shown.
 */
package com.tormetro.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.tormetro.jingleclient.R;

/**
 * The pay dialog: balance, Alipay or WeChat; the chosen row is handed to the callback.
 */
public class DialogUtil implements View.OnClickListener {
	private DialogClickCallBack callBack;
	/**
	 * Holds only the latest dialog; after two shows, dismissDialog reaches only the second.
	 */
	private Dialog dialog;
	private int width;
	private boolean fixedWidth;

	public interface DialogClickCallBack {
		void callBack(View v);
	}

	public void setCallBack(DialogClickCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * With flag set, the dialog is this wide.
	 */
	public void setDialogWidth(int width, boolean flag) {
		this.width = width;
		this.fixedWidth = flag;
	}

	public void showPayDialog(Context context) {
		dialog = new Dialog(context, R.style.custom_dialog_style);
		View view = View.inflate(context, R.layout.dialog_pay, null);
		view.findViewById(R.id.z_pay_upay).setOnClickListener(this);
		view.findViewById(R.id.z_pay_alipay).setOnClickListener(this);
		view.findViewById(R.id.z_pay_wxpay).setOnClickListener(this);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// Without the flag, the width comes from the layout and style.
		if (fixedWidth) {
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = width;
			dialog.getWindow().setAttributes(lp);
		}
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Without a callback, taps do nothing and the dialog stays open.
		if (callBack != null) {
			callBack.callBack(v);
		}
	}
}
