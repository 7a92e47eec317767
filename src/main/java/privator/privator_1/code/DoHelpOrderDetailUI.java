/*
 * Shows one errand order's details on an Android screen, with a Baidu map above a scrolling detail
 * panel. prepareData first fills the screen from a Gson-cached OrderBean under "order_detail_"
 * plus the order id, then refreshes it from the server. setValue sets the state text, the action
 * buttons, the markers and the follow or chat controls. While the order is in state "3", a Timer
 * posts to a main-thread Handler every five minutes to redraw the rider marker. Payment through
 * the balance, Alipay or WeChat is chosen in a dialog and reported back through callbacks that
 * update the same status views, and the title bar fades in as the panel scrolls past the map.
 */
package privator.privator_1.code;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.OrderBean;
import bean.RequestReturnBean;

import chat.chat_1.code.ChatUI;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tormetro.BaseUI;
import com.tormetro.MyApplication;
import com.tormetro.http.HttpUtil;
import com.tormetro.jingleclient.R;
import com.tormetro.pay.alipay.AliPayUtil;
import com.tormetro.utils.ACache;
import com.tormetro.utils.Constants;
import com.tormetro.utils.DialogUtil;
import com.tormetro.utils.MyConfig;
import com.tormetro.utils.TimeUtil;
import com.tormetro.utils.Utils;
import com.tormetro.view.ObservableScrollView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import obridor.obridor_1.code.DoHelpOrderManageJson;

import dalvarel.dalvarel_1.code.DalvarelUI;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.sourceforge.simcpux.WXPayUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Screen for a single order; it acts as its own location listener, scroll listener, pay-dialog
 * callback and callback for both payment SDKs.
 */
