/*
 * Backs a three-column picture grid in which at most one picture can be checked, and whose first
 * cell is a camera tile. getView binds each cell and stores the cell's position as a tag on its
 * ImageView. onClick reads that tag back: a picture tap moves the single check mark, and a camera
 * tap launches the camera and keeps the output file's Uri in the public uri field. getSelectPath
 * then chooses between the captured photo and the checked picture, and lock/unlock pause and
 * resume image loading in getView.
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

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.Picture;
import com.mivenix.android.app.utils.FileUtils;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.WindowUtils;

import java.io.File;
import java.util.List;

public class GridSelectOnePictureAdapter extends BaseAdapter implements OnClickListener {

	private List<Picture> pictures;

	private Context context;

	/**
	 * Index of the checked picture, or -1 before any picture has been tapped; a camera tap leaves
	 * it unchanged.
	 */
	private int nowposition = -1;

	public Uri uri;

	private boolean loadImageLock;

	public GridSelectOnePictureAdapter(Context context, List<Picture> pictures) {
		this.context = context;
		this.pictures = pictures;
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Returns null while nowposition is -1, even if a photo was captured. Otherwise a captured
	 * photo whose file exists takes precedence over the checked grid picture.
	 */
	public String getSelectPath() {
		if (nowposition == -1) {
			return null;
		} else if (uri != null && new File(uri.getPath()).exists()) {
			return uri.getPath();
		} else {
			return pictures.get(nowposition).getPath();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_one_pictrue, null);
			vh.check = (ImageView) convertView
					.findViewById(R.id.item_select_picture_check);
			vh.imageView = (ImageView) convertView
					.findViewById(R.id.item_select_picture_image);
			// Each cell is square: the window width, less WindowUtils.dip2px(context, 80), divided
			// equally into three columns.
			int w = (WindowUtils.getWindowWidth(context) - WindowUtils.dip2px(
					context, 80)) / 3;
			vh.imageView.getLayoutParams().width = w;
			vh.imageView.getLayoutParams().height = w;
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Position 0 always draws the camera icon with the check hidden, so the Picture stored at
		// index 0 is never shown as a photo.
		if (position == 0) {
			vh.check.setVisibility(View.GONE);
			vh.imageView.setImageResource(R.drawable.ic_camera);
		} else {
			vh.check.setVisibility(View.VISIBLE);
			// While locked, loading is skipped and the cell keeps its previous drawable; unlock()
			// triggers a full rebind to load the images.
			if (!loadImageLock) {
				vh.imageView.setTag(R.id.item_select_picture_image, this);
				GlideImgLoadController.loadFromUrl(context, pictures.get(position).getPath(),vh.imageView,R.drawable.pl_1,false);
			}

			if (pictures.get(position).isCheck()) {
				vh.check.setBackgroundResource(R.drawable.anonymous_select);
			} else {
				vh.check.setBackgroundResource(R.drawable.anonymous_unselect);
			}
		}
		// onClick depends on this position tag, so it is reset on every bind, recycled views
		// included.
		vh.imageView.setTag(R.id.item_select_picture_image, position);
		vh.imageView.setOnClickListener(this);
		return convertView;
	}

	static class ViewHolder {
		ImageView check;
		ImageView imageView;
	}

	@Override
	public void onClick(View v) {
		int s = (Integer) v.getTag(R.id.item_select_picture_image);
		// A picture tap drops any captured Uri, checks only index s and unchecks every other
		// entry, so at most one Picture is checked.
		if (s != 0) {
			uri = null;
			for (int i = 0; i < pictures.size(); i++) {
				if (i == s) {
					pictures.get(i).setCheck(true);
					nowposition = i;
				} else {
					pictures.get(i).setCheck(false);
				}
			}
			notifyDataSetChanged();
		} else {
			// The file name is the current millisecond time inside FileUtils.getImageDir(). The
			// result arrives in the hosting Activity's onActivityResult with request code 1, so
			// the context must be an Activity.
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
		// Refreshes only when the adapter was actually locked, which avoids needless rebinds.
		if (loadImageLock) {
			loadImageLock = false;
			notifyDataSetChanged();
		}
	}


}
