package com.tormetro.view.refresh;

public class PullRefreshUtil {

	/**
	 * Sets which pulls the view answers: down to refresh, up to load more.
	 */
	public static void setRefresh(PullRefreshView view, boolean canRefresh, boolean canLoad) {
		view.canRefresh = canRefresh;
		view.canLoad = canLoad;
	}
}
