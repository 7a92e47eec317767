/*
 * Drives the order detail screen against the test server. Each order is opened through the "id"
 * extra, and the test waits until the order number has been filled in. The screen() helper reduces
 * what is visible to the state label plus letters, and expect() polls until that matches. Further
 * tests cover the map markers, the rider polling thread, the title fade and paying or cancelling.
 */
package privator.privator_1.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import chat.chat_1.code.ChatUI;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.tormetro.AppTestBase;
import com.tormetro.jingleclient.R;

import dalvarel.dalvarel_1.code.DalvarelUI;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 7: the order detail, against the server replacement. A screen reads as its state label and
 * what it shows: C cancel, P pay, R rate, N the rider, F follow, T chat.
 */
public class DoHelpOrderDetailUITest extends AppTestBase {

	/**
	 * setup() runs the activity through create, start and resume, so the order fetch has already
	 * been started when this returns.
	 */
	private static ActivityController<DoHelpOrderDetailUI> build(String id) {
		return Robolectric.buildActivity(DoHelpOrderDetailUI.class,
				new Intent(RuntimeEnvironment.getApplication(), DoHelpOrderDetailUI.class).putExtra("id", id)).setup();
	}

	/**
	 * An order number that is not empty is taken as the sign that the fetched order has been bound
	 * to the views.
	 */
	private static DoHelpOrderDetailUI open(String id) {
		DoHelpOrderDetailUI ui = build(id).get();
		waitFor(() -> text(ui, R.id.tv_order_num).length() > 0);
		return ui;
	}

	private static String text(Activity ui, int id) {
		return ((TextView) ui.findViewById(id)).getText().toString();
	}

	/**
	 * Letters are appended in the fixed order of ids, so "骑手已接单 NF" means that only the rider and
	 * follow views show. A state with nothing visible gives the label plus a trailing space.
	 * isShown() is false if the view or any of its ancestors is hidden.
	 */
	private static String screen(Activity ui) {
		StringBuilder s = new StringBuilder(text(ui, R.id.tv_order_state)).append(' ');
		int[] ids = { R.id.tv_order_cancle, R.id.tv_order_pay, R.id.tv_order_comment, R.id.z_order_user_nick, R.id.tv_follow, R.id.tv_chat };
		for (int i = 0; i < ids.length; i++) {
			if (ui.findViewById(ids[i]).isShown()) {
				s.append("CPRNFT".charAt(i));
			}
		}
		return s.toString();
	}

	private static void expect(String want, Activity ui) {
		try {
			// On timeout, the check is redone as assertEquals, so the failure shows the wanted and
			// actual strings rather than a bare timeout.
			waitFor(() -> want.equals(screen(ui)));
		} catch (AssertionError e) {
			assertEquals(want, screen(ui));
		}
	}

	private static BaiduMap map(Activity ui) {
		return ((MapView) ui.findViewById(R.id.mapView)).getMap();
	}

	/**
	 * Every overlay is cast to MarkerOptions and written as its icon's resource entry name
	 * followed by its position, for example "marker_startLatLng(30.5053, 114.3986)".
	 */
	private static String markers(Activity ui) {
		StringBuilder s = new StringBuilder();
		for (OverlayOptions o : map(ui).getOverlays()) {
			MarkerOptions m = (MarkerOptions) o;
			s.append(ui.getResources().getResourceEntryName(m.getIcon().getResourceId())).append(m.getPosition()).append(' ');
		}
		return s.toString().trim();
	}

	/**
	 * way is the id of the payment row inside the dialog that the pay button opens.
	 */
	private static void pay(Activity ui, int way) {
		ui.findViewById(R.id.tv_order_pay).performClick();
		ShadowDialog.getLatestDialog().findViewById(way).performClick();
	}

	@Test
	public void showsTheFetchedOrderOnTheMap() {
		DoHelpOrderDetailUI ui = open("1001");
		// Order 1001 is waiting for payment, so only cancel and pay show.
		expect("等待订单支付 CP", ui);
		assertEquals("取 张先生 武汉市武昌区街道口 ￥12.26 DH202405061001", text(ui, R.id.tv_type) + " " + text(ui, R.id.tv_pickup_name)
				+ " " + text(ui, R.id.tv_consignee_address) + " " + text(ui, R.id.tv_order_money) + " " + text(ui, R.id.tv_order_num));
		assertEquals("marker_startLatLng(30.5053, 114.3986) marker_endLatLng(30.5291, 114.3527)", markers(ui));
	}

	@Test
	public void eachStateHasItsLabelAndButtons() {
		// All four screens are opened before any is checked, so their fetches run side by side.
		String[] ids = { "1003", "1004", "1006", "1008" };
		String[] want = { "等待骑手接单 ", "骑手已接单 NF", "订单已送达 RNF", "订单已完成 NF" };
		DoHelpOrderDetailUI[] uis = new DoHelpOrderDetailUI[ids.length];
		for (int i = 0; i < ids.length; i++) {
			uis[i] = open(ids[i]);
		}
		for (int i = 0; i < ids.length; i++) {
			expect(want[i], uis[i]);
		}
		// Only the delivered order (1006) offers rating, which starts the rating screen with its
		// order_id.
		uis[2].findViewById(R.id.tv_order_comment).performClick();
		assertStarted(uis[2], DalvarelUI.class, "order_id", "1006");
	}

