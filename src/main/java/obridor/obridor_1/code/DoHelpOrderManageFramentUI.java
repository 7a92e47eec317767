/*
 * Shows one category of the user's orders as a paged, pull-to-refresh list and lets the user pay
 * for, cancel or review an order. prepareData first shows the list cached for this category, then
 * asks the server for page one, which replaces both the list and the cache. Adapter rows post
 * messages to mHandler, which sets the shared orderBean before any action runs. The pay dialog
 * callback and orderPay read that field, so the user must pick a row before paying. Alipay and
 * WeChat results return through their own callbacks.
 */
package obridor.obridor_1.code;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import bean.OrderBean;
import bean.RequestReturnBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tormetro.BaseFragmentUI;
import com.tormetro.MyApplication;
import com.tormetro.custom_style.StyleUtils;
import com.tormetro.http.HttpUtil;
import com.tormetro.jingleclient.R;
import com.tormetro.pay.alipay.AliPayUtil;
import com.tormetro.utils.ACache;
import com.tormetro.utils.Constants;
import com.tormetro.utils.DialogUtil;
import com.tormetro.utils.MyConfig;
import com.tormetro.view.MyListView;
import com.tormetro.view.refresh.PullRefreshUtil;
import com.tormetro.view.refresh.PullRefreshView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import dalvarel.dalvarel_1.code.DalvarelUI;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.WXPayUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public class DoHelpOrderManageFramentUI extends BaseFragmentUI implements
		PullRefreshView.OnPullListener, AdapterView.OnItemClickListener,
		DialogUtil.DialogClickCallBack, AliPayUtil.AliPayCallBack,
		WXPayUtil.WXPayCallBack {

	/**
	 * These are the msg.what values mHandler switches on. The adapter gets mHandler in
	 * prepareData, and msg.arg1 carries the row index into listOrderBean.
	 */
	public static final int ORDER_PAY = 0x01;// 支付
	public static final int ORDER_CANCLE = 0x02;// 取消订单
	public static final int ORDER_COMMENT = 0x03;// 评价晒单

	/**
	 * Page number sent as "p" with 15 orders per page. It starts at 1 and is reset to 1 by
	 * onRefresh.
	 */
	private int currertPage = 1;
	/**
	 * When true, the next successful response replaces the list and the cache. When false, the
	 * response is appended to the list.
	 */
	private boolean isRef = true;

	private PullRefreshView refresh_view;
	private MyListView lv_order;
	private View z_empty;

	private String cate_id;
	private List<OrderBean> listOrderBean;
	/**
	 * The order the user last chose, set by mHandler or onItemClick. The pay dialog callback,
	 * orderPay and orderCancle all read it.
	 */
	private OrderBean orderBean;
	private String money;
	/**
	 * Records the payment route chosen in callBack: "1" for balance, "2" for Alipay, "3" for
	 * WeChat.
	 */
	private String type;

	private Gson gson;

	private DoHelpOrderManageAdapter adapter;

	@Override
	protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.obridor_1_frament, null);
	}

	@Override
	protected void findView_AddListener() {
		z_empty = view.findViewById(R.id.z_empty);
		refresh_view = (PullRefreshView) view.findViewById(R.id.refresh_view);
		refresh_view.setOnPullListener(this);
		PullRefreshUtil.setRefresh(refresh_view, true, true);

		lv_order = (MyListView) view.findViewById(R.id.lv_order_frament);
		lv_order.setOnItemClickListener(this);
	}

	@Override
	protected void prepareData() {
		dialogUtil = new DialogUtil();
		dialogUtil.setCallBack(this);
		dialogUtil.setDialogWidth(Constants.width, true);

		aliPayUtil = new AliPayUtil(getActivity());
		aliPayUtil.setCallBack(this);
		msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
		wxPayUtil = new WXPayUtil(getActivity(), msgApi);
		wxPayUtil.setWxPayCallBack(this);

		// The category id does two jobs: it is the "state" filter sent to the server and the
		// suffix of the cache key.
		cate_id = getArguments().getString("id");

		gson = new Gson();
		Type type = new TypeToken<List<OrderBean>>() {
		}.getType();
		// Gson returns null when nothing is cached for this key, so the null check below shows the
		// empty view in that case.
		listOrderBean = gson
				.fromJson(
						ACache.get(getActivity()).getAsString(
								"list_order_" + cate_id), type);
		if (listOrderBean != null && listOrderBean.size() > 0) {
			z_empty.setVisibility(View.GONE);
		} else {
			z_empty.setVisibility(View.VISIBLE);
		}

		adapter = new DoHelpOrderManageAdapter(getActivity(), listOrderBean,
				mHandler);
		lv_order.setAdapter(adapter);

		// isRef starts true, so this first fetch overwrites the cached rows and refreshes the
		// cache.
		getOrderList();
	}

	@Override
	protected void onMyClick(View v) {
	}

	/**
	 * Row index of the order last acted on. The cancel and balance-pay success callbacks remove
	 * the order that was chosen when their request was sent, wherever it stands by then.
	 */
	private int position;
	/**
	 * Every action first records the row index and looks up its order, so the pay dialog, cancel
	 * or review screen all act on the row whose button was pressed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = null;
			position = msg.arg1;
			orderBean = listOrderBean.get(position);
			switch (msg.what) {
			case ORDER_PAY:
				dialogUtil.showPayDialog(getActivity());
				break;
			case ORDER_CANCLE:
				orderCancle(orderBean.getOrder_id());
				break;
			case ORDER_COMMENT:
				intent = new Intent(getActivity(), DalvarelUI.class);
				intent.putExtra("order_id", orderBean.getOrder_id());
				startActivity(intent);
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the order detail screen through StyleUtils under the "z_item_all" key, passing the
		// order id as "id".
		orderBean = listOrderBean.get(position);
		Intent intent = new Intent();
		intent.putExtra("id", orderBean.getOrder_id());
		StyleUtils.gotoActity(getActivity(), intent, "z_item_all");
	}

	/**
	 * 订单列表
	 */
	private void getOrderList() {
		String url = HttpUtil.getUrl("/agency/getMyOrders");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token",
				MyConfig.getToken(getActivity()));
		map.put("state", cate_id);
		map.put("p", currertPage + "");
		map.put("num", "15");

		HttpUtil.post(getActivity(), url, map, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean rrb = DoHelpOrderManageJson
						.getOrderList(response.toString());
				if (HttpUtil.isSuccess(getActivity(), rrb.getCode())) {
					List<OrderBean> listTemp = (List<OrderBean>) rrb
							.getListObject();
					// Only a refresh writes the cache, so the cache holds just the first page and
					// never the pages loaded later.
					if (isRef) {
						listOrderBean = listTemp;
						String json = gson.toJson(listOrderBean);
						ACache.get(getActivity()).put(
								"list_order_" + cate_id, json);
					} else {
						if (listTemp != null && listTemp.size() > 0) {
							listOrderBean.addAll(listTemp);
						} else {
							// An empty page during load-more undoes the increment from onLoad. For
							// example, if page 3 comes back empty, the page goes back to 2 and the
							// next onLoad asks for page 3 again.
							if (currertPage > 0) {
								currertPage--;
							}
						}
					}

					if (listOrderBean != null && listOrderBean.size() > 0) {
						z_empty.setVisibility(View.GONE);
					} else {
						z_empty.setVisibility(View.VISIBLE);
					}

					adapter.setData(listOrderBean);
				} else if (!isRef && currertPage > 0) {
					currertPage--;
				}

				// This runs on every outcome of the response, so the pull indicator never stays
				// spinning.
				if (refresh_view != null) {
					refresh_view.refreshFinish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A network failure steps back the page the same way the success handler does.
				if (!isRef && currertPage > 0) {
					currertPage--;
				}
				if (refresh_view != null) {
					refresh_view.refreshFinish();
				}
			}
		});
	}

	/**
	 * 取消订单
	 * 
	 * @param order_id
	 */
	private void orderCancle(String order_id) {
		final OrderBean order = orderBean;
		String url = HttpUtil.getUrl("/agency/cancelOrder");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token",
				MyConfig.getToken(getActivity()));
		map.put("order_id", order_id);

		HttpUtil.post(getActivity(), url, map, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean rrb = DoHelpOrderManageJson.analysis(response
						.toString());
				if (HttpUtil.isSuccess(getActivity(), rrb.getCode())) {
					// The removal happens only after the server confirms the cancel. A refused or
					// failed request leaves the row in place.
					listOrderBean.remove(order);
					adapter.setData(listOrderBean);
					MyApplication.getInstance().showToast("订单取消成功");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	/**
	 * 余额支付
	 */
	private void orderPay() {
		final OrderBean order = orderBean;
		String url = HttpUtil.getUrl("/agency/pay");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token",
				MyConfig.getToken(getActivity()));
		// Balance pay identifies the order by its order number, sent as "order_sn", while cancel
		// uses the order id.
		map.put("order_sn", orderBean.getOrder_no());

		HttpUtil.post(getActivity(), url, map, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean rrb = DoHelpOrderManageJson.analysis(response
						.toString());
				if (HttpUtil.isSuccess(getActivity(), rrb.getCode())) {
					listOrderBean.remove(order);
					adapter.setData(listOrderBean);
					MyApplication.getInstance().showToast("支付成功");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	private DialogUtil dialogUtil;

	@Override
	public void callBack(View v) {
		// The dialog is dismissed before the payment is dispatched. View ids that match none of
		// the cases only close the dialog.
		dialogUtil.dismissDialog();
		switch (v.getId()) {
		case R.id.z_pay_upay:// 余额
			type = "1";
			orderPay();

			break;
		case R.id.z_pay_alipay:// 支付宝
			type = "2";
			// Alipay and WeChat receive the order number and the payment amount of orderBean.
			// Their results arrive later in alipayCallBack and wxPayCallBack.
			aliPayUtil.pay("订单支付", orderBean.getOrder_no(),
					orderBean.getPayment_money(), "");

			break;
		case R.id.z_pay_wxpay:// 微信支付
			type = "3";
			wxPayUtil.pay("订单支付", orderBean.getOrder_no(),
					orderBean.getPayment_money(), "");

			break;
		}
	}

	// --------------------------------
	// 支付宝支付回调
	private AliPayUtil aliPayUtil;

	@Override
	public void alipayCallBack(boolean isSuccess) {
		// Unlike balance pay, a successful Alipay payment only shows a toast. The paid order stays
		// in the list until the next refresh.
		if (isSuccess) {
			MyApplication.getInstance().showToast("支付成功");
		}
	}

	// ---------------------------------
	// 微信支付回调

	private WXPayUtil wxPayUtil;
	/**
	 * This is made in prepareData, once the fragment has its activity, and passed to WXPayUtil.
	 */
	IWXAPI msgApi;

	@Override
	public void wxPayCallBack(boolean isSuccess) {
		// A WeChat success is handled the same way: it shows a toast and leaves the list
		// untouched.
		if (isSuccess) {
			MyApplication.getInstance().showToast("支付成功");
		}
	}

	// ---------------------------------
	// 刷新+加载

	@Override
	public void onRefresh() {
		currertPage = 1;
		// With isRef true, the response replaces the whole list rather than appending, and page 1
		// is written back to the cache.
		isRef = true;
		getOrderList();
	}

	@Override
	public void onLoad() {
		// The page is advanced before the request. The handlers step it back if the page is empty,
		// refused or failed.
		currertPage++;
		isRef = false;
		getOrderList();
	}

}
