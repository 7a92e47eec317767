/*
 * Tests the circle picker against the test server's five circles. Confirming returns the checked
 * circles in list order with result code 100 and closes the picker, while confirming with none
 * checked is refused.
 */
package circle_select.circle_select_1.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import bean.CircleBean;

import com.tormetro.AppTestBase;
import com.tormetro.jingleclient.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CircleSelectUITest extends AppTestBase {

	private CircleSelectUI open() {
		CircleSelectUI ui = Robolectric.buildActivity(CircleSelectUI.class).setup().get();
		ListView list = (ListView) ui.findViewById(R.id.lv_circle_select);
		// The rows appear only once the server's answer is handled, so open waits for all five.
		waitFor(() -> list.getChildCount() == 5);
		return ui;
	}

	@Test
	public void confirmReturnsTheCheckedCircles() {
		CircleSelectUI ui = open();
		ListView list = (ListView) ui.findViewById(R.id.lv_circle_select);
		list.getChildAt(0).performClick();
		list.getChildAt(2).performClick();
		// The check mark is awaited rather than read at once, here on the third row, before
		// confirming.
		waitFor(() -> list.getChildAt(2).findViewById(R.id.iv_item_check).isSelected());
		ui.findViewById(R.id.tv_right).performClick();
		assertEquals(100, shadowOf(ui).getResultCode());
		// Rows 0 and 2 are 光谷圈 and 江汉路圈.
		List<CircleBean> data = (List<CircleBean>) shadowOf(ui).getResultIntent().getSerializableExtra("data");
		assertEquals(2, data.size());
		assertEquals("光谷圈", data.get(0).getName());
		assertEquals("江汉路圈", data.get(1).getName());
		assertTrue(ui.isFinishing());
	}

	@Test
	public void selectAllTogglesEveryRowAndNoneCheckedIsRefused() {
		CircleSelectUI ui = open();
		ListView list = (ListView) ui.findViewById(R.id.lv_circle_select);
		// Tapping the select-all row checks every row; tapping its icon iv_all_select then clears
		// them all.
		ui.findViewById(R.id.ll_select_all).performClick();
		waitFor(() -> list.getChildAt(4).findViewById(R.id.iv_item_check).isSelected());
		ui.findViewById(R.id.iv_all_select).performClick();
		waitFor(() -> !list.getChildAt(0).findViewById(R.id.iv_item_check).isSelected());
		assertFalse(list.getChildAt(4).findViewById(R.id.iv_item_check).isSelected());
		ui.findViewById(R.id.tv_right).performClick();
		assertEquals("请选择圈子", toast());
		// A refused confirm leaves the picker open.
		assertFalse(ui.isFinishing());
	}
}
