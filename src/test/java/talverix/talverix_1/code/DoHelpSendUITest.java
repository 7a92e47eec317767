/*
 * Fills in the send-order form and checks the price it shows, the checks it runs and how the order
 * is paid. The fill(), pick() and confirm() helpers drive the form and the address picker, and
 * then return the newest order on the server, so the price shown can be compared with the stored
 * one. The form helpers are also used by the take-order test.
 */
package talverix.talverix_1.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import address_select.address_select_1.code.AddressSelectUI;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tormetro.AppTestBase;
import com.tormetro.jingleclient.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class DoHelpSendUITest extends AppTestBase {

	@Test
	public void sendOrderAtTheShownPriceIsPaidFromTheBalance() throws Exception {
		DoHelpSendUI ui = Robolectric.buildActivity(DoHelpSendUI.class).setup().get();
		// Weight row 1 and vehicle row 1, no urgency, and the two addresses 0.01 degrees of
		// latitude apart.
		fill(ui, 1, 1, -1, 0.01);
		assertEquals("￥23.0", text(ui, R.id.tv_money));
		// The stored order has type "2", and its total_price matches the price shown.
		JSONObject order = confirm(ui);
		assertEquals("2", order.getString("type"));
		assertEquals("￥" + order.getString("total_price"), text(ui, R.id.tv_money));
		ShadowDialog.getLatestDialog().findViewById(R.id.z_pay_upay).performClick();
		waitFor(ui::isFinishing);
		assertEquals("支付成功", toast());
		assertEquals("1", newest().getString("state"));
		// A balance of 100 falling to 77 means the 23.0 shown was charged.
		assertEquals(77, server.balance(), 1e-9);
	}

	@Test
	public void priceBeyondStartDistanceWithUrgencyIsTheServersAndShortBalanceIsRefused() throws Exception {
		DoHelpSendUI ui = Robolectric.buildActivity(DoHelpSendUI.class).setup().get();
		// A heavier weight, another vehicle, an urgency and 0.3 degrees apart push the price past
		// what the balance covers. The order stays in state "0" and the balance stays at 100.
		fill(ui, 2, 2, 1, 0.3);
		JSONObject order = confirm(ui);
		assertEquals("￥" + order.getString("total_price"), text(ui, R.id.tv_money));
		ShadowDialog.getLatestDialog().findViewById(R.id.z_pay_upay).performClick();
		// settle() lets pending work finish, so that the screen staying open is not checked too
		// early.
		settle();
		assertFalse(ui.isFinishing());
		assertEquals("0", newest().getString("state"));
		assertEquals(100, server.balance(), 0);
	}

	@Test
	public void checksInOrderThenAlipayGetsTheServersPriceInCents() throws Exception {
		DoHelpSendUI ui = Robolectric.buildActivity(DoHelpSendUI.class).setup().get();
		waitFor(() -> ((ViewGroup) ui.findViewById(R.id.lv_vehicle)).getChildCount() > 0);
		// Each step fills only the field that the previous press complained about. The n-th press
		// of pay therefore shows toasts[n], which pins the order of the form's checks.
		Runnable[] steps = { () -> item(ui, R.id.lv_goods_info, 0), () -> item(ui, R.id.lv_goods_weight, 0),
				() -> pick(ui, R.id.tv_pickup_address, 30.5), () -> type(ui, R.id.et_pickup_name),
				() -> type(ui, R.id.et_pickup_phone), () -> pick(ui, R.id.tv_consignee_address, 30.6),
				() -> type(ui, R.id.et_consignee_name), () -> type(ui, R.id.et_consignee_phone),
				() -> item(ui, R.id.lv_vehicle, 0) };
		String[] toasts = { "请选择物品信息", "请选择物品重量", "请选择取货地址", "请输入取货人姓名", "请输入取货人电话", "请选择收货地址",
				"请输入收货人姓名", "请输入收货人电话", "请选择交通工具" };
		for (int i = 0; i < steps.length; i++) {
			ui.findViewById(R.id.tv_pay).performClick();
			assertEquals(toasts[i], toast());
			steps[i].run();
		}
		JSONObject order = confirm(ui);
		PayTask.setResultStatus("9000");
		ShadowDialog.getLatestDialog().findViewById(R.id.z_pay_alipay).performClick();
		waitFor(ui::isFinishing);
		assertEquals("支付成功", toast());
		// Alipay is given the order_sn as the trade number, the subject 帮我送, an empty body and the
		// price rounded to cents.
		assertTrue(PayTask.lastOrderInfo().endsWith("out_trade_no=\"" + order.getString("order_sn")
				+ "\"&subject=\"帮我送\"&body=\"\"&total_fee=\"" + cents(order) + "\""));
	}

	/** Chooses goods, weight, vehicle, urgency (-1: none) and two addresses far degrees apart, and fills the names. */
	public static void fill(Activity ui, int weight, int vehicle, int urgent, double far) {
		// Waits until the urgency list has rows before clicking any item.
		waitFor(() -> ((ViewGroup) ui.findViewById(R.id.lv_urgent)).getChildCount() > 0);
		item(ui, R.id.lv_goods_info, 0);
		item(ui, R.id.lv_goods_weight, weight);
		item(ui, R.id.lv_vehicle, vehicle);
		if (urgent >= 0) {
			item(ui, R.id.lv_urgent, urgent);
		}
		pick(ui, R.id.tv_pickup_address, 30.5);
		// Both addresses share longitude 114.3; only the latitude differs, by far.
		pick(ui, R.id.tv_consignee_address, 30.5 + far);
		for (int id : new int[] { R.id.et_pickup_name, R.id.et_pickup_phone, R.id.et_consignee_name, R.id.et_consignee_phone }) {
			type(ui, id);
		}
	}

	/**
	 * The list's first child holds the rows, and index picks one of them.
	 */
	static void item(Activity ui, int list, int index) {
		((ViewGroup) ((ViewGroup) ui.findViewById(list)).getChildAt(0)).getChildAt(index).performClick();
	}

	/**
	 * The same string is typed into the name and the phone fields alike.
	 */
	static void type(Activity ui, int id) {
		((TextView) ui.findViewById(id)).setText("13912340001");
	}

	/** The device is at lat, 114.3; the form opens the picker there, which returns the address "地址" + lat. */
	public static void pick(Activity form, int id, double lat) {
		fix(lat);
		form.findViewById(id).performClick();
		// The picker is built from the intent that the form started for a result. Its result is
		// then handed back to the form by hand with receiveResult.
		IntentForResult start = shadowOf(form).getNextStartedActivityForResult();
		AddressSelectUI picker = Robolectric.buildActivity(AddressSelectUI.class, start.intent).setup().get();
		((TextView) picker.findViewById(R.id.et_address)).setText("地址" + lat);
		picker.findViewById(R.id.tv_confirm).performClick();
		shadowOf(form).receiveResult(start.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Confirms the form and waits for the pay dialog: the newest order on the server. */
	public static JSONObject confirm(Activity ui) throws Exception {
		ui.findViewById(R.id.tv_pay).performClick();
		// The dialog is the pay dialog, opened once the order has been created.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return newest();
	}

	static JSONObject newest() throws Exception {
		// Page 1 of the orders with one per page and no state filter is taken as the newest order.
		return post("/agency/getMyOrders", "state", "", "p", "1", "num", "1").getJSONArray("result").getJSONObject(0);
	}

	/** The order's price rounded to the cent, as the payment services take it. */
	public static String cents(JSONObject order) throws Exception {
		// HALF_UP to two places, so "23" gives "23.00" and "12.255" gives "12.26".
		return new BigDecimal(order.getString("total_price")).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static String text(Activity ui, int id) {
		return ((TextView) ui.findViewById(id)).getText().toString();
	}
}
