/*
 * Row for a collected dynamic whose source was deleted. setData shows the poster's avatar,
 * nickname and relative time, and keeps the adapter, row position and dynamic id for later.
 * Tapping the body only shows a toast. Tapping the delete icon posts a cancel-collection request
 * with table t_sns_feed and type 0, and a successful result removes the row from the adapter.
 * setData must run before a delete tap, because the id, adapter and position are all set there.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListMyCollectionAdapter;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.utils.ResultUtil;

import org.json.JSONObject;

/**
 * 自定义listview的item布局
 */
public class MyCollectionDynamicDelete extends LinearLayout implements View.OnClickListener{
	private Context context;
	private ImageView delete;
	private ImageView head;
	private TextView nickname;
	private TextView time;
	private LinearLayout ly;
	/**
	 * Set by setData together with position; both are copied into locals when delete is tapped.
	 */
	private ListMyCollectionAdapter listMyCollectionAdapter;
	private int position;
	

	public MyCollectionDynamicDelete(Context context) {
		super(context);
		 this.context = context;
		 LayoutInflater inflater = (LayoutInflater) context
		         .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 inflater.inflate(R.layout.mycollection_dy_delete, this);
		 initViews();
	}
	
	private void initViews() {
		delete = (ImageView) findViewById(R.id.mycollection_dy_delete);
		delete.setOnClickListener(this);
		ly = (LinearLayout) findViewById(R.id.ly);
		ly.setOnClickListener(this);
		head = (ImageView) findViewById(R.id.collection_item_dy_head);
		nickname = (TextView) findViewById(R.id.collection_item_dy_nickname);
		time = (TextView) findViewById(R.id.collection_item_dy_time);
		
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ly:
			// The body opens no screen; a tap only shows a notice that the dynamic has been
			// deleted.
			Toast.makeText(context, "该动态已被删除", Toast.LENGTH_SHORT).show();
			break;
		case R.id.mycollection_dy_delete:
			// The id comes from the delete icon's tag, which setData sets to the same dynamic id
			// as the body's tag.
			deleteDynamic((String)arg0.getTag());
			break;

		default:
			break;
		}
	}

	public void setData(DynamicBean changeDy, int position, ListMyCollectionAdapter listMyCollectionAdapter,
			Boolean loadImageLock) {
		this.listMyCollectionAdapter = listMyCollectionAdapter;
		this.position = position;
		GlideImgLoadController.loadCircleFromUrl(context,changeDy.getHeadString() ,head, R.drawable.ic_default_head_pic, false);
		nickname.setText(changeDy.getNickName());
		time.setText(DataUtils.getDateDiff(changeDy.getTimeString()));
		ly.setTag(changeDy.getDynamicId());
		delete.setTag(changeDy.getDynamicId());
	}
	
	private void deleteDynamic(String id) {
		Params params = Params.createParams();
		params.add("token", SharePerferncesUtil.getInstance().getToken());
		params.add("table", "t_sns_feed");
		params.add("app_name", "public");
		params.add("id", id);
		params.add("type", "0");
		final int clickedPosition = position;
		final ListMyCollectionAdapter clickedAdapter = listMyCollectionAdapter;
		HttpUtils.postJson(URLs.URL_CANCLECOLLECTION, params, new HttpUtils.Listener() {
			
			@Override
			public void onSuccess(JSONObject response) {
				try {
					// The row is removed only when disposeResult returns true; an exception while
					// handling the response shows a parse-error toast instead.
					boolean boo = ResultUtil.disposeResult(response);
					if (boo) {
						// The position is read when the delete is tapped, so a later rebind
						// of this view does not change which row is removed.
						clickedAdapter.delectItem(clickedPosition);
					}
				} catch (Exception e) {
					Toast.makeText(context, "解析异常", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String msg) {
				// A failed request leaves the row in place and only shows a network-error toast.
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
