/*
 * Base for the app's fragments: subclasses supply a layout id and two setup hooks. This class
 * inflates the view, creates the shared image loader, and then calls initView followed by initData
 * once the host activity exists.
 */
package com.mivenix.android.app.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivenix.android.app.R;
import com.mivenix.android.app.utils.BitmapAsyncLoad;

/**
 * Fragment 基类：onCreateView 填充 setFragmentLayout() 给出的布局（0 表示没有布局），
 * 视图建好后先 initView 再 initData（两者都可用 getView()）
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	/** 共用的图片异步加载器（同 BaseActivity.getBitmapAsyncLoad） */
	protected BitmapAsyncLoad bitmapLoad;

	protected abstract int setFragmentLayout();

	protected abstract void initView();

	protected abstract void initData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int layout = setFragmentLayout();
		return layout == 0 ? null : inflater.inflate(layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Assigned before the hooks run so initView and initData can already use bitmapLoad; the
		// default avatar is decoded again on each creation.
		bitmapLoad = BitmapAsyncLoad.getBitmapAsyncLoad(getActivity().getApplicationContext(),
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_head_pic));
		initView();
		initData();
	}

	@Override
	public void onClick(View v) {
	}
}
