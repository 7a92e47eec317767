/*
 * Tests the rating screen against the test server. A valid rating is posted, thanked and closes
 * the screen, after which the server answers a second rating of order 1006 with code 1002.
 */
package dalvarel.dalvarel_1.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.tormetro.AppTestBase;
import com.tormetro.jingleclient.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DalvarelUITest extends AppTestBase {

	/**
	 * Opens the screen for one order, fills in text and stars, and submits without waiting.
	 */
	private DalvarelUI rate(String orderId, String text, float stars) {
		DalvarelUI ui = Robolectric.buildActivity(DalvarelUI.class,
				new Intent().putExtra("order_id", orderId)).setup().get();
		((EditText) ui.findViewById(R.id.et_content)).setText(text);
		((RatingBar) ui.findViewById(R.id.rb_star)).setRating(stars);
		ui.findViewById(R.id.tv_submit).performClick();
		return ui;
	}

	@Test
	public void ratingIsPostedThenTheScreenCloses() throws Exception {
		DalvarelUI ui = rate("1006", "很快", 4);
		waitFor(ui::isFinishing);
		assertEquals("感谢您的评价", toast());
		assertEquals("1002", post("/agency/commentOrder", "order_id", "1006", "star", "5", "contents", "again")
				.getString("code"));
	}

	@Test
	public void emptyTextNoStarOrARefusedRatingKeepTheScreen() {
		rate("1006", "", 4);
		assertEquals("请输入评价内容！", toast());
		rate("1006", "很快", 0);
		assertEquals("请给宝贝评分！", toast());
		DalvarelUI ui = rate("1001", "还没送到", 5);
		// Rating 1001 is refused; settle lets the server's answer arrive before the test checks
		// that the screen stays open.
		settle();
		assertFalse(ui.isFinishing());
		assertEquals("请给宝贝评分！", toast());
	}
}
