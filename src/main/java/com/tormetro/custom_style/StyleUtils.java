package com.tormetro.custom_style;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormetro.jingleclient.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Reads res/raw/style_config.json: per view-id name, the screen a click on it opens ("activity")
 * and the text colour it gets ("color").
 */
public class StyleUtils {
	private static JSONObject config;

	private static JSONObject getEntry(Context context, String key) {
		if (config == null) {
			try (InputStream in = context.getResources().openRawResource(R.raw.style_config)) {
				config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			} catch (Exception e) {
				e.printStackTrace();
				return new JSONObject();
			}
		}
		JSONObject entry = config.optJSONObject(key);
		return entry == null ? new JSONObject() : entry;
	}

	/**
	 * Starts the screen configured for key with the given intent; a key with no screen does nothing.
	 */
	public static void gotoActity(Context context, Intent intent, String key) {
		String activity = getEntry(context, key).optString("activity");
		if (activity.length() > 0) {
			context.startActivity(intent.setClassName(context, activity));
		}
	}

	/**
	 * As above, for a result with requestCode.
	 */
	public static void gotoActity(Activity activity, Intent intent, String key, int requestCode) {
		String name = getEntry(activity, key).optString("activity");
		if (name.length() > 0) {
			activity.startActivityForResult(intent.setClassName(activity, name), requestCode);
		}
	}

	/**
	 * Gives the configured text colours to the views of this tree whose id names are listed.
	 */
	public static void setLayoutStyle(Context context, View view) {
		if (view.getId() != View.NO_ID && view instanceof TextView) {
			String color = getEntry(context, context.getResources().getResourceEntryName(view.getId())).optString("color");
			if (color.length() > 0) {
				((TextView) view).setTextColor(Color.parseColor(color));
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setLayoutStyle(context, group.getChildAt(i));
			}
		}
	}
}
