/*
 * Shows a horizontally scrolling row of selectable option items built from a list of string maps.
 * setList stores the list and a type code, then rebuilds the row. Tapping an item records its
 * position and rebuilds so only that item is selected, then passes the item's map, position and
 * type to the registered listener.
 */
package telvanor.telvanor_1.code;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormetro.jingleclient.R;

import java.util.List;
import java.util.Map;

public class HorizontalListView extends HorizontalScrollView {
	private OnItemClickListener mOnItemClickListener;
	private List<Map<String, String>> listMap;
	/**
	 * Selected position, -1 for none; it is kept when setList supplies a new list, so the same
	 * position stays highlighted.
	 */
	private int index = -1;
	private Context context;
	private int type = -1;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public HorizontalListView(Context context) {
		super(context);
		this.context = context;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	/**
	 * @Description: 设置数据列表
	 * @param listMap
	 * @param type
	 * @return void
	 */
	public void setList(List<Map<String, String>> listMap, int type)
			throws IllegalArgumentException {
		// A null list is rejected, while an empty list yields an empty row.
		if (listMap == null)
			throw new IllegalArgumentException("imageList is null...");
		this.listMap = listMap;
		this.type = type;
		initView();
	}

	private void initView() {
		// A HorizontalScrollView may hold only one direct child, so the old row is removed before
		// a new one is added.
		removeAllViews();
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		addView(layout);

		if (listMap != null) {
			int size = listMap.size();
			for (int i = 0; i < size; i++) {
				View view = createItemView(i);
				layout.addView(view);
			}
		}
	}

	private View createItemView(int position) {
		Map<String, String> map = listMap.get(position);
		View view = View.inflate(context, R.layout.talverix_1_item, null);
		TextView tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
		// Types 1 and 2 show the name, 3 shows a start-end range and 4 the price; any other type
		// leaves the layout's default text.
		switch (type) {
		case 1:
			tv_item_name.setText(map.get("name"));
			break;
		case 2:
			tv_item_name.setText(map.get("name"));
			break;
		case 3:
			tv_item_name.setText(map.get("start") + "-" + map.get("end"));
			break;
		case 4:
			tv_item_name.setText(map.get("price"));
			break;
		}

		view.setOnClickListener(new ItemOnClickListener(map, position));
		if (index != position) {
			view.setSelected(false);
		} else {
			view.setSelected(true);
		}
		return view;
	}

	private class ItemOnClickListener implements View.OnClickListener {
		private Map<String, String> map;
		private int position;

		public ItemOnClickListener(Map<String, String> map, int position) {
			this.map = map;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Rebuilding every item redraws the selected state, since only the view at index is
			// marked selected.
			index = position;
			initView();
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(v, map, position, type);
			}
		}
	}

	/**
	 * Receives the tapped item's map together with the type given to setList, so one listener can
	 * serve several rows.
	 */
	public interface OnItemClickListener {
		public void onItemClick(View view, Map<String, String> map,
				int position, int type);
	}

}
