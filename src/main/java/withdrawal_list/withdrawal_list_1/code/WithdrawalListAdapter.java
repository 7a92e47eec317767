/*
 * Feeds a list view with withdrawal records, one row per WithdrawalBean. Rows are inflated once
 * and reused through a ViewHolder kept in the view's tag, and getView fills in the bank name,
 * amount, fee, formatted time and a status label on every call. setData swaps the whole list and
 * asks the view to redraw. A null list shows as zero rows.
 */
package withdrawal_list.withdrawal_list_1.code;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.WithdrawalBean;

import com.tormetro.custom_style.StyleUtils;
import com.tormetro.jingleclient.R;
import com.tormetro.utils.TimeUtil;

import java.math.BigDecimal;
import java.util.List;

public class WithdrawalListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The adapter keeps the caller's list object itself, so rows are drawn from whatever that list
	 * holds when the view next asks.
	 */
	private List<WithdrawalBean> listWithdrawalBean;

	public WithdrawalListAdapter(Context context,
			List<WithdrawalBean> listWithdrawalBean) {
		super();
		this.context = context;
		this.listWithdrawalBean = listWithdrawalBean;
	}

	public void setData(List<WithdrawalBean> listWithdrawalBean) {
		this.listWithdrawalBean = listWithdrawalBean;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be created before any data exists.
		return listWithdrawalBean == null ? 0 : listWithdrawalBean.size();
	}

	@Override
	public Object getItem(int position) {
		return listWithdrawalBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// convertView is null only when the list has no row to recycle; otherwise the holder
		// stored by setTag below is reused, which spares the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.withdrawal_list_1_item, null);
			holder.z_item_all = (LinearLayout) convertView
					.findViewById(R.id.z_item_all);
			holder.tv_item_bank_name_desc = (TextView) convertView
					.findViewById(R.id.tv_item_bank_name_desc);
			holder.tv_item_bank_name = (TextView) convertView
					.findViewById(R.id.tv_item_bank_name);
			holder.tv_item_money_desc = (TextView) convertView
					.findViewById(R.id.tv_item_money_desc);
			holder.tv_item_money = (TextView) convertView
					.findViewById(R.id.tv_item_money);
			holder.tv_item_counter_fee_desc = (TextView) convertView
					.findViewById(R.id.tv_item_counter_fee_desc);
			holder.tv_item_counter_fee = (TextView) convertView
					.findViewById(R.id.tv_item_counter_fee);
			holder.tv_item_time = (TextView) convertView
					.findViewById(R.id.tv_item_time);
			holder.tv_item_state = (TextView) convertView
					.findViewById(R.id.tv_item_state);
			convertView.setTag(holder);
			// Styling is applied only when a row is first inflated, and recycled rows keep it.
			StyleUtils.setLayoutStyle(context, convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WithdrawalBean withdrawalBean = listWithdrawalBean.get(position);
		holder.tv_item_bank_name.setText(withdrawalBean.getBankinfo().get("name"));
		holder.tv_item_money.setText(withdrawalBean.getAmount());
		// The fee is true_amount minus amount: true_amount "105.00" and amount "100.00" give 5.00.
		// Both strings must parse as decimals, and toPlainString keeps the result out of exponent
		// notation.
		BigDecimal counter_fee = new BigDecimal(withdrawalBean.getTrue_amount())
				.subtract(new BigDecimal(withdrawalBean.getAmount()));
		holder.tv_item_counter_fee.setText(counter_fee.toPlainString());
		String time = TimeUtil.getData("yyy-MM-dd HH:mm:ss",
				withdrawalBean.getTime());
		holder.tv_item_time.setText(time);
		String status = withdrawalBean.getStatus();
		if ("-1".equals(status)) {
			holder.tv_item_state.setText("未处理");
		} else if ("0".equals(status)) {
			holder.tv_item_state.setText("未处理");
		} else if ("1".equals(status)) {
			holder.tv_item_state.setText("处理中");
		} else if ("2".equals(status)) {
			holder.tv_item_state.setText("已处理");
		}
		return convertView;
	}

	/**
	 * Caches the row's child views; getView writes only the fields without the desc suffix.
	 */
	private class ViewHolder {
		LinearLayout z_item_all;
		TextView tv_item_bank_name_desc;
		TextView tv_item_bank_name;
		TextView tv_item_money_desc;
		TextView tv_item_money;
		TextView tv_item_counter_fee_desc;
		TextView tv_item_counter_fee;
		TextView tv_item_time;
		TextView tv_item_state;
	}
}
