/*
 * Feeds a list view with answer rows built from QuestionBean items, each showing a round head
 * image, a point-like count and the answer text. The list passed in is held by reference, so
 * refresh and addItem change what the view shows and then call notifyDataSetChanged to redraw.
 * getView reuses a recycled row when it is given one and looks up the child views again on every
 * bind.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.QuestionBean;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.widget.EmojTextView;

import java.util.List;

public class ListAnswerAdapter extends BaseAdapter {

	private Context context;
	private List<QuestionBean> list;
	private LayoutInflater inflater;
	/**
	 * Set by lock and cleared by unlock; unlock redraws only when the flag was set, so repeated
	 * unlock calls do nothing extra.
	 */
	private Boolean loadImageLock = false;

	public ListAnswerAdapter(Context context, List<QuestionBean> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	public void refresh(List<QuestionBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	/**
	 * Replaces the item at index p in place; p must be in 0..size-1 or List.set throws.
	 */
	public void refresh(int p,QuestionBean answerBean) {
		this.list.set(p, answerBean);
		notifyDataSetChanged();
	}
	/**
	 * Appends to the held list, so that list must be mutable or addAll throws.
	 */
	public void addItem(List<QuestionBean> list)
	{
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionBean qb = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_my_answer, null);
		}
		ImageView cm=(ImageView) convertView.findViewById(R.id.im);
		TextView num=(TextView) convertView.findViewById(R.id.tv);
		EmojTextView content=(EmojTextView) convertView.findViewById(R.id.content);
		GlideImgLoadController.loadCircleFromUrl(this.context,qb.getHeadUrl(),cm,R.drawable.ic_default_head_pic,false);
		 num.setText(qb.getPointlikenumber());
		 content.setText(qb.getAnswer());
		 // The tag carries the bean, so code holding the row view can read its item back without
		 // an index.
		 convertView.setTag(qb);
		
		return convertView;
	}
	
	public void lock() {
		loadImageLock = true;
	}
	public void unlock() {
		if (loadImageLock) {
			loadImageLock = false;
			this.notifyDataSetChanged();
		}
	}
	
}
