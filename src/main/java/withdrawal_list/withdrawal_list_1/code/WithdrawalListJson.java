/*
 * Parses a withdrawal history answer by passing the inherited analysis a Gson type for a list of
 * WithdrawalBean.
 */
package withdrawal_list.withdrawal_list_1.code;

import bean.RequestReturnBean;
import bean.WithdrawalBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import privator.privator_1.code.DoHelpOrderDetailJson;

/**
 * Parses one page of the withdrawal history.
 */
public class WithdrawalListJson extends DoHelpOrderDetailJson {

	public static RequestReturnBean getWithdrawalList(String json) {
		return analysis(json, new TypeToken<List<WithdrawalBean>>() {
		}.getType());
	}
}
