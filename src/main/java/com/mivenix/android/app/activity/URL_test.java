/*
 * Test screen that fills a WaterFallView with sixteen identical text items through an inner
 * BaseAdapter.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.widget.waterfall.WaterFallView;

import java.util.ArrayList;
import java.util.List;

public class URL_test extends BaseActivity {
	private WaterFallView waterFallView; 
	private List<String> datas;
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.url_test);
		
		waterFallView = (WaterFallView) findViewById(R.id.activity_url_test_waterfallview);
		
		// Sixteen copies of the same label; the adapter reads this list directly, so it must be
		// filled before setAdapter.
		datas = new ArrayList<>();
		datas.add("数据1");datas.add("数据1");
		datas.add("数据1");datas.add("数据1");
		datas.add("数据1");datas.add("数据1");
		datas.add("数据1");datas.add("数据1");
		datas.add("数据1");datas.add("数据1");
		datas.add("数据1");datas.add("数据1");
		datas.add("数据1");datas.add("数据1");
		datas.add("数据1");datas.add("数据1");
		
		waterFallView.setAdapter(new Adapter());
	}

	@Override
	protected void initData() {
		
	}
	
	/**
	 * Reads the outer datas list directly, and each item's id is its position.
	 */
	class Adapter extends BaseAdapter{

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView v;
			// New views are TextViews that fill the parent's width at 300 pixels high; recycled
			// views are reused and only their text is replaced.
			if (convertView == null) {
				 v = new TextView(URL_test.this);
				 v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 300));
			}else
				 v = (TextView) convertView;
			
			v.setText(datas.get(position));
			return v;
		}
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
}
