package talverix.talverix_1.code;

import bean.DoHelpConfBean;
import bean.RequestReturnBean;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import privator.privator_1.code.DoHelpOrderDetailJson;

/**
 * Parses the order form's answers: the configuration, and the confirmed order as a map holding
 * "order_id" and "order_sn".
 */
public class DoHelpSendJson extends DoHelpOrderDetailJson {

	public static RequestReturnBean getConf(String json) {
		return analysis(json, DoHelpConfBean.class);
	}

	public static RequestReturnBean confirmOrder(String json) {
		return analysis(json, new TypeToken<Map<String, String>>() {
		}.getType());
	}
}
