/*
 * Backs a multi-select picture grid with a limit of nine picks, in which a Picture whose path is
 * "camer" is drawn as a camera tile. Selected positions live in the selects set. onClick routes
 * each tap through a Boolean tag on the cell layout: photo cells go to checkedChanged, which
 * toggles membership and writes the count into the TextView passed to registerNum; the camera cell
 * launches the camera. registerNum must be called before the first photo tap, because
 * checkedChanged writes to that TextView. getSelectPath gathers the chosen paths plus any captured
 * photo.
 */
package com.mivenix.android.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.Picture;
import com.mivenix.android.app.utils.FileUtils;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.WindowUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GridSelectPictureAdapter extends BaseAdapter implements
		OnClickListener {

	private List<Picture> pictures;

	private Context context;

	/**
	 * Holds list positions rather than Picture objects; a HashSet keeps no order, so getSelectPath
	 * returns picks in no fixed order.
	 */
	private HashSet<Integer> selects;

	private TextView textView;

	private int count;

	public Uri uri;

	private boolean loadImageLock;

	public GridSelectPictureAdapter(Context context, List<Picture> pictures,
			int count) {
		this.context = context;
		this.pictures = pictures;
		selects = new HashSet<Integer>();
		this.count = count;
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	public void registerNum(TextView textView) {
		this.textView = textView;
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_select_pictrue_image, null);
			vh.checkBox = (ImageView) convertView
					.findViewById(R.id.item_select_picture_check);
			vh.imageView = (ImageView) convertView
					.findViewById(R.id.item_select_picture_image);
			vh.item_select_ly = (RelativeLayout) convertView.findViewById(R.id.item_select_ly);
			int w = (WindowUtils.getWindowWidth(context) - WindowUtils.dip2px(
					context, 80)) / 3;
			vh.imageView.getLayoutParams().width = w;
			vh.imageView.getLayoutParams().height = w;
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The literal path "camer" marks the camera tile. The true tag on the layout tells onClick
		// to start the camera rather than toggle a selection.
		if ("camer".equals(pictures.get(position).getPath())) {
			vh.checkBox.setVisibility(View.GONE);
			vh.imageView.setImageResource(R.drawable.ic_camera);
			vh.item_select_ly.setTag(true);
			vh.checkBox.setTag(position);
			vh.item_select_ly.setOnClickListener(this);
		} else {
			vh.checkBox.setVisibility(View.VISIBLE);
			GlideImgLoadController.loadFromUrl(context, pictures.get(position).getPath(),vh.imageView,R.drawable.pl_1,false);
			vh.item_select_ly.setTag(false);
			// The check icon carries its position, which checkedChanged reads back to update
			// selects.
			vh.checkBox.setTag(position);
			vh.item_select_ly.setOnClickListener(this);
				// The selected state is rebuilt from selects on every bind, so recycled views do
				// not keep a stale check.
				if (selects.contains(position)) {
					vh.checkBox.setSelected(true);
				} else {
					vh.checkBox.setSelected(false);
				}

		}
		return convertView;
	}

	static class ViewHolder {
		RelativeLayout item_select_ly;
		ImageView checkBox;
		ImageView imageView;
	}

	/**
	 * isChecked is the icon's state before the tap, so false means add and true means remove. With
	 * nine positions already stored, a tenth tap returns early and the label is not updated.
	 */
	public void checkedChanged(View buttonView, boolean isChecked) {
		if (!isChecked) {
			if (selects.size() >= 9) {
				return;
			}
			selects.add((Integer) buttonView.getTag());
			buttonView.setSelected(true);
		} else {
			selects.remove((Integer) buttonView.getTag());
			buttonView.setSelected(false);
		}
		// The label always shows the current set size, for example "3" after three picks.
		textView.setText("" + selects.size());
	}

	/**
	 * Paths of the selected positions come first, then the captured photo if its file exists. For
	 * example, two picks plus a photo yield three entries.
	 */
	public List<String> getSelectPath() {
		List<String> result = new ArrayList<String>();
		for (Integer i : selects) {
			result.add(pictures.get(i).getPath());
		}
		if (uri != null && new File(uri.getPath()).exists()) {
			result.add(uri.getPath());
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		// A photo cell finds its own check icon and passes that icon's current selected state, so
		// a tap on the whole cell toggles the pick.
		if (!(Boolean)v.getTag()) {
			ImageView im = (ImageView) v.findViewById(R.id.item_select_picture_check);
			checkedChanged(im,im.isSelected());
		} else {
			// Same camera launch as the single-select grid: a timestamp file name, request code 1,
			// and the context must be an Activity.
			String name = System.currentTimeMillis() + ".jpg";
			String path = FileUtils.getImageDir()+"/" + name;
			File file = new File(path);
			uri = Uri.fromFile(file);
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			((Activity) context).startActivityForResult(intent, 1);
		}
	}

	/****
	 * 锁定图片
	 */
	public void lock() {
		loadImageLock = true;
	}

	/** 解锁图片 */
	public void unlock() {
		// Rebinds only when a lock was active.
		if (loadImageLock) {
			loadImageLock = false;
			notifyDataSetChanged();
		}
	}


}
