/*
 * Shows each CircleBean as a row with its name and a check icon whose selected state mirrors
 * isCheck. The adapter never changes the check state itself; it only reports taps through the
 * handler. The owner must update the beans and then call setData or notifyDataSetChanged before
 * the icons change.
 */
package circle_select.circle_select_1.code;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.CircleBean;

import com.tormetro.jingleclient.R;

import java.util.List;

/**
 * Rows of circles with their check state; a tap on a row posts what 1 with arg1 = its position.
 */
public class CircleSelectAdapter extends BaseAdapter {
	private Context context;
	private List<CircleBean> list;
	private Handler handler;

	public CircleSelectAdapter(Context context, List<CircleBean> list, Handler handler) {
		this.context = context;
		this.list = list;
		this.handler = handler;
	}

	public void setData(List<CircleBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so setData(null) shows an empty list instead of
		// failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused; the listener is replaced below on every bind, so a reused
			// view reports its current position, not the one it was created for.
			convertView = View.inflate(context, R.layout.circle_select_1_item, null);
		}
		CircleBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_item_name)).setText(bean.getName());
		convertView.findViewById(R.id.iv_item_check).setSelected(bean.isCheck());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1;
				// Index into the list held when the row was bound; the receiver must look it up in
				// that same list.
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}
}
