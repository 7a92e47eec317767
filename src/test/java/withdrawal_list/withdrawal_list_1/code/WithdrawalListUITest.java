/*
 * Tests the withdrawal history list. The first page has 15 rows, and more pages are appended; a
 * page that comes back empty, fails or is refused leaves the rows as they were. Refresh goes back
 * to the first page. Offline, the list falls back to the cache under "withdrawal_list", or to the
 * empty view when there is none.
 */
package withdrawal_list.withdrawal_list_1.code;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tormetro.AppTestBase;
import com.tormetro.jingleclient.R;
import com.tormetro.utils.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WithdrawalListUITest extends AppTestBase {

	/**
	 * Counts the adapter's items, not the child views laid out on screen.
	 */
	private static int rows(WithdrawalListUI ui) {
		return ((ListView) ui.findViewById(R.id.lv_withdrawal_list)).getAdapter().getCount();
	}

	@Test
	public void historyShowsTheFirstPage() {
		WithdrawalListUI ui = Robolectric.buildActivity(WithdrawalListUI.class).setup().get();
		waitFor(() -> rows(ui) == 15);
		View row = ((ListView) ui.findViewById(R.id.lv_withdrawal_list)).getChildAt(0);
		assertEquals("250.00", ((TextView) row.findViewById(R.id.tv_item_money)).getText().toString());
		// The first row shows the amount and the fee with two decimals.
		assertEquals("2.00", ((TextView) row.findViewById(R.id.tv_item_counter_fee)).getText().toString());
		assertEquals(View.GONE, ui.findViewById(R.id.rl_withdrawal_list_no).getVisibility());
	}

	@Test
	public void loadMoreAppendsAnEmptyFailedOrRefusedPageStepsBackAndRefreshReplaces() throws Exception {
		WithdrawalListUI ui = Robolectric.buildActivity(WithdrawalListUI.class).setup().get();
		waitFor(() -> rows(ui) == 15);
		refused(200, ui::onLoadMore);
		refused(500, ui::onLoadMore);
		// The next page adds 5 rows, taking the total from 15 to 20.
		ui.onLoadMore();
		waitFor(() -> rows(ui) == 20);
		// A further load brings nothing, so the rows stay at 20 and the private page counter reads
		// 2 again.
		ui.onLoadMore();
		settle();
		assertEquals(20, rows(ui));
		java.lang.reflect.Field page = WithdrawalListUI.class.getDeclaredField("currertPage");
		page.setAccessible(true);
		assertEquals(2, page.getInt(ui));
		// Refresh replaces the list with the first page of 15 rows.
		ui.onRefresh();
		waitFor(() -> rows(ui) == 15);
	}

	@Test
	public void offlineShowsTheCacheOrTheEmptyView() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network and the server stopped, the screen shows the network toast and
		// the empty view.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		server.stop();
		WithdrawalListUI offline = Robolectric.buildActivity(WithdrawalListUI.class).setup().get();
		assertEquals("请检查网络！", toast());
		assertEquals(View.VISIBLE, offline.findViewById(R.id.rl_withdrawal_list_no).getVisibility());
		ACache.get(offline).put("withdrawal_list",
				"[{\"amount\":\"60.20\",\"true_amount\":\"60.30\",\"time\":\"1714000000\",\"status\":\"2\",\"bankinfo\":{\"name\":\"招商银行\"}}]");
		WithdrawalListUI cached = Robolectric.buildActivity(WithdrawalListUI.class).setup().get();
		assertEquals(1, rows(cached));
		View row = ((ListView) cached.findViewById(R.id.lv_withdrawal_list)).getChildAt(0);
		// The fee is true_amount minus amount: 60.30 − 60.20 = 0.10.
		assertEquals("0.10", ((TextView) row.findViewById(R.id.tv_item_counter_fee)).getText().toString());
		assertEquals(View.GONE, cached.findViewById(R.id.rl_withdrawal_list_no).getVisibility());
	}
}
