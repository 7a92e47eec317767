/*
 * Tops up the account balance: the user enters an amount and picks one of two payment methods, the
 * server creates a recharge order, and that order is paid through aliPayUtil or wxPayUtil.
 * prepareData builds both payment helpers, registers this screen as their callback and selects
 * type "2" by default. onMyClick switches type between "2" and "3" and starts recharge on the
 * submit tap. recharge posts the amount and type, reads the order number from the reply and hands
 * it to the matching helper, whose callback closes the screen on success.
 */
package recharge.recharge_1.code;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.RequestReturnBean;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tormetro.BaseUI;
import com.tormetro.MyApplication;
import com.tormetro.http.HttpUtil;
import com.tormetro.jingleclient.R;
import com.tormetro.pay.alipay.AliPayUtil;
import com.tormetro.utils.MyConfig;
import com.tormetro.utils.Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.WXPayUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public class RechargeUI extends BaseUI implements AliPayUtil.AliPayCallBack, WXPayUtil.WXPayCallBack {
	private RelativeLayout z_alipay, z_wxpay;
	/**
	 * type holds "2" (aliPayUtil) or "3" (wxPayUtil); money is the raw text of et_money at the
	 * moment of the tap.
	 */
	private String money, type;
	private EditText et_money;
	private String order_no;
	private AliPayUtil aliPayUtil;
	private WXPayUtil wxPayUtil;
	/**
	 * Created while the activity is constructed and handed to wxPayUtil in prepareData.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.recharge_1);
	}

	@Override
	protected void findView_AddListener() {
		et_money = (EditText) findViewById(R.id.et_money);
		z_wxpay = (RelativeLayout) findViewById(R.id.z_wxpay);
		z_wxpay.setOnClickListener(this);
		z_alipay = (RelativeLayout) findViewById(R.id.z_alipay);
		z_alipay.setOnClickListener(this);
		TextView tv_recharge = (TextView) findViewById(R.id.tv_recharge);
		tv_recharge.setOnClickListener(this);
	}

	@Override
	protected void prepareData() {
		setTitle("余额充值");
		aliPayUtil = new AliPayUtil(this);
		aliPayUtil.setCallBack(this);
		wxPayUtil = new WXPayUtil(this, msgApi);
		wxPayUtil.setWxPayCallBack(this);
		type = "2";
		// Uses z_alipay and z_wxpay, so findView_AddListener must have run before prepareData.
		z_alipay.setSelected(true);
		z_wxpay.setSelected(false);
	}

	@Override
	protected void onMyClick(View v) {
		switch (v.getId()) {
		// Selection state and type change together, keeping the highlighted row and the method
		// that will be paid in step.
		case R.id.z_wxpay: {
			type = "3";
			z_alipay.setSelected(false);
			z_wxpay.setSelected(true);
		}
			break;
		case R.id.z_alipay: {
			type = "2";
			z_alipay.setSelected(true);
			z_wxpay.setSelected(false);
		}
			break;
		case R.id.tv_recharge: {
			money = et_money.getText().toString();
			// Only emptiness is checked here; the amount text goes to the server and to the
			// payment helper as typed.
			if (Utils.isEmity(money)) {
				MyApplication.getInstance().showToast("请输入充值金额");
				break;
			}
			if (Utils.isEmity(type)) {
				MyApplication.getInstance().showToast("请选择支付方式");
				break;
			}
			recharge();
		}
			break;
		}
	}

	private void recharge() {
		String url = HttpUtil.getUrl("/pay/recharge");
		Map<String, String> map = new HashMap<>();
		map.put("access_token", MyConfig.getToken(this));
		map.put("money", money);
		map.put("type", type);
		final String payType = type;
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = RechargeJson.recharge(response
						.toString());
				if (HttpUtil.isSuccess(RechargeUI.this, returnBean.getCode())) {
					Map<String, String> orderMap = (Map<String, String>) returnBean
							.getObject();
					// If the reply carries no order map, nothing is paid and the screen stays
					// open.
					if (orderMap != null) {
						order_no = orderMap.get("order_sn");
						// The order is paid the way it was created, whatever is selected now.
						if ("2".equals(payType)) {
							// The same money text sent to the server is passed as the amount,
							// together with the order number taken from "order_sn".
							aliPayUtil.pay("账户充值", order_no, money, "");
						} else if ("3".equals(payType)) {
							wxPayUtil.pay("账户充值", order_no, money, "");
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	@Override
	public void alipayCallBack(boolean isSuccess) {
		// A false result does nothing, so the screen stays open.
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
}
