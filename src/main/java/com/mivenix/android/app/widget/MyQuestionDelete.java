/*
 * Shows a collected question that has since been deleted, with avatar, nickname, time and a delete
 * icon. setData stores the owning adapter and list position and tags both the row and the icon
 * with the question id. Tapping the row only shows a toast, while tapping the icon posts a
 * cancel-collection request and, when the server result is accepted, asks the adapter to drop the
 * item at the stored position. setData must run before the icon is tapped, since the adapter,
 * position and id all come from it.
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

public class MyQuestionDelete extends LinearLayout implements View.OnClickListener {


	private ImageView delete;
	private LinearLayout ly;
	private ImageView head;
	private TextView nickname;
	private TextView time;
	private Context context;
	/**
	 * Set by setData together with position and read when a delete request is built.
	 */
	private ListMyCollectionAdapter listMyCollectionAdapter;
	private int position;

	public MyQuestionDelete(Context context) {

		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.my_question_delete, this);
		this.context = context;
		initViews();
	}

	private void initViews() {
		ly = ((LinearLayout) findViewById(R.id.ly));
		ly.setOnClickListener(this);

		head = ((ImageView) findViewById(R.id.my_question_delete_head));
		nickname = ((TextView) findViewById(R.id.my_question_delete_nickname));
		time = ((TextView) findViewById(R.id.my_question_delete_time));

		delete = ((ImageView) findViewById(R.id.my_question_delete_delete));
		delete.setOnClickListener(this);
	}

	/**
	 * The lock flag is not read here.
	 */
	public void setData(ListMyCollectionAdapter listMyCollectionAdapter, MyCollectionBean
			questionBean, int
			position, boolean
						lock) {
		this.listMyCollectionAdapter = listMyCollectionAdapter;
		this.position = position;
		ly.setTag(questionBean.getQuestion_id());
		delete.setTag(questionBean.getQuestion_id());
		GlideImgLoadController.loadCircleFromUrl(context, questionBean.getQuestion_head(), head,
				R.drawable.ic_default_head_pic, false);
		time.setText(DataUtils.getDateDiff(questionBean.getQuestion_time()));
		nickname.setText(questionBean.getQuestion_nickname());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ly:
				// The row opens nothing, because the question no longer exists; it only shows a
				// toast saying so.
				Toast.makeText(context, "该问题已被删除", Toast.LENGTH_SHORT).show();
				break;
			case R.id.my_question_delete_delete:
				deleteQuestion((String) v.getTag());
				break;
		}
	}

	/**
	 * Posts the stored token, fixed table, app_name and type values, and the question id taken
	 * from the icon's tag.
	 */
	private void deleteQuestion(String id) {
		Params params = Params.createParams();
		params.add("token", (SharePerferncesUtil.getInstance().getToken()));
		params.add("table", "t_sns_feed");
		params.add("app_name", "public");
		params.add("id", id);
		params.add("type", "1");
		// Copied into final locals so the callback removes the item this view showed when the
		// request was sent, even if the view is rebound to another row before the response
		// arrives.
		final ListMyCollectionAdapter adapter = listMyCollectionAdapter;
		final int removePosition = position;
		HttpUtils.postJson(URLs.URL_CANCLECOLLECTION, params, new HttpUtils.Listener() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					// The item is removed only when ResultUtil.disposeResult accepts the response;
					// any exception from that check or from the removal shows a parse-error toast
					// instead.
					if (ResultUtil.disposeResult(response))
						adapter.delectItem(removePosition);

				} catch (Exception e) {
					Toast.makeText(context, "解析异常", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String msg) {
				// On a network failure a toast is shown and the list stays as it was.
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