public class DoHelpOrderDetailUI extends BaseUI implements
		BDLocationListener, ObservableScrollView.ScrollViewListener, DialogUtil.DialogClickCallBack,
		AliPayUtil.AliPayCallBack, WXPayUtil.WXPayCallBack {

	//控件
	private ObservableScrollView scrollView;
	/**
	 * z_order_user_nick holds the order user's nick and phone, and is hidden when the order has no
	 * user id.
	 */
	private RelativeLayout z_title, z_order_user_nick;
	/**
	 * Status, action, detail and follow or chat views, all filled or toggled by setValue and the
	 * HTTP callbacks.
	 */
	private TextView tv_title, tv_order_state, tv_order_cancle, tv_order_pay,
			tv_order_comment, tv_goods_cate, tv_goods_weight, tv_type,
			tv_pickup_name, tv_pickup_phone, tv_pickup_address,
			tv_consignee_name, tv_consignee_phone, tv_consignee_address,
			tv_transport, tv_urgent, tv_remark, tv_order_money, tv_order_num,
			tv_order_time, tv_order_user_nick, tv_order_user_phone, tv_follow,
			tv_chat;
	/**
	 * Rows for goods category and weight, hidden for "buy" orders (type "0").
	 */
	private LinearLayout z_goods_cate, z_goods_weight;
	
	//地图
	private MapView mMapView;  
	/**
	 * Obtained in initBaiduMap; setValue and getOrderGps clear and redraw its overlays.
	 */
	private BaiduMap mBaiduMap;  
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private LocationClient mLocClient;
	/**
	 * Only the first location fix moves the camera and sets locationLatLng.
	 */
	private boolean isFirstLoc = true;
	/**
	 * Position of the first fix, used by the "my location" button; stays null until a fix arrives.
	 */
	private LatLng locationLatLng;
	/**
	 * Marker icons are built once when the field is set and reused on every redraw.
	 */
	private BitmapDescriptor marker_start = BitmapDescriptorFactory.fromResource(R.drawable.marker_start);
	private BitmapDescriptor marker_end = BitmapDescriptorFactory.fromResource(R.drawable.marker_end);
	private BitmapDescriptor marker_rider = BitmapDescriptorFactory.fromResource(R.drawable.marker_rider);
	
	//地图控件的高度
	private int mapHeight;
	
	//订单实体
	private OrderBean orderBean;
	/**
	 * Order id from the launching intent's "id" extra; it is sent with every order request and
	 * forms the cache key.
	 */
	private String order_id;
	
	//dialog
	private DialogUtil dialogUtil;
	
	//moeny
	private String money;
	
	//alipay
	private AliPayUtil aliPayUtil;
	/**
	 * WeChat pay helper built around msgApi; results come back through wxPayCallBack.
	 */
	private WXPayUtil wxPayUtil;
	
	//支付方式
	private String type;
	
	//gson
	private Gson gson;
	
	//微信支付
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	
	/**
	 * Inflates the layout whose views findView_AddListener looks up.
	 */
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.privator_1);
	}
	
	/**
	 * Binds views and click listeners; initListener runs last because it needs mMapView to exist.
	 */
	@Override
	protected void findView_AddListener() {
		scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
		z_title = (RelativeLayout) findViewById(R.id.z_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		mMapView = (MapView) findViewById(R.id.mapView);
		ImageView iv_map_back = (ImageView) findViewById(R.id.iv_map_back);
		iv_map_back.setOnClickListener(this);
		ImageView iv_map_address = (ImageView) findViewById(R.id.iv_map_address);
		iv_map_address.setOnClickListener(this);
		
		tv_order_state = (TextView) findViewById(R.id.tv_order_state);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_order_cancle = (TextView) findViewById(R.id.tv_order_cancle);
		tv_order_cancle.setOnClickListener(this);
		tv_order_pay = (TextView) findViewById(R.id.tv_order_pay);
		tv_order_pay.setOnClickListener(this);
		tv_order_comment = (TextView) findViewById(R.id.tv_order_comment);
		tv_order_comment.setOnClickListener(this);
		
		//物品种类和重量
		z_goods_cate = (LinearLayout) findViewById(R.id.z_goods_cate);
		tv_goods_cate = (TextView) findViewById(R.id.tv_goods_cate);
		z_goods_weight = (LinearLayout) findViewById(R.id.z_goods_weight);
		tv_goods_weight = (TextView) findViewById(R.id.tv_goods_weight);
		
		
		tv_pickup_name = (TextView) findViewById(R.id.tv_pickup_name);
		tv_pickup_phone = (TextView) findViewById(R.id.tv_pickup_phone);
		tv_pickup_address = (TextView) findViewById(R.id.tv_pickup_address);
		
		tv_consignee_name = (TextView) findViewById(R.id.tv_consignee_name);
		tv_consignee_phone = (TextView) findViewById(R.id.tv_consignee_phone);
		tv_consignee_address = (TextView) findViewById(R.id.tv_consignee_address);
		
		tv_transport = (TextView) findViewById(R.id.tv_transport);
		tv_urgent = (TextView) findViewById(R.id.tv_urgent);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		
		tv_order_money = (TextView) findViewById(R.id.tv_order_money);
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		
		z_order_user_nick = (RelativeLayout) findViewById(R.id.z_order_user_nick);
		tv_order_user_nick = (TextView) findViewById(R.id.tv_order_user_nick);
		tv_order_user_phone = (TextView) findViewById(R.id.tv_order_user_phone);
		
		tv_follow = (TextView) findViewById(R.id.tv_follow);
		tv_follow.setOnClickListener(this);
		tv_chat = (TextView) findViewById(R.id.tv_chat);
		tv_chat.setOnClickListener(this);
		initListener();
	}
	
	/**
	 * Builds the dialog and payment helpers, reads the order id and cached bean, then starts the
	 * map and the network refresh.
	 */
	@Override
	protected void prepareData() {
		
		dialogUtil = new DialogUtil();
		dialogUtil.setCallBack(this);
		dialogUtil.setDialogWidth(Constants.width, true);
		
		aliPayUtil = new AliPayUtil(this);
		aliPayUtil.setCallBack(this);
		
		//微信支付
		wxPayUtil = new WXPayUtil(this, msgApi);
		wxPayUtil.setWxPayCallBack(this);
		
		
		order_id = getIntent().getStringExtra("id");
		
		gson = new Gson();
		Type orderBeanType = new TypeToken<OrderBean>() {}.getType();
		// Gson returns null when nothing is cached under this key; getOrderDetail writes the same
		// key after each successful fetch.
		orderBean = gson.fromJson(ACache.get(this).getAsString("order_detail_"+order_id), orderBeanType);
		
		//没有获取到缓存
		if(orderBean == null){
			setValue();
		}
		
		
		// The map must exist before getOrderDetail's response reaches setValue, which clears and
		// redraws overlays on mBaiduMap.
		initBaiduMap();
		getOrderDetail();
		
	}
	
	/**
	 * Forwards the activity lifecycle to the MapView, as the Baidu map view requires.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	
	//点击响应事件
	@Override
	protected void onMyClick(View v) {
		// Routes clicks by view id; the pay choice does not return here but arrives later in
		// callBack.
		switch(v.getId()){
		case R.id.tv_follow://关注
			// Follow needs orderBean for the target user id, so the click does nothing before any
			// order data has loaded.
			if(orderBean != null){
				followUser();
			}
			break;
		case R.id.tv_order_cancle://取消订单
			orderCancle();
			break;
		case R.id.tv_order_pay://支付
			dialogUtil.showPayDialog(this);
			break;
		case R.id.tv_order_comment://评论
			// Opens the comment screen for this order, passing order_id under the key "order_id".
			Intent intent = new Intent(this, DalvarelUI.class);
			intent.putExtra("order_id", order_id);
			startActivity(intent);
			break;
		case R.id.tv_chat://打开聊天界面
			String order_user_id = orderBean.getOrder_user_id();
			// Chat opens only when Utils.isEmity rejects the order user id, and the id is passed
			// as the "id" extra.
			if(!Utils.isEmity(order_user_id)){
				Intent intentChat = new Intent(this, ChatUI.class);
				intentChat.putExtra("id", order_user_id);
				startActivity(intentChat);
			}
			break;
		case R.id.iv_map_back://返回
			back();
			break;
		case R.id.iv_map_address://我的位置
			// Centers on the first fix; later fixes do not update locationLatLng, so this is not
			// the latest position.
			if(locationLatLng != null){
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(locationLatLng));
			}
			break;
		}
	}
	
	
	/*-----------------------------------   http------------------------------------------   */
	//获取订单详情
	private void getOrderDetail(){
		// Posts the token and order id; on a success code it replaces orderBean, repaints through
		// setValue and caches the bean as JSON. Failures only fall through to the superclass, so
		// the screen keeps showing the cached data.
		String url = HttpUtil.getUrl("/agency/getOrderInfo");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		map.put("order_id", order_id);
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = DoHelpOrderDetailJson.getOrderDetail(response.toString());
				if(HttpUtil.isSuccess(DoHelpOrderDetailUI.this, returnBean.getCode())){
					orderBean = (OrderBean) returnBean.getObject();
					setValue();//设置值
					
					//缓存
					String json = gson.toJson(orderBean);
					ACache.get(DoHelpOrderDetailUI.this).put("order_detail_"+order_id, json);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
		});
	}
	
	//获取骑手gps地址
	private void getOrderGps(){
		// Fetches the rider position for the polling timer; it is reached only through the
		// Handler.
		String url = HttpUtil.getUrl("/agency/getOrderGps");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		map.put("order_id", order_id);
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = DoHelpOrderDetailJson.getOrderGps(response.toString());
				if(HttpUtil.isSuccess(DoHelpOrderDetailUI.this, returnBean.getCode())){
					Map<String, String> loctionMap = (Map<String, String>) returnBean.getObject();
					// Clears every overlay first so each five-minute poll does not stack up
					// duplicate markers; the pickup and consignee markers are then redrawn from
					// orderBean.
					mBaiduMap.clear();//清空原來画的标点
					
					//加载取件点覆盖物
					initMapMarker(String.valueOf(orderBean.getPickup_lat()), String.valueOf(orderBean.getPickup_lon()), marker_start);
					
					//加载收件点覆盖物
					initMapMarker(String.valueOf(orderBean.getConsignee_lat()), String.valueOf(orderBean.getConsignee_lon()), marker_end);
					
					
					//加载骑手坐标
					initMapMarker(loctionMap.get("lat"), loctionMap.get("log"), marker_rider);
					
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
		});
	}
	
	//关注用户
	private void followUser(){
		// Follows the order's user; on success it swaps the follow button for the chat button
		// without re-running checkFollow.
		String url = HttpUtil.getUrl("/agency/follow");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		map.put("user_id", orderBean.getOrder_user_id());//要关注的用户id
		
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = DoHelpOrderManageJson.analysis(response.toString());
				if(HttpUtil.isSuccess(DoHelpOrderDetailUI.this, returnBean.getCode())){
					tv_follow.setVisibility(View.GONE);
					tv_chat.setVisibility(View.VISIBLE);
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
		});
	}
	
	
	//取消订单
	private void orderCancle(){
		// Cancels by order id; on a success code it shows a toast and closes the screen through
		// back().
		String url = HttpUtil.getUrl("/agency/cancelOrder");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		map.put("order_id", order_id);
		
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = DoHelpOrderDetailJson.analysis(response.toString());
				if(HttpUtil.isSuccess(DoHelpOrderDetailUI.this, returnBean.getCode())){
					MyApplication.getInstance().showToast("订单取消成功");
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

	/*----------------------------------   end   --------------------------------   */
	
	//定时获取骑手位置
	private TimerTask task;
	/**
	 * One Timer for the whole activity; setValue cancels it when the order has no user, and
	 * onDestroy cancels it on exit.
	 */
	private final Timer timer = new Timer();//timer 定时器
	
	//设置值
	private void setValue(){
		// Maps orderBean onto the views and does nothing while orderBean is null. For example,
		// state "4" shows "订单已送达" with only the comment button visible, and "0" shows cancel and
		// pay. A state outside "0" to "5" leaves the previous text and buttons as they were.
		if(orderBean != null){
			
			//订单状态
			String state = orderBean.getState();
			if("0".equals(state)){
				tv_order_state.setText("等待订单支付");
				
				tv_order_cancle.setVisibility(View.VISIBLE);
				tv_order_pay.setVisibility(View.VISIBLE);
				
				tv_order_comment.setVisibility(View.GONE);
			}else if("1".equals(state)){
				tv_order_state.setText("等待骑手接单");
				
				tv_order_cancle.setVisibility(View.GONE);
				tv_order_pay.setVisibility(View.GONE);
				tv_order_comment.setVisibility(View.GONE);
			}else if("2".equals(state)){
				tv_order_state.setText("骑手已接单");
				
				tv_order_cancle.setVisibility(View.GONE);
				tv_order_pay.setVisibility(View.GONE);
				tv_order_comment.setVisibility(View.GONE);
			}else if("3".equals(state)){
				tv_order_state.setText("骑手配送中");
				
				tv_order_cancle.setVisibility(View.GONE);
				tv_order_pay.setVisibility(View.GONE);
				tv_order_comment.setVisibility(View.GONE);
			}else if("4".equals(state)){
				tv_order_state.setText("订单已送达");
				
				tv_order_cancle.setVisibility(View.GONE);
				tv_order_pay.setVisibility(View.GONE);
				tv_order_comment.setVisibility(View.VISIBLE);
			}else if("5".equals(state)){
				tv_order_state.setText("订单已完成");
				
				tv_order_cancle.setVisibility(View.GONE);
				tv_order_pay.setVisibility(View.GONE);
				tv_order_comment.setVisibility(View.GONE);
			}
			
			//物品种类，重量
			String type = orderBean.getType();
			// Type "0" hides the category and weight rows, while "1" and "2" show them; any other
			// value leaves tv_type and both rows unchanged.
			if("0".equals(type)){//买东西
				tv_type.setText("买");
				z_goods_cate.setVisibility(View.GONE);
				z_goods_weight.setVisibility(View.GONE);
			}else if("1".equals(type)){//取东西
				tv_type.setText("取");
				z_goods_cate.setVisibility(View.VISIBLE);
				z_goods_weight.setVisibility(View.VISIBLE);
			}else if("2".equals(type)){//送东西
				tv_type.setText("送");
				z_goods_cate.setVisibility(View.VISIBLE);
				z_goods_weight.setVisibility(View.VISIBLE);
			}
			tv_goods_cate.setText(orderBean.getCate_name());
			
			// Weight is shown as a range, e.g. start 1 and end 5 give "1-5斤".
			tv_goods_weight.setText(orderBean.getWeight_start()+"-"+orderBean.getWeight_end()+"斤");
			
			//取件信息
			tv_pickup_name.setText(orderBean.getPickup_name());
			tv_pickup_phone.setText(orderBean.getPickup_phone());
			tv_pickup_address.setText(orderBean.getPickup_address());
			
			//收件信息
			tv_consignee_name.setText(orderBean.getConsignee_name());
			tv_consignee_phone.setText(orderBean.getConsignee_phone());
			tv_consignee_address.setText(orderBean.getConsignee_address());
			
			//配送方式，加急费，备注
			tv_transport.setText(orderBean.getTransport_name());
			tv_urgent.setText(orderBean.getUrgent_price()+"元");
			tv_remark.setText(orderBean.getDesc());
			
			//订单信息
			tv_order_money.setText("￥"+orderBean.getPayment_money());
			tv_order_num.setText(orderBean.getOrder_no());
			// Formats orderBean.getTime() with TimeUtil.getData using the given date-time pattern.
			String time = TimeUtil.getData("yyyy-MM-dd HH:mm:ss", orderBean.getTime());
			tv_order_time.setText(time);
			
			//下单用户信息
			String order_user_id = orderBean.getOrder_user_id();
			// An empty id or "0" both mean no order user is attached, so the user section is
			// hidden and GPS polling is stopped.
			if(Utils.isEmity(order_user_id)){
				if(timer != null){
					timer.cancel();//定时器取消
				}
				z_order_user_nick.setVisibility(View.GONE);
			}else if("0".equals(order_user_id)){
				if(timer != null){
					timer.cancel();//定时器取消
				}
				z_order_user_nick.setVisibility(View.GONE);
			}else{
				z_order_user_nick.setVisibility(View.VISIBLE);
				tv_order_user_nick.setText(orderBean.getOrder_user_nick());
				tv_order_user_phone.setText(orderBean.getOrder_user_phone());
				
				//判断是否关注
				checkFollow(order_user_id);
				
				//配送状态启动定时器获取gps
				if("3".equals(state)){
					// TimerTask.run executes on the Timer's own thread, so it only posts a message
					// and leaves the views and the map to the main-thread Handler.
					task = new TimerTask() {
		                @Override
		                public void run() {
		                	Message message = new Message();
		                    message.what = 1;
		                    handler.sendMessage(message);
		                    
		                }
		            };
		            // First run after 2000 ms, then every 300000 ms (5 × 60 × 1000).
		            timer.schedule(task, 2000, 5*60*1000);//定时器   5分钟刷新一次
				}
				
			}
			
			//加载取件点覆盖物
			mBaiduMap.clear();//清空原來画的标点
			// Only pickup and consignee are drawn here; the rider marker is added by getOrderGps.
			initMapMarker(String.valueOf(orderBean.getPickup_lat()), String.valueOf(orderBean.getPickup_lon()), marker_start);
			
			//加载收件点覆盖物
			initMapMarker(String.valueOf(orderBean.getConsignee_lat()), String.valueOf(orderBean.getConsignee_lon()), marker_end);
			
		}
	}
	
	//handler
	Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message triggers a GPS fetch; msg.what is not checked.
            getOrderGps();
            super.handleMessage(msg);
        }
    };
	
	//判断是否关注
	private void checkFollow(String user_id){
		// Asks whether the current user follows user_id; a returned object of "0" shows "+关注", and
		// any other value shows the chat button instead.
		String url = HttpUtil.getUrl("/agency/checkFollow");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		map.put("user_id", user_id);//用户id
		
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = DoHelpOrderManageJson.checkFollow(response.toString());
				if(HttpUtil.isSuccess(DoHelpOrderDetailUI.this, returnBean.getCode())){
					String type = returnBean.getObject().toString();
					if("0".equals(type)){//未关注
						tv_follow.setText("+关注");
						tv_follow.setVisibility(View.VISIBLE);
						tv_chat.setVisibility(View.GONE);
					}else{//关注
						tv_follow.setVisibility(View.GONE);
						tv_chat.setVisibility(View.VISIBLE);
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
	
	//订单付款
	private void orderPay(){
		// Balance payment (type "1"), sent by order number as "order_sn". On success it sets the
		// same views state "1" would, without refetching the order.
		String url = HttpUtil.getUrl("/agency/pay");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		map.put("order_sn", orderBean.getOrder_no());
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = DoHelpOrderManageJson.analysis(response.toString());
				if(HttpUtil.isSuccess(DoHelpOrderDetailUI.this, returnBean.getCode())){
					tv_order_state.setText("等待骑手接单");
					
					tv_order_cancle.setVisibility(View.GONE);
					tv_order_pay.setVisibility(View.GONE);
					
					tv_order_comment.setVisibility(View.GONE);
					
					MyApplication.getInstance().showToast("支付成功");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
		});
	}
	
	
	//支付方式选择回调
	@Override
	public void callBack(View v) {
		// The dialog is dismissed before handling so it is gone whichever method is picked; type
		// records the choice as "1", "2" or "3".
		dialogUtil.dismissDialog();
		switch(v.getId()){
		case R.id.z_pay_upay://upay支付
			type = "1";
			orderPay();
			break;
		case R.id.z_pay_alipay://支付宝支付
			type = "2";
			// Pays with a fixed title, the order number and the payment amount; the result arrives
			// in alipayCallBack.
			aliPayUtil.pay("订单支付", orderBean.getOrder_no(), orderBean.getPayment_money(), "");
			break;
		case R.id.z_pay_wxpay://微信支付
			type = "3";
			// Same arguments as the Alipay call; the result arrives in wxPayCallBack.
			wxPayUtil.pay("订单支付", orderBean.getOrder_no(), orderBean.getPayment_money(), "");
			break;
		}
	}
	
	@Override
	public void alipayCallBack(boolean isSuccess) {
		//支付成功回调
		if(isSuccess){
			// Shows the post-payment state locally, matching the orderPay success branch; a
			// failure leaves the screen unchanged.
			tv_order_state.setText("等待骑手接单");
			
			tv_order_cancle.setVisibility(View.GONE);
			tv_order_pay.setVisibility(View.GONE);
			
			tv_order_comment.setVisibility(View.GONE);
			
			MyApplication.getInstance().showToast("支付成功");
		}
		
	}

	@Override
	public void wxPayCallBack(boolean isSuccess) {
		//支付成功回调
		if(isSuccess){
			// Same local post-payment update as the Alipay callback.
			tv_order_state.setText("等待骑手接单");
			
			tv_order_cancle.setVisibility(View.GONE);
			tv_order_pay.setVisibility(View.GONE);
			
			tv_order_comment.setVisibility(View.GONE);
			
			MyApplication.getInstance().showToast("支付成功");
		}
	}
	
	//初始化监听器
	private void initListener(){
		// Child 0 of the MapView takes the touches. While a finger is down, the ScrollView is told
		// not to intercept so the map can be panned, and on ACTION_UP interception is allowed
		// again.
		View v = mMapView.getChildAt(0);
		v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 当手指离开屏幕时
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //允许ScrollView截断点击事件
                	scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    //ScrollView不能截断点击事件
                	scrollView.requestDisallowInterceptTouchEvent(true);
                }

                // Returning false lets the map still receive and handle the event.
                return false;
            }
        });
		
		//获取地图控件的高度，并把它赋值，让ScrollView可以自由滚动
        ViewTreeObserver vto = mMapView.getViewTreeObserver();
        // The scroll listener is registered only after the map's height is known, so
        // onScrollChanged never runs with an unmeasured mapHeight.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //防止多次回调，移除监听器
            	mMapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            	// Recorded once because the listener removes itself on its first callback.
            	mapHeight = mMapView.getHeight();
                //设置滚动监听
            	scrollView.setScrollViewListener(DoHelpOrderDetailUI.this);
            }

        });
	}
	
	
	//根据ScrollView不同的滚动位置来改变标题栏的透明度
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// Title alpha grows linearly over the map's height: with mapHeight 600 and y 300, scale is
		// 0.5 and alpha 127.5, cast to 127. Past the map both become fully opaque.
		if(y <= 0){
			z_title.setBackgroundColor(Color.argb(0,0,0,0));
			tv_title.setTextColor(Color.argb(0, 255, 255, 255));
		}else if(y > 0 && y <= mapHeight){
			float scale = (float)y/mapHeight;
			float alpha = (255 * scale);
			z_title.setBackgroundColor(Color.argb((int) alpha,0,0,0));
			tv_title.setTextColor(Color.argb((int) alpha, 255, 255, 255));
		}else{
			z_title.setBackgroundColor(Color.argb(255,0,0,0));
			tv_title.setTextColor(Color.argb(255,255,255,255));
		}
	}
	
	
	/**
	 * Hides the map controls, sets zoom level 16, then starts the location client with this
	 * activity as its listener.
	 */
	private void initBaiduMap(){
		//去掉百度地图的ZoomControls
		mMapView.showZoomControls(false); 
		
		//去掉百度地图的logo
		mMapView.removeViewAt(1);
		//移除比例尺
		mMapView.showScaleControl(false);
				
		//地图初始化
		mBaiduMap = mMapView.getMap(); 
		//设置百度地图缩放级别
		MapStatus mMapStatus = new MapStatus.Builder().zoom(16).build(); 
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus); 
		// The initial zoom is 16; onReceiveLocation keeps level 16 when it recenters on the first
		// fix.
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		//关闭定位图层  
		mBaiduMap.setMyLocationEnabled(false);  
		//设置百度地图展现模式（普通、跟随、罗盘）
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// Location mode NORMAL with direction shown and the default icon; the location layer
		// itself stays disabled.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
		mCurrentMode, true, null));
		//定位初始化  (百度定位SDK)
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(this);
		setLocationOption();
		// Options must be set before start so the client uses the 5-second interval and bd09ll
		// coordinates.
		mLocClient.start();
	}
	

	//设置地图标记  (百度地图)
	private void initMapMarker(String lat, String lon, BitmapDescriptor bitmap){
		// A marker is added only when Utils.isEmity rejects both strings; numeric getters reach
		// here through String.valueOf, e.g. "30.5".
		if(!Utils.isEmity(lat) && !Utils.isEmity(lon)){
			//定义Maker坐标点  
		    LatLng point = new LatLng(Double.parseDouble(lat),Double.parseDouble(lon)); 
			//构建MarkerOption，用于在地图上添加Marker 
			OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).draggable(true); 
			//在地图上添加Marker，并显示  
			mBaiduMap.addOverlay(option);  
		}
		
	}
	
	
	//设置地图定位属性  (百度定位SDK)
	private void setLocationOption() { 
		// Requests a fix every 5000 ms in Baidu's bd09ll coordinates, so onReceiveLocation is
		// called repeatedly.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置高精度模式
		option.setCoorType("bd09ll"); // 设置百度经纬度坐标系 格式
		option.setScanSpan(5000); // 设置请求间隔时间为5S请求一次
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头的方向
		mLocClient.setLocOption(option); 
	} 
	
	//定位监听器  (百度定位SDK)
	@Override
	public void onReceiveLocation(BDLocation bdLocation) {  
		// map view 销毁后不在处理新接收的位置  
		if (bdLocation == null || mBaiduMap == null){  
			// Also guards against fixes that arrive after mBaiduMap is unavailable.
			return;  
		}  
		// 构造定位数据  
		MyLocationData locData = new MyLocationData.Builder()
		.accuracy(bdLocation.getRadius())
		.direction(bdLocation.getDirection())
		.latitude(bdLocation.getLatitude())
		.longitude(bdLocation.getLongitude()).build(); 
		
		// 设置定位数据  
		mBaiduMap.setMyLocationData(locData);
		// The camera follows only the first fix; later fixes just update the location data.
		if (isFirstLoc) {
			isFirstLoc = false;
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(new LatLng(
			bdLocation.getLatitude(), bdLocation.getLongitude()), 16); 
			mBaiduMap.animateMapStatus(msu);
			
			locationLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
		} 
	} 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This stops the GPS polling task and the timer's thread so no further getOrderGps requests
		// are queued after the screen is destroyed.
		if(task != null){
			task.cancel();//停止定时器
		}
		// Cancelling the Timer ends its thread even if no task was ever scheduled.
		timer.cancel();
		//退出时销毁定位  (百度地图)
		mLocClient.stop(); 
		//关闭定位图层  
		mBaiduMap.setMyLocationEnabled(false);  
		//在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();  
		// Dropped after onDestroy so the destroyed MapView is not kept.
		mMapView = null;
	}
	
	
	//返回
	@Override
	protected void back() {
		// Closing the screen is the only back action, also used after a successful cancel.
		finish();
	}

}
