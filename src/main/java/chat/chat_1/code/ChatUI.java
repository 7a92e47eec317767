/*
 * Shows the whole conversation with one user as text rows and sends typed messages to that user.
 * The "id" extra sets the user, which serves as the title, the conversation key and the recipient.
 * refresh rebuilds the list from EMChatManager at start, after each send, and on every MSG_ACTION
 * broadcast. The receiver is registered in prepareData and unregistered in onDestroy.
 */
package chat.chat_1.code;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.tormetro.BaseUI;
import com.tormetro.MyApplication;
import com.tormetro.jingleclient.R;
import com.tormetro.utils.Utils;

/**
 * The conversation with the user named by the "id" extra; it refreshes when a new message is
 * broadcast.
 */
public class ChatUI extends BaseUI {
	private String user;
	private EditText et_msg;
	private ListView lv_chat;
	private ArrayAdapter<String> adapter;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every MSG_ACTION broadcast reloads this screen's conversation, whichever sender the
			// new message came from.
			refresh();
		}
	};

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.chat_1);
	}

	@Override
	protected void findView_AddListener() {
		lv_chat = (ListView) findViewById(R.id.lv_chat);
		et_msg = (EditText) findViewById(R.id.et_msg);
		findViewById(R.id.tv_send).setOnClickListener(this);
	}

	@Override
	protected void prepareData() {
		// Must be set before refresh below, which reads it.
		user = getIntent().getStringExtra("id");
		setTitle(user);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		lv_chat.setAdapter(adapter);
		refresh();
		IntentFilter filter = new IntentFilter(MyApplication.MSG_ACTION);
		// The flag form of registerReceiver is used from API 33; RECEIVER_NOT_EXPORTED limits
		// delivery to broadcasts from within the app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	private void refresh() {
		// Clearing before re-adding keeps the rows equal to the conversation with no duplicates;
		// the work grows with the message count.
		adapter.clear();
		for (EMMessage message : EMChatManager.getInstance().getConversation(user).getAllMessages()) {
			// A message from the chat partner is labelled with their id and every other one with
			// 我, e.g. from = user, text "hi" gives user + "：hi".
			adapter.add((user.equals(message.getFrom()) ? user : "我") + "：" + message.getText());
		}
	}

	@Override
	protected void onMyClick(View v) {
		if (v.getId() == R.id.tv_send) {
			String text = et_msg.getText().toString();
			if (Utils.isEmity(text)) {
				MyApplication.getInstance().showToast("请输入消息内容");
				return;
			}
			// The conversation is re-read right after sending, via refresh below.
			EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage(text, user));
			et_msg.setText("");
			refresh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in prepareData.
		unregisterReceiver(receiver);
	}

	@Override
	protected void back() {
		finish();
	}
}
