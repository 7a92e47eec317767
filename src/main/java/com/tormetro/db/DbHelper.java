/*
 * Keeps one table, poi_address, created on first open at schema version 1. save inserts one row
 * per call, and search reads every row back ordered by _id. getInstance caches one helper bound to
 * the application context, so all screens share one helper and its database.
 */
package com.tormetro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import bean.PoiAddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: the saved addresses that the order forms offer under 常用地址.
 */
public class DbHelper extends SQLiteOpenHelper {
	private static DbHelper instance;
	private final Context context;

	private DbHelper(Context context) {
		super(context, "jingleclient.db", null, 1);
		this.context = context;
	}

	/**
	 * One helper for the application.
	 */
	public static synchronized DbHelper getInstance(Context context) {
		// The helper is rebuilt only if the cached one belongs to another application context;
		// passing an Activity still reuses it, because the comparison uses getApplicationContext.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new DbHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The AUTOINCREMENT _id records insertion order, which search sorts by.
		db.execSQL("CREATE TABLE poi_address (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, lat REAL, lon REAL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void save(PoiAddressBean bean) {
		ContentValues values = new ContentValues();
		values.put("name", bean.getName());
		values.put("lat", bean.getLat());
		values.put("lon", bean.getLon());
		// Each call adds a row with no duplicate check, so saving the same address twice lists it
		// twice.
		getWritableDatabase().insert("poi_address", null, values);
	}

	/**
	 * The saved addresses, oldest first.
	 */
	public List<PoiAddressBean> search(Class<PoiAddressBean> type) {
		List<PoiAddressBean> list = new ArrayList<PoiAddressBean>();
		Cursor cursor = getReadableDatabase().query("poi_address", null, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			PoiAddressBean bean = new PoiAddressBean();
			bean.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
			bean.setLat(cursor.getDouble(cursor.getColumnIndexOrThrow("lat")));
			bean.setLon(cursor.getDouble(cursor.getColumnIndexOrThrow("lon")));
			list.add(bean);
		}
		// The cursor is closed once every row is copied into beans, so the returned list does not
		// depend on it.
		cursor.close();
		return list;
	}
}
