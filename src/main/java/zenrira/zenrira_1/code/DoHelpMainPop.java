/*
 * Shows a small popup above a given anchor view with three choices and reports the tapped one to a
 * Handler as a Message whose what is 100, 200 or 300. The constructor already displays the popup.
 * showAsDropDown can show it again and dismiss hides it. A choice also closes the popup after its
 * message is sent.
 */
package zenrira.zenrira_1.code;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tormetro.jingleclient.R;

public class DoHelpMainPop implements View.OnClickListener {
	private Handler handler;
	private PopupWindow popupWindow;
	private View view = null;
	private View v;

	public DoHelpMainPop(View v, Context context, Handler handler) {
		this.handler = handler;
		this.v = v;
		view = LayoutInflater.from(context).inflate(R.layout.zenrira_1_pop,
				null);
		LinearLayout z_buy = (LinearLayout) view.findViewById(R.id.z_buy);
		z_buy.setOnClickListener(this);
		LinearLayout z_send = (LinearLayout) view.findViewById(R.id.z_send);
		z_send.setOnClickListener(this);
		LinearLayout z_takeout = (LinearLayout) view
				.findViewById(R.id.z_takeout);
		z_takeout.setOnClickListener(this);
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		showAsDropDown();
	}

	public void showAsDropDown() {
		int xPos, yPos;
		// measure(0, 0) passes unspecified specs so the content reports its wrap-content size
		// before it is shown, which the position math below needs.
		view.measure(0, 0);
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// With a background set, setOutsideTouchable lets a touch outside the popup close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		// Centered horizontally above the anchor view
		xPos = location[0] + v.getWidth() / 2 - width / 2;
		yPos = location[1] - height - 20;
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, xPos, yPos);
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		switch (v.getId()) {
		case R.id.z_buy:
			msg.what = 100;
			break;
		case R.id.z_takeout:
			msg.what = 200;
			break;
		case R.id.z_send:
			msg.what = 300;
			break;
		default:
			break;
		}
		handler.sendMessage(msg);
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
