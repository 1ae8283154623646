/*
 * Binds comment rows, each with a round head image, a nickname, the content and a relative time
 * string from DataUtils.getDateDiff. The adapter keeps the caller's list by reference. Every
 * refresh, addItem and delectItem call swaps or mutates that list and then calls
 * notifyDataSetChanged so the view redraws. A view holder stored in each row's tag saves repeated
 * child lookups when rows are recycled.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.CommentBean;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.widget.ContentTextView;

import java.util.List;

public class ListCommentAdapter extends BaseAdapter {

	private Context context;
	private List<CommentBean> list;

	/**
	 * Caches one row's child views; it is made once per inflated row and read back from the tag
	 * when the row is reused.
	 */
	private class ViewHoder {
		private ImageView imageView;
		private TextView NickName;
		private ContentTextView CommentContent;
		private TextView item_comment_time;
	}

	/**
	 * Swaps in the given list without copying it, so later edits to the caller's list show on the
	 * next redraw.
	 */
	public void refresh(List<CommentBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void refresh(int p, CommentBean commentBean) {
		this.list.set(p, commentBean);
		notifyDataSetChanged();
	}

	/**
	 * Removes by index and shifts later comments down by one; for example, removing index 1 from
	 * [a,b,c] leaves [a,c].
	 */
	public void delectItem(int p) {
		this.list.remove(p);
		notifyDataSetChanged();
	}

	public void addItem(CommentBean addList) {
		this.list.add(addList);
		notifyDataSetChanged();
	}

	public void addItem(List<CommentBean> addList) {
		this.list.addAll(addList);
		notifyDataSetChanged();
	}

	/**
	 * Inserts the batch before index p. A p equal to size appends, and a p above size throws
	 * IndexOutOfBoundsException.
	 */
	public void addItem(int p, List<CommentBean> addList) {
		this.list.addAll(p, addList);
		notifyDataSetChanged();
	}

	public void addItem(int p, CommentBean addList) {
		this.list.add(p, addList);
		notifyDataSetChanged();
	}

	public ListCommentAdapter(Context context, List<CommentBean> list) {
		this.context = context;
		this.list = list;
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
		ViewHoder viewHoder;
		// Only a fresh inflate builds a holder; the else branch relies on every row from this
		// adapter carrying one in its tag.
		if (convertView == null) {
			viewHoder= new ViewHoder();
			convertView = View.inflate(context, R.layout.item_comment, null);
			viewHoder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_item_commetn_head);
			viewHoder.NickName = (TextView) convertView
					.findViewById(R.id.tv_comment_nickname);
			viewHoder.CommentContent = (ContentTextView) convertView
					.findViewById(R.id.tv_comment_comment);
			viewHoder.item_comment_time=(TextView) convertView.findViewById(R.id.item_comment_time);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}
		CommentBean comment = list.get(position);
		viewHoder.NickName.setText(comment.getNickname());
		viewHoder.CommentContent.setText(comment.getContent());
		viewHoder.item_comment_time.setText(DataUtils.getDateDiff(comment.getTime()));
		GlideImgLoadController.loadCircleFromUrl(this.context,comment.getHead(),viewHoder.imageView,R.drawable.ic_default_head_pic,false);
		return convertView;
	}

}
