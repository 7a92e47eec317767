/*
 * Shows the user's withdrawal records in a pull-to-refresh list, fetched fifteen at a time.
 * prepareData first shows the list cached under "withdrawal_list" and then requests page 1;
 * onRefresh restarts at page 1, and onLoadMore asks for the next page. The shared fields
 * currertPage and isRef tell the response handlers whether to replace listWithdrawalBean or append
 * to it, and which pull indicator to stop. Each successful reply is written back to the cache, and
 * an empty-view layout replaces the list whenever no records are held.
 */
package withdrawal_list.withdrawal_list_1.code;

import android.view.View;
import android.widget.RelativeLayout;

import bean.RequestReturnBean;
import bean.WithdrawalBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tormetro.BaseUI;
import com.tormetro.MyApplication;
import com.tormetro.http.HttpUtil;
import com.tormetro.jingleclient.R;
import com.tormetro.utils.ACache;
import com.tormetro.utils.MyConfig;
import com.tormetro.utils.Utils;
import com.tormetro.view.pulltorefresh.PullToRefreshLayout;
import com.tormetro.view.pulltorefresh.PullableListView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class WithdrawalListUI extends BaseUI implements
		PullToRefreshLayout.OnRefreshListener {
	private WithdrawalListAdapter adapter;
	private PullToRefreshLayout ptrl;
	private PullableListView mListView;
	private RelativeLayout rl_no;
	private List<WithdrawalBean> listWithdrawalBean;
	/**
	 * One-based page number sent as "p"; only onRefresh resets it to 1.
	 */
	private int currertPage = 1;
	/**
	 * True for the first load or a refresh and false for load-more; the handlers read it when the
	 * reply arrives.
	 */
	private boolean isRef = true;
	private Gson gson;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.withdrawal_list_1);
	}

	@Override
	protected void findView_AddListener() {
		ptrl = (PullToRefreshLayout) findViewById(R.id.rl_withdrawal_list);
		ptrl.setOnRefreshListener(WithdrawalListUI.this);
		mListView = (PullableListView) findViewById(R.id.lv_withdrawal_list);
		rl_no = (RelativeLayout) findViewById(R.id.rl_withdrawal_list_no);
	}

	@Override
	protected void prepareData() {
		setTitle("提现列表");
		gson = new Gson();
		Type listWithdrawalBeanType = new TypeToken<List<WithdrawalBean>>() {
		}.getType();
		// If the cache holds nothing usable, listWithdrawalBean may be null here, and the adapter
		// counts that as no rows.
		listWithdrawalBean = gson.fromJson(ACache.get(WithdrawalListUI.this)
				.getAsString("withdrawal_list"), listWithdrawalBeanType);
		adapter = new WithdrawalListAdapter(this, listWithdrawalBean);
		mListView.setAdapter(adapter);
		getWithdrawalList();
		// The request above is asynchronous, so this check runs before any reply: the empty view
		// appears at once only when offline with nothing cached.
		if (!Utils.isNetworkConnected(this) && listWithdrawalBean == null) {
			MyApplication.getInstance().showToast("请检查网络！");
			rl_no.setVisibility(View.VISIBLE);
			ptrl.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onMyClick(View v) {

	}

	private void getWithdrawalList() {
		String url = HttpUtil.getUrl("/withdraw/list");
		Map<String, String> map = new HashMap<>();
		map.put("access_token", MyConfig.getToken(this));
		map.put("p", String.valueOf(currertPage));
		map.put("num", "15");
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = WithdrawalListJson
						.getWithdrawalList(response.toString());
				if (HttpUtil.isSuccess(WithdrawalListUI.this,
						returnBean.getCode())) {
					List<WithdrawalBean> listTemp = returnBean.getListObject();
					if (isRef) {
						// A refresh replaces the list outright, even with an empty or null result,
						// so stale cached rows disappear.
						listWithdrawalBean = listTemp;
					} else {
						if (listTemp != null && listTemp.size() > 0) {
							listWithdrawalBean.addAll(listTemp);
						} else {
							// An empty page marks the end; stepping back keeps the next load-more
							// on the same page, so if page 3 comes back empty, currertPage returns
							// to 2.
							if (currertPage > 0) {
								currertPage--;
							}
						}
					}
					adapter.setData(listWithdrawalBean);
					// The merged list, including pages appended by load-more, is cached, so the
					// next visit starts with all of it.
					String json = gson.toJson(listWithdrawalBean);
					ACache.get(WithdrawalListUI.this).put("withdrawal_list",
							json);
				} else {
					MyApplication.getInstance().showToast(returnBean.getInfo());
					// Only a load-more steps back; a refresh stays on page 1.
					if (!isRef && currertPage > 0) {
						currertPage--;
					}
				}
				if (listWithdrawalBean != null && listWithdrawalBean.size() > 0) {
					rl_no.setVisibility(View.GONE);
					ptrl.setVisibility(View.VISIBLE);
				} else {
					rl_no.setVisibility(View.VISIBLE);
					ptrl.setVisibility(View.GONE);
				}
				// Exactly one indicator is stopped, chosen by the mode of the latest request.
				if (isRef) {
					ptrl.stopRefresh();
				} else {
					ptrl.stopLoadmore();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Failure repeats the success path's page rollback and view switching but leaves
				// the list and the cache unchanged.
				if (!isRef && currertPage > 0) {
					currertPage--;
				}
				if (listWithdrawalBean != null && listWithdrawalBean.size() > 0) {
					rl_no.setVisibility(View.GONE);
					ptrl.setVisibility(View.VISIBLE);
				} else {
					rl_no.setVisibility(View.VISIBLE);
					ptrl.setVisibility(View.GONE);
				}
				if (isRef) {
					ptrl.stopRefresh();
				} else {
					ptrl.stopLoadmore();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		currertPage = 1;
		isRef = true;
		getWithdrawalList();
	}

	@Override
	public void onLoadMore() {
		// The page number advances before the request. The handlers undo this if the page comes
		// back empty, refused or failed.
		currertPage++;
		isRef = false;
		getWithdrawalList();
	}

	@Override
	protected void back() {
		finish();
	}
}
