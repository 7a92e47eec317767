/*
 * Turns JSON answers from the server into RequestReturnBean results. Each parser reads the
 * top-level code and message, and fills the bean's payload from the result member only when code
 * is "1000". getOrder maps one order object field by field and is shared with other parsers,
 * getOrderGps builds a map of position fields, and the two-argument analysis hands result to Gson.
 * The methods returning a RequestReturnBean catch parse failures, print them and still return the
 * bean, so callers must check its code rather than catch exceptions.
 */
package privator.privator_1.code;

import bean.OrderBean;
import bean.RequestReturnBean;

import com.google.gson.Gson;
import com.tormetro.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DoHelpOrderDetailJson {

	/**
	 * @FunctionName: analysis 
	 * @Description: 解析返回码和提示信息
	 * @param json 数据源
	 * @Return: RequestReturnBean:*/
	public static RequestReturnBean analysis(String json) {
		LogUtils.i("DoHelpOrderDetailJson", json);
		RequestReturnBean rrb = new RequestReturnBean<Map<String, String>>();

		try {
			JSONObject object = new JSONObject(json);
			// getString throws when code or message is missing; the catch then returns the bean
			// with only the fields set before the failure, for example a code but no message.
			String code = object.getString("code");
			rrb.setCode(code);
			rrb.setMessage(object.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rrb;
	}

	/**
	 * Like analysis; on code "1000" the result is read with Gson as the given type, a list into
	 * listObject and anything else into object. A result that can't be read leaves both unset.
	 */
	protected static RequestReturnBean analysis(String json, Type type) {
		RequestReturnBean rrb = analysis(json);
		if ("1000".equals(rrb.getCode())) {
			try {
				// The answer is parsed a second time because analysis keeps only code and message;
				// a missing result member makes get throw, and the catch below absorbs it while
				// the code from the first pass stays in place.
				Object result = new Gson().fromJson(new JSONObject(json).get("result").toString(), type);
				// Whether a list comes back depends on the Type passed in, so a collection type
				// such as a List of OrderBean lands in listObject.
				if (result instanceof List) {
					rrb.setListObject((List) result);
				} else {
					rrb.setObject(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rrb;
	}

	/**
	 * @FunctionName: getOrderGps 
	 * @Description: 解析订单定位
	 * @param json 数据源
	 * @Return: RequestReturnBean:*/
	public static RequestReturnBean getOrderGps(String json) {
		LogUtils.i("DoHelpOrderDetailJson", json);
		RequestReturnBean rrb = new RequestReturnBean<Map<String, String>>();

		try {
			JSONObject object = new JSONObject(json);
			String code = object.getString("code");
			rrb.setCode(code);
			rrb.setMessage(object.getString("message"));
			// data stays null and the object unset unless code is "1000". With that code, only
			// keys present in result go into the map, so a result without lat, log and addr yields
			// an empty map rather than none.
			Map<String, String> data = null;
			if ("1000".equals(code)) {

				// getJSONObject throws if result is missing or is not an object, which skips
				// setObject; code and message stay set.
				JSONObject jsonObject = object.getJSONObject("result");
				data = new HashMap<String, String>();
				if (jsonObject.has("lat")) {

					data.put("lat", jsonObject.getString("lat"));
				}
				if (jsonObject.has("log")) {

					data.put("log", jsonObject.getString("log"));
				}
				if (jsonObject.has("addr")) {

					data.put("addr", jsonObject.getString("addr"));
				}
				rrb.setObject(data);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rrb;
	}

	/**
	 * @FunctionName: getOrderDetail 
	 * @Description: 获取订单详情
	 * @param json 数据源
	 * @Return: RequestReturnBean:*/
	public static RequestReturnBean getOrderDetail(String json) {
		LogUtils.i("DoHelpOrderDetailJson", json);
		RequestReturnBean rrb = new RequestReturnBean<OrderBean>();

		try {
			JSONObject object = new JSONObject(json);
			String code = object.getString("code");
			rrb.setCode(code);
			rrb.setMessage(object.getString("message"));
			if ("1000".equals(code)) {

				// Any JSONException inside getOrder, such as a non-numeric coordinate, aborts the
				// whole order, so the bean keeps code and message but gets no object.
				rrb.setObject(getOrder(object.getJSONObject("result")));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rrb;
	}

	/**
	 * Maps one order of an answer to an OrderBean; the order list reads its rows with it too.
	 */
	protected static OrderBean getOrder(JSONObject jsonObject) throws JSONException {
		// Each field is copied only when its key exists, so an absent key leaves its setter
		// uncalled. Several keys are renamed on the way, for example order_sn to order_no,
		// total_price to payment_money and add_time to time, which the order list adapter
		// displays.
		OrderBean data = new OrderBean();
		if (jsonObject.has("order_id")) {
			data.setOrder_id(jsonObject.getString("order_id"));
		}
		if (jsonObject.has("order_sn")) {
			data.setOrder_no(jsonObject.getString("order_sn"));
		}
		if (jsonObject.has("state")) {
			data.setState(jsonObject.getString("state"));
		}
		if (jsonObject.has("type")) {
			data.setType(jsonObject.getString("type"));
		}
		if (jsonObject.has("order_user_id")) {
			data.setOrder_user_id(jsonObject.getString("order_user_id"));
		}
		if (jsonObject.has("order_user_nick")) {
			data.setOrder_user_nick(jsonObject
					.getString("order_user_nick"));
		}
		if (jsonObject.has("order_user_phone")) {
			data.setOrder_user_phone(jsonObject.getString("order_user_phone"));
		}
		if (jsonObject.has("total_price")) {
			data.setPayment_money(jsonObject.getString("total_price"));
		}
		if (jsonObject.has("add_time")) {
			data.setTime(jsonObject.getString("add_time"));
		}
		if (jsonObject.has("desc")) {
			data.setDesc(jsonObject.getString("desc"));
		}
		if (jsonObject.has("consignee_name")) {
			data.setConsignee_name(jsonObject.getString("consignee_name"));
		}
		if (jsonObject.has("consignee_phone")) {
			data.setConsignee_phone(jsonObject.getString("consignee_phone"));
		}
		if (jsonObject.has("consignee_address")) {
			data.setConsignee_address(jsonObject.getString("consignee_address"));
		}
		if (jsonObject.has("consignee_lat")) {
			// Coordinates are read with getDouble, which accepts a number or a numeric string such
			// as "31.2" but throws on other text; that exception leaves getOrder to its caller.
			data.setConsignee_lat(jsonObject.getDouble("consignee_lat"));
		}
		if (jsonObject.has("consignee_lon")) {
			data.setConsignee_lon(jsonObject.getDouble("consignee_lon"));
		}
		if (jsonObject.has("pickup_name")) {
			data.setPickup_name(jsonObject.getString("pickup_name"));
		}
		if (jsonObject.has("pickup_phone")) {
			data.setPickup_phone(jsonObject.getString("pickup_phone"));
		}
		if (jsonObject.has("pickup_address")) {
			data.setPickup_address(jsonObject.getString("pickup_address"));
		}
		if (jsonObject.has("pickup_lat")) {
			data.setPickup_lat(jsonObject.getDouble("pickup_lat"));
		}
		if (jsonObject.has("pickup_lon")) {
			data.setPickup_lon(jsonObject.getDouble("pickup_lon"));
		}
		if (jsonObject.has("transport_name")) {
			data.setTransport_name(jsonObject.getString("transport_name"));
		}
		if (jsonObject.has("transport_price")) {
			data.setTransport_price(jsonObject.getString("transport_price"));
		}
		if (jsonObject.has("urgent_price")) {
			data.setUrgent_price(jsonObject.getString("urgent_price"));
		}
		if (jsonObject.has("cate_name")) {
			data.setCate_name(jsonObject.getString("cate_name"));
		}
		if (jsonObject.has("goods_price")) {
			data.setGoods_price(jsonObject.getString("goods_price"));
		}
		if (jsonObject.has("weight_start")) {
			data.setWeight_start(jsonObject.getString("weight_start"));
		}
		if (jsonObject.has("weight_end")) {
			data.setWeight_end(jsonObject.getString("weight_end"));
		}
		if (jsonObject.has("weight_price")) {
			data.setWeight_price(jsonObject.getString("weight_price"));
		}
		return data;
	}

}
