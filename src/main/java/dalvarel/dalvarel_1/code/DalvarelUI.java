/*
 * Lets the user rate an order with a star bar and a written comment, then posts both to the
 * server. prepareData takes the order id from the launching intent, and onMyClick checks the text
 * and the star count when the submit view is tapped. getCommentsAdd then sends them, and the
 * screen closes only after the server reports success.
 */
package dalvarel.dalvarel_1.code;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import bean.RequestReturnBean;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tormetro.BaseUI;
import com.tormetro.MyApplication;
import com.tormetro.http.HttpUtil;
import com.tormetro.jingleclient.R;
import com.tormetro.utils.MyConfig;
import com.tormetro.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class DalvarelUI extends BaseUI {
	/**
	 * Read from the intent extra "order_id" in prepareData; if the caller leaves it out, it stays
	 * null.
	 */
	private String order_id;
	private String contents;
	private int point;
	// ui
	private EditText et_msg;
	private RatingBar rb_star;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.dalvarel_1);
	}

	@Override
	protected void findView_AddListener() {
		et_msg = (EditText) findViewById(R.id.et_content);
		rb_star = (RatingBar) findViewById(R.id.rb_star);
		TextView tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
	}

	@Override
	protected void prepareData() {
		setTitle("评价");
		order_id = getIntent().getStringExtra("order_id");
	}

	@Override
	protected void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit: {
			// Empty text is rejected first, so the rating is only read once the comment passes.
			contents = et_msg.getText().toString();
			if (Utils.isEmity(contents)) {
				MyApplication.getInstance().showToast("请输入评价内容！");
				break;
			}
			// The float rating is truncated, so half a star (0.5) becomes 0 and is rejected below,
			// while 3.5 is sent as 3.
			point = (int) rb_star.getRating();
			if (point <= 0) {
				MyApplication.getInstance().showToast("请给宝贝评分！");
				break;
			}
			getCommentsAdd();
		}
			break;
		}
	}

	private void getCommentsAdd() {
		String url = HttpUtil.getUrl("/agency/commentOrder");
		Map<String, String> map = new HashMap<>();
		map.put("access_token", MyConfig.getToken(this));
		map.put("order_id", order_id);
		map.put("star", String.valueOf(point));
		map.put("contents", contents);
		// The map is filled before the call, so later taps cannot change what this request sends;
		// the reply arrives asynchronously in the handler.
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = DalvarelJson
						.analysis(response.toString());
				// Only a success code shows the thanks toast and closes the screen; any other code
				// leaves it open for another try.
				if (HttpUtil.isSuccess(DalvarelUI.this,
						returnBean.getCode())) {
					MyApplication.getInstance().showToast("感谢您的评价");
					back();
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
	protected void back() {
		finish();
	}
}
