/*
 * Shows one page of the emoji keyboard as a grid built in code, without a layout resource. The
 * adapter draws each Emojiicon's drawable in a fixed-height cell. A click goes to the listener:
 * value 0 means the delete key, and any other value means an emoji to insert. With no listener,
 * clicks are ignored.
 */
package com.mivenix.android.app.emoji;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.Collections;
import java.util.List;

/**
 * 表情键盘的一页：EmojiKeyBoardConfig.COLUMNS列的表情网格，最后一格是删除键（value为0）
 */
public class EmojiPageFragment extends Fragment {
	private List<Emojiicon> datas;
	private OnEmojiClickListener listener;

	/**
	 * Without arguments the page is empty, so an instance made by the system this way shows no
	 * emoji and has no listener.
	 */
	public EmojiPageFragment() {
		this.datas = Collections.emptyList();
	}

	public EmojiPageFragment(List<Emojiicon> datas, OnEmojiClickListener listener) {
		this.datas = datas;
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Spacing and cell height are given in dp and scaled by density; for example, 32 dp is 64
		// px at density 2.
		final float density = getResources().getDisplayMetrics().density;
		GridView grid = new GridView(getActivity());
		grid.setNumColumns(EmojiKeyBoardConfig.COLUMNS);
		grid.setGravity(Gravity.CENTER);
		grid.setVerticalSpacing((int) (8 * density));
		grid.setAdapter(new BaseAdapter() {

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
				// Reuses the recycled cell when the grid passes one; only new cells get layout
				// params and a scale type.
				ImageView iv = (ImageView) convertView;
				if (iv == null) {
					iv = new ImageView(getActivity());
					iv.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, (int) (32 * density)));
					iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
				iv.setImageResource(datas.get(position).getResId());
				return iv;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener == null) {
					return;
				}
				Emojiicon emojiicon = datas.get(position);
				if (emojiicon.getValue() == 0) {
					listener.onDeleteButtonClick(view);
				} else {
					listener.onEmojiClick(emojiicon);
				}
			}
		});
		return grid;
	}
}
