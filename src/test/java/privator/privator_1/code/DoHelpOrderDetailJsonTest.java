/*
 * Checks that the JSON parsers keep whatever they read before a bad field or a failure code, but
 * leave the parsed object null. It also checks that order rows take the server's own field names
 * onto the bean's getters. The tests run under Robolectric.
 */
package privator.privator_1.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import bean.OrderBean;
import bean.RequestReturnBean;

import obridor.obridor_1.code.DoHelpOrderManageJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import talverix.talverix_1.code.DoHelpSendJson;

@RunWith(RobolectricTestRunner.class)
public class DoHelpOrderDetailJsonTest {

	@Test
	public void badAnswersKeepWhatWasReadAndLeaveTheObjectUnset() {
		// An answer that carries only a code still yields that code, and the message stays null.
		RequestReturnBean malformed = DoHelpOrderDetailJson.analysis("{\"code\":\"1000\"}");
		assertEquals("1000", malformed.getCode());
		assertNull(malformed.getMessage());
		// A pickup_lat that does not parse as a number drops the whole object, even though the
		// code reads 1000.
		RequestReturnBean badCoordinate = DoHelpOrderDetailJson.getOrderDetail(
				"{\"code\":\"1000\",\"message\":\"\",\"result\":{\"order_id\":\"1\",\"pickup_lat\":\"abc\"}}");
		assertEquals("1000", badCoordinate.getCode());
		assertNull(badCoordinate.getObject());
		// With code 1002 the object stays null, even though a result is present.
		assertNull(DoHelpOrderDetailJson.getOrderGps(
				"{\"code\":\"1002\",\"message\":\"not on the way\",\"result\":{\"lat\":\"1\"}}").getObject());
		assertNull(DoHelpSendJson.getConf("{\"code\":\"1001\",\"message\":\"no\",\"result\":\"\"}").getObject());
	}

	@Test
	public void orderRowsAndDetailMapTheServersNames() {
		// order_sn becomes the order number, total_price the payment money, and add_time the time,
		// which is kept as the raw string, not formatted.
		RequestReturnBean list = DoHelpOrderManageJson.getOrderList("{\"code\":\"1000\",\"message\":\"\",\"result\":"
				+ "[{\"order_id\":\"7\",\"order_sn\":\"SN7\",\"total_price\":\"9.5\",\"add_time\":\"1714000000\"}]}");
		OrderBean row = (OrderBean) list.getListObject().get(0);
		assertEquals("SN7", row.getOrder_no());
		assertEquals("9.5", row.getPayment_money());
		assertEquals("1714000000", row.getTime());
		assertEquals("1", DoHelpOrderManageJson.checkFollow("{\"code\":\"1000\",\"message\":\"\",\"result\":\"1\"}")
				.getObject());
	}
}
