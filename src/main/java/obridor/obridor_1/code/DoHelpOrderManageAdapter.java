/*
 * Renders a list of orders as rows showing the kind icon and label, the order number, the time,
 * the price and a bar of action buttons that depends on the order's state. The list is set at
 * construction or swapped through setData, which triggers a redraw. getView recycles row views
 * through a ViewHolder stored as the view's tag. Button taps are not handled here: each sends a
 * Message to the Handler given at construction, with what naming the action and arg1 the row
 * position, so the Handler's owner must resolve that position against the same list the adapter
 * holds.
 */
package obridor.obridor_1.code;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.OrderBean;

import com.tormetro.custom_style.StyleUtils;
import com.tormetro.jingleclient.R;
import com.tormetro.utils.TimeUtil;

import java.util.List;

public class DoHelpOrderManageAdapter extends BaseAdapter {
	private Context context;
	private List<OrderBean> listBean;
	private Handler mHandler;

	public DoHelpOrderManageAdapter(Context context, List<OrderBean> listBean,
			Handler mHandler) {
		super();
		this.context = context;
		this.listBean = listBean;
		this.mHandler = mHandler;
	}
	
	/**
	 * Replaces the list reference rather than copying into it; notifyDataSetChanged makes the list
	 * view call getCount and getView again for the new list.
	 */
	public void setData(List<OrderBean> listBean) {
        this.listBean = listBean;
        this.notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return listBean == null ? 0 : listBean.size();
	}

