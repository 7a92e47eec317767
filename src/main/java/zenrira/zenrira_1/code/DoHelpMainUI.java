/*
 * Launcher screen that shows the order list fragment and a button that opens the new-order popup.
 * prepareData puts a DoHelpOrderManageFramentUI into z_content, with an empty id argument. The
 * popup reports the chosen order type through handler, which opens the take form for 200 and the
 * send form for 300.
 */
package zenrira.zenrira_1.code;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tormetro.BaseUI;
import com.tormetro.jingleclient.R;

import obridor.obridor_1.code.DoHelpOrderManageFramentUI;
import talverix.talverix_1.code.DoHelpSendUI;
import telvanor.telvanor_1.code.DoHelpTakeUI;

/**
 * The start screen: the user's orders of every state, and a button for a new order.
 */
public class DoHelpMainUI extends BaseUI {

	/**
	 * DoHelpMainPop reports 100 buy, 200 take, 300 send; there is no buy form.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any other code, 100 among them, falls through and opens nothing.
			switch (msg.what) {
			case 200:
				startActivity(new Intent(DoHelpMainUI.this, DoHelpTakeUI.class));
				break;
			case 300:
				startActivity(new Intent(DoHelpMainUI.this, DoHelpSendUI.class));
				break;
			}
		}
	};

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.zenrira_1);
	}

	@Override
	protected void findView_AddListener() {
		findViewById(R.id.tv_add_order).setOnClickListener(this);
	}

	@Override
	protected void prepareData() {
		setTitle("我的订单");
		DoHelpOrderManageFramentUI fragment = new DoHelpOrderManageFramentUI();
		Bundle args = new Bundle();
		args.putString("id", "");
		fragment.setArguments(args);
		getFragmentManager().beginTransaction().add(R.id.z_content, fragment).commit();
	}

	@Override
	protected void onMyClick(View v) {
		if (v.getId() == R.id.tv_add_order) {
			new DoHelpMainPop(v, this, handler);
		}
	}

	@Override
	protected void back() {
		// Back closes the screen without setting a result.
		finish();
	}
}
