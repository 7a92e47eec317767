/*
 * Binds the inherited analysis helper to the circle list type.
 */
package circle_select.circle_select_1.code;

import bean.CircleBean;
import bean.RequestReturnBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import privator.privator_1.code.DoHelpOrderDetailJson;

/**
 * Parses the circle list answer.
 */
public class CircleSelectJson extends DoHelpOrderDetailJson {

	public static RequestReturnBean analysisBbsCircles(String json) {
		// The anonymous TypeToken subclass keeps List<CircleBean> at runtime, which a plain class
		// literal loses to erasure.
		return analysis(json, new TypeToken<List<CircleBean>>() {
		}.getType());
	}
}
