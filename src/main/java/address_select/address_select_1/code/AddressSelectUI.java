/*
 * Keeps the map centred on each location fix and turns the latest fix plus the typed text into a
 * saved address when confirm is tapped. BaseUI.onCreate calls loadViewLayout, findView_AddListener
 * and prepareData in that order, so the map view is already found when prepareData takes its map.
 * The location client pushes fixes into onReceiveLocation, which overwrites latLng, and onMyClick
 * reads that shared field. onDestroy stops the client and the map view.
 */
package address_select.address_select_1.code;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import bean.PoiAddressBean;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.tormetro.BaseUI;
import com.tormetro.MyApplication;
import com.tormetro.db.DbHelper;
import com.tormetro.jingleclient.R;
import com.tormetro.utils.Utils;

/**
 * Picks an address at the device's position: it is saved for 常用地址 and returned as "lat",
 * "lon" and "address".
 */
public class AddressSelectUI extends BaseUI implements BDLocationListener {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	/**
	 * Latest location fix; null until the first one arrives, which onMyClick treats as still
	 * locating.
	 */
	private LatLng latLng;
	private EditText et_address;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.address_select_1);
	}

	@Override
	protected void findView_AddListener() {
		mMapView = (MapView) findViewById(R.id.mapView);
		et_address = (EditText) findViewById(R.id.et_address);
		findViewById(R.id.tv_confirm).setOnClickListener(this);
	}

	@Override
	protected void prepareData() {
		setTitle("选择地址");
		// Relies on mMapView having been set by findView_AddListener, which BaseUI runs before
		// this step.
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(getApplicationContext());
		// Fixes are delivered to onReceiveLocation of this screen.
		mLocClient.registerLocationListener(this);
		mLocClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		if (bdLocation == null) {
			return;
		}
		// Each fix replaces the previous one, so the stored coordinates are always the most recent
		// fix, not a point picked on the map.
		latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
		mBaiduMap.setMyLocationData(new MyLocationData.Builder().accuracy(bdLocation.getRadius())
				.latitude(latLng.latitude).longitude(latLng.longitude).build());
		// Recentres at zoom level 16 on every fix, so the view follows the device.
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 16));
	}

	@Override
	protected void onMyClick(View v) {
		if (v.getId() == R.id.tv_confirm) {
			String address = et_address.getText().toString();
			// Location is checked before the text: with no fix and an empty field, only the
			// locating toast appears.
			if (latLng == null) {
				MyApplication.getInstance().showToast("正在定位，请稍候");
			} else if (Utils.isEmity(address)) {
				MyApplication.getInstance().showToast("请输入详细地址");
			} else {
				PoiAddressBean bean = new PoiAddressBean();
				bean.setName(address);
				bean.setLat(latLng.latitude);
				bean.setLon(latLng.longitude);
				// Each confirm inserts a new row, even if the same address was saved before.
				DbHelper.getInstance(this).save(bean);
				Intent data = new Intent();
				data.putExtra("lat", latLng.latitude);
				data.putExtra("lon", latLng.longitude);
				data.putExtra("address", address);
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops fixes from reaching a map that is being torn down.
		mLocClient.stop();
		mMapView.onDestroy();
	}

	@Override
	protected void back() {
		finish();
	}
}
