package recharge.recharge_1.code;

import bean.RequestReturnBean;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import privator.privator_1.code.DoHelpOrderDetailJson;

/**
 * Parses the top-up answer: the object is a map holding the new "order_sn".
 */
public class RechargeJson extends DoHelpOrderDetailJson {

	public static RequestReturnBean recharge(String json) {
		return analysis(json, new TypeToken<Map<String, String>>() {
		}.getType());
	}
}
