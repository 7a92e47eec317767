/*
 * Checks two circle-list controls on a bare Activity: ItemView's more button and MorePop. Each
 * test finds the popup as Robolectric's latest PopupWindow, clicks its laud or comment entry, and
 * checks the report. For ItemView that is listener calls carrying the row position; for MorePop it
 * is Handler messages with the position in arg1.
 */
package circle_list.circle_list_1.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

import com.tormetro.jingleclient.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The circle list's row controls, on a plain Activity (the circle list screen is not in this project).
 */
@RunWith(RobolectricTestRunner.class)
public class CirclePopupsTest {
	/**
	 * JUnit builds a new test instance for each test, so each test gets its own Activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void moreButtonReportsLaudAndCommentWithTheRowsPosition() {
		ItemView row = new ItemView(activity);
		View more = new View(activity);
		more.setId(R.id.iv_item_extend);
		row.addView(more);
		// The row is built by hand, so onFinishInflate is called directly after its iv_item_extend
		// child is added, as inflation would.
		row.onFinishInflate();
		activity.setContentView(row);
		final List<String> heard = new ArrayList<String>();
		row.setMoreListener(new ItemView.OnMoreListener() {
			public void onLaud(int position) {
				heard.add("laud " + position);
			}

			public void onComment(int position) {
				heard.add("comment " + position);
			}
		});
		row.setPosition(3);
		more.performClick();
		PopupWindow popup = latestPopup();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.ll_item_more_land).performClick();
		// Choosing an entry closes the popup, and a second tap on more shows that same PopupWindow
		// again.
		assertFalse(popup.isShowing());
		more.performClick();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.ll_item_more_comment).performClick();
		assertEquals("[laud 3, comment 3]", heard.toString());
	}

	@Test
	public void morePopReportsToTheHandler() {
		View anchor = new View(activity);
		activity.setContentView(anchor);
		final List<Message> messages = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// Message.obtain keeps a copy, because the handled message can be recycled after
				// dispatch.
				messages.add(Message.obtain(msg));
			}
		};
		final boolean[] dismissed = { false };
		MorePop pop = new MorePop(anchor, activity, 5, handler, new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				dismissed[0] = true;
			}
		});
		assertTrue(pop.isShowing());
		latestPopup().getContentView().findViewById(R.id.ll_item_more_comment).performClick();
		// Messages are posted to the main looper, so it is idled before each check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(200, messages.get(0).what);
		assertEquals(5, messages.get(0).arg1);
		assertTrue(dismissed[0]);
		// A null dismiss listener is accepted; the laud entry reports what 100, where the comment
		// entry reported 200.
		new MorePop(anchor, activity, 7, handler, null);
		latestPopup().getContentView().findViewById(R.id.ll_item_more_land).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(100, messages.get(1).what);
		assertEquals(7, messages.get(1).arg1);
	}
}
