package com.tormetro.utils;

import android.content.res.Resources;

public class Constants {

	/**
	 * The screen's width in pixels; dialogs take it as their width.
	 */
	public static int width = Resources.getSystem().getDisplayMetrics().widthPixels;
}
