/*
 * Wraps the listener of PullRefreshView so that a pull down calls onRefresh and a pull up calls
 * onLoadMore. Both stop methods call refreshFinish, which clears the one busy flag, so either of
 * them re-enables both kinds of pull.
 */
package com.tormetro.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.tormetro.view.refresh.PullRefreshView;

/**
 * The pull mechanism of PullRefreshView under the names the withdrawal list uses.
 */
public class PullToRefreshLayout extends PullRefreshView {

	public interface OnRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(final OnRefreshListener listener) {
		setOnPullListener(new OnPullListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}

			@Override
			public void onLoad() {
				listener.onLoadMore();
			}
		});
	}

	public void stopRefresh() {
		refreshFinish();
	}

	public void stopLoadmore() {
		refreshFinish();
	}
}
