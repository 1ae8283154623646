/*
 * Feeds question items into rows that each hold one Answer widget, passing every item and a shared
 * image-loading flag to Answer.setData. lock() sets that flag, and unlock() clears it and rebinds
 * the visible rows so they receive the cleared value.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.QuestionBean;
import com.mivenix.android.app.widget.Answer;

import java.util.List;

public class ListQuestionAdapter extends BaseAdapter {

	private Context context;
	private List<QuestionBean> list;
	private int type;
	/**
	 * Shared by every bind and read in getView, so a change reaches only rows that are bound
	 * again.
	 */
	private Boolean loadImageLock = false;
	public ListQuestionAdapter(Context context, List<QuestionBean> list) {
		this.context = context;
		this.list = list;
	}
	public ListQuestionAdapter(Context context, List<QuestionBean> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	public void refresh(List<QuestionBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void refresh(int position, QuestionBean answerBean) {
		list.set(position, answerBean);
		notifyDataSetChanged();
	}

	/**
	 * Appends into the held list in place, so the caller's list grows too.
	 */
	public void addItem(List<QuestionBean> list) {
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
		ViewHoder hoder;
		if (convertView != null) {
			hoder = (ViewHoder) convertView.getTag();
		} else {
			hoder = new ViewHoder();
			convertView = View.inflate(context, R.layout.item_fastion_answer, null);
			hoder.question = (Answer) convertView.findViewById(R.id.question);
			convertView.setTag(hoder);
		}
		hoder.question.setData(list.get(position),loadImageLock);
		return convertView;
	}
	public void lock(){
		loadImageLock=true;
	}
	/**
	 * Redraws only when the flag was actually set, so a second unlock call causes no extra
	 * refresh.
	 */
	public void unlock(){
		if (loadImageLock) {
			loadImageLock=false;
			notifyDataSetChanged();
		}
	}

	private class ViewHoder {
		Answer question;
	}

}
