/*
 * Tests the top-up screen. With Alipay, the order info carries a CZ trade number and the typed
 * amount, and the screen stays open until a payment succeeds. An empty amount, or WeChat missing
 * from the device, is refused with a toast. When WeChat is present, an answer with errCode 0
 * closes both the WeChat entry screen and the top-up screen.
 */
package recharge.recharge_1.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tormetro.AppTestBase;
import com.tormetro.jingleclient.R;
import com.tormetro.jingleclient.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RechargeUITest extends AppTestBase {

	@Test
	public void alipayTopUpCreatesARechargeAndClosesOnlyWhenPaid() {
		// No row is clicked here, so the default payment path is used. The stub's default status
		// 6001 means the payment is not finished, and the balance stays at 100.
		RechargeUI ui = recharge(null, "50");
		waitFor(() -> "支付未完成".equals(toast()));
		assertTrue(PayTask.lastOrderInfo().matches(".*out_trade_no=\"CZ\\d+\".*total_fee=\"50\""));
		assertFalse(ui.isFinishing());
		assertEquals(100, server.balance(), 0);
		PayTask.setResultStatus("9000");
		// After the status is set to 9000, pressing the button again pays and closes the screen.
		ui.findViewById(R.id.tv_recharge).performClick();
		waitFor(ui::isFinishing);
		assertEquals("支付成功", toast());
	}

	@Test
	public void emptyAmountAndMissingWeChatAreRefused() {
		RechargeUI ui = recharge(null, "");
		// The empty-amount toast is read at once, without waiting.
		assertEquals("请输入充值金额", toast());
		ui = recharge(R.id.z_wxpay, "30");
		waitFor(() -> "请先安装微信".equals(toast()));
		assertFalse(ui.isFinishing());
	}

	@Test
	public void weChatAnswerWithErrCodeZeroClosesTheScreenAsPaid() {
		WXAPIFactory.setWXAppInstalled(true);
		RechargeUI ui = recharge(R.id.z_wxpay, "30");
		// With WeChat marked as installed, the request sent to it carries a prepay id that starts
		// with CZ.
		waitFor(() -> WXAPIFactory.lastReq() != null);
		assertTrue(((PayReq) WXAPIFactory.lastReq()).prepayId.startsWith("CZ"));
		PayResp resp = new PayResp();
		resp.errCode = 0;
		Bundle answer = new Bundle();
		// The PayResp is written into a Bundle and delivered as the entry activity's intent
		// extras, the way a WeChat answer arrives.
		resp.toBundle(answer);
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtras(answer)).setup().get();
		assertTrue(entry.isFinishing());
		assertTrue(ui.isFinishing());
		assertEquals("支付成功", toast());
	}

	/**
	 * row is the id of a payment row to click, or null to leave the default. money is typed before
	 * the top-up button is pressed.
	 */
	private static RechargeUI recharge(Integer row, String money) {
		RechargeUI ui = Robolectric.buildActivity(RechargeUI.class).setup().get();
		if (row != null) {
			ui.findViewById(row).performClick();
		}
		((TextView) ui.findViewById(R.id.et_money)).setText(money);
		ui.findViewById(R.id.tv_recharge).performClick();
		return ui;
	}
}
