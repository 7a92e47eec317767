/*
 * Tests the new-order popup on the main screen. The take-out and send items each start their own
 * form, and the buy item starts nothing.
 */
package zenrira.zenrira_1.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.tormetro.AppTestBase;
import com.tormetro.jingleclient.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import talverix.talverix_1.code.DoHelpSendUI;
import telvanor.telvanor_1.code.DoHelpTakeUI;

public class DoHelpMainPopTest extends AppTestBase {

	/**
	 * Opens the popup from the add-order button, clicks item in its content view, and returns the
	 * popup so its state can be checked.
	 */
	private PopupWindow choose(DoHelpMainUI ui, int item) {
		ui.findViewById(R.id.tv_add_order).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(item).performClick();
		waitFor(() -> true);
		return pop;
	}

	@Test
	public void newOrderPopupOpensTheChosenForm() {
		DoHelpMainUI ui = Robolectric.buildActivity(DoHelpMainUI.class).setup().get();
		// Choosing take-out closes the popup and starts the take-order form.
		assertFalse(choose(ui, R.id.z_takeout).isShowing());
		assertEquals(DoHelpTakeUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
		choose(ui, R.id.z_send);
		assertEquals(DoHelpSendUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
		choose(ui, R.id.z_buy);
		// The buy item starts no activity.
		assertNull(shadowOf(ui).getNextStartedActivity());
	}
}
