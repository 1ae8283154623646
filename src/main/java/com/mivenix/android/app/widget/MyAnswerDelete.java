/*
 * Builds a list row for a collected answer that has been deleted. It shows the answerer's head,
 * nickname and time, shows a notice when the row is tapped, and has a delete button. setData
 * stores the adapter and row position and puts the answer id on both clickable views as tags. A
 * delete tap reads that tag and posts a removal request, and a successful result removes the row
 * from the adapter.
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
import com.mivenix.android.app.beans.MyCollectionBean;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.utils.ResultUtil;

import org.json.JSONObject;

public class MyAnswerDelete extends LinearLayout implements View.OnClickListener{
	private Context context;
	private ListMyCollectionAdapter listMyCollectionAdapter;
	private LinearLayout ly;
	private ImageView head;
	private TextView nickname;
	private TextView time;
	private ImageView delete;
	private int position;
	public MyAnswerDelete(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.my_answer_delete,this);
		this.context = context;
		initViews();
	}
	private void initViews() {
		ly = (LinearLayout)findViewById(R.id.ly);
		ly.setOnClickListener(this);
		head = (ImageView)findViewById(R.id.my_answer_delete_head);
		nickname = (TextView)findViewById(R.id.my_answer_delete_nickname);
		time = (TextView)findViewById(R.id.my_answer_delete_time);
		delete = (ImageView)findViewById(R.id.my_answer_delete_delete);
		delete.setOnClickListener(this);
	} 
	/**
	 * Must run before any delete tap, since deleteAnswer uses the adapter and position stored
	 * here.
	 */
	public void setData(ListMyCollectionAdapter listMyCollectionAdapter,MyCollectionBean answerBean,int position,boolean lock){
		this.listMyCollectionAdapter = listMyCollectionAdapter;
		this.position = position;
		// Both tags hold the answer id. onClick casts the tag to String, so the id must be a
		// String.
		ly.setTag(answerBean.getAnswer_id());
		delete.setTag(answerBean.getAnswer_id());
		//头像
		GlideImgLoadController.loadCircleFromUrl(context, answerBean.getAnswer_head(), head, R.drawable.ic_default_head_pic, false); 
		//时间
		time.setText(DataUtils.getDateDiff(answerBean.getAnswer_time()));
		nickname.setText(answerBean.getAnswer_nickname());
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_answer_delete_delete: 
			//删除
			deleteAnswer((String)v.getTag());
			break;
		case R.id.ly://删除后无法点击
			Toast.makeText(context, "该回答已被删除", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	private void deleteAnswer(String id) {
		// The token comes from the stored preferences, and id names the record in the given table.
		Params params = Params.createParams();
		params.add("token", SharePerferncesUtil.getInstance().getToken());
		params.add("table","t_sns_comment");
		params.add("app_name", "public");
		params.add("id", id);
		params.add("type", "2");
		// On success, the item is removed from the adapter at the position captured at tap time.
		final ListMyCollectionAdapter adapter = listMyCollectionAdapter;
		final int removePosition = position;
		// On a network failure only a toast shows, and the row stays in the list.
		HttpUtils.postJson(URLs.URL_CANCLECOLLECTION, params,new HttpUtils.Listener() { 
			@Override
			public void onSuccess(JSONObject root) {  
				try {
					// The row is removed only when ResultUtil.disposeResult accepts the response.
					// Any exception while handling it shows a parse-error toast instead.
					if (ResultUtil.disposeResult(root)) {
						adapter.delectItem(removePosition);
					}
				} catch (Exception e) { 
					Toast.makeText(context, "解析异常", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String e) { 
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
}
