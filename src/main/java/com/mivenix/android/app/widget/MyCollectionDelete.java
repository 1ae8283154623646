/*
 * Placeholder row for a collected item whose source has been deleted. The type given to the
 * constructor picks answer (1), question (2) or dynamic (3), which decides both the notice text
 * and which id setData stores on the delete button. Tapping delete posts a cancel-collection
 * request to URLs.URL_CANCLECOLLECTION with the saved token, a table name and a type code. On a
 * successful result, the adapter removes the row at the position fixed in the constructor. For any
 * other type value, neither setData nor a tap does anything.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListMyCollectionAdapter;
import com.mivenix.android.app.beans.MyCollectionBean;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.utils.ResultUtil;

import org.json.JSONObject;

/**
 * 自定义listview的item布局
 */
public class MyCollectionDelete extends LinearLayout implements View.OnClickListener{
	private Context context;
	private TextView tv;
	/**
	 * 1 means answer, 2 question and 3 dynamic; fixed at construction and read by both setData and
	 * onClick.
	 */
	private int type;
	/**
	 * Row index in the adapter, fixed at construction and passed to delectItem after a successful
	 * request.
	 */
	private int position;
	private Button delete;
	private ListMyCollectionAdapter adapter;

	public MyCollectionDelete(ListMyCollectionAdapter adapter,Context context,int type,int position) {
		super(context);
		this.adapter = adapter;
		this.position = position;
		 LayoutInflater inflater = (LayoutInflater) context
		         .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 inflater.inflate(R.layout.mycollection_answer_delete, this);
		 this.context = context;
		 this.type = type;
		 initViews();
		 initlistener();
	}
	
	private void initlistener() {
		delete.setOnClickListener(this);
	}

	private void initViews() {
		tv = (TextView) findViewById(R.id.tv);
		delete = (Button) findViewById(R.id.delete);
	}
	
	/**
	 * Stores the id matching this view's type as the delete button's tag so onClick can read it
	 * back; the bean's other ids are not read.
	 */
	public void setData(MyCollectionBean answerBean) {
		switch (type) {
		case 1:
			delete.setTag(answerBean.getAnswer_id());
			tv.setText("此条回答已被删除");
			break;
		case 2:
			delete.setTag(answerBean.getQuestion_id());
			tv.setText("此条问题已被删除");
			break;
		case 3:
			delete.setTag(answerBean.getDynamic_id());
			tv.setText("此条动态已被删除");
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			switch (type) {
			case 1:
				deleteAnswer(position,(String)v.getTag());
				break;
			case 2:
				deleteQuestion(position,(String)v.getTag());
				break;
			case 3:
				deleteDynamic(position,(String)v.getTag());
				break;

			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Answers use table t_sns_comment with type code 2, while questions and dynamics share
	 * t_sns_feed with codes 1 and 0. The row is removed only when ResultUtil.disposeResult returns
	 * true; a false result leaves the list unchanged. An exception while handling the response
	 * shows a parse-error toast, and a failed request shows a network-error toast.
	 */
	private void deleteAnswer(final int position,String id) {
		Params params = Params.createParams();
		params.add("token", SharePerferncesUtil.getInstance().getToken());
		params.add("table", "t_sns_comment");
		params.add("app_name", "public");
		params.add("id", id);
		params.add("type", "2");
		HttpUtils.postJson(URLs.URL_CANCLECOLLECTION, params, new HttpUtils.Listener() {
			
			@Override
			public void onSuccess(JSONObject response) {
				try {
					boolean boo = ResultUtil.disposeResult(response);
					if (boo) {
						// The position parameter is final so this callback, which runs after the
						// request completes, can read it.
						adapter.delectItem(position);
					}
				} catch (Exception e) {
					Toast.makeText(context, "解析异常", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String msg) {
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Follows the same flow as deleteAnswer, with table t_sns_feed and type code 1.
	 */
	private void deleteQuestion(final int position,String id) {
		Params params = Params.createParams();
		params.add("token", SharePerferncesUtil.getInstance().getToken());
		params.add("table", "t_sns_feed");
		params.add("app_name", "public");
		params.add("id", id);
		params.add("type", "1");
		HttpUtils.postJson(URLs.URL_CANCLECOLLECTION, params, new HttpUtils.Listener() {
			
			@Override
			public void onSuccess(JSONObject response) {
				try {
					boolean boo = ResultUtil.disposeResult(response);
					if (boo) {
						adapter.delectItem(position);
					}
				} catch (Exception e) {
					Toast.makeText(context, "解析异常", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String msg) {
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Follows the same flow, with table t_sns_feed and type code 0, the same pair that
	 * MyCollectionDynamicDelete sends.
	 */
	private void deleteDynamic(final int position,String id) {
		Params params = Params.createParams();
		params.add("token", SharePerferncesUtil.getInstance().getToken());
		params.add("table", "t_sns_feed");
		params.add("app_name", "public");
		params.add("id", id);
		params.add("type", "0");
		HttpUtils.postJson(URLs.URL_CANCLECOLLECTION, params, new HttpUtils.Listener() {
			
			@Override
			public void onSuccess(JSONObject response) {
				try {
					boolean boo = ResultUtil.disposeResult(response);
					if (boo) {
						adapter.delectItem(position);
					}
				} catch (Exception e) {
					Toast.makeText(context, "解析异常", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String msg) {
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
