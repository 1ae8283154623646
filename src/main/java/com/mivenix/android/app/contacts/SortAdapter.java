/*
 * Backs the contacts list with ContactsBean rows kept sorted by PinyinComparator: entries with a
 * letter section come first, ordered by uppercased full pinyin, and the rest follow. Each row
 * shows the avatar and name, plus a section header on the first row of its letter, found by
 * scanning the list with getPositionForSelection.
 */
package com.mivenix.android.app.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.utils.GlideImgLoadController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortAdapter extends BaseAdapter {

	private List<ContactsBean> contactsList;

	private Context context;

	private LayoutInflater inflater;

	private PinyinComparator pc;

	public SortAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.pc = new PinyinComparator();
	}

	public String getUmengUserId(int position){
		return contactsList.get(position).getUmengUserId();
	}
	
	public String getCustomeredId(int position){
		return contactsList.get(position).getId();
	}
	
	/**
	 * Keeps the given list itself and sorts it in place, so later addData calls grow that same
	 * list; setData must run before addData because contactsList starts null.
	 */
	public void setData(ArrayList<ContactsBean> arrayList){
		this.contactsList = arrayList;
		Collections.sort(contactsList, new PinyinComparator());
		this.notifyDataSetChanged();
	}

	public void addData(ArrayList<ContactsBean> arrayList){
		this.contactsList.addAll(arrayList);
		Collections.sort(contactsList, new PinyinComparator());
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return contactsList == null ? 0 : contactsList.size();
	}

	@Override
	public Object getItem(int position) {
		return contactsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ContactsBean person = contactsList.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_contacts, null);
		}
		TextView tv_tag = (TextView) convertView
				.findViewById(R.id.tv_lv_item_tag);
		TextView tv_name = (TextView) convertView
				.findViewById(R.id.tv_lv_item_name);
		ImageView image_head = (ImageView) convertView
				.findViewById(R.id.iv_lv_item_head);

		// Shows the header only on the group's first row: with section letters A, A, B at rows 0
		// to 2, rows 0 and 2 get a tag and row 1 hides it.
		int i = person.getFirstPinYin().charAt(0);
		int selection = getPositionForSelection(i);
		if (position == selection) {
			tv_tag.setVisibility(View.VISIBLE);
			tv_tag.setText(person.getFirstPinYin());
		} else {
			tv_tag.setVisibility(View.GONE);
		}
		tv_name.setText(person.getName());
		GlideImgLoadController.loadCircleFromUrl(context, person.getUrl(),
				image_head, R.drawable.ic_default_head_pic, false);
		return convertView;
	}

	/**
	 * Linear scan comparing each row's uppercased section letter with the given character code,
	 * returning the first match, or -1 when there is none or no data has been set.
	 */
	public int getPositionForSelection(int selection) {
		if (contactsList != null) {
			for (int i = 0; i < contactsList.size(); i++) {
				String Fpinyin = contactsList.get(i).getFirstPinYin();
				char first = Fpinyin.toUpperCase().charAt(0);
				if (first == selection) {
					return i;
				}
			}
		} else {
			return -1;
		}
		return -1;
	}
}