	@Override
	public Object getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id only identifies an order while the list order
		// stays the same.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only when a row is first inflated; a recycled row reuses the
		// holder from its tag and skips the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.obridor_1_item, null);
			holder.z_item_all = (LinearLayout) convertView
					.findViewById(R.id.z_item_all);
			holder.z_item_type = (RelativeLayout) convertView
					.findViewById(R.id.z_item_type);
			holder.iv_item_type = (ImageView) convertView
					.findViewById(R.id.iv_item_type);
			holder.tv_item_type = (TextView) convertView
					.findViewById(R.id.tv_item_type);
			holder.tv_item_order_sn_desc = (TextView) convertView
					.findViewById(R.id.tv_item_order_sn_desc);
			holder.tv_item_order_sn = (TextView) convertView
					.findViewById(R.id.tv_item_order_sn);
			holder.tv_item_time = (TextView) convertView
					.findViewById(R.id.tv_item_time);
			holder.tv_item_price = (TextView) convertView
					.findViewById(R.id.tv_item_price);
			holder.z_item_action = (LinearLayout) convertView
					.findViewById(R.id.z_item_action);
			holder.tv_item_del = (TextView) convertView
					.findViewById(R.id.tv_item_del);
			holder.tv_item_comment = (TextView) convertView
					.findViewById(R.id.tv_item_comment);
			holder.tv_item_take_over = (TextView) convertView
					.findViewById(R.id.tv_item_take_over);
			holder.tv_item_cancel = (TextView) convertView
					.findViewById(R.id.tv_item_cancel);
			holder.tv_item_pay = (TextView) convertView
					.findViewById(R.id.tv_item_pay);
			convertView.setTag(holder);
			// StyleUtils.setLayoutStyle runs only for newly inflated rows, not when a row is
			// reused.
			StyleUtils.setLayoutStyle(context, convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderBean bean = listBean.get(position);
		String type = bean.getType();
		if ("0".equals(type)) {//type  0——买   1——取   2——送

			holder.iv_item_type.setBackgroundResource(R.drawable.icon_type_buy);
			holder.tv_item_type.setText("买");
		} else if ("1".equals(type)) {//type  0——买   1——取   2——送

			holder.iv_item_type
					.setBackgroundResource(R.drawable.icon_type_takeout);
			holder.tv_item_type.setText("取");
		} else if ("2".equals(type)) {//type  0——买   1——取   2——送

			holder.iv_item_type.setBackgroundResource(R.drawable.icon_type_send);
			holder.tv_item_type.setText("送");
		}
		holder.tv_item_order_sn.setText(bean.getOrder_no());
		// getTime holds the add_time value that getOrder copies from the server's JSON, and the
		// shown text is whatever TimeUtil.getData returns for it with this pattern.
		String add_time = TimeUtil.getData("yyyy-MM-dd HH:mm:ss",bean.getTime());
		holder.tv_item_time.setText(add_time);
		// getPayment_money holds total_price from the order JSON, shown after a yuan sign, so
		// "12.50" becomes "￥12.50".
		holder.tv_item_price.setText("￥" + bean.getPayment_money());
		String order_state = bean.getState();

		// A recycled row may have shown another state's buttons, so they start hidden.
		holder.tv_item_cancel.setVisibility(View.GONE);
		holder.tv_item_pay.setVisibility(View.GONE);
		holder.tv_item_comment.setVisibility(View.GONE);
		//state : 0未付款   1已付款，等待接单信息   2已接单信息   3配送中信息   4已完成信息   5已取消
		if ("0".equals(order_state)) {// 0未付款   1已付款，等待接单信息   2已接单信息   3配送中信息   4已完成信息   5已取消
			holder.z_item_action.setVisibility(View.VISIBLE);
			holder.tv_item_cancel.setVisibility(View.VISIBLE);
			holder.tv_item_pay.setVisibility(View.VISIBLE);
			// Listeners are set again on every bind so that each captures the current position;
			// for row 3 a tap sends what ORDER_CANCLE with arg1 3.
			holder.tv_item_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = DoHelpOrderManageFramentUI.ORDER_CANCLE;//取消
					msg.arg1 = position;
					mHandler.sendMessage(msg);
				}
			});
			holder.tv_item_pay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = DoHelpOrderManageFramentUI.ORDER_PAY;//付款
					msg.arg1 = position;
					mHandler.sendMessage(msg);
				}
			});
		} else if ("1".equals(order_state)) {// 0未付款   1已付款，等待接单信息   2已接单信息   3配送中信息   4已完成信息   5已取消
			holder.z_item_action.setVisibility(View.GONE);
		} else if ("2".equals(order_state)) {// 0未付款   1已付款，等待接单信息   2已接单信息   3配送中信息   4已完成信息   5已取消
			holder.z_item_action.setVisibility(View.GONE);
		} else if ("3".equals(order_state)) {// 0未付款   1已付款，等待接单信息   2已接单信息   3配送中信息   4已完成信息   5已取消
			holder.z_item_action.setVisibility(View.GONE);
		} else if ("4".equals(order_state)) {// 0未付款   1已付款，等待接单信息   2已接单信息   3配送中信息   4已完成信息   5已取消
			holder.z_item_action.setVisibility(View.VISIBLE);
			holder.tv_item_comment.setVisibility(View.VISIBLE);
			// The comment button uses the same message scheme with ORDER_COMMENT, so a tap on the
			// eighth row sends arg1 7.
			holder.tv_item_comment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = DoHelpOrderManageFramentUI.ORDER_COMMENT;//评论
					msg.arg1 = position;
					mHandler.sendMessage(msg);
				}
			});
		} else if ("5".equals(order_state)) {// 0未付款   1已付款，等待接单信息   2已接单信息   3配送中信息   4已完成信息   5已取消
			holder.z_item_action.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds the child views of one row so getView can rebind data without looking them up again;
	 * it stays attached as the row view's tag while the view is recycled.
	 */
	private class ViewHolder {
		private LinearLayout z_item_all;
		private RelativeLayout z_item_type;
		private ImageView iv_item_type;
		private TextView tv_item_type;
		private TextView tv_item_order_sn_desc;
		private TextView tv_item_order_sn;
		private TextView tv_item_time;
		private TextView tv_item_price;
		private LinearLayout z_item_action;
		private TextView tv_item_del;
		private TextView tv_item_comment;
		private TextView tv_item_take_over;
		private TextView tv_item_cancel;
		private TextView tv_item_pay;
	}
}
