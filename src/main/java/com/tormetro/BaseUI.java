package com.tormetro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tormetro.jingleclient.R;

/**
 * Base of every screen: builds it in three steps and hands its clicks to onMyClick. The shared
 * title bar's back button and the system back key call back().
 */
public abstract class BaseUI extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadViewLayout();
		View tv_back = findViewById(R.id.tv_back);
		if (tv_back != null) {
			tv_back.setOnClickListener(this);
		}
		findView_AddListener();
		prepareData();
	}

	protected abstract void loadViewLayout();

	protected abstract void findView_AddListener();

	protected abstract void prepareData();

	protected abstract void onMyClick(View v);

	protected abstract void back();

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_back) {
			back();
		} else {
			onMyClick(v);
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Shows the text in the title bar.
	 */
	protected void setTitle(String title) {
		((TextView) findViewById(R.id.tv_title)).setText(title);
	}

	/**
	 * Shows the title bar's right button with this text; its click reaches onMyClick.
	 */
	protected void setRightButton(String text) {
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText(text);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
	}
}
