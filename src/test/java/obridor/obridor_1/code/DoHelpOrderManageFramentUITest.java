/*
 * Drives the order list fragment inside DoHelpMainUI against the test server and compares the
 * visible rows with the compact string that rows() builds. Each test waits for the first page,
 * then loads, refreshes, pays, cancels or rates. It checks the rows as well as the order states
 * the server reports through post and state.
 */
package obridor.obridor_1.code;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tormetro.AppTestBase;
import com.tormetro.jingleclient.R;

import dalvarel.dalvarel_1.code.DalvarelUI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import privator.privator_1.code.DoHelpOrderDetailUI;
import zenrira.zenrira_1.code.DoHelpMainUI;

/**
 * Job 6: my orders in the launcher, against the server replacement. A row reads as the last four
 * digits of its order number and its buttons: P pay, C cancel, R rate.
 */
public class DoHelpOrderManageFramentUITest extends AppTestBase {
	/**
	 * Page 1 at start: 1002 and 1001 offer pay and cancel, 1006 and 1007 offer rating, and the
	 * rest show no buttons.
	 */
	private static final String ALL = "1002PC 1001PC 1003 1004 1005 1006R 1007R 1008";
	private Activity ui;
	private ListView list;

	private DoHelpOrderManageFramentUI open() {
		ui = Robolectric.buildActivity(DoHelpMainUI.class).setup().get();
		list = (ListView) ui.findViewById(R.id.lv_order_frament);
		expectRows(ALL);
		return (DoHelpOrderManageFramentUI) ui.getFragmentManager().findFragmentById(R.id.z_content);
	}

	private String rows() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			String sn = ((TextView) row.findViewById(R.id.tv_item_order_sn)).getText().toString();
			// Only the last four characters of each order number are kept, so DH202405061001 reads
			// 1001.
			s.append(i > 0 ? " " : "").append(sn.substring(sn.length() - 4));
			if (shown(row, R.id.z_item_action)) {
				s.append(shown(row, R.id.tv_item_pay) ? "P" : "").append(shown(row, R.id.tv_item_cancel) ? "C" : "")
						.append(shown(row, R.id.tv_item_comment) ? "R" : "");
			}
		}
		return s.toString();
	}

	private void expectRows(String want) {
		try {
			waitFor(() -> want.equals(rows()));
		} catch (AssertionError e) {
			assertEquals(want, rows());
		}
	}

	private static boolean shown(View row, int id) {
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private void click(int row, int id) {
		list.getChildAt(row).findViewById(id).performClick();
		waitFor(() -> true);
	}

	private void pay(int row, int way) {
		click(row, R.id.tv_item_pay);
		ShadowDialog.getLatestDialog().findViewById(way).performClick();
	}

	@Test
	public void launcherListsMyOrdersNewestFirst() {
		open();
		View first = list.getChildAt(0);
		assertEquals("￥148.88", ((TextView) first.findViewById(R.id.tv_item_price)).getText().toString());
		assertEquals("买", ((TextView) first.findViewById(R.id.tv_item_type)).getText().toString());
		assertEquals(View.GONE, ui.findViewById(R.id.z_empty).getVisibility());
	}

	@Test
	public void loadMoreAppendsAndRetriesAnEmptyFailedOrRefusedPagePullRefreshReplaces() throws Exception {
		DoHelpOrderManageFramentUI fragment = open();
		// Loads answered with a refusal, under HTTP 200 and then 500, must leave the rows as they
		// were.
		refused(200, fragment::onLoad);
		refused(500, fragment::onLoad);
		// The eight starting orders fit on page 1, so page 2 is empty and nothing is appended.
		fragment.onLoad();
		settle();
		expectRows(ALL);
		for (int i = 0; i < 8; i++) {
			post("/agency/confirmOrder", "type", "1", "pickup_name", "A", "pickup_phone", "1", "pickup_address", "A",
					"consignee_name", "B", "consignee_phone", "2", "consignee_address", "B", "pickup_lat", "30.5",
					"pickup_lon", "114.3", "consignee_lat", "30.6", "consignee_lon", "114.3", "transport_id", "1",
					"cate_id", "1", "weight_id", "1");
		}
		// 16 orders now: page 2 holds the oldest, 1008
		fragment.onLoad();
		// Load more appends page 2 under the rows already shown, so 1008 appears twice.
		expectRows(ALL + " 1008");
		View pull = ui.findViewById(R.id.refresh_view);
		// A 600-pixel downward drag, well past the 50dp threshold, triggers a refresh that
		// replaces every row with page 1.
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 50, 700, 0));
		expectRows("1016PC 1015PC 1014PC 1013PC 1012PC 1011PC 1010PC 1009PC 1002PC 1001PC 1003 1004 1005 1006R 1007R");
	}

	@Test
	public void payByBalanceRemovesTheRowRefusedOrUnpaidStays() throws Exception {
		open();
		// Paying row 1, order 1001, by balance removes it. The server then holds state 1 for it
		// and refuses paying or cancelling it again with code 1002.
		pay(1, R.id.z_pay_upay);
		expectRows("1002PC 1003 1004 1005 1006R 1007R 1008");
		assertEquals("支付成功", toast());
		assertEquals("1", state("1001"));
		assertEquals("1002", post("/agency/pay", "order_sn", "DH202405061001").getString("code"));
		assertEquals("1002", post("/agency/cancelOrder", "order_id", "1001").getString("code"));
		// Balance and Alipay both fail for 1002, and WeChat is not installed, so its toast comes
		// at once.
		pay(0, R.id.z_pay_upay);
		settle();
		pay(0, R.id.z_pay_alipay);
		waitFor(() -> "支付未完成".equals(toast()));
		pay(0, R.id.z_pay_wxpay);
		assertEquals("请先安装微信", toast());
		expectRows("1002PC 1003 1004 1005 1006R 1007R 1008");
		// None of the three attempts paid 1002: its row stays and its state is still 0.
		assertEquals("0", state("1002"));
	}

	@Test
	public void cancelRateAndOpenRows() throws Exception {
		open();
		list.getChildAt(1).findViewById(R.id.tv_item_cancel).performClick();
		click(5, R.id.tv_item_comment);
		assertStarted(ui, DalvarelUI.class, "order_id", "1006");
		expectRows("1002PC 1003 1004 1005 1006R 1007R 1008");
		assertEquals("订单取消成功", toast());
		assertEquals("5", state("1001"));
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertStarted(ui, DoHelpOrderDetailUI.class, "id", "1004");
	}
}
