/*
 * Shows a single horizontal row of selectable text items built from a list of string maps, and
 * reports taps with the row's type tag. Every setList call or tap rebuilds all item views from
 * scratch. The tapped position is stored, so after the rebuild only that item is drawn as
 * selected.
 */
package talverix.talverix_1.code;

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

	private Context context;
	private List<Map<String, String>> listMap;

	/**
	 * index is the selected position, -1 for none; it is kept across setList calls. type is the
	 * caller's tag, which decides the item label and is passed back on click.
	 */
	private int index = -1, type = -1;

	public interface OnItemClickListener {
		public void onItemClick(View view, Map<String, String> map, int position, int type);
	}

	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public HorizontalListView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 通过列表显示数据
	 *
	 */
	public void setList(List<Map<String, String>> listMap, int type) throws IllegalArgumentException {
		// A null list throws at once; an empty list just shows an empty row.
		if (listMap == null) {
			throw new IllegalArgumentException("imageList is null...");
		}
		this.listMap = listMap;
		this.type = type;
		initView();
	}

	private void initView() {
		// Clears the previous row so each rebuild holds exactly one LinearLayout of items.
		removeAllViews();
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		addView(layout);

		if (listMap != null) {
			int size = listMap.size();

			for (int position = 0; position < size; position++) {
				layout.addView(createItemView(position));
			}
		}
	}

	/**
	 * 生成列表项视图
	 */
	private View createItemView(int position) {
		Map<String, String> map = listMap.get(position);
		View view = View.inflate(context, R.layout.talverix_1_item, null);
		TextView tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
		// The label source depends on the tag: names for 1 and 2, a "start-end" range for 3, the
		// price for 4; other tags leave the layout's default text.
		switch (type) {
		case 1://物品信息
			tv_item_name.setText(map.get("name"));
			break;
		case 2://交通工具
			tv_item_name.setText(map.get("name"));
			break;
		case 3://物品重量
			tv_item_name.setText(map.get("start") + "-" + map.get("end"));
			break;
		case 4://加急费用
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

	/**
	 * 列表项点击监听
	 */
	private class ItemOnClickListener implements OnClickListener {

		private Map<String, String> map;
		private int position;

		public ItemOnClickListener(Map<String, String> map, int position) {
			this.map = map;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			// Storing the position before the rebuild is what moves the selected state to this
			// item.
			index = position;
			initView();

			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(view, map, position, type);
			}
		}
	}
}
