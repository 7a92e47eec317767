/*
 * Runs the send-for-me delivery form: the user picks goods category, weight, vehicle and an
 * optional urgent option from four HorizontalListView rows, sets pickup and consignee addresses
 * from a picker screen or a saved-address dialog, and sees a price that setMoney recomputes after
 * every change. The price rules (DoHelpConfBean) are first read from the local cache, then
 * refreshed from the server and cached again. On submit the fields are validated, the order is
 * created with confirmOrder, and its returned order number feeds the pay dialog. The order is then
 * paid through the server, or through one of the two payment helpers using the locally computed
 * money.
 */
package talverix.talverix_1.code;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import bean.DoHelpConfBean;
import bean.PoiAddressBean;
import bean.RequestReturnBean;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tormetro.BaseUI;
import com.tormetro.MyApplication;
import com.tormetro.custom_style.StyleUtils;
import com.tormetro.db.DbHelper;
import com.tormetro.http.HttpUtil;
import com.tormetro.jingleclient.R;
import com.tormetro.pay.alipay.AliPayUtil;
import com.tormetro.utils.ACache;
import com.tormetro.utils.Constants;
import com.tormetro.utils.DialogUtil;
import com.tormetro.utils.MyConfig;
import com.tormetro.utils.Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sourceforge.simcpux.WXPayUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Serves as the click target for the four option rows, the pay-method dialog and both payment
 * helpers' result callbacks.
 */
