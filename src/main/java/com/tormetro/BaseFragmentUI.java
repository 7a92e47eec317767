/*
 * onCreateView runs the three hooks in fixed order and returns the field view, so loadViewLayout
 * must assign view. Every click on views registered with this fragment goes straight to onMyClick;
 * there is no back handling here.
 */
package com.tormetro;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the fragments: loadViewLayout sets view, then the same steps as BaseUI.
 */
public abstract class BaseFragmentUI extends Fragment implements View.OnClickListener {
	protected View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		loadViewLayout(inflater, container);
		findView_AddListener();
		prepareData();
		// Returns whatever loadViewLayout stored, which the two later hooks can already use.
		return view;
	}

	protected abstract void loadViewLayout(LayoutInflater inflater, ViewGroup container);

	protected abstract void findView_AddListener();

	protected abstract void prepareData();

	protected abstract void onMyClick(View v);

	@Override
	public void onClick(View v) {
		onMyClick(v);
	}
}
