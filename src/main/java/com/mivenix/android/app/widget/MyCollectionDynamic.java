/*
 * List row for a collected dynamic. setData loads the poster's round avatar and the first attached
 * image, fills in the nickname, relative time and content, and stores the dynamic id as the tag of
 * the ly container. A click on ly opens MyClDynamic with that id under the key id, so setData must
 * run before any tap.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.activity.MyClDynamic;
import com.mivenix.android.app.adapter.ListMyCollectionAdapter;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.GlideImgLoadController;

/**
 * 自定义listview的item布局
 */
public class MyCollectionDynamic extends LinearLayout implements View.OnClickListener{
	private Context context;
	private ImageView head;
	private TextView nickname;
	private ContentTextView tv;
	private TextView time;
	private LinearLayout ly;
	private ImageView nv;
	
	public MyCollectionDynamic(Context context) {
		super(context);
		 this.context = context;
		 LayoutInflater inflater = (LayoutInflater) context
		         .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 inflater.inflate(R.layout.collection_item_dynaim, this);
		 initViews();
	}
	private void initViews() {
		ly = (LinearLayout) findViewById(R.id.ly);
		// ly is the only view registered with this listener, which is why onClick does not check
		// the view id.
		ly.setOnClickListener(this);
		head = (ImageView) findViewById(R.id.collection_item_dy_head);
		nickname = (TextView) findViewById(R.id.collection_item_dy_nickname);
		time = (TextView) findViewById(R.id.collection_item_dy_time);
		tv = (ContentTextView) findViewById(R.id.collection_item_dy_tv);
		nv = (ImageView) findViewById(R.id.collection_item_dy_nv);	
	}

	@Override
	public void onClick(View arg0) {
		// The tag holds the id from the last setData call, so a reused row opens the item it
		// currently shows.
		String id = (String) arg0.getTag();
		Intent in = new Intent(context, MyClDynamic.class);
		in.putExtra("id", id);
		context.startActivity(in);
	}

	/**
	 * Only the first image URL is shown. When the list is empty, nv is cleared; the position,
	 * adapter and lock arguments are not read.
	 */
	public void setData(DynamicBean changeDy, int position, ListMyCollectionAdapter listMyCollectionAdapter,
			Boolean loadImageLock) {
		GlideImgLoadController.loadCircleFromUrl(context,changeDy.getHeadString() ,head, R.drawable.ic_default_head_pic, false);
		if (changeDy.getImageurl().size()>0) {
			GlideImgLoadController.loadFromUrl(context, (String) changeDy.getImageurl().get(0), nv, R.drawable.ic_default_head_pic, false);
		} else {
			// Clearing the image keeps a reused row from still showing the picture of the item it
			// displayed before.
			nv.setImageDrawable(null);
		}
		nickname.setText(changeDy.getNickName());
		time.setText(DataUtils.getDateDiff(changeDy.getTimeString()));
		tv.setText(changeDy.getContent());
		ly.setTag(changeDy.getDynamicId());
	}
}
