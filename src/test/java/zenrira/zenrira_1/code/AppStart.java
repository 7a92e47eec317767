/*
 * Opens the main screen, waits until the order list has rows, and prints the visible text of the
 * whole view tree. It asserts that "我的订单" is among that text.
 */
package zenrira.zenrira_1.code;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormetro.AppTestBase;
import com.tormetro.jingleclient.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: opens the launcher as Android does, with the server replacement
 * running, and prints what the screen shows.
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() {
		DoHelpMainUI ui = Robolectric.buildActivity(DoHelpMainUI.class).setup().get();
		ViewGroup list = (ViewGroup) ui.findViewById(R.id.lv_order_frament);
		waitFor(() -> list.getChildCount() > 0);
		StringBuilder screen = new StringBuilder();
		print(ui.getWindow().getDecorView(), screen);
		System.out.println(screen);
		assertTrue(screen.toString().contains("我的订单"));
	}

	/**
	 * Hidden views and everything under them are skipped. A text view with siblings is followed by
	 * two spaces, and one that stands alone by a newline. A group with more than one child ends
	 * its line after its children.
	 */
	private static void print(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append(view.getParent() instanceof ViewGroup
					&& ((ViewGroup) view.getParent()).getChildCount() > 1 ? "  " : "\n");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), out);
			}
			if (((ViewGroup) view).getChildCount() > 1) {
				out.append('\n');
			}
		}
	}
}