public class DoHelpSendUI extends BaseUI implements HorizontalListView.OnItemClickListener,
		DialogUtil.DialogClickCallBack, AliPayUtil.AliPayCallBack, WXPayUtil.WXPayCallBack {
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);// 微信

	private AliPayUtil aliPayUtil;
	private WXPayUtil wxPayUtil;
	/**
	 * Holds the pay method picked in callBack: "1" server pay, "2" and "3" the two payment
	 * helpers.
	 */
	private String type;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.talverix_1);
	}

	private HorizontalListView lv_goods_info, lv_goods_weight, lv_vehicle,
			lv_urgent;
	/**
	 * Each map is the row the user last tapped in the matching list, keyed by "id", "price" and so
	 * on; null means nothing chosen yet.
	 */
	private Map<String, String> mapInfo, mapWeight, mapVehicle, mapUrgent;
	private TextView tv_pickup_address, tv_pickup_address_common,
			tv_consignee_address, tv_consignee_address_common, tv_money;
	private EditText et_pickup_name, et_pickup_phone, et_consignee_name,
			et_consignee_phone, et_remark;

	@Override
	protected void findView_AddListener() {
		lv_goods_info = (HorizontalListView) findViewById(R.id.lv_goods_info);
		lv_goods_info.setOnItemClickListener(this);
		lv_goods_weight = (HorizontalListView) findViewById(R.id.lv_goods_weight);
		lv_goods_weight.setOnItemClickListener(this);
		lv_vehicle = (HorizontalListView) findViewById(R.id.lv_vehicle);
		lv_vehicle.setOnItemClickListener(this);
		lv_urgent = (HorizontalListView) findViewById(R.id.lv_urgent);
		lv_urgent.setOnItemClickListener(this);
		tv_pickup_address = (TextView) findViewById(R.id.tv_pickup_address);
		tv_pickup_address.setOnClickListener(this);
		et_pickup_name = (EditText) findViewById(R.id.et_pickup_name);
		et_pickup_phone = (EditText) findViewById(R.id.et_pickup_phone);
		tv_pickup_address_common = (TextView) findViewById(R.id.tv_pickup_address_common);
		tv_pickup_address_common.setOnClickListener(this);
		tv_consignee_address = (TextView) findViewById(R.id.tv_consignee_address);
		tv_consignee_address.setOnClickListener(this);
		et_consignee_name = (EditText) findViewById(R.id.et_consignee_name);
		et_consignee_phone = (EditText) findViewById(R.id.et_consignee_phone);
		tv_consignee_address_common = (TextView) findViewById(R.id.tv_consignee_address_common);
		tv_consignee_address_common.setOnClickListener(this);
		et_remark = (EditText) findViewById(R.id.et_remark);
		tv_money = (TextView) findViewById(R.id.tv_money);

		TextView tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);
	}

	private DialogUtil dialogUtil;
	private Gson gson;
	private DoHelpConfBean confBean;

	@Override
	protected void prepareData() {
		setTitle("帮我送");

		dialogUtil = new DialogUtil();
		dialogUtil.setCallBack(this);
		// callBack below receives the clicks from the pay dialog this helper shows.
		dialogUtil.setDialogWidth(Constants.width, true);

		aliPayUtil = new AliPayUtil(this);
		aliPayUtil.setCallBack(this);
		
		wxPayUtil = new WXPayUtil(this, msgApi);
		wxPayUtil.setWxPayCallBack(this);
		
		gson = new Gson();
		Type confBeanType = new TypeToken<DoHelpConfBean>() {
		}.getType();
		// The cached copy lets the lists and price appear at once; when nothing is cached,
		// confBean stays null and the lists wait for getConf. setValue fills the list views, so
		// the views must already be found.
		confBean = gson.fromJson(
				ACache.get(this).getAsString("dohelp_conf"),
				confBeanType);
		if (confBean != null)
			setValue();

		// Always refreshes from the server, even when a cached copy was shown.
		getConf();
	}

	@Override
	protected void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pickup_address:// 取货地址
			// Request code 100 is matched in onActivityResult to fill the pickup fields.
			StyleUtils.gotoActity(this, new Intent(), "tv_pickup_address", 100);
			break;
		case R.id.tv_pickup_address_common:// 常用地址
			showAddressDialog(1);
			break;
		case R.id.tv_consignee_address:// 收货地址
			StyleUtils.gotoActity(this, new Intent(), "tv_consignee_address",
					200);
			break;
		case R.id.tv_consignee_address_common:// 常用地址
			showAddressDialog(2);
			break;

		case R.id.tv_pay:// 发货
			// Input is read into fields so confirmOrder can send it without touching the views
			// again.
			pickup_name = et_pickup_name.getText().toString();
			pickup_phone = et_pickup_phone.getText().toString();
			consignee_name = et_consignee_name.getText().toString();
			consignee_phone = et_consignee_phone.getText().toString();

			remark = et_remark.getText().toString();

			// Checks run in form order and stop at the first gap, so only one toast shows per tap;
			// the urgent option is never required.
			if (mapInfo == null) {
				MyApplication.getInstance().showToast("请选择物品信息");
				break;
			}
			if (mapWeight == null) {
				MyApplication.getInstance().showToast("请选择物品重量");
				break;
			}
			if (Utils.isEmity(pickup_address)) {
				MyApplication.getInstance().showToast("请选择取货地址");
				break;
			}
			if (Utils.isEmity(pickup_name)) {
				MyApplication.getInstance().showToast("请输入取货人姓名");
				break;
			}
			if (Utils.isEmity(pickup_phone)) {
				MyApplication.getInstance().showToast("请输入取货人电话");
				break;
			}
			if (Utils.isEmity(consignee_address)) {
				MyApplication.getInstance().showToast("请选择收货地址");
				break;
			}
			if (Utils.isEmity(consignee_name)) {
				MyApplication.getInstance().showToast("请输入收货人姓名");
				break;
			}
			if (Utils.isEmity(consignee_phone)) {
				MyApplication.getInstance().showToast("请输入收货人电话");
				break;
			}
			if (mapVehicle == null) {
				MyApplication.getInstance().showToast("请选择交通工具");
				break;
			}
			confirmOrder();
			break;
		}
	}

	private void getConf() {
		String url = HttpUtil.getUrl("/agency/getConf");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));

		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = DoHelpSendJson.getConf(response
						.toString());
				// Only a success code replaces confBean; on failure the cached rules, if any, stay
				// in use.
				if (HttpUtil.isSuccess(DoHelpSendUI.this, returnBean.getCode())) {
					confBean = (DoHelpConfBean) returnBean.getObject();
					setValue();
					// Caching the parsed bean under "dohelp_conf" is what prepareData reads on the
					// next open.
					String content = gson.toJson(confBean);
					ACache.get(DoHelpSendUI.this).put("dohelp_conf",
							content);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	private void confirmOrder() {
		String url = HttpUtil.getUrl("/agency/confirmOrder");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		map.put("type", "2");
		map.put("desc", remark);
		map.put("consignee_name", consignee_name);
		map.put("consignee_phone", consignee_phone);
		map.put("consignee_address", consignee_address);
		// Unset coordinates are sent as 0.0, the field default; validation only checks the address
		// strings.
		map.put("consignee_lat", String.valueOf(consignee_lat));
		map.put("consignee_lon", String.valueOf(consignee_lon));
		map.put("pickup_name", pickup_name);
		map.put("pickup_phone", pickup_phone);
		map.put("pickup_address", pickup_address);
		map.put("pickup_lat", String.valueOf(pickup_lat));
		map.put("pickup_lon", String.valueOf(pickup_lon));

		LatLng consignee_latLng = new LatLng(consignee_lat, consignee_lon);
		LatLng pickup_latLng = new LatLng(pickup_lat, pickup_lon);
		// Straight-line distance from the map SDK, sent in metres; setMoney divides the same
		// figure by 1000 for pricing.
		map.put("distance", String.valueOf(DistanceUtil
				.getDistance(consignee_latLng, pickup_latLng)));

		map.put("transport_id", mapVehicle.get("id"));
		// 加急为可选项
		if (mapUrgent != null) {
			map.put("urgent_id", mapUrgent.get("id"));
		}
		map.put("cate_id", mapInfo.get("id"));
		map.put("weight_id", mapWeight.get("id"));

		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = DoHelpSendJson
						.confirmOrder(response.toString());
				if (HttpUtil.isSuccess(DoHelpSendUI.this, returnBean.getCode())) {
					Map<String, String> map = (Map<String, String>) returnBean
							.getObject();
					// order_no is the only link between this order and the later pay calls, so the
					// pay dialog is shown only after it is set.
					order_no = map.get("order_sn");
					dialogUtil.showPayDialog(DoHelpSendUI.this);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	private void orderPay() {
		String url = HttpUtil.getUrl("/agency/pay");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		// Pays the order created by confirmOrder through the server, using the order number alone.
		map.put("order_sn", order_no);

		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = DoHelpSendJson.analysis(response
						.toString());
				if (HttpUtil.isSuccess(DoHelpSendUI.this, returnBean.getCode())) {
					MyApplication.getInstance().showToast("支付成功");
					// A successful payment closes the screen.
					back();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	/**
	 * The numbers 1 to 4 tag each list so onItemClick knows which selection map to fill; they must
	 * match the cases there.
	 */
	private void setValue() {
		if (confBean != null) {
			lv_goods_info.setList(confBean.getCate(), 1);
			lv_goods_weight.setList(confBean.getWeight(), 3);
			lv_vehicle.setList(confBean.getTransport(), 2);
			lv_urgent.setList(confBean.getUrgent(), 4);
			// Recomputes the price so a reloaded config takes effect even before any new tap.
			setMoney();
		}
	}

	/**
	 * Adds the urgent, weight and vehicle prices that are set and non-empty, then the start price.
	 * If both ends are chosen, it adds a per-distance charge beyond the start distance. Example:
	 * start_price 10, start_distance 3, per_distance 1, per_price 2, pickup to consignee 5500 m
	 * gives 5.5, so 10 + (5.5 - 3) / 1 * 2 = 15, plus any option prices.
	 */
	private void setMoney() {
		money = 0;
		if (mapUrgent != null && !Utils.isEmity(mapUrgent.get("price"))) {
			money += Double.parseDouble(mapUrgent.get("price"));
		}

		if (mapWeight != null && !Utils.isEmity(mapWeight.get("price"))) {
			money += Double.parseDouble(mapWeight.get("price"));
		}

		if (mapVehicle != null && !Utils.isEmity(mapVehicle.get("price"))) {
			money += Double.parseDouble(mapVehicle.get("price"));
		}

		if (confBean != null) {
			money += confBean.getStart_price();

			// A latitude of 0 stands for an address not chosen yet, the field default, so no
			// distance charge is added until both ends are set.
			if (pickup_lat != 0 && consignee_lat != 0) {
				LatLng pickup = new LatLng(pickup_lat, pickup_lon);
				LatLng consignee = new LatLng(consignee_lat, consignee_lon);
				// The map SDK returns metres; dividing by 1000 gives kilometres to compare with
				// start_distance.
				double distance = DistanceUtil.getDistance(pickup, consignee)
						/ 1000;

				if (distance > confBean.getStart_distance()) {
					money += ((distance - confBean.getStart_distance())
							/ confBean.getPer_distance() * confBean
							.getPer_price());
				}
			}
		}
		// Shows the raw double, so 15.5 displays as ￥15.5; the pay helpers format it to two
		// decimals separately.
		tv_money.setText("￥" + money);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker returns no Intent, so the earlier address is kept.
		if (data != null) {
			if (100 == requestCode) {
				// Missing coordinate extras fall back to 0, which setMoney treats as no address.
				pickup_lat = data.getDoubleExtra("lat", 0);
				pickup_lon = data.getDoubleExtra("lon", 0);
				pickup_address = data.getStringExtra("address");

				tv_pickup_address.setText(pickup_address);

				setMoney();
			} else if (200 == requestCode) {
				consignee_lat = data.getDoubleExtra("lat", 0);
				consignee_lon = data.getDoubleExtra("lon", 0);
				consignee_address = data.getStringExtra("address");

				tv_consignee_address.setText(consignee_address);

				setMoney();
			}
		}
	}

	@Override
	public void onItemClick(View view, Map<String, String> map, int position,
			int type) {
		// Any type other than 1 to 4 is ignored and the price is left as it was.
		switch (type) {
		case 1:
			mapInfo = map;
			setMoney();
			break;
		case 2:
			mapVehicle = map;
			setMoney();
			break;
		case 3:
			mapWeight = map;
			setMoney();
			break;
		case 4:
			mapUrgent = map;
			setMoney();
			break;
		}
	}

	private Dialog mDialog;

	/**
	 * type 1 fills the pickup fields and type 2 fills the consignee fields from a saved
	 * PoiAddressBean. The same fields are set by onActivityResult, so the last choice wins.
	 */
	public void showAddressDialog(final int type) {
		mDialog = new Dialog(this, R.style.custom_dialog_style);
		View view = View.inflate(this, R.layout.talverix_1_address_comm,
				null);
		view.findViewById(R.id.iv_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
		ListView lv_address = (ListView) view.findViewById(R.id.lv_address);
		// The click handler indexes this list by position, so the adapter below must be built over
		// the same list in the same order.
		final List<PoiAddressBean> listPois = DbHelper.getInstance(this)
				.search(PoiAddressBean.class);
		lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PoiAddressBean poiAddressBean = listPois.get(position);
				if (1 == type) {
					pickup_address = poiAddressBean.getName();
					pickup_lat = poiAddressBean.getLat();
					pickup_lon = poiAddressBean.getLon();
					tv_pickup_address.setText(pickup_address);
				} else if (2 == type) {
					consignee_address = poiAddressBean.getName();
					consignee_lat = poiAddressBean.getLat();
					consignee_lon = poiAddressBean.getLon();
					tv_consignee_address.setText(consignee_address);
				}

				setMoney();

				mDialog.dismiss();
			}
		});

		DoHelpSendAdapter adapter = new DoHelpSendAdapter(this, listPois);
		lv_address.setAdapter(adapter);

		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();

		// The width is set after show(), once the dialog window has its layout params.
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.width = Constants.width;
		mDialog.getWindow().setAttributes(lp);
	}
	
	@Override
	public void callBack(View v) {
		// The pay dialog is closed before any payment starts, whichever option was tapped.
		dialogUtil.dismissDialog();
		switch (v.getId()) {
		case R.id.z_pay_upay:
			type = "1";
			orderPay();
			break;

		case R.id.z_pay_alipay:
			type = "2";
			// Locale.US keeps a dot as the decimal sign, so 15.5 is passed as "15.50" in any
			// device locale.
			aliPayUtil.pay("帮我送", order_no, String.format(Locale.US, "%.2f", money), "");
			break;

		case R.id.z_pay_wxpay:
			type = "3";
			wxPayUtil.pay("帮我送", order_no, String.format(Locale.US, "%.2f", money), "");
			break;
		}
	}
	
	@Override
	public void alipayCallBack(boolean isSuccess) {
		if (isSuccess) {
			MyApplication.getInstance().showToast("支付成功");
			back();
		}
	}

	@Override
	public void wxPayCallBack(boolean isSuccess) {
		if (isSuccess) {
			MyApplication.getInstance().showToast("支付成功");
			back();
		}
	}
	
	@Override
	protected void back() {
		finish();
	}
	
	/**
	 * Coordinates default to 0 until an address is picked; money holds the last total from
	 * setMoney, which the payment helpers charge.
	 */
	private double money, consignee_lat, consignee_lon, pickup_lat, pickup_lon;
	private String pickup_address, remark, consignee_address, order_no,
			pickup_name, pickup_phone, consignee_name, consignee_phone;

}
