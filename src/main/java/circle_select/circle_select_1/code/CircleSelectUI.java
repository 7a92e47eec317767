/*
 * A screen that loads the user's circles into a checkable list and returns the checked ones to the
 * caller. prepareData creates an empty list bound to the adapter and starts the request. A
 * successful response replaces that list and passes it to the adapter. Item checks are toggled
 * through the Handler, which receives messages with what 1 and the row index in arg1, and through
 * the select-all control, which sets every item. The confirm button returns the checked beans as a
 * Serializable "data" extra with result code 100.
 */
package circle_select.circle_select_1.code;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import bean.CircleBean;
import bean.RequestReturnBean;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tormetro.BaseUI;
import com.tormetro.MyApplication;
import com.tormetro.http.HttpUtil;
import com.tormetro.jingleclient.R;
import com.tormetro.utils.MyConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class CircleSelectUI extends BaseUI {

    private ImageView iv_all_select;
    private List<CircleBean> list;
    /**
     * Holds the checked subset built when the user confirms.
     */
    private List<CircleBean> listBeans;
    private ListView mListView;
    private CircleSelectAdapter adapter;
    /**
     * The adapter receives this handler at construction. A what of 1 flips the check at index
     * arg1, and an out-of-range index is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case 1:
                    if (list != null && list.size() > msg.arg1) {
                        if (list.get(msg.arg1).isCheck()) {
                            list.get(msg.arg1).setCheck(false);
                        } else {
                            list.get(msg.arg1).setCheck(true);
                        }
                        adapter.setData(list);
                    }
                    break;

                default:
                    break;
            }

        }
    };


    @Override
    protected void loadViewLayout() {
        // mListView is used in prepareData, so findView_AddListener has to run before it.
        setContentView(R.layout.circle_select_1);
    }

    @Override
    protected void findView_AddListener() {
        mListView = (ListView) findViewById(R.id.lv_circle_select);

        LinearLayout ll_all = (LinearLayout) findViewById(R.id.ll_select_all);
        ll_all.setOnClickListener(this);
        iv_all_select = (ImageView) findViewById(R.id.iv_all_select);
        iv_all_select.setSelected(false);
        iv_all_select.setOnClickListener(this);
    }

    @Override
    protected void prepareData() {
        setTitle("圈子选择");
        setRightButton("确认");

        list = new ArrayList<CircleBean>();
        // The adapter starts with this empty list, which stays in place if the request fails.
        adapter = new CircleSelectAdapter(this, list, handler);
        mListView.setAdapter(adapter);

        getCircle();
    }

    private void getCircle() {
        String url = HttpUtil.getOldUrl("/interfaces/bbs/circles");
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("access_token", MyConfig.getToken(this));
        map.put("type", "1");
        map.put("p", "1");
        // Requests page 1 with a page size of 9999, so all circles up to that count arrive in one
        // call.
        map.put("num", "9999");

        HttpUtil.post(CircleSelectUI.this, url, map, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                RequestReturnBean returnBean = CircleSelectJson.analysisBbsCircles(response.toString());
                // The list is replaced only when the returned code counts as success. Otherwise
                // the earlier, usually empty, list stays.
                if (HttpUtil.isSuccess(CircleSelectUI.this, returnBean.getCode())) {
                    list = returnBean.getListObject();
                    adapter.setData(list);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failure only calls the superclass, so the screen keeps showing an empty list.
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    @Override
    protected void onMyClick(View v) {
        switch (v.getId()) {

            case R.id.ll_select_all:
            case R.id.iv_all_select:
                // The icon's selected state is flipped first, and every item then takes that new
                // state. The icon is not updated when single items are toggled.
                iv_all_select.setSelected(!iv_all_select.isSelected());
                if (list != null) {
                    if (iv_all_select.isSelected()) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setCheck(true);
                        }
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setCheck(false);
                        }
                    }
                }
                adapter.setData(list);
                break;

            case R.id.tv_right:
                listBeans = new ArrayList<CircleBean>();
                // When the list is empty nothing happens, not even a toast.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isCheck()){
                            listBeans.add(list.get(i));
                        }
                    }
                    if (listBeans != null && listBeans.size() > 0){
                        Intent intent = new Intent();
                        intent.putExtra("data", (Serializable)listBeans);
                        // Result code 100 with the "data" extra is what the caller reads. The cast
                        // works because ArrayList is Serializable.
                        setResult(100,intent);
                        finish();

                    } else {
                        MyApplication.getInstance().showToast("请选择圈子");
                    }
                }
                break;
        }


    }


    @Override
    protected void back() {
        // Finishes without setResult, so the caller gets RESULT_CANCELED.
        finish();
    }

}
