/*
 * Fills the take-order form with the send-form helpers and checks two things. The stored order has
 * type "1" at the price shown, and Alipay gets that price in cents.
 */
package telvanor.telvanor_1.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static talverix.talverix_1.code.DoHelpSendUITest.cents;
import static talverix.talverix_1.code.DoHelpSendUITest.confirm;
import static talverix.talverix_1.code.DoHelpSendUITest.fill;

import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tormetro.AppTestBase;
import com.tormetro.jingleclient.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DoHelpTakeUITest extends AppTestBase {

	@Test
	public void takeOrderIsStoredAsTypeOneAtTheShownPriceAndAlipayGetsItInCents() throws Exception {
		DoHelpTakeUI ui = Robolectric.buildActivity(DoHelpTakeUI.class).setup().get();
		// Weight row 0 and vehicle row 0, no urgency, and the addresses 0.05 degrees apart.
		fill(ui, 0, 0, -1, 0.05);
		JSONObject order = confirm(ui);
		assertEquals("1", order.getString("type"));
		assertEquals("￥" + order.getString("total_price"), ((TextView) ui.findViewById(R.id.tv_money)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.z_pay_alipay).performClick();
		// Only the call to Alipay is awaited, because the stub's default status means no payment
		// succeeds.
		waitFor(() -> PayTask.lastOrderInfo() != null);
		assertTrue(PayTask.lastOrderInfo().endsWith("\"&total_fee=\"" + cents(order) + "\""));
	}
}
