/*
 * Checks that the address picker refuses confirmation without a position fix or a detailed
 * address, and that an address picked in the send form is offered in its saved list.
 */
package address_select.address_select_1.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static talverix.talverix_1.code.DoHelpSendUITest.pick;

import android.widget.ListView;
import android.widget.TextView;

import com.tormetro.AppTestBase;
import com.tormetro.jingleclient.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import talverix.talverix_1.code.DoHelpSendUI;

public class AddressSelectUITest extends AppTestBase {

	@Test
	public void refusesWithoutFixOrAddressAndOffersTheSavedOneInTheForm() {
		AddressSelectUI picker = Robolectric.buildActivity(AddressSelectUI.class).setup().get();
		// No last known position is set yet, so confirm is refused with the locating message.
		picker.findViewById(R.id.tv_confirm).performClick();
		assertEquals("正在定位，请稍候", toast());
		fix(30.5);
		// A new picker is built after the fix; without a detailed address it still refuses and
		// stays open.
		picker = Robolectric.buildActivity(AddressSelectUI.class).setup().get();
		picker.findViewById(R.id.tv_confirm).performClick();
		assertEquals("请输入详细地址", toast());
		assertFalse(picker.isFinishing());

		DoHelpSendUI form = Robolectric.buildActivity(DoHelpSendUI.class).setup().get();
		pick(form, R.id.tv_pickup_address, 30.52);
		form.findViewById(R.id.tv_consignee_address_common).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_address);
		// Robolectric lays out no list rows on its own, so populateItems creates them and
		// getChildAt then has a row to return.
		shadowOf(list).populateItems();
		assertEquals(1, list.getCount());
		assertEquals("地址30.52", ((TextView) list.getChildAt(0)).getText().toString());
		shadowOf(list).performItemClick(0);
		assertEquals("地址30.52", ((TextView) form.findViewById(R.id.tv_consignee_address)).getText().toString());
	}
}
