/*
 * Drives the chat screen for contact 102. An empty send is refused, a typed message is shown as
 * 我：你好 and stored in the SDK conversation addressed to 102, and a message from 102 is shown
 * prefixed with its sender.
 */
package chat.chat_1.code;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.tormetro.AppTestBase;
import com.tormetro.jingleclient.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChatUITest extends AppTestBase {

	@Test
	public void sentAndArrivingMessagesShowInTheConversation() {
		ChatUI ui = Robolectric.buildActivity(ChatUI.class, new Intent().putExtra("id", "102")).setup().get();
		ListView list = (ListView) ui.findViewById(R.id.lv_chat);
		ui.findViewById(R.id.tv_send).performClick();
		assertEquals("请输入消息内容", toast());
		((EditText) ui.findViewById(R.id.et_msg)).setText("你好");
		ui.findViewById(R.id.tv_send).performClick();
		assertEquals("我：你好", list.getAdapter().getItem(0));
		assertEquals("102", EMChatManager.getInstance().getConversation("102").getAllMessages().get(0).getTo());
		EMChatManager.getInstance().receiveMessage(new EMMessage("102", null, "马上到"));
		// The arriving message is not checked at once; instead the main looper is run until a
		// second row appears.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("102：马上到", list.getAdapter().getItem(1));
	}
}
