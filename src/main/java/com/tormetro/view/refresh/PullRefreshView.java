package com.tormetro.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds one scrolling child. Pulling down while the child is at its top refreshes; pulling up
 * while it is at its end loads more. Until refreshFinish() no other pull starts.
 */
public class PullRefreshView extends LinearLayout {
	boolean canRefresh = true, canLoad = true;
	private boolean busy;
	private float downY;
	private OnPullListener onPullListener;

	public interface OnPullListener {
		void onRefresh();

		void onLoad();
	}

	public PullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPullListener(OnPullListener onPullListener) {
		this.onPullListener = onPullListener;
	}

	public void refreshFinish() {
		busy = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !busy && onPullListener != null) {
			float pull = ev.getY() - downY;
			View content = getChildAt(0);
			// a pull counts from 50dp on
			if (Math.abs(pull) > 50 * getResources().getDisplayMetrics().density) {
				if (pull > 0 && canRefresh && !content.canScrollVertically(-1)) {
					busy = true;
					onPullListener.onRefresh();
				} else if (pull < 0 && canLoad && !content.canScrollVertically(1)) {
					busy = true;
					onPullListener.onLoad();
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