	@Test
	public void followThenChatWithTheRiderWhosePositionIsPolledWhileDelivering() throws Exception {
		DoHelpOrderDetailUI taken = open("1004"), onTheWay = open("1005");
		expect("骑手已接单 NF", taken);
		expect("骑手配送中 NT", onTheWay);
		assertEquals("王师傅 13800000101", text(taken, R.id.tv_order_user_nick) + " " + text(taken, R.id.tv_order_user_phone));
		taken.findViewById(R.id.tv_follow).performClick();
		// After following, chat replaces follow, and the server's follow check for rider 101
		// answers "1".
		expect("骑手已接单 NT", taken);
		assertEquals("1", post("/agency/checkFollow", "user_id", "101").getString("result"));
		taken.findViewById(R.id.tv_chat).performClick();
		assertStarted(taken, ChatUI.class, "id", "101");
		// While an order is being delivered, polling adds a third marker for the rider's position.
		waitFor(() -> map(onTheWay).getOverlays().size() == 3);
		assertEquals("marker_startLatLng(30.508, 114.401) marker_endLatLng(30.542, 114.337) marker_riderLatLng(30.5823, 114.2961)",
				markers(onTheWay));
	}

	@Test
	public void closingTheScreenEndsTheRiderPollingThread() throws Exception {
		// Threads that already exist are recorded first, so that only the timer started by this
		// screen is counted; java.util.Timer names its threads "Timer-" plus a number.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<DoHelpOrderDetailUI> screen = build("1005");
		expect("骑手配送中 NT", screen.get());
		List<Thread> timers = new ArrayList<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t) && t.getName().startsWith("Timer-")) {
				timers.add(t);
			}
		}
		assertEquals(1, timers.size());
		screen.destroy();
		// Destroying the screen has to stop that thread within two seconds.
		timers.get(0).join(2000);
		assertFalse(timers.get(0).isAlive());
	}

	@Test
	public void titleFadesInOverTheMap() {
		DoHelpOrderDetailUI ui = open("1001");
		int mapHeight = ui.findViewById(R.id.mapView).getHeight();
		StringBuilder alphas = new StringBuilder();
		// At half the map height the alpha is 255 × 0.5 = 127.5, which is cut down to 127. At
		// twice the height it is capped at 255, and scrolling back to 0 makes the title
		// transparent again. The background and the text fade together.
		for (int y : new int[] { mapHeight / 2, mapHeight * 2, 0 }) {
			ui.onScrollChanged(ui.findViewById(R.id.scrollView), 0, y, 0, 0);
			alphas.append(Color.alpha(((ColorDrawable) ui.findViewById(R.id.z_title).getBackground()).getColor())).append('/')
					.append(Color.alpha(((TextView) ui.findViewById(R.id.tv_title)).getCurrentTextColor())).append(' ');
		}
		assertEquals("127/127 255/255 0/0 ", alphas.toString());
	}

	@Test
	public void myLocationButtonCentresTheMapOnTheFirstFix() {
		// fix() sets the device position to (30.6, 114.3). The map starts centred there at zoom
		// 16, and the my-location button returns it there after the map has been moved away.
		fix(30.6);
		DoHelpOrderDetailUI ui = open("1001");
		assertEquals("LatLng(30.6, 114.3) 16.0", map(ui).getMapStatus().target + " " + map(ui).getMapStatus().zoom);
		map(ui).setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31, 115)));
		ui.findViewById(R.id.iv_map_address).performClick();
		assertEquals("LatLng(30.6, 114.3)", map(ui).getMapStatus().target.toString());
	}

	@Test
	public void payByAlipayOrBalanceAndCancel() throws Exception {
		// Status 9000 makes the Alipay stub report success.
		PayTask.setResultStatus("9000");
		DoHelpOrderDetailUI alipay = open("1002");
		pay(alipay, R.id.z_pay_alipay);
		waitFor(() -> "支付成功".equals(toast()));
		expect("等待骑手接单 ", alipay);
		DoHelpOrderDetailUI balance = open("1001");
		pay(balance, R.id.z_pay_upay);
		expect("等待骑手接单 ", balance);
		// Paying from the balance moves the order to state "1", and cancelling moves it to "5" and
		// closes the screen.
		assertEquals("1", state("1001"));
		DoHelpOrderDetailUI cancel = open("1002");
		cancel.findViewById(R.id.tv_order_cancle).performClick();
		waitFor(cancel::isFinishing);
		assertEquals("订单取消成功", toast());
		assertEquals("5", state("1002"));
	}
}
