/*
 * Shows saved addresses in the platform's single-line row layout, with each row's text set to the
 * bean's name.
 */
package talverix.talverix_1.code;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bean.PoiAddressBean;

import java.util.List;

/**
 * Rows of saved addresses, each showing its name.
 */
public class DoHelpSendAdapter extends ArrayAdapter<PoiAddressBean> {

	public DoHelpSendAdapter(Context context, List<PoiAddressBean> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter reuses or inflates the row, and its default text is then replaced.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getName());
		return view;
	}
}
