package obridor.obridor_1.code;

import bean.OrderBean;
import bean.RequestReturnBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privator.privator_1.code.DoHelpOrderDetailJson;

/**
 * Parses the order list answers: a page of orders, and whether a user is followed (the object is
 * the result text, "1" followed and "0" not).
 */
public class DoHelpOrderManageJson extends DoHelpOrderDetailJson {

	public static RequestReturnBean getOrderList(String json) {
		RequestReturnBean rrb = analysis(json);
		if ("1000".equals(rrb.getCode())) {
			try {
				JSONArray array = new JSONObject(json).getJSONArray("result");
				List<OrderBean> list = new ArrayList<OrderBean>();
				for (int i = 0; i < array.length(); i++) {
					list.add(getOrder(array.getJSONObject(i)));
				}
				rrb.setListObject(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rrb;
	}

	public static RequestReturnBean checkFollow(String json) {
		return analysis(json, String.class);
	}
}
