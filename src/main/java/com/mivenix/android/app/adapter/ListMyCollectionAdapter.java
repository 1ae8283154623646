/*
 * Builds rows for the user's collected items, which come in three kinds (answers, questions and
 * posts), each with a normal and a deleted variant. getItemViewType turns an item's type and
 * delete fields into one of six view types. getView then creates or reuses the matching custom row
 * widget and hands it the item, converting posts into a DynamicBean first through changeDy. A
 * shared loadImageLock flag is passed to every row; lock and unlock set it, and unlock also
 * redraws the list.
 */
package com.mivenix.android.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.beans.MyCollectionBean;
import com.mivenix.android.app.widget.MyAnswerDelete;
import com.mivenix.android.app.widget.MyCollectionAnswer;
import com.mivenix.android.app.widget.MyCollectionDynamic;
import com.mivenix.android.app.widget.MyCollectionDynamicDelete;
import com.mivenix.android.app.widget.MyCollectionQuestion;
import com.mivenix.android.app.widget.MyQuestionDelete;

import java.util.ArrayList;
import java.util.List;

public class ListMyCollectionAdapter extends BaseAdapter {
	/**
	 * Starts empty so getCount returns 0 before the first refresh.
	 */
	private ArrayList<MyCollectionBean> list = new ArrayList<MyCollectionBean>();
	private Context context;
	/**
	 * Passed unchanged to every row widget's setData; only lock and unlock change it.
	 */
	private Boolean loadImageLock = false;

	public ListMyCollectionAdapter(Context context) {
		this.context = context;

	}

	public void refresh(ArrayList<MyCollectionBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	public void refresh(int position, MyCollectionBean dynamicBean) {
		this.list.set(position, dynamicBean);
		notifyDataSetChanged();
	}

	public void delectItem(int position) {
		list.remove(position);
		notifyDataSetChanged();
	}

	public void addItem(List<MyCollectionBean> addList) {
		list.addAll(addList);
		notifyDataSetChanged();
	}

	public void addItem(int position, List<MyCollectionBean> addList) {
		list.addAll(position, addList);
		notifyDataSetChanged();
	}

	public void addItem(int position, MyCollectionBean addList) {
		list.add(position, addList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public int getViewTypeCount() {
		// Must match the six values 0 to 5 returned by getItemViewType, since the list keeps a
		// separate recycle pool for each.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		String type = list.get(position).getType();
		String delet = list.get(position).getDelete();
		// Each kind maps to a pair of types: the even one when delete is "0" and the odd one
		// otherwise. For example, "ask" with delete "1" gives 3, and "repost" with "0" gives 4.
		// Any other type yields -1, which the list treats as a view type it does not recycle.
		if (type.equals("answer")) {
			if (delet.equals("0")) {
				return 0;
			} else {
				return 1;
			}
		} else if (type.equals("ask")) {
			if (delet.equals("0")) {
				return 2;
			} else {
				return 3;
			}
		} else if (type.equals("post") || type.equals("repost")) {
			if (delet.equals("0")) {
				return 4;
			} else {
				return 5;
			}
		}
		return -1;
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
	@SuppressLint("HandlerLeak")
	public View getView(int position, View convertView, ViewGroup parent) {
		MyCollectionBean mb = list.get(position);
		// A recycled convertView always comes from the same view type's pool, so casting it to the
		// widget class created for that case holds.
		switch (getItemViewType(position)) {
		case 0:
			if (convertView == null) {
				convertView = new MyCollectionAnswer(context);
			}
			((MyCollectionAnswer) convertView).setData(mb, loadImageLock);
			break;
		case 1:
			if (convertView == null) {
				convertView = new MyAnswerDelete(context);
			}
			((MyAnswerDelete) convertView).setData(this, mb, position,
					loadImageLock);
			break;
		case 2:
			if (convertView == null) {
				convertView = new MyCollectionQuestion(context);
			}
			((MyCollectionQuestion) convertView).setData(mb, loadImageLock);
			break;
		case 3:
			if (convertView == null) {
				convertView = new MyQuestionDelete(context);
			}
			((MyQuestionDelete) convertView).setData(this, mb, position,
					loadImageLock);
			break;
		case 4:
			if (convertView == null) {
				convertView = new MyCollectionDynamic(context);
			}
			((MyCollectionDynamic) convertView).setData(changeDy(mb), position,
					this, loadImageLock);
			break;
		case 5:
			if (convertView == null) {
				convertView = new MyCollectionDynamicDelete(context);
			}
			((MyCollectionDynamicDelete) convertView).setData(changeDy(mb),
					position, this, loadImageLock);
		}
		return convertView;
	}

	/**
	 * Copies the collected post's fields into a DynamicBean for the post widgets, with collection
	 * always set to "1". The "" + concatenations turn each value into a String, so a null field
	 * becomes the text "null".
	 */
	private DynamicBean changeDy(MyCollectionBean mb) {
		DynamicBean db = new DynamicBean();
		db.setAttention(mb.getDynamic_isAttention());
		db.setCollection("1");
		db.setCommentNumber("" + mb.getDynamic_commentNumber());
		db.setContent("" + mb.getDynamic_content());
		db.setDynamicId("" + mb.getDynamic_id());
		db.setForward("" + mb.getDynamic_isForward());
		db.setForwardContent("" + mb.getDynamic_forwardContent());
		db.setForwardDynamicId("" + mb.getDynamic_forwardId());
		db.setForwardNickName("" + mb.getDynamic_forwardNickName());
		db.setForwardNumber("" + mb.getDynamic_forwardNumber());
		db.setForwardUserId("" + mb.getDynamic_forwardUserId());
		db.setHeadString("" + mb.getDynamic_headurl());
		db.setImageurl(mb.getDynamic_images());
		db.setNickName("" + mb.getDynamic_username());
		db.setOwn("" + mb.getDynamic_isOwn());
		db.setPraise("" + mb.getDynamic_isPraise());
		db.setTimeString("" + mb.getDynamic_time());
		db.setUserId("" + mb.getDynamic_user_id());
		db.setDelete("" + mb.getDelete());
		db.setForwardDetel("" + mb.getDynamic_forwardIsDel());
		db.setPraiseNumber("" + mb.getDynamic_praiseNumber());
		return db;
	}
	
	public void lock(){
		this.loadImageLock = true;
	}
	
	/**
	 * Notifies only when the lock was actually on, so repeated calls do not redraw the list; the
	 * redraw rebinds every visible row with the lock now false.
	 */
	public void unlock(){
		if(this.loadImageLock){
			this.loadImageLock = false;
			this.notifyDataSetChanged();
		}
	}
}
